/*
 * Sets up S3 uploading for the activity from a Firebase value: when the snapshot has an access_key
 * child, an S3 client is built from the values g returns for the snapshot with the names
 * access_key and secret. The client is given the region in AwsRegionConfig.region and wrapped in a
 * TransferUtility that uses the activity as its context.
 */
package app.inventory.filter;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

import app.notify.AwsRegionConfig;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class S3ConfigCallback implements ValueEventListener {

    public final InventoryAddActivity activity;

    public S3ConfigCallback(InventoryAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.child("access_key").exists()) {
            activity.s3Client = new AmazonS3Client(new BasicAWSCredentials(
                        android.support.v4.media.b_2.g(dataSnapshot, "access_key"),
                        android.support.v4.media.b_2.g(dataSnapshot, "secret")
                    )
                );
            activity.s3Client.setRegion(Region.getRegion(
                    AwsRegionConfig.region)
            );
            // transferUtility is built only after s3Client is set and its region configured, since
            // it wraps that client.
            activity.transferUtility =
                    TransferUtility.builder()
                            .s3Client(activity.s3Client)
                            .context(activity)
                            .build();
        }
    }

    /**
     * Database errors are ignored, leaving both fields as they were.
     */
    @Override
    public final void onCancelled(DatabaseError databaseError) {

    }
}
