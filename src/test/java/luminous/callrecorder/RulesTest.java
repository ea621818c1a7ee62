/*
 * Tests Utils on calls, contacts and files that AppTest sets up. canRecord is checked under each
 * default mode and then against a blacklist entry; getRecCallList is checked for its order and for
 * matching each file to a call-log row.
 */
package luminous.callrecorder;

import android.provider.CallLog;

import org.junit.Test;

import java.util.ArrayList;

import luminous.callrecorder.utils.BlackList;
import luminous.callrecorder.utils.CallRec;
import luminous.callrecorder.utils.Constant;
import luminous.callrecorder.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules that the jobs rest on: who is recorded, and how a recording finds its call. */
public class RulesTest extends AppTest {

	@Test
	public void canRecordFollowsBlackListThenDefaultMode() {
		addContact("Alice", "5551234");
		// With no mode set a contact is recorded; IGNORE_CONTACTS skips the contact but not
		// 5559999, and IGNORE_ALL skips 5559999 too.
		assertTrue(Utils.canRecord(app, "5551234"));
		Utils.setPref(app, Constant.DEFAULT_MODE, Constant.IGNORE_CONTACTS);
		assertFalse(Utils.canRecord(app, "5551234"));
		assertTrue(Utils.canRecord(app, "5559999"));
		Utils.setPref(app, Constant.DEFAULT_MODE, Constant.IGNORE_ALL);
		assertFalse(Utils.canRecord(app, "5559999"));

		Utils.setPref(app, Constant.DEFAULT_MODE, Constant.RECORD_ALL);
		// The entry is written 555-9999 yet blocks 5559999, so the dash does not stop the match;
		// 5558888 is still recorded.
		Utils.addToBlackList(app, new BlackList(app, "555-9999"));
		assertFalse(Utils.canRecord(app, "5559999"));
		assertTrue(Utils.canRecord(app, "5558888"));
	}

	@Test
	public void recordingsAreNewestFirstAndFindTheirCall() throws Exception {
		long older = addCall("5551234", 1000L, CallLog.Calls.OUTGOING_TYPE, 10);
		long newer = addCall("5551234", 2000L, CallLog.Calls.MISSED_TYPE, 0);
		recording("5551234_" + older + ".amr", 3000000L, 1);
		recording("5551234.amr", 2000000L, 1);
		recording("5557777_9.amr", 1000000L, 1);

		// Newest file first by its time: 3000000, 2000000, then 1000000.
		ArrayList<CallRec> recs = Utils.getRecCallList(app, true, false);
		assertEquals(3, recs.size());
		// The file that names the older call's id gets that call even though a newer call has the
		// same number.
		assertEquals(older, recs.get(0).callDet._id);
		assertEquals(CallLog.Calls.OUTGOING_TYPE, recs.get(0).callDet.callType);
		// With no id in its name, the file gets the newer call for its number.
		assertEquals(newer, recs.get(1).callDet._id);
		assertEquals("5557777", recs.get(2).title);
		// Id 9 matches no call-log row, so callDet stays null and the title is the number.
		assertNull(recs.get(2).callDet);
		// With the first flag false, the title is the file name instead of the number.
		assertEquals("5551234.amr", Utils.getRecCallList(app, false, false).get(1).title);
	}
}
