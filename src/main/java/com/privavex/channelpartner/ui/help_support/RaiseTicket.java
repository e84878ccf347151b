/*
 * Builds a support ticket from a question, a description and optional images, then writes it once
 * under the group's support node. onCreate loads the S3 credentials asynchronously, so uploads are
 * refused until transferUtility is set. Attaching goes through a permission request, a picker, a
 * copy to the cache and an upload. Each image's public link enters attachedImages when its upload
 * starts, and the ticket stores whatever the map holds at submit time. Submit first reads the
 * group's tickets only to count them.
 */
package com.privavex.channelpartner.ui.help_support;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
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
import app.ui.listeners.ClickActionListener;
import app.ui.listeners.RemoveItemClickListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Raises a support ticket about an FAQ question (the "question" extra from Support) with a
 * description and attached screenshots. Images are uploaded to S3 (UploadListener shows the
 * progress) and their links kept in attachedImages under "img<n>"; a tap on a thumbnail asks to
 * drop it (RemoveItemClickListener). Submit stores the ticket under /support/<group_id>/<key>,
 * where Support lists the partner's tickets by cp_id, numbered by "count".
 */
public class RaiseTicket extends MainActivity2 {
    public static final int INITIAL_INDEX = 0;
    /**
     * Request code for the image picker; onActivityResult ignores every other code.
     */
    public static final int PICK_IMAGE = 12;
    /** The request code ClickActionListener kind 4 asks the storage permission with. */
    public static final int STORAGE_PERMISSION = 318;

    public EditText questionText, reasonText;
    public TextView attachButton;
    public Button submitButton;
    public LinearLayout imageContainer;
    /**
     * Keys "img0", "img1" and so on map to public links; the whole map is stored as the ticket's
     * "images".
     */
    public HashMap<String, String> attachedImages = new HashMap<>();
    /** Next image index; removed images keep their keys free, so indices are never reused. */
    public int imageIndex = INITIAL_INDEX;
    /**
     * Points at /support/<group_id>, or at an "undefined" child when no group is saved. Upload
     * keys use an empty group segment in that case, so the two paths can differ.
     */
    public DatabaseReference supportRef;
    /**
     * Null until the credentials read finishes; onActivityResult checks it before uploading.
     */
    public TransferUtility transferUtility;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise_ticket);
        questionText = findViewById(R.id.ticket_question);
        reasonText = findViewById(R.id.ticket_reason);
        attachButton = findViewById(R.id.ticket_attach);
        submitButton = findViewById(R.id.ticket_submit);
        imageContainer = findViewById(R.id.ticket_images);

        if (getIntent().hasExtra("question")) {
            questionText.setText(getIntent().getStringExtra("question"));
        }
        supportRef = FirebaseDatabase.getInstance().getReference("support").child(prefs.getString("group_id", "undefined"));
        // Read once. A cancelled read leaves transferUtility null, so every later upload is
        // refused with a toast.
        FirebaseDatabase.getInstance().getReference("confidential").child("aws").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                transferUtility = PickedFile.transferUtility(RaiseTicket.this, snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

        // Attach goes through ClickActionListener kind 4, which asks for STORAGE_PERMISSION; the
        // picker itself opens from onRequestPermissionsResult.
        attachButton.setOnClickListener(new ClickActionListener(this, 4));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTicket();
            }
        });
    }

    /** Lets the user pick a screenshot; the result is uploaded in onActivityResult. */
    public void openAttachmentPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The chosen image comes back to onActivityResult under PICK_IMAGE.
        startActivityForResult(Intent.createChooser(intent, "SELECT IMAGE"), PICK_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAttachmentPicker();
            } else {
                Toast.makeText(this, "Permission required", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a cancelled pick or a result without a URI is ignored.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        if (transferUtility == null) {
            Toast.makeText(this, "Upload is not ready yet, try again", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = data.getData();
        try {
            // The cached copy is named after the current time in seconds.
            File file = PickedFile.copyToCache(this, uri, String.valueOf(System.currentTimeMillis() / 1000));
            String key = "support/" + prefs.getString("group_id", "") + "/" + file.getName();
            ProgressDialog progressDialog = new ProgressDialog(this, R.style.AlertDialogCustom);
            progressDialog.setTitle("File is Uploading...");
            progressDialog.setMessage("Image Uploading 0% done");
            progressDialog.show();
            // The network-loss handler is created before the upload starts, so TransferUtility can
            // pause and resume transfers when the connection drops.
            TransferNetworkLossHandler.getInstance(this);
            // PublicRead lets the link added below open without credentials. UploadListener moves
            // the dialog's progress text on from 0%.
            transferUtility.upload(PickedFile.BUCKET, key, file, CannedAccessControlList.PublicRead).setTransferListener(new UploadListener(progressDialog));
            // The thumbnail loads from the local URI, so it shows before the upload finishes.
            addImage(PickedFile.publicUrl(key), uri);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not read the image", Toast.LENGTH_SHORT).show();
        }
    }

    /** Records the link as "img<n>" and shows a thumbnail; tapping it offers to remove it. */
    public void addImage(String url, Uri preview) {
        // Post-increment gives the first image index 0 and moves the counter to 1.
        final int index = imageIndex++;
        attachedImages.put("img" + index, url);
        // Inflated against the container with attachToRoot false, so its layout params apply;
        // addView below attaches it.
        View imageView = getLayoutInflater().inflate(R.layout.ticket_image_format, imageContainer, false);
        ImageView image = imageView.findViewById(R.id.ticket_image);
        Glide.with(this).load(preview).into(image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RaiseTicket.this, R.style.AlertDialogCustom);
                builder.setMessage("Remove this image?");
                // The listener receives this image's own index and view, captured when the
                // thumbnail was added.
                builder.setPositiveButton("Yes", new RemoveItemClickListener(RaiseTicket.this, index, imageView));
                builder.setNegativeButton("No", null);
                builder.show();
            }
        });
        imageContainer.addView(imageView);
    }

    /**
     * Stores the ticket with the partner's cp_id, the question, the description, the date, the
     * attached image links and "count", the ticket's number within the group (one more than the
     * tickets already there).
     */
    public void submitTicket() {
        final String question = questionText.getText().toString().trim();
        final String reason = reasonText.getText().toString().trim();
        // Both fields must be non-empty after trimming. The first empty one gets the error and
        // nothing is sent.
        if (question.equals("")) {
            questionText.setError("Enter your question");
            return;
        }
        if (reason.equals("")) {
            reasonText.setError("Describe the issue");
            return;
        }
        // The button stays disabled while the count is read, so a second tap cannot start another
        // submission; a cancelled read enables it again.
        submitButton.setEnabled(false);
        supportRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                HashMap<String, Object> ticket = new HashMap<>();
                // Identity fields default to "" when they are missing from preferences.
                ticket.put("cp_id", prefs.getString("cp_id", ""));
                ticket.put("cp_name", prefs.getString("cp_name", ""));
                ticket.put("group_id", prefs.getString("group_id", ""));
                ticket.put("question", question);
                ticket.put("reason", reason);
                // Stores a day-first date string alongside a timestamp in seconds.
                ticket.put("date", new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime()));
                ticket.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The number of tickets already under the group plus one, stored as text. For
                // example, 4 existing tickets make this one "5".
                ticket.put("count", String.valueOf(snapshot.getChildrenCount() + 1));
                ticket.put("images", attachedImages);
                // push() generates a new unique key, so tickets never overwrite each other.
                String key = supportRef.push().getKey();
                // setValue is not awaited: the toast and finish follow immediately.
                supportRef.child(key).setValue(ticket);
                Toast.makeText(RaiseTicket.this, "Ticket Raised Successfully", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                submitButton.setEnabled(true);
            }
        });
    }
}
