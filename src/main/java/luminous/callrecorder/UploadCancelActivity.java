/*
 * Dialog-styled activity that confirms cancelling a Dropbox upload: OK sends DropboxUploadService
 * a start intent carrying a "cancel" extra and closes, while Cancel only closes.
 */
package luminous.callrecorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import luminous.callrecorder.services.DropboxUploadService;

import net.belvelia.automatic.call.recorder.R;

public class UploadCancelActivity extends Activity {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_alert_dialog);

        // The transparent window background leaves only the custom_alert_dialog layout's own
        // background visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView title = (TextView) findViewById(R.id.dialogtitle);
        title.setText("Are you sure?");
        TextView message = (TextView) findViewById(R.id.message);
        message.setText("Download will be cancelled. Are you sure want to cancel?");

        Button btnYes = (Button) findViewById(R.id.dialog_positive);
        btnYes.setText("OK");
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancellation goes to the service as a start intent with the extra
                // "cancel"="cancel", not as a stopService call, and the activity finishes right
                // after sending it.
                Intent intent = new Intent(getApplicationContext(), DropboxUploadService.class);
                intent.putExtra("cancel", "cancel");
                startService(intent);
                finish();
            }
        });

        Button btnNo = (Button) findViewById(R.id.dialog_negative);
        btnNo.setText("Cancel");
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
