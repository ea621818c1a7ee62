/*
 * Shows the list of blocked numbers and lets the user add entries by picking a contact. On
 * creation the list is wired up and a progress dialog is shown. A background thread then reads the
 * stored list through Utils and hands it back to the UI thread, which fills the adapter and closes
 * the dialog. Tapping the add icon opens the system contact picker with request code 100.
 * onActivityResult looks up the picked contact's first phone number, saves it through
 * Utils.addToBlackList and appends it to the adapter, so the screen matches what was stored.
 */
package luminous.callrecorder;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import luminous.callrecorder.utils.BlackList;
import luminous.callrecorder.utils.BlackListAdapter;
import luminous.callrecorder.utils.Debug;
import luminous.callrecorder.utils.Utils;

import net.belvelia.automatic.call.recorder.R;

public class BlackListActivity extends BaseActivity {

	ListView lvCallList;
	BlackListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_list);
		init();
		
		initAd(R.id.adLayout);
	}
	
	/**
	 * The listeners and adapter are attached before the load starts, so the list is ready when the
	 * worker thread posts its result.
	 */
	private void init() {
		TextView tvTitleText = (TextView)findViewById(R.id.tvTitleText);
		tvTitleText.setText(R.string.black_list);
		adapter = new BlackListAdapter(getActivity());
		lvCallList = (ListView)findViewById(R.id.lvCallList);
		lvCallList.setOnItemClickListener(itemClickListener);
		lvCallList.setAdapter(adapter);
		ImageView imgAddContact = (ImageView) findViewById(R.id.imgAddContact);
		imgAddContact.setOnClickListener(mContactPickListener);
		showProgress("Please wait....");
		// The stored list is read off the main thread. The adapter is only touched inside
		// runOnUiThread, because list views must be changed on the UI thread.
		Thread thread = new Thread() {
			@Override
			public void run() {
				final ArrayList<BlackList> blackList = Utils.getBlackList(getActivity());
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						adapter.addAll(blackList);
						dismissDialog();
					}
				});
			}
		};
		thread.start();
	}
	
	View.OnClickListener mContactPickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// Request code 100 is the value onActivityResult switches on, so changing one means
			// changing the other.
			startActivityForResult(intent, 100);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 100 :
				if (resultCode == RESULT_OK) {
					try {
						// Both cursors come from a picked contact; any failure here, including a
						// null intent when nothing was returned, lands in the catch and is told to
						// the user.
						Cursor cur = getContentResolver().query(data.getData(), null, null, null, null);
						cur.moveToFirst();
						Debug.e("", "cur.getCount() : " + cur.getCount());
						// HAS_PHONE_NUMBER comes back as text, so it is parsed. A value of 0 takes
						// the "No number found" branch.
						String hasPhone = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
						if (Integer.parseInt(hasPhone) > 0) {
							// Phone rows are looked up by the picked contact's _ID. When a contact
							// has several numbers, only the first row is read and added.
							Cursor pCur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?",
									new String[]{cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID))}, null);
							Debug.e("", "pCur.getCount() : " + pCur.getCount());
							if (pCur.getCount() > 0) {
								pCur.moveToFirst();
								String number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								Debug.e("", "number : " + number);
								BlackList blackList = new BlackList(getActivity(), number);
								// The entry is saved to storage before it is added to the adapter,
								// so the visible list follows what was stored.
								Utils.addToBlackList(getActivity(), blackList);
								adapter.add(blackList);
		                	}
							pCur.close();
						} else {
							Toast.makeText(getActivity(), "No number found", Toast.LENGTH_LONG).show();
						}
						cur.close();
					} catch (Exception e) {
						e.printStackTrace();
						showToast(getString(R.string.something_went_went), Toast.LENGTH_SHORT);
					}
				}
			break;

			default:
			break;
		}
	}
	
	AdapterView.OnItemClickListener itemClickListener =  new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
		}
	};
}
