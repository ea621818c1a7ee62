/*
 * Settings screen that reads recording, sync and notification preferences through Utils into
 * checkboxes and clickable text fields, and writes each change back with Utils.setPref. The text
 * fields open a list dialog in showSpinner, which shows the picked value and saves it under a key
 * chosen by which field opened it. Dropbox linking runs across calls: initDropbox builds
 * DropboxUtil during onCreate, onClickDropboxLogin starts OAuth or asks to unlink, and onResume
 * completes a successful authentication and stores its credentials. onClickDropboxSync gathers the
 * recorded call files and hands them as JSON to DropboxUploadService.
 */
package luminous.callrecorder;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.android.AndroidAuthSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

import luminous.callrecorder.services.DropboxUploadService;
import luminous.callrecorder.services.EventHandleService;
import luminous.callrecorder.utils.CallRec;
import luminous.callrecorder.utils.Constant;
import luminous.callrecorder.utils.DropboxUtil;
import luminous.callrecorder.utils.Utils;

import net.belvelia.automatic.call.recorder.R;

public class SettingActivity extends BaseActivity {
    /**
     * The four checkboxes mirror boolean preferences: each is loaded in init and saves its own
     * value from a change listener, and the matching onClick* row handlers toggle it.
     */
    CheckBox chkAutoRecording;
    CheckBox chkWifiOnly;
    CheckBox chkAutoSync;
    CheckBox chkShowNotify;
    /**
     * These TextViews act as spinners: each shows the stored value and opens a list dialog, and
     * showSpinner picks the preference to save by comparing the passed view with these fields by
     * identity.
     */
    TextView spiAudioSource;
    TextView spiDefaultMode;
    TextView spiFileType;
    TextView spiInboxSize;

    TextView tvSettDropLoginKey;
    TextView tvSettDropLoginDesc;

    /**
     * Built in initDropbox during onCreate, so it is set before onResume, which reads its session
     * on every resume.
     */
    DropboxUtil dropboxUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        init();
        initMenu(false);
        initAd(R.id.adLayout);
    }

    /**
     * The two Dropbox label views are looked up before initDropbox runs at the end, because
     * setLoggedIn writes to them.
     */
    private void init() {
        ((TextView) findViewById(R.id.tvTitleText))
                .setText(R.string.action_settings);
        tvSettDropLoginKey = (TextView) findViewById(R.id.tvSettDropLoginKey);
        tvSettDropLoginDesc = (TextView) findViewById(R.id.tvSettDropLoginDesc);

        spiAudioSource = (TextView) findViewById(R.id.spiAudioSource);
        spiAudioSource.setText(Utils.getAudioSource(getActivity()));
        spiAudioSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpinner(new String[]{Constant.MIC, Constant.VOICE_CALL, Constant.VOICE_UPLINK,
                        Constant.VOICE_DOWNLINK}, spiAudioSource);
            }
        });
        spiDefaultMode = (TextView) findViewById(R.id.spiDefaultMode);
        spiDefaultMode.setText(Utils.getDefaultMode(getActivity()));
        spiDefaultMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpinner(
                        new String[]{Constant.RECORD_ALL, Constant.IGNORE_ALL,
                                Constant.IGNORE_CONTACTS}, spiDefaultMode);
            }
        });
        spiFileType = (TextView) findViewById(R.id.spiFileType);
        spiFileType.setText(Utils.getFileType(getActivity()).toUpperCase());
        spiFileType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpinner(new String[]{Constant.AMR, Constant.THREEGP, Constant.WAV}, spiFileType);
            }
        });
        spiInboxSize = (TextView) findViewById(R.id.spiInboxSize);
        spiInboxSize.setText(Utils.getInboxSize(getActivity()));
        spiInboxSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inbox sizes are offered and stored as strings; choosing "40" saves the text "40"
                // under INBOX_SIZE.
                showSpinner(
                        new String[]{"5", "10", "20", "40", "100", "200"},
                        spiInboxSize);
            }
        });
        LinearLayout llContactToIgnore = (LinearLayout) findViewById(R.id.llContactToIgnore);
        // Opens BlackListActivity; nothing comes back to this screen from it.
        llContactToIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), BlackListActivity.class);
                startActivity(i);
            }
        });
        chkAutoRecording = (CheckBox) findViewById(R.id.chkAutoRecording);
        // Auto-recording counts as on when no preference is stored yet; the notification checkbox
        // below uses the same default.
        chkAutoRecording.setChecked(Utils.getPref(getActivity(), Constant.AUTO_REC,
                true));
        chkAutoRecording
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        Utils.setPref(getActivity(), Constant.AUTO_REC, isChecked);
                        // Turning auto-recording off stops EventHandleService at once; turning it
                        // on only saves the preference and starts nothing here.
                        if (!isChecked) {
                            Intent i = new Intent(getActivity(),
                                    EventHandleService.class);
                            stopService(i);
                        }
                    }
                });
        chkShowNotify = (CheckBox) findViewById(R.id.chkShowNotidy);
        chkShowNotify.setChecked(Utils.getPref(getActivity(), Constant.SHOW_NOTIFICATION,
                true));
        chkShowNotify
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        Utils.setPref(getActivity(), Constant.SHOW_NOTIFICATION, isChecked);
                    }
                });
        chkWifiOnly = (CheckBox) findViewById(R.id.chkWifiOnly);
        // The initial Wi-Fi and auto-sync states come from dedicated Utils getters, while changes
        // are written with setPref under WIFI_ONLY and AUTO_SYNC.
        chkWifiOnly.setChecked(Utils.getWiFiState(getActivity()));
        chkWifiOnly
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        Utils.setPref(getActivity(), Constant.WIFI_ONLY, isChecked);
                    }
                });
        chkAutoSync = (CheckBox) findViewById(R.id.chkAutoSync);
        chkAutoSync.setChecked(Utils.getAutoSyncState(getActivity()));
        chkAutoSync
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        Utils.setPref(getActivity(), Constant.AUTO_SYNC, isChecked);
                    }
                });
        initDropbox();
    }

    /**
     * Flips the checkbox; setChecked fires the listener set in init, which already saves the value
     * and stops EventHandleService when it turns off, so setPref then stores the same value again.
     */
    public void onClickRecordCall(View v) {
        chkAutoRecording.setChecked(!chkAutoRecording.isChecked());
        Utils.setPref(getActivity(), Constant.AUTO_REC, chkAutoRecording.isChecked());
    }

    /**
     * Same toggle-then-save pattern as onClickRecordCall, here for the auto-sync preference.
     */
    public void onClickAutoSync(View v) {
        chkAutoSync.setChecked(!chkAutoSync.isChecked());
        Utils.setPref(getActivity(), Constant.AUTO_SYNC, chkAutoSync.isChecked());
    }

    public void onClickNotify(View v) {
        chkShowNotify.setChecked(!chkShowNotify.isChecked());
        Utils.setPref(getActivity(), Constant.SHOW_NOTIFICATION, chkShowNotify.isChecked());
    }

    public void onClickWiFiOnly(View v) {
        chkWifiOnly.setChecked(!chkWifiOnly.isChecked());
        Utils.setPref(getActivity(), Constant.WIFI_ONLY, chkWifiOnly.isChecked());
    }

    /**
     * When checkAppKeySetup fails, only its toast is shown; otherwise an unlinked session starts
     * OAuth and a linked one asks for confirmation before unlinking.
     */
    public void onClickDropboxLogin(View v) {
        if (checkAppKeySetup()) {
            if (!dropboxUtil.mApi.getSession().isLinked()) {
                login();
            } else {
                Utils.showDialog(getActivity(), "Are you sure?",
                        "Dropbox account will be unlinked. Do you want to continue?", "Yes", "No",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The Dialog is taken from the clicked button's tag, so this cast
                                // depends on Utils.showDialog putting it there.
                                Dialog dialog = (Dialog) v.getTag();
                                dialog.dismiss();
                                // The session is logged out first, then the labels switch back to
                                // Login.
                                dropboxUtil.logOut();
                                setLoggedIn(false);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Dialog dialog = (Dialog) v.getTag();
                                dialog.dismiss();
                            }
                        }, false);

            }
        }
    }

    /**
     * An upload starts only when the session is linked and DropboxUploadService is not already
     * running; a tap during an upload does nothing and shows no message.
     */
    public void onClickDropboxSync(View v) {
        if (dropboxUtil.mApi.getSession().isLinked()) {
            if (!Utils.isServiceRunning(getActivity(), DropboxUploadService.class.getName())) {
                ArrayList<CallRec> callRecs = Utils.getRecCallList(getActivity(), false, false);
                ArrayList<File> callRecsFiles = new ArrayList<File>();
                for (int i = 0; i < callRecs.size(); i++) {
                    callRecsFiles.add(callRecs.get(i).file);
                }
                Intent intent = new Intent(getActivity(), DropboxUploadService.class);
                // The file list travels as a JSON string in the "queue_item" extra, serialised
                // with the explicit ArrayList<File> type; three recordings give a three-element
                // JSON array.
                intent.putExtra("queue_item", new Gson().toJson(callRecsFiles, new TypeToken<ArrayList<File>>() {
                }.getType()));
                startService(intent);
            }
        } else {
            Toast.makeText(getActivity(), "You need to login first", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts Dropbox's OAuth2 flow in another activity; no result comes back here, and onResume
     * reads the outcome from the session.
     */
    private void login() {
        dropboxUtil.mApi.getSession().startOAuth2Authentication(getActivity());
    }

    private void initDropbox() {
        dropboxUtil = new DropboxUtil(getActivity());
        dropboxUtil.init();
        setLoggedIn(dropboxUtil.mApi.getSession().isLinked());
    }

    /**
     * On an ordinary resume authenticationSuccessful is false and nothing happens; after a
     * successful OAuth flow the token is finalised, stored through
     * getDropboxCredential().storeAuth, and the labels switch to Logout.
     */
    @Override
    public void onResume() {
        super.onResume();
        AndroidAuthSession session = dropboxUtil.mApi.getSession();
        if (session.authenticationSuccessful()) {
            try {
                session.finishAuthentication();
                dropboxUtil.getDropboxCredential().storeAuth(session);
                setLoggedIn(true);
            } catch (IllegalStateException e) {
                showToast("Couldn't authenticate with Dropbox:"
                        + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Only the label text changes; the login click handler reads the session state itself, not
     * these labels.
     */
    private void setLoggedIn(boolean loggedIn) {
        if (!loggedIn) {
            tvSettDropLoginKey.setText("Login");
            tvSettDropLoginDesc.setText("Login to Dropbox");
        } else {
            tvSettDropLoginKey.setText("Logout");
            tvSettDropLoginDesc.setText("Logout from Dropbox");
        }
    }

    /**
     * Returns true only when no check set error; each failing path shows its own toast before
     * false is returned, so callers need no message.
     */
    private boolean checkAppKeySetup() {
        boolean error = false;
        // Check to make sure that we have a valid app key
        if ("CHANGE_ME".startsWith("CHANGE")
                || "CHANGE_ME".startsWith("CHANGE")) {
            showToast("You must apply for an app key and secret from developers.dropbox.com, and add them here before trying it.");
            error = true;
        } else {
            // Check if the app has set up its manifest properly.
            Intent testIntent = new Intent("android.intent.action.VIEW");
            String scheme = "db-CHANGE_ME";
            String uri = scheme + "://" + 1 + "/test";
            testIntent.setData(Uri.parse(uri));
            PackageManager pm = getPackageManager();
            if (pm.queryIntentActivities(testIntent, 0).size() == 0) {
                showToast("URL scheme in your app's "
                        + "manifest is not set up correctly. You should have a "
                        + "com.dropbox.client2.android.AuthActivity with the "
                        + "scheme: " + scheme);
                error = true;
            }
        }

        return !error;
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a title-less dialog with a transparent window listing the given strings;
     * requestWindowFeature must come before setContentView, as Android requires for window
     * features.
     */
    private void showSpinner(final String[] data, final TextView tv) {
        final Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, data);
        ListView lv = (ListView) window.findViewById(R.id.lvEasyRecharge);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View view,
                                    int position, long l) {
                // Choosing "20" in the inbox list dismisses the dialog, shows "20" in spiInboxSize
                // and saves "20" under INBOX_SIZE; a TextView matching none of the four fields is
                // updated on screen but nothing is saved.
                dialog.dismiss();
                tv.setText(data[position]);
                if (tv == spiAudioSource)
                    Utils.setPref(getActivity(), Constant.AUDIO_SOURCE,
                            data[position]);
                if (tv == spiDefaultMode)
                    Utils.setPref(getActivity(), Constant.DEFAULT_MODE, data[position]);
                if (tv == spiFileType)
                    Utils.setPref(getActivity(), Constant.FILE_TYPE, data[position]);
                if (tv == spiInboxSize)
                    Utils.setPref(getActivity(), Constant.INBOX_SIZE, data[position]);
            }
        });
        dialog.show();
    }
}
