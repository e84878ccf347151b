package app.notify;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import java.net.URISyntaxException;

/**
 * Convenience methods to deal with Android Uri(s)/file paths.
 */
public final class FileUtils {

  /**
   * Get a file path from a Uri. This will get the the path for Storage Access Framework Documents, or
   * the real filesystem path from Uri of type {@link Media#EXTERNAL_CONTENT_URI}.
   *
   * @param context     The context.
   * @param uri         The Uri to query.
   */
  @SuppressLint("NewApi")
  public static String getPath(final Context context,
                               final Uri uri) throws URISyntaxException {

    // Reassigned below when a document URI maps to a queryable content URI.
    Uri sourceUri = uri;
    String selection = null;
    String[] selectionArgs = null;

    // DocumentProvider
    if (DocumentsContract.isDocumentUri(context.getApplicationContext(), sourceUri)) {
      // ExternalStorageProvider
      if ("com.android.externalstorage.documents".equals(sourceUri.getAuthority())) {
        final String docId = DocumentsContract.getDocumentId(sourceUri);
        // The document id has the form "volume:relative/path". Only the part after the first colon
        // is used, and it is always placed under primary external storage.
        final String[] split = docId.split(":");
        return Environment.getExternalStorageDirectory() + "/" + split[1];
      } else if ("com.android.providers.downloads.documents".equals(
          sourceUri.getAuthority())) {
        // DownloadsProvider
        final String id = DocumentsContract.getDocumentId(sourceUri);
        // A numeric id is mapped to the public downloads URI; any other id keeps the document URI.
        try {
          sourceUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
        } catch (NumberFormatException e) {
        }
      } else if ("com.android.providers.media.documents".equals(sourceUri.getAuthority())) {
        // MediaProvider
        final String docId = DocumentsContract.getDocumentId(sourceUri);
        final String[] split = docId.split(":");
        // split[0] is the media type, such as "image", and split[1] is the row id used in the
        // selection.
        final String type = split[0];

        // For an unknown type sourceUri stays the document URI, but the "_id=?" selection is still
        // applied to it.
        if ("image".equals(type)) {
          sourceUri = Media.EXTERNAL_CONTENT_URI;
        } else if ("video".equals(type)) {
          sourceUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(type)) {
          sourceUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }

        selection = "_id=?";
        selectionArgs = new String[]{
            split[1]
        };
      }
    }
    // Reached by content URIs that are not documents and by the rewritten URIs above.
    if ("content".equalsIgnoreCase(sourceUri.getScheme())) {

      String[] projection = {
          Media.DATA
      };
      Cursor cursor = null;
      try {
        // The query can return null. The NullPointerException that follows is caught, and null is
        // returned.
        cursor = context.getContentResolver().query(sourceUri, projection, selection, selectionArgs, null);
        int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
        if (cursor.moveToFirst()) {
          // The cursor is not closed on this path.
          return cursor.getString(column_index);
        }
      } catch (Exception e) {
      }
    } else if ("file".equalsIgnoreCase(sourceUri.getScheme())) {
      return sourceUri.getPath();
    }

    // Returned for other schemes, empty results and any query failure.
    return null;
  }

}
