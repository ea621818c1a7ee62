/*
 * Serves the device's call log and contacts from an in-memory SQLite database so the tests can
 * seed both. install registers one instance under the call-log and contacts authorities, so reads
 * and writes to either reach the same two tables. query picks the table and filter from the
 * authority and the first path segment. insert picks the table by authority and notifies observers
 * of the uri. Delete and update throw.
 */
package luminous.callrecorder;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

/** The host's contacts and call-log providers, which the tests supply, on an SQLite database. */
public class HostProvider extends ContentProvider {
	SQLiteDatabase db;

	/**
	 * setupContentProvider runs onCreate, so db exists before the same instance is also registered
	 * for ContactsContract.AUTHORITY.
	 */
	static HostProvider install() {
		HostProvider provider = Robolectric.setupContentProvider(HostProvider.class, CallLog.AUTHORITY);
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider);
		return provider;
	}

	@Override
	public boolean onCreate() {
		// create(null) opens an in-memory database with no cursor factory, so each provider starts
		// with empty tables.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER, type INTEGER, duration INTEGER)");
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, has_phone_number INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// Call-log queries pass the caller's selection, args and sort straight to the calls table.
		if (uri.getAuthority().equals(CallLog.AUTHORITY)) {
			return db.query("calls", projection, selection, args, null, null, sort);
		}
		List<String> path = uri.getPathSegments();
		// The number is the second path segment and must equal data1 exactly, so 555-1234 does not
		// find 5551234; sort is ignored.
		if (path.get(0).equals("phone_lookup")) {
			return db.query("contacts", projection, "data1 = ?", new String[]{path.get(1)}, null, null, null);
		}
		if (path.get(0).equals("contacts")) {
			return db.query("contacts", projection, "_id = ?", new String[]{path.get(1)}, null, null, null);
		}
		// Any other contacts uri is answered from the same table, with contact_id in the selection
		// renamed to _id.
		return db.query("contacts", projection, selection.replace("contact_id", "_id"), args, null, null, null);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The values go in as given, so their keys must be the column names from onCreate; a
		// failed insert gives id -1.
		long id = db.insert(uri.getAuthority().equals(CallLog.AUTHORITY) ? "calls" : "contacts", null, values);
		// Observers registered on the uri learn of the new row.
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
