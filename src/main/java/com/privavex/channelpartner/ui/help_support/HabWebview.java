/*
 * Shows the page named by the launching intent's "url" extra in a WebView, copies that address
 * into a text field, and answers the page's file-upload requests with images. onCreate sets up
 * JavaScript, layout and zoom settings, a client that keeps followed links inside this view with a
 * spinner dialog, and a chrome client for file choosers. onShowFileChooser stores the page's
 * callback in filePathCallback, may create a photo file whose path goes to cameraImageUri, and
 * starts a chooser with request code 1. onActivityResult for that code turns the returned data or
 * the saved photo path into a Uri array, hands it to the stored callback and clears it.
 */
package com.privavex.channelpartner.ui.help_support;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.privavex.channelpartner.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.listeners.ActionClickListener;

public class HabWebview extends AppCompatActivity {
    /**
     * Replaced in onCreate by the intent extra, which is null when the launching intent has no
     * "url" extra.
     */
    public String url = "";
    public ProgressDialog progressDialog;
    public ImageButton refreshButton;
    public EditText urlField;
    /**
     * The page callback waiting for a file choice; set in onShowFileChooser and cleared after it
     * is answered in onActivityResult, so at most one is held at a time.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * A "file:" URI string for the last photo file created, used as the result when the camera
     * returns no data string.
     */
    public String cameraImageUri;
    /**
     * Builds a JPEG in the shared Pictures directory named "JPEG_" plus a yyyyMMdd_HHmmss stamp;
     * createTempFile adds a generated suffix, so two calls in the same second still get different
     * files, and throws IOException when the file cannot be made.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri[] results = null;
        switch (requestCode) {
            case 1:
                // Any other result, such as a cancel, leaves results null, and that null is still
                // passed to the callback so the page learns no file was chosen.
                if (resultCode == RESULT_OK) {
                    // A camera app that wrote to EXTRA_OUTPUT may return no Intent at all; the
                    // photo path saved earlier is used then.
                    if (data == null) {
                        if (cameraImageUri != null) {
                            results = new Uri[]{Uri.parse(cameraImageUri)};
                        }
                    } else {
                        // A gallery pick carries the chosen item's URI as the data string; without
                        // one, the saved camera path is the fallback.
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        } else if (cameraImageUri != null) {
                            results = new Uri[]{Uri.parse(cameraImageUri)};
                        }
                    }
                }

                // Only a pending chooser is answered; none is pending after recreation.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(results);
                }
                // Cleared even when nothing was pending, so the next chooser starts from an empty
                // slot.
                filePathCallback = null;
                break;
            case 2:
                if (data != null) {
                    Uri selectedImage = data.getData();
                }
                // nothing handles this request, so it fails with a NullPointerException
                throw null;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        url = this.getIntent().getStringExtra("url");
        WebView myWebView = findViewById(R.id.webview);
        urlField = findViewById(R.id.url);
        refreshButton = findViewById(R.id.refresh);

        // Get the web view settings instance
        WebSettings settings = myWebView.getSettings();

        // Enable java script in web view
        settings.setJavaScriptEnabled(true);

        // Wide viewport plus overview mode lay the page out at its own width and then scale it to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Enable zooming in web view
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);

        // Page-content debugging is enabled only when the app's flags include FLAG_DEBUGGABLE.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        myWebView.setWebViewClient(new WebViewClient());

        // Send a url to web view to load
        myWebView.loadUrl(url);
        // The field shows the starting address only; nothing below updates it as links are
        // followed.
        urlField.setText(url);
        refreshButton.setOnClickListener(new ActionClickListener(this, myWebView, 6));
        progressDialog = new ProgressDialog(this,2);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please wait...");
        // Cancelable, so back can dismiss the spinner if a page never finishes.
        progressDialog.setCancelable(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);

        // show a loader while a clicked link loads inside the web view
        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // Also runs for the first load, when the spinner was never shown.
                progressDialog.dismiss();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is kept in this WebView: the spinner shows, the link loads here, and
                // returning true stops the system from handing it elsewhere.
                progressDialog.show();
                view.loadUrl(url);
                return true;
            }
        });

        myWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onShowFileChooser(WebView webView,  ValueCallback<Uri[]> filePathCallback_, FileChooserParams fileChooserParams){
                // A chooser still pending is answered with null before the new callback is stored.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = filePathCallback_;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera option is offered only when resolveActivity finds an app that can
                // take pictures.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", cameraImageUri);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Log.e(null, "Unable to create Image File", ex);
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // Saved for onActivityResult, which falls back to this path when the
                        // camera returns no data string.
                        cameraImageUri = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));
                    } else {
                        // Without a file to write into, the camera entry is left out of the
                        // chooser.
                        takePictureIntent = null;
                    }
                }
                // The chooser's main target picks any openable image; the camera intent, when
                // present, is added as an extra initial option.
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                // Request code 1 routes the result to the first case of onActivityResult;
                // returning true tells the WebView its callback will be answered.
                startActivityForResult(chooserIntent,1);
                return true;
            }
        });
    }
}
