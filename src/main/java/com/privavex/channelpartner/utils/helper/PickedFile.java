/*
 * Stages a picked Uri for upload and builds what an upload needs. name() asks the content resolver
 * for a display name, falls back to the Uri's last path segment, and replaces unusual characters.
 * copyToCache() streams the content into a cache file named from a caller prefix plus that name.
 * transferUtility() builds an S3 client from a database snapshot holding the key pair, and
 * publicUrl() turns a key into its public address. The methods share no state: a caller passes the
 * copied File to the transfer utility and can turn the key into a link afterwards.
 */
package com.privavex.channelpartner.utils.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.firebase.database.DataSnapshot;

import app.notify.AwsRegionConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file the user picked (a content or file Uri) copied into the app's cache, so it can be handed
 * to the S3 TransferUtility, which uploads Files. The public link of an uploaded key follows the
 * one used for inventory images: https://cdn.images.example/<key>.
 */
public final class PickedFile {
    public static final String BUCKET = "your-bucket-name";
    public static final String PUBLIC_HOST = "https://cdn.images.example/";

    private PickedFile() {
    }

    /** The picked file's display name, or "file" when the provider gives none. */
    public static String name(Context context, Uri uri) {
        String name = null;
        // The projection holds only DISPLAY_NAME, so column 0 is that name. The query may return
        // null, which goes straight to the fallback below.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                // An empty cursor or a null name cell leaves name null for the fallback. The
                // finally block closes the cursor even if reading throws.
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    name = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // Example of the cleanup on return: "my photo (1).jpg" becomes "my_photo__1_.jpg", because
        // the spaces and both parentheses each map to one underscore.
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // Keys and file names keep to plain characters.
        return name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** Copies the picked content into cache/uploads/<prefix>-<name> and returns that file. */
    public static File copyToCache(Context context, Uri uri, String prefix) throws IOException {
        // The uploads folder is created on first use. The only error here is mkdirs failing while
        // the folder is still absent.
        File dir = new File(context.getCacheDir(), "uploads");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // The same prefix and name give the same path, and FileOutputStream truncates, so a second
        // copy replaces the first. Example: prefix "lead7" and name "plan.pdf" give
        // uploads/lead7-plan.pdf under the cache dir.
        File file = new File(dir, prefix + "-" + name(context, uri));
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream can return null instead of throwing. That case is turned into an
        // IOException, so callers handle one failure type.
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        // Try-with-resources closes both streams on success and on failure. A failed read throws
        // after the file was created, so a partly written file can remain and the caller gets no
        // File.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of stream. Each pass writes just the n bytes read, not
            // the whole 8 KiB buffer.
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /**
     * Plain concatenation with no encoding and no slash handling. Key "uploads/a.jpg" yields
     * PUBLIC_HOST immediately followed by uploads/a.jpg.
     */
    public static String publicUrl(String key) {
        return PUBLIC_HOST + key;
    }

    /**
     * The transfer utility for the keys kept at /confidential/aws ("access_key", "secret"), the
     * same way S3ConfigCallback builds it; null while the keys are missing.
     */
    public static TransferUtility transferUtility(Context context, DataSnapshot aws) {
        // Only the presence of access_key is checked before the client is built.
        if (!aws.child("access_key").exists()) {
            return null;
        }
        AmazonS3Client client = new AmazonS3Client(new BasicAWSCredentials(
                String.valueOf(aws.child("access_key").getValue()), String.valueOf(aws.child("secret").getValue())));
        // The region is read from AwsRegionConfig.region at call time.
        client.setRegion(Region.getRegion(AwsRegionConfig.region));
        // Each call builds a new client and TransferUtility; nothing is cached here.
        return TransferUtility.builder().s3Client(client).context(context).build();
    }
}
