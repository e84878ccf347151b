/*
 * Lets a channel partner pick inventory projects to share with a lead. The group id from the
 * inherited prefs locates groups/<id>. A single read of its inventory builds one checkbox tile per
 * entry: keys listed in the comma-separated "selected_projects" extra go into projectGrid and
 * projectMaps, and the rest go into otherProjectGrid. Two live listeners on the partner's
 * channel_partner node keep company_name and logoUrl current for the share handlers. A progress
 * dialog stays up until the tiles are built, plus one second. onDestroy removes both partner
 * listeners.
 */
package com.privavex.channelpartner.ui.inventory;

import android.content.SharedPreferences;
import com.google.firebase.database.FirebaseDatabase;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.b;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privavex.channelpartner.R;

import app.notify.MainActivity2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.leads2.InventoryItem;
import app.leads2.Lead;

import app.ui.listeners.ClickActionListener;
import app.ui.listeners.SelectionCheckListener;

import app.inventory.filter.DismissDialogRunnable;
import app.inventory.filter.ToggleCheckBoxClickListener;
import app.inventory.filter.LeadCheckChangeListener;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class ShareInventoryActivity extends MainActivity2 {
    public DatabaseReference database; // the group node, groups/<group_id>
    public DatabaseReference pdfBuilder; // the group's inventory, read to build the shared PDF
    public SharedPreferences sharedPreferences;
    public GridLayout projectGrid;
    public GridLayout otherProjectGrid;
    public Button shareProjectButton;
    public DatabaseReference inventoryRef;
    /**
     * Replaced in onCreate by the list that Arrays.asList returns, which has a fixed size; here it
     * is only queried with contains.
     */
    public List<String> selectedProjectIds = new ArrayList<>();

    public ArrayList projects = new ArrayList();
    // The ticked inventories (at most three); the PDF is built from them and the share is logged with them
    public ArrayList<String> selectedInventories = new ArrayList<>(), sharedProjects = selectedInventories;
    // Read by the click dispatchers before they act on this screen.
    public static final int INITIAL_INDEX = 0;
    /**
     * The inventory listener that builds the project tiles; each tile's check listener gets it and
     * reaches this screen through activity.
     */
    public abstract class InventoryListener implements ValueEventListener {
        public final ShareInventoryActivity activity = ShareInventoryActivity.this;
    }

    /**
     * Maps an inventory key to its parsed item; only tiles in projectGrid are recorded here.
     */
    public HashMap<String, InventoryItem> projectMaps = new HashMap<>();

    public EditText linkField;
    public ImageButton shareButton;

    public String leadDetails;

    /**
     * Stays empty until a partner snapshot carries company_name; a later snapshot without it
     * leaves the last value in place.
     */
    public String company_name = "";

    public Lead lead_model = new Lead();
    public String logoUrl = "";

    public LinearLayout shareLinkLayout;

    private DatabaseReference partnerRef;
    private ValueEventListener partnerListener;
    private ValueEventListener logoListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no group_id preference is stored, the path becomes groups/undefined.
        database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        // pdfBuilder and inventoryRef point at the same inventory node.
        pdfBuilder = database.child("inventory");
        sharedPreferences = prefs;
        setContentView(R.layout.activity_share_inventory);

        projectGrid = findViewById(R.id.project_grid);
        otherProjectGrid = findViewById(R.id.other_project_grid);
        shareProjectButton = findViewById(R.id.share_project);
        inventoryRef = database.child("inventory");

        // A value of "p1,p2" yields ["p1", "p2"]. Keys are compared exactly, so "p1, p2" yields "
        // p2", which matches no inventory key.
        selectedProjectIds = Arrays.asList(getIntent().getStringExtra("selected_projects").split(","));
        leadDetails = getIntent().getStringExtra("lead_details");
        if (getIntent().hasExtra("lead_model")) {
            // Without the extra, lead_model keeps the empty Lead created with the field.
            lead_model = (Lead) getIntent().getSerializableExtra("lead_model");
        }

        //////URL SHARIING
        shareLinkLayout = findViewById(R.id.share_link);
        linkField = findViewById(R.id.link);
        shareButton = findViewById(R.id.share);

        // The dialog is shown before any data arrives and is dismissed from the inventory read
        // below.
        ProgressDialog mProgressDialog = new ProgressDialog(ShareInventoryActivity.this, R.style.AlertDialogCustom);
        mProgressDialog.setTitle("Loading Projects...");
        mProgressDialog.setMessage("Please wait");
        mProgressDialog.show();
        partnerRef = database.child("channel_partner").child(sharedPreferences.getString("cp_id", ""));
        // This live listener fires on every change to the partner node; only company_name is kept
        // from it.
        partnerListener = partnerRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // the contact name is read but not kept
                        if (snapshot.child("contact_person").exists()) {
                            String.valueOf(snapshot.child("contact_person").getValue());
                        } else if (snapshot.child("name").exists()) {
                            String.valueOf(snapshot.child("name").getValue());

                        }

                        if (snapshot.child("company_name").exists()) {
                            company_name = b.g(snapshot, "company_name");
                        }


                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

        shareButton.setOnClickListener(new com.amplifyframework.devmenu.c(this, 9));

        // A second listener on the same node stores the logo address; onDestroy removes both
        // listeners.
        logoListener = partnerRef.addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.child("logo").exists()) {
                            logoUrl = b.p(snapshot, "logo");
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }
        );

        shareProjectButton.setOnClickListener(new ClickActionListener(this, 9));

        // A single-value read fires once and then detaches, so the tiles are built once and this
        // listener needs no removal in onDestroy. Passing the InventoryListener as this gives each
        // check listener access to this screen through its activity field.
        inventoryRef.addListenerForSingleValueEvent(new InventoryListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot snap : snapshot.getChildren()) {
                    // Membership of the node key in the selected_projects list decides which grid
                    // the tile joins.
                    if (selectedProjectIds.contains(snap.getKey())) {
                        View projectView = getLayoutInflater().inflate(R.layout.select_projects, projectGrid, false);
                        TextView project_textTxt = projectView.findViewById(R.id.select_project_text);
                        ImageView projectImg = projectView.findViewById(R.id.select_project_img);
                        CheckBox checkBox = projectView.findViewById(R.id.select_checkbox_project);

                        // An entry without project_name shows an empty name, and one without an
                        // image loads an empty address.
                        project_textTxt.setText(Objects.toString(snap.child("project_name").getValue(), ""));

                        Glide.with(ShareInventoryActivity.this.getApplicationContext())
                                .load(Objects.toString(snap.child("image").getValue(), ""))
                                .into(projectImg);

                        // Despite its name, this holds the inventory node key, which identifies
                        // the tile to its check listener.
                        String projectType = snap.getKey();

                        InventoryItem projectModel = snap.getValue(InventoryItem.class);

                        projectMaps.put(projectType, projectModel);
                        projectImg.setOnClickListener(new ToggleCheckBoxClickListener(checkBox, 0));

                        int color = getResources().getColor(R.color.transparent);
                        checkBox.setButtonTintList(ColorStateList.valueOf(color));
                        checkBox.setOnCheckedChangeListener(new SelectionCheckListener(this, checkBox, projectType, 2));

                        projectGrid.addView(projectView);
                    } else {
                        View projectView = getLayoutInflater().inflate(R.layout.select_projects, otherProjectGrid, false);
                        TextView project_textTxt = projectView.findViewById(R.id.select_project_text);
                        ImageView projectImg = projectView.findViewById(R.id.select_project_img);
                        CheckBox checkBox = projectView.findViewById(R.id.select_checkbox_project);

                        project_textTxt.setText(Objects.toString(snap.child("project_name").getValue(), ""));

                        Glide.with(ShareInventoryActivity.this.getApplicationContext())
                                .load(Objects.toString(snap.child("image").getValue(), ""))
                                .into(projectImg);

                        String projectType = snap.getKey();
                        // Flipping the checkbox with setChecked fires its OnCheckedChangeListener,
                        // so tapping the image has the same effect as tapping the box.
                        projectImg.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                checkBox.setChecked(!checkBox.isChecked());
                            }
                        });

                        int color = getResources().getColor(R.color.transparent);
                        checkBox.setButtonTintList(ColorStateList.valueOf(color));
                        // Tiles in the other grid use a different check listener from the one on
                        // the selected grid, and also get this InventoryListener and the tile's
                        // key.
                        checkBox.setOnCheckedChangeListener(new LeadCheckChangeListener(this, checkBox, projectType, 0));

                        otherProjectGrid.addView(projectView);

                    }

                }
                // The Handler is bound to the looper of the thread running this callback, and the
                // dismiss runs one second after the last tile is added.
                Handler handler = new Handler();
                handler.postDelayed(new DismissDialogRunnable(mProgressDialog, 1), 1000);

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });


    }

    @Override
    public void onDestroy() {
        // Both partner listeners share partnerRef, so each is removed from it separately.
        if (partnerRef != null) {
            if (partnerListener != null) {
                partnerRef.removeEventListener(partnerListener);
            }
            if (logoListener != null) {
                partnerRef.removeEventListener(logoListener);
            }
        }
        super.onDestroy();
    }


}
