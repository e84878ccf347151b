// Stand-in for Amplify's S3 storage plugin (com.amplifyframework.storage.s3.AWSS3StoragePlugin;
// not served). a(...) is the plugin's default storage-service factory. As a Plugin it can be
// registered with the served Amplify core (Amplify.addPlugin) in the storage category; the app never
// calls Amplify.Storage (its S3 uploads go through aws-android-sdk-s3's TransferUtility), so it
// offers no storage operations and needs no set-up from the configuration.
package com.amplifyframework.storage.s3;

import android.content.Context;

import com.amazonaws.regions.Region;
import com.amplifyframework.core.category.CategoryType;
import com.amplifyframework.core.plugin.Plugin;
import com.amplifyframework.storage.s3.service.StorageService;

import org.json.JSONObject;

public class AWSS3StoragePlugin implements Plugin<Void> {
    /** The service for a bucket; files are kept in a local folder for that bucket. */
    public static StorageService a(CognitoAuthProvider authProvider, Context context, Region region, String bucket) {
        return new StorageService(context, region, bucket);
    }

    @Override
    public CategoryType getCategoryType() {
        return CategoryType.STORAGE;
    }

    @Override
    public String getPluginKey() {
        return "awsS3StoragePlugin";
    }

    /**
     * The real Amplify plugin reads the bucket and region from this configuration and throws when
     * either is missing; this stub ignores the configuration entirely.
     */
    @Override
    public void configure(JSONObject pluginConfiguration, Context context) {
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public Void getEscapeHatch() {
        return null;
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }
}
