/*
 * Tests the settings screen: preferences saved before it is built must show on its checkboxes and
 * picker labels, and each click must save the new value at once. Each checkbox is toggled by a
 * click on its parent row. Each picker opens a dialog list and its second entry is chosen, which
 * must close the dialog, update the label and write the preference. The contact-ignore row must
 * open BlackListActivity.
 */
package luminous.callrecorder;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import luminous.callrecorder.services.EventHandleService;
import luminous.callrecorder.utils.Constant;
import luminous.callrecorder.utils.Utils;

import net.belvelia.automatic.call.recorder.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: every control shows its saved value and saves its change at once. */
public class SettingActivityTest extends AppTest {

	@Test
	public void controlsShowAndSaveTheirSettings() {
		// Saved before the activity is built; keys left unset show their defaults below, as
		// unchecked auto sync, Mic and Record All.
		Utils.setPref(app, Constant.AUTO_REC, true);
		Utils.setPref(app, Constant.WIFI_ONLY, true);
		Utils.setPref(app, Constant.FILE_TYPE, "WAV");
		Utils.setPref(app, Constant.INBOX_SIZE, "40");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(settings.chkAutoRecording.isChecked());
		assertTrue(settings.chkWifiOnly.isChecked());
		assertFalse(settings.chkAutoSync.isChecked());
		assertEquals("Mic", settings.spiAudioSource.getText().toString());
		assertEquals("Record All", settings.spiDefaultMode.getText().toString());
		assertEquals("WAV", settings.spiFileType.getText().toString());
		assertEquals("40", settings.spiInboxSize.getText().toString());

		CheckBox[] boxes = {settings.chkAutoRecording, settings.chkShowNotify, settings.chkWifiOnly, settings.chkAutoSync};
		String[] keys = {Constant.AUTO_REC, Constant.SHOW_NOTIFICATION, Constant.WIFI_ONLY, Constant.AUTO_SYNC};
		for (int i = 0; i < boxes.length; i++) {
			// The click goes to the parent row, so each row must pass it on to its checkbox.
			boolean was = boxes[i].isChecked();
			((android.view.View) boxes[i].getParent()).performClick();
			assertEquals(!was, boxes[i].isChecked());
			// The old value is the default, so this fails if nothing was saved.
			assertEquals(!was, Utils.getPref(app, keys[i], was));
		}
		// At least one of the toggles above stops EventHandleService.
		Intent stopped = shadowOf(settings).getNextStoppedService();
		assertEquals(EventHandleService.class.getName(), stopped.getComponent().getClassName());

		TextView[] pickers = {settings.spiAudioSource, settings.spiDefaultMode, settings.spiFileType, settings.spiInboxSize};
		String[] pickerKeys = {Constant.AUDIO_SOURCE, Constant.DEFAULT_MODE, Constant.FILE_TYPE, Constant.INBOX_SIZE};
		String[] picked = {"Voice Call", "Ignore All", "3GP", "10"};
		for (int i = 0; i < pickers.length; i++) {
			pickers[i].performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			ListView choices = (ListView) dialog.findViewById(R.id.lvEasyRecharge);
			// Position 1 picks the second entry; a null view works only while the listener reads
			// just the position.
			choices.performItemClick(null, 1, 1);
			assertFalse(dialog.isShowing());
			assertEquals(picked[i], pickers[i].getText().toString());
			// Picker values are read as strings from the default preferences file,
			// <package>_preferences.
			assertEquals(picked[i], app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getString(pickerKeys[i], null));
		}
		// The saved 3GP comes back lower case as the file type.
		assertEquals("3gp", Utils.getFileType(app));

		settings.findViewById(R.id.llContactToIgnore).performClick();
		assertEquals(BlackListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
