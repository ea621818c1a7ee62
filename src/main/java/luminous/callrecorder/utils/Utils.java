/*
 * Static helpers that read and write settings, list and prune the recordings in Constant.PATH, and
 * look up call log rows and contact names. Others decide whether a number may be recorded and
 * build notifications and a custom dialog. getRecCallList ties the lookups together: it sorts
 * files newest first, splits each name into a number and call id, and fills each entry through
 * getContactName and getCallDetails. canRecord weighs the black list, stored as Gson JSON under
 * Constant.BLACK_LIST, before the default recording mode.
 */
package luminous.callrecorder.utils;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import luminous.callrecorder.MainActivity;

import net.belvelia.automatic.call.recorder.R;

/**
 * Settings (default SharedPreferences under the keys in Constant), the recordings folder, the
 * contacts and call log, notifications and small view helpers.
 */
public class Utils {

	private static SharedPreferences getPrefs(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c);
	}

	public static boolean getPref(Context c, String key, boolean defValue) {
		return getPrefs(c).getBoolean(key, defValue);
	}

	public static void setPref(Context c, String key, boolean value) {
		// commit writes synchronously, so a read right after sees the new value.
		getPrefs(c).edit().putBoolean(key, value).commit();
	}

	public static void setPref(Context c, String key, String value) {
		getPrefs(c).edit().putString(key, value).commit();
	}

	public static boolean getAutoRecState(Context c) {
		// Recording stays on until it is turned off.
		return getPref(c, Constant.AUTO_REC, true);
	}

	public static boolean getWiFiState(Context c) {
		return getPref(c, Constant.WIFI_ONLY, false);
	}

	public static boolean getAutoSyncState(Context c) {
		return getPref(c, Constant.AUTO_SYNC, false);
	}

	public static String getAudioSource(Context c) {
		return getPrefs(c).getString(Constant.AUDIO_SOURCE, Constant.MIC);
	}

	public static String getDefaultMode(Context c) {
		return getPrefs(c).getString(Constant.DEFAULT_MODE, Constant.RECORD_ALL);
	}

	public static String getInboxSize(Context c) {
		// Kept as text; maintainInboxSize parses it.
		return getPrefs(c).getString(Constant.INBOX_SIZE, "20");
	}

	/** Lower-case, as it ends the recordings' file names. */
	public static String getFileType(Context c) {
		return getPrefs(c).getString(Constant.FILE_TYPE, Constant.AMR).toLowerCase(Locale.US);
	}

	public static boolean isSDcardMounted() {
		// Only the mounted read-write state counts; read-only media give false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static File getOutputMediaFile(String name) {
		// Creates the folder on demand so callers can write at once; the file itself is not
		// created.
		File dir = new File(Constant.PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, name);
	}

	/**
	 * The recordings, newest first. With details, a name "<number>_<call id>.<type>" (or
	 * "<number>.<type>" before the rename) gives the contact's name and the call's log row.
	 */
	public static ArrayList<CallRec> getRecCallList(Context c, boolean withDetails, boolean withProgress) {
		ArrayList<CallRec> list = new ArrayList<CallRec>();
		// listFiles gives null when the folder is missing or unreadable, and the empty list is
		// returned then.
		File[] files = new File(Constant.PATH).listFiles();
		if (files == null) {
			return list;
		}
		// Newest first by last-modified time; maintainInboxSize relies on this order to delete
		// from the tail.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (int i = 0; i < files.length; i++) {
			// One progress broadcast per file, e.g. "Loading 2/5" for the second of five.
			if (withProgress) {
				Intent intent = new Intent(Constant.PROGRESS);
				intent.putExtra(Constant.PROGRESS, "Loading " + (i + 1) + "/" + files.length);
				LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
			}
			CallRec callRec = new CallRec();
			callRec.file = files[i];
			if (withDetails) {
				String name = files[i].getName();
				// Only the last dot ends the base name, and a name that starts with a dot keeps
				// it: "5551111_42.amr" becomes "5551111_42".
				int dot = name.lastIndexOf('.');
				if (dot > 0) {
					name = name.substring(0, dot);
				}
				// The last underscore splits the number from the call id: "5551111_42" gives
				// "5551111" and id "42", while "5551111" alone gives a null id.
				int sep = name.lastIndexOf('_');
				String number = sep >= 0 ? name.substring(0, sep) : name;
				callRec._id = sep >= 0 ? name.substring(sep + 1) : null;
				callRec.title = getContactName(c, number);
				// Before the rename the recording belongs to the number's newest call.
				for (CallDet callDet : getCallDetails(c, number)) {
					// With a null id the first row, the newest, is taken. With an id only the row
					// of that id matches, and the call details stay null if none does.
					if (callRec._id == null || callRec._id.equals(String.valueOf(callDet._id))) {
						callRec.callDet = callDet;
						break;
					}
				}
			} else {
				// Without details the title is the full file name and no lookups run.
				callRec.title = files[i].getName();
			}
			list.add(callRec);
		}
		return list;
	}

	/** Keeps the newest recordings, as many as the inbox size, and deletes the older ones. */
	public static void maintainInboxSize(Context c) {
		try {
			// A size that is not a number throws, and the catch skips the whole pass, deleting
			// nothing.
			int size = Integer.parseInt(getInboxSize(c));
			ArrayList<CallRec> list = getRecCallList(c, false, false);
			// With a size of 20 and 23 files, indexes 20 to 22, the three oldest, are deleted;
			// with no more files than the size the loop does not run.
			for (int i = size; i < list.size(); i++) {
				Debug.e("", "Deleting " + list.get(i).file.getName() + " : " + list.get(i).file.delete());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The number's call log rows, newest first. */
	public static ArrayList<CallDet> getCallDetails(Context c, String number) {
		ArrayList<CallDet> list = new ArrayList<CallDet>();
		Cursor cur = null;
		try {
			cur = c.getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
					CallLog.Calls.NUMBER + " = ?", new String[]{number}, CallLog.Calls.DATE + " DESC");
			// A null cursor or a failed query yields an empty list, and the finally closes any
			// cursor.
			while (cur != null && cur.moveToNext()) {
				CallDet callDet = new CallDet();
				callDet._id = cur.getLong(cur.getColumnIndex(CallLog.Calls._ID));
				callDet.callName = cur.getString(cur.getColumnIndex(CallLog.Calls.CACHED_NAME));
				callDet.callNumber = cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER));
				callDet.callDate = cur.getLong(cur.getColumnIndex(CallLog.Calls.DATE));
				callDet.callType = cur.getInt(cur.getColumnIndex(CallLog.Calls.TYPE));
				callDet.callDuration = cur.getLong(cur.getColumnIndex(CallLog.Calls.DURATION));
				list.add(callDet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return list;
	}

	private static String findContactName(Context c, String number) {
		Cursor cur = null;
		try {
			// The number is encoded into the lookup path, so characters such as "+" or "#" do not
			// break the URI.
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			cur = c.getContentResolver().query(uri,
					new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
			if (cur != null && cur.moveToFirst()) {
				// Only the first matching contact's display name is used.
				return cur.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		// Null stands for no contact or a failed lookup; canRecord reads it as an unknown number.
		return null;
	}

	public static String getContactName(Context c, String number) {
		String name = findContactName(c, number);
		// Falls back to the number itself when no name is found.
		return name != null ? name : number;
	}

	public static ArrayList<BlackList> getBlackList(Context c) {
		// With nothing stored, Gson parses null and returns null, so the fallback gives a new,
		// empty list.
		ArrayList<BlackList> list = new Gson().fromJson(getPrefs(c).getString(Constant.BLACK_LIST, null),
				new TypeToken<ArrayList<BlackList>>() {
				}.getType());
		return list != null ? list : new ArrayList<BlackList>();
	}

	public static void addToBlackList(Context c, BlackList blackList) {
		// Reads, appends and rewrites the whole list; nothing checks for duplicates, so a number
		// can be stored twice.
		ArrayList<BlackList> list = getBlackList(c);
		list.add(blackList);
		setPref(c, Constant.BLACK_LIST, new Gson().toJson(list));
	}

	/** A black-listed number is never recorded; otherwise the default mode decides. */
	public static boolean canRecord(Context c, String number) {
		// The black list is checked before any mode, so it wins over all of them.
		// PhoneNumberUtils.compare lets differently formatted forms of one number match.
		for (BlackList blackList : getBlackList(c)) {
			if (PhoneNumberUtils.compare(blackList.number, number)) {
				return false;
			}
		}
		String mode = getDefaultMode(c);
		if (mode.equals(Constant.IGNORE_ALL)) {
			return false;
		}
		if (mode.equals(Constant.IGNORE_CONTACTS)) {
			// In this mode only numbers with no matching contact are recorded.
			return findContactName(c, number) == null;
		}
		// Any other mode allows recording.
		return true;
	}

	public static boolean isServiceRunning(Context c, String className) {
		ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for all running services and compares the full class name.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isWiFiConnected(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A missing Wi-Fi network info, or one that is not connected, counts as not connected.
		return info != null && info.isConnected();
	}

	/** A notification that opens MainActivity when tapped. */
	public static void generateNotification(Context c, int id, String title, String message) {
		Intent intent = new Intent(c, MainActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification built here share one
		// PendingIntent, updated on each call.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager manager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an id already shown replaces that notification; setAutoCancel removes it
		// when tapped.
		manager.notify(id, new NotificationCompat.Builder(c).setContentTitle(title).setContentText(message)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(message).setContentIntent(contentIntent)
				.setAutoCancel(true).build());
	}

	public static void cancelNotification(Context c, int id) {
		((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	/** Each button carries the Dialog as its tag, for its listener to dismiss it. */
	public static void showDialog(Context c, String title, String message, String positive, String negative,
			View.OnClickListener positiveListener, View.OnClickListener negativeListener, boolean cancelable) {
		Dialog dialog = new Dialog(c);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_dialog);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// When not cancelable, back and outside touches leave it open, and only the button
		// listeners can close it through the tag.
		dialog.setCancelable(cancelable);
		((TextView) dialog.findViewById(R.id.dialogtitle)).setText(title);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		Button btnPositive = (Button) dialog.findViewById(R.id.dialog_positive);
		btnPositive.setText(positive);
		btnPositive.setTag(dialog);
		btnPositive.setOnClickListener(positiveListener);
		Button btnNegative = (Button) dialog.findViewById(R.id.dialog_negative);
		btnNegative.setText(negative);
		btnNegative.setTag(dialog);
		btnNegative.setOnClickListener(negativeListener);
		dialog.show();
	}

	public static LayoutAnimationController getRowFadeSpeedAnimation(Context c) {
		return new LayoutAnimationController(AnimationUtils.loadAnimation(c, R.anim.raw_fade));
	}

	public static Typeface getNormal(Context c) {
		return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
	}

	public static String format(long millis, String pattern) {
		// A new formatter on each call, as SimpleDateFormat holds state between calls; the default
		// locale shapes month and day names.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/** There is no crash-report service: the exception is logged. */
	public static void sendExceptionReport(Exception e) {
		Log.e("Utils", "exception", e);
	}
}
