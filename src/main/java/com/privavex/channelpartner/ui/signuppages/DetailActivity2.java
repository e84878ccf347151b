/*
 * Drives the KYC page: certificate picks go through addField, an optional runtime permission round
 * trip, and chooseFile, which encodes the certificate type in the request code. onActivityResult
 * then uploads the picked content straight from its URI to Firebase Storage under a per-partner
 * key, with the progress, success and failure listeners sharing one progress dialog. The success
 * listener gets the request code to tell which certificate arrived. fileUrls and pendingType are
 * the state these callbacks share with the activity.
 */
package com.privavex.channelpartner.ui.signuppages;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.utils.helper.PickedFile;

import app.notify.MainActivity2;
import app.signup.listeners.DetailClickListener;
import app.signup.listeners.FileUploadFailureListener;
import app.signup.listeners.FileUploadProgressListener;
import app.signup.listeners.FileUploadSuccessListener;
import app.ui.listeners.ClickActionListener;
import app.ui.listeners.ClickDispatcher;

import java.util.HashMap;

/**
 * Company profile, page 3 (KYC): address, present city, GST, RERA and PAN numbers, each
 * certificate uploaded to Firebase Storage (request codes 12 GST, 13 RERA, 14 PAN) and recorded
 * (FileUploadSuccessListener) under all_files/<type>/<seconds> and in fileUrls. Submit
 * (DetailClickListener kind 0) saves the numbers and latest_files and opens WelcomeActivity; skip
 * (ClickActionListener kind 24) too.
 */
public class DetailActivity2 extends MainActivity2 {
    public static final int INITIAL_INDEX = 0;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Request code that ties the storage permission answer back to the pick waiting in
     * pendingType.
     */
    public static final int PERMISSION_REQUEST = 320;

    public EditText addressField, presentCityField, gstNoField, reraNoField, panNoField;
    public ImageView gstFileView, reraFileView, panFileView;
    public TextView gstUploadButton, reraUploadButton, panUploadButton, skipButton;
    public Button submitButton;
    public DatabaseReference databaseRef;
    /**
     * Starts empty each time the page is created, so only certificates uploaded during this visit
     * are in it.
     */
    public HashMap<String, String> fileUrls = new HashMap<>();
    /**
     * Remembers which certificate was asked for while the permission dialog is up; each request
     * overwrites it, and it is read only once the permission is granted.
     */
    public String pendingType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail2);
        addressField = findViewById(R.id.kyc_address);
        presentCityField = findViewById(R.id.kyc_present_city);
        gstNoField = findViewById(R.id.kyc_gst_no);
        reraNoField = findViewById(R.id.kyc_rera_no);
        panNoField = findViewById(R.id.kyc_pan_no);
        gstFileView = findViewById(R.id.kyc_gst_file);
        reraFileView = findViewById(R.id.kyc_rera_file);
        panFileView = findViewById(R.id.kyc_pan_file);
        gstUploadButton = findViewById(R.id.kyc_gst_upload);
        reraUploadButton = findViewById(R.id.kyc_rera_upload);
        panUploadButton = findViewById(R.id.kyc_pan_upload);
        skipButton = findViewById(R.id.kyc_skip);
        submitButton = findViewById(R.id.kyc_submit);

        // The same channel_partner/<cp_id> node that the other profile pages use, built once from
        // the stored cp_id.
        databaseRef = groupRef.child("channel_partner").child(prefs.getString("cp_id", ""));
        gstUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addField("gst");
            }
        });
        reraUploadButton.setOnClickListener(new ClickDispatcher(this, 26));
        panUploadButton.setOnClickListener(new DetailClickListener(this, 1));
        submitButton.setOnClickListener(new DetailClickListener(this, 0));
        skipButton.setOnClickListener(new ClickActionListener(this, 24));
    }

    /**
     * Asks for storage read access where Android needs it, then lets the user pick the
     * certificate of the given type ("gst", "rera" or "pan").
     */
    public void addField(String type) {
        // Runtime permission requests exist only from Android 6.0, and from Android 13 this
        // permission is not requested, so on those versions, or once it is granted, the picker
        // opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingType = type;
            // Returns without opening the picker; onRequestPermissionsResult resumes the pick with
            // pendingType.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
            return;
        }
        chooseFile(type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array (an interrupted request) or a denial ends the flow silently, and
        // the user has to tap upload again.
        if (requestCode == PERMISSION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            chooseFile(pendingType);
        }
    }

    /** Opens the file picker; the request code tells the certificate type (12 GST, 13 RERA, 14 PAN). */
    public void chooseFile(String type) {
        // Anything other than "gst" or "rera" maps to 14: "pan", but also an empty or unknown
        // type.
        int requestCode = type.equals("gst") ? 12 : type.equals("rera") ? 13 : 14;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The broad type is narrowed by EXTRA_MIME_TYPES, so pickers that honour the extra offer
        // only images and PDFs.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
        startActivityForResult(Intent.createChooser(intent, "SELECT FILE"), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the three certificate request codes 12 to 14 with a returned URI get through;
        // anything else shows no dialog and uploads nothing.
        if (requestCode < 12 || requestCode > 14 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Example: group "g1", partner "c1", 1000 seconds and the name "gst.pdf" give
        // "kyc/g1/c1/1000-gst.pdf"; the seconds prefix keeps re-uploads of one file name on
        // separate keys unless they fall within the same second.
        String key = "kyc/" + prefs.getString("group_id", "") + "/" + prefs.getString("cp_id", "") + "/"
                + System.currentTimeMillis() / 1000 + "-" + PickedFile.name(this, data.getData());
        // One dialog is handed to all three listeners, so progress can update it and success or
        // failure can close it.
        ProgressDialog progressDialog = new ProgressDialog(this, R.style.AlertDialogCustom);
        progressDialog.setTitle("File is Uploading...");
        progressDialog.setMessage("File Uploading 0% done");
        progressDialog.show();
        // putFile reads straight from the content URI, so unlike the logo upload no cache copy is
        // made.
        FirebaseStorage.getInstance().getReference(key).putFile(data.getData())
                .addOnProgressListener(new FileUploadProgressListener(progressDialog))
                .addOnSuccessListener(new FileUploadSuccessListener(this, progressDialog, requestCode))
                .addOnFailureListener(new FileUploadFailureListener(this, progressDialog));
    }
}
