package luminous.callrecorder.utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * One recording in the list; photo may be null, in which case the placeholder picture is shown.
 */
public class CallRec {
	public String _id;
	public String title;
	public File file;
	public boolean isSelected;
	public Bitmap photo;
	public CallDet callDet;
}
