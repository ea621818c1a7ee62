/*
 * Drives BlackListActivity with one number saved in advance. It waits for the adapter to load that
 * number and checks the row's text. It then taps the add icon and answers the contact picker with
 * a new contact. Last, it checks that both the adapter and the stored list gained the contact's
 * entry at index 1.
 */
package luminous.callrecorder;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import luminous.callrecorder.utils.BlackList;
import luminous.callrecorder.utils.Utils;

import net.belvelia.automatic.call.recorder.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the black list shows the saved numbers and adds a picked contact's number. */
public class BlackListActivityTest extends AppTest {

	@Test
	public void showsSavedNumbersAndAddsPickedContact() throws Exception {
		Utils.addToBlackList(app, new BlackList(app, "5550000"));
		BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
		// The list loads off the main thread, so the count is polled.
		await(() -> activity.adapter.getCount() == 1);
		TextView number = (TextView) activity.adapter.getView(0, null, activity.lvCallList).findViewById(R.id.tvBlNumber);
		assertEquals("5550000", number.getText().toString());

		activity.findViewById(R.id.imgAddContact).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		// The picker's result carries the new contact's URI as its data.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(addContact("Bob", "5557777")));

		assertEquals(2, activity.adapter.getCount());
		assertEquals("Bob", activity.adapter.getItem(1).name);
		assertEquals("5557777", Utils.getBlackList(app).get(1).number);
	}
}
