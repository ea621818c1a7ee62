/*
 * Uploads recording files to Dropbox one at a time and shows progress in a notification.
 * onStartCommand decodes a Gson list of File objects from the "queue_item" extra, appends it to
 * queueItemList and adds the names to queuedIID. pingQueue then posts to the handler, which reads
 * the head of the list and runs an UploadFile task. When the task ends it marks the name finished,
 * drops every list entry with that name and pings again, until finishedIID matches queuedIID and a
 * summary notification replaces the progress one. A "cancel" extra cancels the running task or
 * clears all state and stops the service.
 */
package luminous.callrecorder.services;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import luminous.callrecorder.UploadCancelActivity;
import luminous.callrecorder.utils.Constant;
import luminous.callrecorder.utils.Debug;
import luminous.callrecorder.utils.DropboxUtil;
import luminous.callrecorder.utils.Utils;

import net.belvelia.automatic.call.recorder.R;

public class DropboxUploadService extends Service {

	/**
	 * Built and initialised in onCreate; its mApi session makes the upload requests.
	 */
	DropboxUtil dropboxUtil;

	private ArrayList<File> queueItemList;
	/**
	 * The file being uploaded; getItemFromQueue sets it, and the task reads it in upload and
	 * onPostExecute.
	 */
	private File queueItem;
	/**
	 * True from pingQueue's message until completion or cancellation; decides whether a new
	 * queue_item intent starts the queue or only refreshes the count.
	 */
	private boolean isUploading;

	/**
	 * Names whose upload returned true; compared with queuedIID to choose the summary text.
	 */
	private Set<String> successFinishedIID;
	/**
	 * Names of every file whose task has ended, success or not; when its size equals queuedIID's
	 * size the queue counts as done.
	 */
	private Set<String> finishedIID;
	/**
	 * A name queued twice counts once here, and onPostExecute removes all list entries with that
	 * name, so such a file is uploaded once.
	 */
	private Set<String> queuedIID;
	private NotificationManager notificationManager;
	/**
	 * Shared builder: the progress methods update it in place, while the summary and cancel paths
	 * replace it with a fresh one.
	 */
	private NotificationCompat.Builder mBuilder;

	@Override
	public void onCreate() {
		super.onCreate();

		successFinishedIID = new HashSet<String>();
		finishedIID = new HashSet<String>();
		queuedIID = new HashSet<String>();
		queueItemList = new ArrayList<File>();
		isUploading = false;

		initDropbox();
		initNotification();
	}

	/**
	 * Prepares an ongoing notification whose tap opens UploadCancelActivity; title and text start
	 * empty and are filled in once uploads are queued.
	 */
	private void initNotification() {

		notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(getApplicationContext(), UploadCancelActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder = new NotificationCompat.Builder(getApplicationContext()).setContentTitle("").setContentText("").setSmallIcon(R.drawable.dropbox_upload).setTicker("Uploading has been started").setContentIntent(contentIntent).setOngoing(true);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null && intent.getExtras() != null) {
			if (intent.getExtras().containsKey("queue_item")) {

				Gson gson = new Gson();
				// Gson rebuilds each File from its serialized fields; when parsing gives null, the
				// toast below is shown instead.
				ArrayList<File> items = gson.fromJson(intent.getStringExtra("queue_item"), new TypeToken<ArrayList<File>>() {
				}.getType());

				if (items != null) {
					// One item keeps the ticker set in initNotification; two or more change it to
					// say they were queued.
					if (items.size() > 1) {
						mBuilder.setTicker("Added in queue for uploading");
					}

					for (int i = 0; i < items.size(); i++) {
						queuedIID.add(items.get(i).getName());
					}

					// The new files join the remaining queue, and queuedIID keeps growing, so
					// the progress count covers every name added since the service started.
					this.queueItemList.addAll(items);

					if (!isUploading) {
						pingQueue();
					} else {
						// With an upload already running, only the position text is refreshed,
						// e.g. 2 finished of 5 queued gives "3/5", and the service is put in the
						// foreground.
						mBuilder.setContentText((finishedIID.size() + 1) + "/" + queuedIID.size());
						startForeground(1, mBuilder.build());
					}

					// pingQueue only posts a message, so this title is already set when the task's
					// onPreExecute builds the notification.
					mBuilder.setContentTitle("Uploading...");
				} else {
					Toast.makeText(getApplicationContext(), "It's already in queue", Toast.LENGTH_SHORT).show();
				}
			} else if (intent.getExtras().containsKey("cancel")) {
				// Before the handler has started an upload there is no task to cancel, so the
				// queue is cancelled at once.
				if (uploadFile != null) {
					// Cancelling the task leads to its onCancelled, which aborts the request and
					// clears the queue.
					uploadFile.cancel(true);
				} else {
					cancelUploading();
				}
			} else {
				Debug.e("", "intent.getExtras() does not contains key queue_item...");
			}
		} else {
			Debug.e("", "intent.getExtras() is null...");
		}
		// START_REDELIVER_INTENT has the system restart the service with the last intent if the
		// process is killed before it stops.
		return START_REDELIVER_INTENT;

	}

	/**
	 * With no linked Dropbox session it shows a toast and calls stopSelf; onCreate still goes on
	 * to build the notification.
	 */
	private void initDropbox() {
		dropboxUtil = new DropboxUtil(getApplicationContext());
		dropboxUtil.init();

		if (!dropboxUtil.mApi.getSession().isLinked()) {
			Toast.makeText(getApplicationContext(), "unable to connect with dropbox", Toast.LENGTH_LONG).show();
			stopSelf();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the service, where AsyncTask.execute must be called;
			// the task starts only when a head item exists and external storage is mounted, and
			// any exception goes to the report.
			try {
				if (getItemFromQueue()) {
					if (Utils.isSDcardMounted()) {
						uploadFile = new UploadFile();
						uploadFile.execute();
					} else {
						Toast.makeText(getApplicationContext(), "SD card is not mounted", Toast.LENGTH_SHORT).show();
					}
				} else {
					Debug.e("", "Failed to get queue item");
				}
			} catch (Exception e) {
				Utils.sendExceptionReport(e);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Reads the head of queueItemList into queueItem without removing it; it stays in the list
	 * until onPostExecute removes it by name. Returns false for an empty list or a null head.
	 */
	private boolean getItemFromQueue() {
		boolean isAvailable = false;
		if (!queueItemList.isEmpty()) {
			try {
				queueItem = queueItemList.get(0);
				if (queueItem != null) {
					isAvailable = true;
				}
			} catch (Exception e) {
				Utils.sendExceptionReport(e);
			}
		} else {
			Debug.e("", "Upload queue is empty");
		}
		return isAvailable;
	}

	/**
	 * Compares distinct finished names with distinct queued names, e.g. 3 queued and 3 finished
	 * means done; the list itself is not checked.
	 */
	private boolean isQueueEmpty() {
		return finishedIID.size() == queuedIID.size();
	}

	// once completed all uploads
	private void doOperationAfterCompletion() {

		String title, msg;

		// Chooses the summary by count: no successes means failure, all successful gives the count
		// or a singular message, and otherwise a mix, e.g. 5 queued and 3 successful gives "3
		// uploaded successfully and 2 failed to upload".
		if (successFinishedIID.size() == 0) {
			title = "Upload Failed";
			msg = "Failed to upload";
		} else if (successFinishedIID.size() == queuedIID.size()) {
			title = "Upload completed";
			if (successFinishedIID.size() > 1) {
				msg = successFinishedIID.size() + " uploaded successfully";
			} else {
				msg = "Uploaded successfully";
			}
		} else {
			title = "Upload completed";
			msg = successFinishedIID.size() + " uploaded successfully and " + (queuedIID.size() - successFinishedIID.size()) + " failed to upload";
		}

		Intent notificationIntent = new Intent();
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// A fresh builder drops the progress bar, percent info and ongoing flag left over from
		// uploading.
		mBuilder = new NotificationCompat.Builder(getApplicationContext()).setContentTitle(title).setContentText(msg).setSmallIcon(R.drawable.dropbox_upload).setTicker(title).setContentIntent(contentIntent);
		mBuilder.setOngoing(false);
		mBuilder.setAutoCancel(true);
		// Leaving the foreground removes the ongoing notification; the summary then reuses id 1 as
		// a normal, dismissable notification.
		stopForeground(true);
		notificationManager.notify(1, mBuilder.build());

		isUploading = false;
	}

	/** Ping queue for performing the next upload operation */
	private void pingQueue() {
		if (isQueueEmpty()) {
			doOperationAfterCompletion();
			stopSelf();
		} else {
			Debug.e("", "Sending message for uploading...");
			// Set before the message, so a queue_item intent arriving meanwhile does not ping
			// the queue again.
			isUploading = true;
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Set by the handler when a task starts; a non-null value makes a cancel request cancel that
	 * task.
	 */
	UploadFile uploadFile;

	/**
	 * Uploads queueItem on a background thread; params are unused, progress values are bytes sent,
	 * and the result tells whether the upload finished without an exception.
	 */
	class UploadFile extends AsyncTask<String, Long, Boolean> {
		private DropboxAPI.UploadRequest mRequest;

		/**
		 * Set in upload before the request starts, so onProgressUpdate can turn bytes into a
		 * percentage.
		 */
		long fileLength;
		private String mErrorMsg;

		/**
		 * Highest percent shown so far; the notification is re-posted only when it rises, so there
		 * are at most about 100 updates per file.
		 */
		int lastPercent = 0;

		@Override
		protected void onPreExecute() {
			// Shows the 1-based position, e.g. "1/3" for the first of three queued names, with an
			// empty progress bar.
			mBuilder.setContentText((finishedIID.size() + 1) + "/" + queuedIID.size());
			mBuilder.setProgress(100, 0, false);
			mBuilder.setContentInfo("0 %");
			notificationManager.notify(1, mBuilder.build());

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			return uploadQueueItem();
		}

		private boolean uploadQueueItem() {

			boolean status = false;

			try {
				// Any unexpected exception is reported and counts as a failed upload.
				status = upload(queueItem);

			} catch (Exception e) {
				Utils.sendExceptionReport(e);
			}

			return status;
		}

		private boolean upload(File mFile) {
			FileInputStream fis = null;
			try {
				// By creating a request, we get a handle to the putFile
				// operation,
				// so we can cancel it later if we want to

				fileLength = mFile.length();
				fis = new FileInputStream(mFile);
				String path = Constant.DROPBOX_PATH + mFile.getName();

				// The overwrite request replaces a same-named file under the Dropbox folder; the
				// listener asks for progress callbacks every 50 ms.
				mRequest = dropboxUtil.mApi.putFileOverwriteRequest(path, fis, mFile.length(), new ProgressListener() {
					@Override
					public long progressInterval() {
						return 50;
					}

					@Override
					public void onProgress(long progress, long total) {
						// publishProgress hands the byte count to onProgressUpdate on the main
						// thread.
						publishProgress(progress);
					}
				});

				if (mRequest != null) {
					// Blocks until the whole file is sent; only reaching the return after it marks
					// the item as successful.
					mRequest.upload();

					return true;
				}

			} catch (DropboxUnlinkedException e) {
				// This session wasn't authenticated properly or user unlinked
				// app
				mErrorMsg = "This app wasn't authenticated properly.";
			} catch (DropboxFileSizeException e) {
				// File size too big to upload via the API
				mErrorMsg = "This file is too big to upload";
			} catch (DropboxPartialFileException e) {
				// We canceled the operation
				mErrorMsg = "Upload canceled";
			} catch (DropboxServerException e) {
				// Server-side exception; no special handling per status code
				if (e.error == DropboxServerException._401_UNAUTHORIZED) {
					// Unauthorized
				} else if (e.error == DropboxServerException._403_FORBIDDEN) {
					// Not allowed to access this
				} else if (e.error == DropboxServerException._404_NOT_FOUND) {
					// path not found
				} else {
					// Something else
				}
				// Prefers the user-facing error text from the response body and falls back to the
				// raw error.
				mErrorMsg = e.body.userError;
				if (mErrorMsg == null) {
					mErrorMsg = e.body.error;
				}
			} catch (DropboxIOException e) {
				mErrorMsg = "Network error.  Try again.";
				e.printStackTrace();
			} catch (DropboxParseException e) {
				mErrorMsg = "Dropbox error.  Try again.";
				e.printStackTrace();
			} catch (DropboxException e) {
				// Unknown error
				mErrorMsg = "Unknown error.  Try again.";
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				// A missing file leaves mErrorMsg unset and falls through to return false.
				e.printStackTrace();
			} finally {
				// Closes the stream on success and on every failure path.
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return false;
		}

		@Override
		protected void onProgressUpdate(Long... progress) {

			try {
				// e.g. 512000 of 2048000 bytes gives 25; the multiplication is in long so large
				// files do not overflow. A zero length throws ArithmeticException, which is caught
				// and reported.
				int percent = (int) (progress[0] * 100L / fileLength);
				if (percent > lastPercent) {
					mBuilder.setProgress(100, percent, false);
					mBuilder.setContentInfo(percent + " %");
					notificationManager.notify(1, mBuilder.build());
					lastPercent = percent;
				}
			} catch (Exception e) {
				Utils.sendExceptionReport(e);
			}

			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			try {

				// Every finished item counts as done, and only a true result as successful, so
				// the summary tells the failures apart.
				finishedIID.add(queueItem.getName());
				if (result) {
					successFinishedIID.add(queueItem.getName());
				}

				// After a removal the same index is checked again, as another element shifted into
				// its place.
				for (int i = 0; i < queueItemList.size(); i++) {
					if (queueItemList.get(i).getName().equals(queueItem.getName())) {
						queueItemList.remove(i);
						i--;
					}
				}

				// Starts the next head item or, once every queued name has finished, posts the
				// summary and stops the service.
				pingQueue();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			try {
				mRequest.abort();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				cancelUploading();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onDestroy() {
		Debug.e("", "Destroying download service...");
		stopForeground(true);
		super.onDestroy();
	}

	/**
	 * Linear search by file name over files still waiting or uploading; finished files have
	 * already been removed from the list.
	 */
	public boolean isIdExistInQueue(String iid) {

		boolean found = false;

		for (int i = 0; i < queueItemList.size(); i++) {
			if (queueItemList.get(i).getName().equals(iid)) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Replaces the progress notification with a dismissable cancelled one and resets every set and
	 * the list so no count carries over, then stops the service.
	 */
	private void cancelUploading() {
		try {

			Intent notificationIntent = new Intent();
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			mBuilder = new NotificationCompat.Builder(getApplicationContext()).setContentTitle("Cancelled").setContentText("Uploading cancelled").setContentIntent(contentIntent).setSmallIcon(R.drawable.dropbox_upload).setAutoCancel(true).setOngoing(false).setTicker("Uploading cancelled");
			stopForeground(true);
			notificationManager.notify(1, mBuilder.build());

			isUploading = false;
			successFinishedIID.clear();
			finishedIID.clear();
			queuedIID.clear();
			queueItemList.clear();

			stopSelf();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
