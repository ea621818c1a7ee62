/*
 * Shared constants: the local recordings folder path, a cloud folder path, string keys and option
 * values for audio source, file format and recording modes, and ad unit ids.
 */
package luminous.callrecorder.utils;

import android.os.Environment;

import java.io.File;

public class Constant {

	/**
	 * FOLDER_NAME is declared further down but is a compile-time constant, so it is inlined here
	 * and PATH never contains null. PATH is the external storage root, a path separator, then the
	 * folder name.
	 */
	public static final String PATH = new StringBuilder(
			Environment.getExternalStorageDirectory().getAbsolutePath())
			.append(File.separator).append(Constant.FOLDER_NAME).toString();
	public static final String DROPBOX_PATH = "/Call Recorder/";
	public static final String AUDIO_SOURCE = "audio_source";
	public static final String FILE_TYPE = "file_type";
	public static final String AMR = "AMR";
	public static final String THREEGP = "3GP";
	public static final String WAV = "WAV";
	public static final String AUTO_REC = "auto_rec";
	public static final String RECORD_ALL = "Record All";
	public static final String BLACK_LIST = "black_list";
	public static final String CONTACT_IGNORE = "con_ign";
	public static final String IGNORE_CONTACTS = "Ignore Contacts";
	public static final String FOLDER_NAME = ".luminousrec";
	public static final String IGNORE_ALL = "Ignore All";
	public static final String WIFI_ONLY = "wifi_only";
	public static final String AUTO_SYNC = "auto_sync";
	public static final String MIC = "Mic";
	public static final String VOICE_CALL = "Voice Call";
	public static final String VOICE_UPLINK = "Voice UpLink";
	public static final String VOICE_DOWNLINK = "Voice DownLink";
	public static final String DEFAULT_MODE = "def_mode";
	public static final String INBOX_SIZE = "inbox_size";
	public static final String PROGRESS = "progress";
	public static final String APP_UPDATE = "app_update";
	public static final String SHOW_NOTIFICATION = "show_notify";
	public static final String interstitialId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static final String addUnitId = "YOUR_BANNER_AD_UNIT_ID";

}
