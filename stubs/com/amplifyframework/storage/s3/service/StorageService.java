// Stand-in for Amplify's S3 storage service (com.amplifyframework.storage.s3.service.StorageService;
// the Amplify storage S3 plugin is not served). Holds where files go: a folder per bucket under the
// app's files directory.
package com.amplifyframework.storage.s3.service;

import android.content.Context;

import com.amazonaws.regions.Region;

import java.io.File;

public class StorageService {
    /** Creates the storage service for a region and bucket. */
    public interface Factory {
        StorageService create(Context context, Region region, String bucket);
    }

    public final Region region;
    public final File folder;

    public StorageService(Context context, Region region, String bucket) {
        this.region = region;
        this.folder = new File(context.getFilesDir(), "s3/" + bucket);
    }
}
