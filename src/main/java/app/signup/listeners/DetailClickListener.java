/*
 * Handles two buttons of DetailActivity2, chosen by the action code passed in. Action 0 saves the
 * five text fields and the collected file URLs under the activity's databaseRef and then opens
 * WelcomeActivity. Any other action starts the activity's file chooser for the PAN document.
 */
package app.signup.listeners;

import android.content.Intent;
import android.view.View;

import com.privavex.channelpartner.ui.signuppages.DetailActivity2;
import com.privavex.channelpartner.ui.signuppages.WelcomeActivity;

public final class DetailClickListener implements View.OnClickListener {
    public final DetailActivity2 activity;
    /**
     * 0 selects the save-and-continue branch; every other value, not only 1, selects the PAN file
     * chooser.
     */
    public final int action;

    public void onClick(View v) {
        switch (action) {
            case 0:
                DetailActivity2 detailActivity2 = activity;
                // Each field is paired with its own child key of databaseRef and passed to a_2.r.
                android.support.v4.media.a_2.r(detailActivity2.addressField, detailActivity2.databaseRef.child("address"));
                DetailActivity2 detailActivity22 = activity;
                android.support.v4.media.a_2.r(detailActivity22.presentCityField, detailActivity22.databaseRef.child("present_city"));
                DetailActivity2 detailActivity23 = activity;
                android.support.v4.media.a_2.r(detailActivity23.gstNoField, detailActivity23.databaseRef.child("gst_no"));
                DetailActivity2 detailActivity24 = activity;
                android.support.v4.media.a_2.r(detailActivity24.reraNoField, detailActivity24.databaseRef.child("rera_no"));
                DetailActivity2 detailActivity25 = activity;
                android.support.v4.media.a_2.r(detailActivity25.panNoField, detailActivity25.databaseRef.child("pan_no"));

                // fileUrls is filled by FileUploadSuccessListener as uploads finish, so this
                // writes only the URLs of uploads that have already completed.
                activity.databaseRef.child("latest_files").setValue(activity.fileUrls);
                // Started after the writes are issued; the current activity is not finished here.
                activity.startActivity(new Intent(activity.getApplicationContext(), WelcomeActivity.class));
                break;
            default:
                activity.chooseFile("pan");
                break;
        }
    }

    public DetailClickListener(DetailActivity2 activity,int action) {
        this.action = action;
        this.activity = activity;
    }
}
