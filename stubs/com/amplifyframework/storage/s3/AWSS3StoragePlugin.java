// Stand-in for Amplify's S3 storage plugin (com.amplifyframework.storage.s3.AWSS3StoragePlugin;
// not served). a(...) is the plugin's default storage-service factory.
package com.amplifyframework.storage.s3;

import android.content.Context;

import com.amazonaws.regions.Region;
import com.amplifyframework.storage.s3.service.StorageService;

public class AWSS3StoragePlugin {
    /** The service for a bucket; files are kept in a local folder for that bucket. */
    public static StorageService a(CognitoAuthProvider authProvider, Context context, Region region, String bucket) {
        return new StorageService(context, region, bucket);
    }
}
