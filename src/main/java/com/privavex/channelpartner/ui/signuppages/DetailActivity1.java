/*
 * Collects and saves the first profile page of a channel partner, whose database node is
 * channel_partner/<cp_id> under the group reference from MainActivity2. onCreate reads that node
 * once to prefill the fields and the logo, and separately reads the aws config node once through
 * S3ConfigListener. Picking a logo leads to onActivityResult, which copies the picked image to a
 * cache file, uploads it to S3 with transferUtility and writes the resulting public URL to both
 * the logo field and the database. Next validates the form, writes every field and the cp_name
 * preference, then opens DetailActivity3.
 */
package com.privavex.channelpartner.ui.signuppages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.utils.helper.PickedFile;

import app.notify.MainActivity2;
import app.signup.listeners.S3ConfigListener;
import app.ui.listeners.ClickActionListener;
import app.ui.listeners.ClickDispatcher;

import java.io.File;
import java.io.IOException;

/**
 * Company profile, page 1: name, company, e-mail, the logo (uploaded to S3) and up to three more
 * mobile numbers (ClickDispatcher kind 25 adds a row; each row saves itself under other_mobiles).
 * Next saves the fields on channel_partner/<cp_id> and goes on to the cities page
 * (DetailActivity3); skip goes straight to WelcomeActivity (ClickActionListener kind 23).
 */
public class DetailActivity1 extends MainActivity2 {
    public static final int INITIAL_INDEX = 0;
    /**
     * Request code that onActivityResult matches to recognise the logo picker's result; every
     * other code is ignored there.
     */
    public static final int PICK_LOGO = 11;

    public EditText nameField, companyField, emailField;
    public ImageView logoView;
    public TextView addMobileButton, skipButton;
    public Button nextButton;
    public LinearLayout mobileContainer;
    public int mobileCount = 0;
    /**
     * Holds the logo URL: the saved one from the prefill, or the public URL after a completed
     * upload. Next writes it as it is, so when neither has happened the empty string is stored.
     */
    public String logo = "";
    public DatabaseReference databaseRef;
    public AmazonS3Client s3Client;
    /**
     * No code in this class assigns it, and onActivityResult refuses to upload while it is still
     * null.
     */
    public TransferUtility transferUtility;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail1);
        nameField = findViewById(R.id.detail_name);
        companyField = findViewById(R.id.detail_company);
        emailField = findViewById(R.id.detail_email);
        logoView = findViewById(R.id.detail_logo);
        addMobileButton = findViewById(R.id.detail_add_mobile);
        skipButton = findViewById(R.id.detail_skip);
        nextButton = findViewById(R.id.detail_next);
        mobileContainer = findViewById(R.id.detail_mobiles);

        // The prefill, the logo save after an upload and the writes on next all use this one node,
        // built from the stored cp_id.
        databaseRef = groupRef.child("channel_partner").child(prefs.getString("cp_id", ""));
        FirebaseDatabase.getInstance().getReference("confidential").child("aws").addListenerForSingleValueEvent(new S3ConfigListener(this));
        // The form opens with what is already saved.
        databaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each field is filled only when its child exists, so a missing value leaves the
                // layout's text untouched; String.valueOf also turns non-string values such as
                // numbers into text.
                if (snapshot.child("name").exists()) nameField.setText(String.valueOf(snapshot.child("name").getValue()));
                if (snapshot.child("company_name").exists()) companyField.setText(String.valueOf(snapshot.child("company_name").getValue()));
                if (snapshot.child("email").exists()) emailField.setText(String.valueOf(snapshot.child("email").getValue()));
                if (snapshot.child("logo").exists()) {
                    logo = String.valueOf(snapshot.child("logo").getValue());
                    // Glide ties the image load to this activity's lifecycle.
                    Glide.with(DetailActivity1.this).load(logo).into(logoView);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any app that offers images can answer this; the chosen content URI comes back to
                // onActivityResult with PICK_LOGO.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "SELECT LOGO"), PICK_LOGO);
            }
        });
        addMobileButton.setOnClickListener(new ClickDispatcher(this, 25));
        skipButton.setOnClickListener(new ClickActionListener(this, 23));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The e-mail is trimmed once here, and that same value is both checked and saved.
                String email = emailField.getText().toString().trim();
                // The name is checked first, so when both name and e-mail are invalid only the
                // name error shows; nothing is written until both checks pass.
                if (nameField.getText().toString().trim().equals("")) {
                    nameField.setError("Enter your name");
                    return;
                }
                // An empty e-mail is allowed and saved as empty; a non-empty one must match
                // emailRegex from MainActivity2.
                if (!email.equals("") && !email.matches(emailRegex)) {
                    emailField.setError("Enter a valid e-mail");
                    return;
                }
                // Each child is set on its own, so the writes are independent and the next page
                // opens without waiting for any of them to finish.
                databaseRef.child("name").setValue(nameField.getText().toString().trim());
                // Home reads a completed profile's name as contact_person (and prompts while it is missing).
                databaseRef.child("contact_person").setValue(nameField.getText().toString().trim());
                databaseRef.child("company_name").setValue(companyField.getText().toString().trim());
                databaseRef.child("email").setValue(email);
                databaseRef.child("logo").setValue(logo);
                // cp_name is the value WelcomeActivity greets the partner with.
                editor = prefs.edit();
                editor.putString("cp_name", nameField.getText().toString().trim());
                editor.apply();
                startActivity(new Intent(getApplicationContext(), DetailActivity3.class));
            }
        });
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled pick or a result without a URI ends here without a
        // message.
        if (requestCode != PICK_LOGO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The pick is dropped, not queued, while the uploader is missing, so the user has to pick
        // the image again.
        if (transferUtility == null) {
            showMessage("Upload is not ready yet, try again");
            return;
        }
        Uri uri = data.getData();
        try {
            // The content URI is copied into a local cache file because this upload call takes a
            // File; the current epoch seconds are passed as the name argument.
            File file = PickedFile.copyToCache(this, uri, String.valueOf(System.currentTimeMillis() / 1000));
            // Example: group_id "g1" and a cached file named "x.jpg" give the key "logo/g1/x.jpg";
            // another upload with the same file name in the same group lands on the same key.
            final String key = "logo/" + prefs.getString("group_id", "") + "/" + file.getName();
            final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AlertDialogCustom);
            progressDialog.setTitle("File is Uploading...");
            progressDialog.setMessage("Image Uploading 0% done");
            progressDialog.show();
            // Sets up the SDK's network-loss handler with this context before the upload is
            // queued.
            TransferNetworkLossHandler.getInstance(this);
            // PublicRead makes the object readable without credentials, which is what lets Glide
            // and any other client load the URL stored below.
            transferUtility.upload(PickedFile.BUCKET, key, file, CannedAccessControlList.PublicRead).setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED and FAILED close the dialog here; other states, such as
                    // waiting or paused, leave it showing.
                    if (state == TransferState.COMPLETED) {
                        progressDialog.dismiss();
                        // The new URL is saved at once, apart from next, so the logo is kept even
                        // if the user leaves the page without pressing next.
                        logo = PickedFile.publicUrl(key);
                        databaseRef.child("logo").setValue(logo);
                        Glide.with(DetailActivity1.this).load(logo).into(logoView);
                        showMessage("Logo Uploaded Successfully");
                    } else if (state == TransferState.FAILED) {
                        progressDialog.dismiss();
                        showMessage("Logo Upload Failed");
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // Guards the division while the total size is still unknown (0); the sum is
                    // done in long arithmetic, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25%.
                    if (bytesTotal > 0) {
                        progressDialog.setMessage("Image Uploading " + (int) (bytesCurrent * 100 / bytesTotal) + "% done");
                    }
                }

                @Override
                public void onError(int id, Exception ex) {
                    progressDialog.dismiss();
                    showMessage("Logo Upload Failed " + ex.getMessage());
                }
            });
        } catch (IOException e) {
            // Reached when copying the picked content fails; the dialog is created only after the
            // copy, so there is none to close.
            showMessage("Image Not Supported!");
        }
    }
}
