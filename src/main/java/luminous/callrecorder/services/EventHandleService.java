/*
 * Records phone calls to external storage and hands finished recordings to DropboxUploadService. A
 * PhoneStateListener starts a MediaRecorder when a call rings or goes off hook for a number
 * Utils.canRecord allows, and stops it when the call goes idle. A call-log ContentObserver then
 * renames the recording using the number and the first call-log entry Utils returns for it, and,
 * if sync settings allow, queues the file for upload. The current number is shared state: it is
 * set from the start intent or the listener and cleared once a rename is tried.
 */
package luminous.callrecorder.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

import luminous.callrecorder.utils.CallDet;
import luminous.callrecorder.utils.Constant;
import luminous.callrecorder.utils.Debug;
import luminous.callrecorder.utils.Utils;

public class EventHandleService extends Service {

	/**
	 * Non-null only while recording, or between a failed start or stop and its release.
	 */
	MediaRecorder recorder;

	MyPhoneStateListener mListener;
	MyContentObserver mObserver;
	TelephonyManager telephony;

	/**
	 * Keeps OFFHOOK after RINGING from starting a second recorder, and tells stopRecording whether
	 * there is anything to stop.
	 */
	boolean isRecording = false;

	/**
	 * The recording's file name is built from this value, so start, stop, delete and rename refer
	 * to the same file only while it stays unchanged.
	 */
	String mIncomingNumber = "xxxxxxxxxx";

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	/**
	 * Registers for call-state changes; onDestroy unregisters with LISTEN_NONE.
	 */
	private void init() {
		telephony = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		mListener = new MyPhoneStateListener();
		telephony.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		try {
			// One observer for the service's life, registered on the first start command and
			// unregistered in onDestroy.
			if (mObserver == null) {
				mObserver = new MyContentObserver(new Handler());
				getApplicationContext().getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, mObserver);
			}

			// Runs init again only if the listener or the manager is missing.
			if (mListener == null || telephony == null) {
				init();
			}

			if (intent != null && intent.getExtras() != null) {
				if (intent.getExtras().containsKey("number")) {
					mIncomingNumber = intent.getStringExtra("number");
				}
			} else {
				Debug.e("", "intent or  intent.getExtras() is null...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// START_STICKY has the system recreate the service after it is killed, with a null intent,
		// which the check above handles.
		return START_STICKY;

	}

	@Override
	public void onDestroy() {
		try {
			Debug.e("", "stoping service...");
			telephony.listen(mListener, PhoneStateListener.LISTEN_NONE);
			if (mObserver != null) {
				getApplicationContext().getContentResolver().unregisterContentObserver(mObserver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	class MyContentObserver extends ContentObserver {

		public MyContentObserver(Handler handler) {
			super(handler);
		}

		/**
		 * Also reports call-log changes made by this app itself.
		 */
		@Override
		public boolean deliverSelfNotifications() {
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			Debug.e("", "onChange : " + selfChange);
			try {
				mListener.renameCallRecFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onChange(selfChange);
		}
	}

	class MyPhoneStateListener extends PhoneStateListener {

		String TAG = getClass().getName();

		MediaRecorder.OnErrorListener mOnErrorListener = new MediaRecorder.OnErrorListener() {

			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				Debug.e(TAG, "in onError()..." + what + " : " + extra);
			}
		};

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			// An empty number from the system keeps the one already known, such as the one the
			// receiver passed for an outgoing call.
			if (incomingNumber.length() > 0) {
				mIncomingNumber = incomingNumber;
			}

			Debug.e(TAG, "calling number : " + mIncomingNumber);

			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Debug.e(TAG, "CALL_STATE_IDLE");
				stopRecording();
				break;
			// Both ringing and answering may start recording, so an incoming call can start at
			// ringing; isRecording then stops OFFHOOK from starting it again.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Debug.e(TAG, "CALL_STATE_OFFHOOK");
				if (Utils.canRecord(getApplicationContext(), mIncomingNumber) && !isRecording) {
					startRecording();
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Debug.e(TAG, "CALL_STATE_RINGING");
				if (Utils.canRecord(getApplicationContext(), mIncomingNumber) && !isRecording) {
					startRecording();
				}
				break;
			default:
				Debug.e(TAG, " other : " + state);
				break;
			}
		}

		/**
		 * Does nothing without mounted external storage; otherwise names the file from the current
		 * number and announces the recording under notification id 3110.
		 */
		public void startRecording() {
			Debug.e(TAG, "Preparing recorder...");
			if (Utils.isSDcardMounted()) {
				String path = getCurrentRecFile().getAbsolutePath();

				Debug.e(TAG, "PATH..." + path);

				try {

					if (Utils.getPref(getApplicationContext(), Constant.SHOW_NOTIFICATION, true))
						Utils.generateNotification(getApplicationContext(), 3110, "New call recording", Utils.getContactName(getApplicationContext(), mIncomingNumber) + " is recording");

					recorder = new MediaRecorder();

					// An unrecognised preference value falls back to the microphone.
					String audioChannel = Utils.getAudioSource(getApplicationContext());

					if (audioChannel.equalsIgnoreCase(Constant.MIC)) {
						recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					} else if (audioChannel.equalsIgnoreCase(Constant.VOICE_CALL)) {
						recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
					} else if (audioChannel.equalsIgnoreCase(Constant.VOICE_DOWNLINK)) {
						recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_DOWNLINK);
					} else if (audioChannel.equalsIgnoreCase(Constant.VOICE_UPLINK)) {
						recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_UPLINK);
					} else {
						recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					}

					// The format and encoder are fixed whatever the file type; MediaRecorder
					// requires the order source, format, file, encoder.
					recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					recorder.setOutputFile(path);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

					// prepare must succeed before start; an exception from either lands in the
					// catch below.
					recorder.prepare();
					recorder.start();
					// Set only after start succeeds, so a failed start leaves stopRecording
					// nothing to stop.
					isRecording = true;

				} catch (Exception e) {
					e.printStackTrace();
					// Nothing is recorded: the recorder is released and the notification taken down.
					if (recorder != null) {
						recorder.release();
						recorder = null;
					}
					Utils.cancelNotification(getApplicationContext(), 3110);
				}
			} else {
				Debug.e(TAG, "SD card is not mounted..");
			}

		}

		/**
		 * Stops, resets and releases the recorder while a recording is on; isRecording is cleared
		 * at the end in every case.
		 */
		public void stopRecording() {

			try {
				if (isRecording) {

					recorder.stop();
					recorder.reset();
					recorder.release();
					recorder = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A failed stop usually leaves an unusable file, so it is removed, and the
				// recorder is still released.
				deleteFile();
				if (recorder != null) {
					recorder.release();
					recorder = null;
				}
			}

			try {
				// The recorded notice replaces the recording one under id 3110 and is removed 20
				// seconds later (1000 * 20 ms).
				if (isRecording) {
					if (Utils.getPref(getApplicationContext(), Constant.SHOW_NOTIFICATION, true)) {
						Utils.generateNotification(getApplicationContext(), 3110, "New call recorded", Utils.getContactName(getApplicationContext(), mIncomingNumber) + " is recorded");

						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								Utils.cancelNotification(getApplicationContext(), 3110);
							}
						}, 1000 * 20);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			isRecording = false;

		}

		/**
		 * Starts the upload service with a one-file Gson list only when auto sync is on; the file
		 * is skipped while the upload service is running, so it is not added to a queue already in
		 * progress.
		 */
		private void sendToCloud(File file) {

			if (Utils.getAutoSyncState(getApplicationContext())) {

				// with the Wi-Fi-only option on, upload only while Wi-Fi is connected
				if ((!Utils.getWiFiState(getApplicationContext()) || Utils.isWiFiConnected(getApplicationContext()))
						&& !Utils.isServiceRunning(getApplicationContext(), DropboxUploadService.class.getName())) {

					ArrayList<File> files = new ArrayList<File>();
					files.add(file);

					Intent serviceIntent = new Intent(getApplicationContext(), DropboxUploadService.class);
					serviceIntent.putExtra("queue_item", new Gson().toJson(files, new TypeToken<ArrayList<File>>() {
					}.getType()));
					startService(serviceIntent);

				}
			}
		}

		/**
		 * Renames e.g. "123.mp3" to "123_7.mp3" when 7 is the _id of the first entry from
		 * Utils.getCallDetails; an empty result throws on get(0) and is caught, leaving the name
		 * unchanged.
		 */
		private void renameCallRecFile() {
			try {
				if (mIncomingNumber != null && mIncomingNumber.length() > 0) {

					CallDet callDet = Utils.getCallDetails(getApplicationContext(), mIncomingNumber).get(0);

					File file = getCurrentRecFile();
					File fileTo = new File(file.getParent(), mIncomingNumber + "_" + callDet._id + "." + Utils.getFileType(getApplicationContext()));
					boolean isSuccess = file.renameTo(fileTo);
					Debug.e("", "Renamed : " + isSuccess);
					// Cleared even when the rename fails, so later call-log changes rename nothing
					// until a new number arrives.
					mIncomingNumber = "";

					// Queued once the recording has its final name, so the upload finds the file.
					if (isSuccess) {
						sendToCloud(fileTo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Removes the file for the current number; stopRecording calls it after a failed stop.
		 */
		private void deleteFile() {

			try {
				getCurrentRecFile().delete();
			} catch (Exception e) {
				e.printStackTrace();

			}

		}

		/**
		 * The path depends only on the current number and file type, so it differs if
		 * mIncomingNumber changes between start and stop.
		 */
		private File getCurrentRecFile() {

			return Utils.getOutputMediaFile(mIncomingNumber + "." + Utils.getFileType(getApplicationContext()));

		}
	}

}
