/*
 * Holds one blacklisted number, with the contact name from Utils.getContactName and the creation
 * time in epoch milliseconds.
 */
package luminous.callrecorder.utils;

import android.content.Context;

import java.util.Date;

public class BlackList {
	public String number;
	public String name;
	public long time;

	public BlackList() {
	}

	public BlackList(Context c, String number) {
		this.number = number;
		name = Utils.getContactName(c, number);
		time = new Date().getTime();
	}
}
