/*
 * Holds one call's id, name, number, date, type and duration.
 */
package luminous.callrecorder.utils;

public class CallDet {
	public long _id;
	public String callName;
	public String callNumber;
	public long callDate;
	public int callType;
	public long callDuration;
}
