/*
 * Receives call broadcasts and, when auto-recording is on in Utils, starts EventHandleService. For
 * an outgoing call it passes the dialled number, and for any other action the incoming number;
 * with no non-empty number it starts the service without a "number" extra.
 */
package luminous.callrecorder.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import luminous.callrecorder.utils.Debug;
import luminous.callrecorder.utils.Utils;

public class CallBroadCastReceiver extends BroadcastReceiver {

	String TAG = getClass().getName();
	String mIncomingNumber = "unknown";

	@Override
	public void onReceive(Context context, Intent intent) {

		Debug.e("Action : ", intent.getAction());

		if (Utils.getAutoRecState(context)) {
			if (intent.getAction().equalsIgnoreCase("android.intent.action.NEW_OUTGOING_CALL")) {
				mIncomingNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
			} else {
				mIncomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
			}

			final Intent i = new Intent(context, EventHandleService.class);

			if (mIncomingNumber != null && mIncomingNumber.length() > 0) {
				i.putExtra("number", mIncomingNumber);
			}

			context.startService(i);
		}

	}
}
