/*
 * Builds the S3 client for DetailActivity1 from a database snapshot. When the snapshot has an
 * access_key child, it creates credentials from that value and the secret child, sets the region
 * from AwsRegionConfig.region and builds a TransferUtility around that client. Both objects are
 * stored on the activity, which uses them for its transfers.
 */
package app.signup.listeners;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.privavex.channelpartner.ui.signuppages.DetailActivity1;

import app.notify.AwsRegionConfig;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

public final class S3ConfigListener implements ValueEventListener {
    public final DetailActivity1 activity;


    public S3ConfigListener(DetailActivity1 activity) {
        this.activity = activity;
    }

    public void onDataChange(DataSnapshot dataSnapshot) {
        // Without access_key, neither s3Client nor transferUtility is changed, so they keep any
        // earlier values.
        if (dataSnapshot.child("access_key").exists()) {
            activity.s3Client = new AmazonS3Client(new BasicAWSCredentials(android.support.v4.media.b_2.g(dataSnapshot, "access_key"), android.support.v4.media.b_2.g(dataSnapshot, "secret")));
            // The region is set before the TransferUtility is built on this client.
            activity.s3Client.setRegion(Region.getRegion(AwsRegionConfig.region));
            // The activity itself is passed as the Context that the TransferUtility uses.
            activity.transferUtility = TransferUtility.builder().s3Client(activity.s3Client).context(activity).build();
        }
    }


    /**
     * A cancelled read is ignored, so the client fields stay as they were.
     */
    public void onCancelled(DatabaseError databaseError) {
    }
}
