/*
 * Runs the form for adding or editing one inventory listing under a group node in Firebase
 * Realtime Database, keyed by the group_id preference. onCreate binds the views, fills developer
 * names from the launching intent, reads the notification switch and starts Amplify. It then
 * either attaches a persistent listener to an existing inventory record when an "inventory_id"
 * extra is present (edit mode) or reserves a fresh push key. Picked images return through
 * onActivityResult, which turns each Uri into a File and passes it to uploadImage; that starts an
 * S3 upload under inventory/<groupId>/, stores the public URL in imageUrlMap under "img" plus the
 * request code, and adds a thumbnail to imageGrid. refreshOptions redraws the listing-type boxes
 * and location chips and swaps the persistent listeners on the customization tables, which
 * onDestroy detaches; uploadImage needs onCreate to have run and transferUtility to be assigned
 * first.
 */
package com.privavex.channelpartner.ui.inventory;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amplifyframework.AmplifyException;
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;
import com.bumptech.glide.Glide;
import com.privavex.channelpartner.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.notify.FileUtils;
import app.notify.MainActivity2;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.ui.listeners.CheckedChangeListener;
import app.ui.listeners.StatusClickListener;

import app.leads2.Developer;
import app.leads2.InventoryItem;

import app.inventory.filter.BudgetCheckBoxBuilder;
import app.inventory.filter.ConfigCheckBoxBuilder;
import app.inventory.filter.ContactSelectListener;
import app.inventory.filter.ImageDeleteLongClickListener;
import app.inventory.filter.ImagePickClickListener;
import app.inventory.filter.InventoryAddRenderer;
import app.inventory.filter.InventoryAddResultHandler;
import app.inventory.filter.InventoryClickListener;
import app.inventory.filter.InventoryFilterBinder;
import app.inventory.filter.InventoryFilterRenderer;
import app.inventory.filter.ListingTypeClickListener;
import app.inventory.filter.LongPressActionListener;
import app.inventory.filter.S3ConfigCallback;
import app.inventory.filter.SaveInventoryClickListener;

public class InventoryAddActivity extends MainActivity2{
    /**
     * Assigned once in onCreate; the customization tables, switches and inventory records read
     * here are all children of this reference. If the group_id preference is missing, the child
     * key becomes "undefined" while groupId falls back to "group", so the database paths and the
     * S3 paths then name different groups.
     */
    public DatabaseReference Database; // the group node, groups/<group_id>
    public DatabaseReference database; // the group node, groups/<group_id>
    /**
     * Becomes true only when the launching intent carries an "inventory_id" extra; otherwise the
     * screen works on a newly generated key.
     */
    public Boolean editMode = false;
    InventoryItem inventoryItem = new InventoryItem();
    public static final int DEFAULT_CODE = 0;
    public FlexboxLayout budgetFlex,locationFlex,propTypeFlex,configFlex,furnishedFlex,officeSpaceFlex,parkingFlex,pantryFlex,securityDepositFlex;
    public GridLayout amenitiesGrid;
    public TextView bspView,sizeView,projectNameView,emailView,ccView,bccView,portalView;
    public AutoCompleteTextView developerNameInput;
    public LinearLayout res1layout,res2layout,res3layout,com1layout;
    public ImageView addBccButton,addCcButton;
    public EditText viewFacingInput1,viewFacingInput2,viewFacingInput3,viewFacingInput4,viewFacingInput5;
    public LayoutInflater layoutInflater;
    public ArrayList<String> featureLabels = new ArrayList<>(), areaLabels = new ArrayList<>();
    /**
     * locationLabels holds pipe-separated entries such as "Area|Block A"; refreshOptions sorts
     * this list in place and turns each part into a chip, so entries appear only if they are
     * present when that method runs.
     */
    public ArrayList<String> configLabels = new ArrayList<>(),locationLabels = new ArrayList<>(),propertyTypeLabels = new ArrayList<>();
    public ArrayList<String> furnishedLabels = new ArrayList<>(),officeSpaceLabels = new ArrayList<>(),parkingLabels = new ArrayList<>();
    public ArrayList<String> amenityLabels = new ArrayList<>();
    /**
     * Resolved from color resources in onCreate before the first refreshOptions call, because
     * every location chip is painted with blackColor as it is built.
     */
    public int blackColor,unselectColor;
    public Button addInventoryButton;
    public ImageButton addImageButton;
    public LinearLayout sellerLayout;
    public ImageView backgroundImage;
    public EditText sellerNameInput,sellerNumberInput;
    public ArrayList<String> developerNames = new ArrayList<>();
    public ArrayList<Developer> developers = new ArrayList<>();
    /**
     * Both come from preferences, with "cp" and "group" as fallbacks; groupId becomes part of each
     * S3 object key and of the image URL built from it.
     */
    public String cpId4,groupId;
    public AmazonS3Client s3Client;
    public TransferUtility transferUtility;
    public HashMap<String, String> settingsValues = new HashMap<>();
    public Boolean notificationEnabled = false;
    public String defaultImageUrl = "https://static.assets.example//images/default-corporate-image.jpg";
    /**
     * Starts as the default image; only an upload made with request code 224 replaces it, and
     * onCreate first loads the background image view from it.
     */
    public String mainImageUrl = defaultImageUrl;
    /**
     * Maps "img" plus a request code to the public URL of an uploaded image, e.g. the picker
     * launched with code 3 stores its image under "img3"; a second upload with the same code
     * overwrites the entry.
     */
    public HashMap<String,Object> imageUrlMap = new HashMap<>();
    public GridLayout imageGrid;
    /**
     * Next request code for the image picker; launchImagePicker uses and then increments it, and
     * multi-image results push it past every code they consumed, so map keys stay distinct across
     * launches.
     */
    public int requestCodeCounter = 1;
    public CheckBox newLookingCheck,resaleLookingCheck,rentalLookingCheck,leaseLookingCheck;
    /**
     * One of "new", "resale", "rental" or "lease" selects the ticked listing box; any other text
     * leaves all four unticked after refreshOptions. It is also passed to the budget and config
     * chip builders.
     */
    public String listingType = "new";
    public FlexboxLayout personalWashroomFlex,buildingTypeFlex,bathroomFlex,additionalRoomsFlex,availableFromFlex,ageFlex;
    public String defaultBudgetId = "0";
    public String budgetValue = "";
    public String configValue = "0";
    public String locationValue = "";
    public String propertyTypeValue = "";
    public String furnishedValue = "";
    public String officeSpaceValue = "";
    /**
     * The value "Residential" makes toggleSectionVisibility show the three res layouts and hide
     * com1; any other value does the opposite.
     */
    public String residentialType = "Residential";
    public String inventoryId,inventoryIdValue;
    public DatabaseReference budgetTable,configTable,propertyTypeTable;
    /**
     * Handles returned by addValueEventListener, kept so removeOptionListeners can detach them;
     * each stays null until the first refreshOptions call.
     */
    private ValueEventListener budgetListener, configListener, propertyTypeListener, customizationListener;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 224 is tested first because it would also pass the general positive-code branch
        // below; its single image becomes the main image inside uploadImage.
        if(requestCode == 224 && resultCode == RESULT_OK && data != null) {
            // Uri returns content
            Uri selectedImageUri = data.getData();
            // "_data" is the MediaStore file-path column; when the query returns no cursor, the
            // Uri's own path is used as the file path instead.
            String[] filePathColumn = {"_data"};
            // Get the cursor
            Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
            if (cursor == null) {
                File fileUri = new File(selectedImageUri.getPath());
                Bitmap bitmap = BitmapFactory.decodeFile(selectedImageUri.getPath());
                uploadImage(fileUri, selectedImageUri,requestCode);

            } else {
                try {
                    // String.valueOf turns a null result from FileUtils.getPath into the text
                    // "null", which is why the check below compares with that string rather than
                    // with null.
                    String realPath = String.valueOf(FileUtils.getPath(this, selectedImageUri));
                    Log.d("TAG", String.valueOf(FileUtils.getPath(this, selectedImageUri)));
                    Log.d("TAG", String.valueOf(data.getData().getPath()));
                    Log.d("TAG", String.valueOf(data.getData()));
                    Log.d("TAG", String.valueOf(selectedImageUri));
                    if(!realPath.equals("null")) {
                        File fileUri = new File(realPath);
                        Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getPath(this, selectedImageUri));
                        uploadImage(fileUri, selectedImageUri,requestCode);
                    }
                    else {
                        showErrorSnackbar("Image Not Supported!");
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    showErrorSnackbar(e.getMessage());
                }
            }


        } else if (requestCode > 0 && resultCode == RESULT_OK && data != null) {


            // Multiple selections arrive as ClipData; a single selection may come only through
            // getData, which the next branch handles.
            if(data.getClipData() != null) {
                ClipData mClipData = data.getClipData();
                Log.d("TAG", "mClipData");
                Log.d("TAG", String.valueOf(mClipData));
                int count = data.getClipData().getItemCount();
                Log.d("TAG", "cout");
                Log.d("TAG", String.valueOf(count));
                int currentItem = 0;
                // Each uploaded image takes the next request code as its key
                int currentImage = requestCode;
                // The code advances only when an item reaches uploadImage, so an unresolvable item
                // uses no key; e.g. code 5 with three items where the second cannot be resolved
                // yields keys img5 and img6, and currentImage ends at 7.
                while (currentItem < count) {
                    Uri imageUri = data.getClipData().getItemAt(currentItem).getUri();
                    String[] filePathColumn = {"_data"};
                    // Get the cursor
                    Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                    if (cursor == null) {
                        File fileUri = new File(imageUri.getPath());
                        Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getPath());
                        uploadImage(fileUri, imageUri,currentImage);
                        currentImage = currentImage + 1;

                    } else {
                        try {
                            String realPath = String.valueOf(FileUtils.getPath(this, imageUri));
                            if(!realPath.equals("null")) {
                                File fileUri = new File(realPath);
                                Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getPath(this, imageUri));
                                uploadImage(fileUri, imageUri,currentImage);
                                currentImage = currentImage + 1;
                            }
                            else {
                                showErrorSnackbar("Image Not Supported!");
                            }

                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            showErrorSnackbar(e.getMessage());
                        }
                    }
                    currentItem = currentItem + 1;
                }
                // After a launch the counter already equals requestCode plus one, so a single item
                // leaves it unchanged, while in the example above it moves from 6 to 7; Math.max
                // keeps it from moving backwards if a later launch already raised it.
                requestCodeCounter = Math.max(requestCodeCounter, currentImage);

            }
            else if(data.getData()!=null && data.getData().getPath()!=null) {
                // Uri returns content
                Uri selectedImageUri = data.getData();

                // A single pick uses the request code itself as its key, so no counter adjustment
                // is needed here.
                String[] filePathColumn = {"_data"};
                // Get the cursor
                Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                if (cursor == null) {
                    File fileUri = new File(selectedImageUri.getPath());
                    Bitmap bitmap = BitmapFactory.decodeFile(selectedImageUri.getPath());
                    uploadImage(fileUri, selectedImageUri, requestCode);
                } else {
                    try {
                        String realPath = String.valueOf(FileUtils.getPath(this, selectedImageUri));
                        Log.d("TAG", realPath);
                        if(!realPath.equals("null")) {
                            File fileUri = new File(realPath);
                            Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getPath(this, selectedImageUri));
                            uploadImage(fileUri, selectedImageUri,requestCode);
                        }
                        else {
                            showErrorSnackbar("Image Not Supported!");
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        showErrorSnackbar(e.getMessage());
                    }
                }
            }
            else {
                // Reached when the result carries neither ClipData nor a Uri with a path.
                Toast.makeText(this, "There was a problem in image!", Toast.LENGTH_LONG).show();
            }
        } else {

            // Covers a cancelled picker, a non-OK result, a missing Intent and non-positive
            // request codes such as DEFAULT_CODE.
            Toast.makeText(this, "You haven't picked Image",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Registers the image on the form as soon as the transfer starts: the URL is stored and the
     * thumbnail added right away, while the progress dialog follows the transfer itself.
     */
    public final void uploadImage(File uri,Uri selectedImageUri,int requestCode) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Prefixes the file name with the current time in whole seconds, e.g. photo.jpg at
        // 1234567890123 ms becomes "1234567890-photo.jpg"; two files with the same name picked
        // within one second get the same key.
        String timeStamp = String.valueOf((System.currentTimeMillis() / 1000));
        String imageName = timeStamp + "-" + uri.getName();
        Log.d("TAG", String.valueOf(uri.getAbsolutePath()));

        Log.d("TAG", String.valueOf(imageName));

        if (uri.getName() != null) {
            // TransferUtility relies on this process-wide network-loss handler existing before an
            // upload starts.
            TransferNetworkLossHandler.getInstance(this);
            // The object key "inventory/<groupId>/<imageName>" and the public-read ACL let the URL
            // built below, which repeats the same path, be loaded without credentials.
            TransferObserver observer = transferUtility.upload(
                    "your-bucket-name",
                    "inventory/" + groupId + "/"+ imageName,
                    uri, CannedAccessControlList.PublicRead
            );
            ProgressDialog progressDialog = new ProgressDialog(this, R.style.AlertDialogCustom);
            progressDialog.setTitle("File is Uploading...");
            progressDialog.setMessage("Image Uploading 0% done");
            progressDialog.show();
            Toast.makeText(getApplicationContext(), "Image Uploaded Successfully", Toast.LENGTH_SHORT).show();
            String imageUrl = "https://cdn.images.example/inventory/" + groupId + "/"+imageName;

            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
            layoutParams.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageURI(selectedImageUri);

            // Inflated against imageGrid only for its layout parameters; it is attached by the
            // addView call below.
            View view = getLayoutInflater().inflate(R.layout.prefered_project_bg2,imageGrid,false);
            ImageView img = view.findViewById(R.id.pref_project_img);
            Glide.with(this).load(imageUrl).into(img);
            Log.d("reqCode ",String.valueOf(requestCode));
            Log.d("URL",imageUrl);
            // The same request code is handed to the long-press listener, so a thumbnail and its
            // map entry share one identifier.
            imageUrlMap.put("img"+requestCode,imageUrl);
            img.setOnLongClickListener(new ImageDeleteLongClickListener(this,requestCode,view));

            imageGrid.addView(view);
            // Only the main-image code updates mainImageUrl and the background; gallery picks live
            // in imageUrlMap alone.
            if (requestCode == 224) {
                mainImageUrl = imageUrl;
                backgroundImage.setImageURI(selectedImageUri);
            }
            // The listener is attached after the upload has started; it updates and dismisses the
            // dialog shown above.
            observer.setTransferListener(new UploadProgressListener(progressDialog));
        }
    }public static void addPlusButton(InventoryAddActivity activity, FlexboxLayout flex, String collection) {
        // Appends a plus icon at the end of the given flex row; its click handler receives the
        // activity, the icon, the collection name and the row.
        ImageView plusImage = new ImageView(activity);
        plusImage.setImageResource(R.drawable.ic_plus);
        plusImage.setOnClickListener(new StatusClickListener(activity,plusImage,collection,flex));
        flex.addView(plusImage);

    }
    /**
     * Returns false at the first permission not granted; below API 23 it returns true without
     * checking, and with no permissions given it also returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group id comes from preferences, so opening this screen before it is stored points
        // every read at groups/undefined.
        Database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        setContentView(R.layout.activity_inventory_add);

        addImageButton = findViewById(R.id.add_inventory_image_btn);
        addImageButton.setOnClickListener(new InventoryClickListener(this, 0));
        addInventoryButton = findViewById(R.id.add_inventory_btn);
        addImageButton = findViewById(R.id.add_inventory_image_bg);
        backgroundImage = findViewById(R.id.bg_img);
        sellerLayout = findViewById(R.id.seller_layout);
        sellerNameInput = findViewById(R.id.seller_name);
        sellerNumberInput = findViewById(R.id.seller_number);
        bspView = findViewById(R.id.bsp);
        sizeView = findViewById(R.id.size);
        // The developer list arrives as a Serializable extra; names are copied in the same order
        // so the autocomplete adapter created later lists them.
        if (getIntent().hasExtra("developers")) {
            developers = (ArrayList<Developer>) getIntent().getSerializableExtra("developers");
            developerNames.clear();
            for (Developer developer : developers) {
                developerNames.add(developer.getName());
            }
        }
        Database.child("customization").child("switches").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Concatenating with "" turns a missing value into the text "null", so
                // notificationEnabled is true only when the stored value is exactly "Show".
                String vals = dataSnapshot.child("inventory_notification").getValue() + "";
                notificationEnabled = vals.equals("Show");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Initialize the Amplify Framework
        try {
            // Plugins have to be added before Amplify.configure is called; any AmplifyException is
            // only logged and the screen keeps going.
            Amplify.addPlugin(new AWSCognitoAuthPlugin());
            Amplify.addPlugin(new AWSS3StoragePlugin());
            Amplify.configure(getApplicationContext());
            Log.i("tag", "Initialized Amplify");
        } catch (AmplifyException error) {
            Log.e("tag", "Could not initialize Amplify", error);
        }

        cpId4 = prefs.getString("cp_id", "cp");
        groupId = prefs.getString("group_id", "group");
        Log.d("TAG", "Layout Inflator");
        layoutInflater = getLayoutInflater();
        Log.d("TAG", "Layout Inflator");
        projectNameView = findViewById(R.id.project_name);
        developerNameInput = findViewById(R.id.developer_name);
        emailView = findViewById(R.id.email);
        ccView = findViewById(R.id.cc);
        bccView = findViewById(R.id.bcc);
        addCcButton = findViewById(R.id.add_cc);
        addBccButton = findViewById(R.id.add_bcc);
        portalView = findViewById(R.id.portal);
        budgetFlex = findViewById(R.id.budget_flex);
        locationFlex = findViewById(R.id.location_flex);
        propTypeFlex = findViewById(R.id.prop_type_flex);
        configFlex = findViewById(R.id.config_flex);
        furnishedFlex = findViewById(R.id.furnished_flex);
        officeSpaceFlex = findViewById(R.id.office_space_type_flex);
        parkingFlex = findViewById(R.id.parking_flex);
        amenitiesGrid = findViewById(R.id.amenities_flex);
        buildingTypeFlex = findViewById(R.id.building_type_flex);
        bathroomFlex = findViewById(R.id.bathroom_flex);
        additionalRoomsFlex = findViewById(R.id.additional_rooms_flex);
        availableFromFlex = findViewById(R.id.available_from_flex);
        ageFlex = findViewById(R.id.age_flex);
        pantryFlex = findViewById(R.id.pantry_flex);
        personalWashroomFlex = findViewById(R.id.personal_washroom_flex);
        portalView.setText("https://");
        viewFacingInput1 = findViewById(R.id.view_facing1);
        viewFacingInput2 = findViewById(R.id.view_facing2);
        viewFacingInput3 = findViewById(R.id.view_facing3);
        viewFacingInput4 = findViewById(R.id.view_facing4);
        viewFacingInput5 = findViewById(R.id.view_facing5);
        newLookingCheck = findViewById(R.id.new_looking);
        resaleLookingCheck = findViewById(R.id.resale_looking);
        rentalLookingCheck = findViewById(R.id.rental_looking);
        leaseLookingCheck = findViewById(R.id.lease_looking);
        imageGrid = findViewById(R.id.imagegrid);
        securityDepositFlex = findViewById(R.id.security_deposit_flex);
        res1layout = findViewById(R.id.res1);
        res2layout = findViewById(R.id.res2);
        res3layout = findViewById(R.id.res3);
        com1layout = findViewById(R.id.com1);
        Log.d("TAG", "DBR");
        // The CC and BCC fields and the BCC button start hidden; the CC button gets its own click
        // handler below.
        ccView.setVisibility(View.GONE);
        addBccButton.setVisibility(View.GONE);
        bccView.setVisibility(View.GONE);
        addCcButton.setOnClickListener(new SaveInventoryClickListener(this, 0));
        addBccButton.setOnClickListener(new ImagePickClickListener(this, 0));
       // These table references must exist before refreshOptions runs, because it attaches
       // listeners to them and removeOptionListeners detaches from them.
       budgetTable = Database.child("customization").child("budget_table");
       configTable = Database.child("customization").child("config_table");
       Database.child("customization").child("area_table");
       propertyTypeTable = Database.child("customization").child("property_type_table");
       Database.child("customization").child("source_of_enquiry_table");
        // Edit mode keeps a persistent listener on the existing record, so its changes reach
        // InventoryAddResultHandler while the screen is open; inventoryId and inventoryIdValue
        // hold the same key in both modes.
        if (getIntent().hasExtra("inventory_id")) {
            inventoryIdValue = getIntent().getStringExtra("inventory_id");
            inventoryId = getIntent().getStringExtra("inventory_id");
            Database.child("inventory").child(inventoryId).addValueEventListener(new InventoryAddResultHandler(this));

            editMode = true;

        }
        else {
            // push().getKey() generates a new unique key on the device without writing anything to
            // the database.
            inventoryId = Database.child("inventory").push().getKey();
            inventoryIdValue = inventoryId;
        }
        Glide.with(this).load(mainImageUrl).into(backgroundImage);
        backgroundImage.setOnLongClickListener(new LongPressActionListener(this, 0));
        Log.d("TAG", "Color");
        // Both colors must be resolved here, before refreshOptions below builds chips that use
        // blackColor.
        unselectColor = getResources().getColor(R.color.unselect);
        blackColor = getResources().getColor(R.color.black);
        Log.d("TAG", "Function");
        switch (listingType) {
            case "new":
                newLookingCheck.setChecked(true);
                newLookingCheck.setTextColor(Color.BLACK);
                break;
            case "resale":
                resaleLookingCheck.setChecked(true);
                resaleLookingCheck.setTextColor(Color.BLACK);
                break;
            case "rental":
                rentalLookingCheck.setChecked(true);
                rentalLookingCheck.setTextColor(Color.BLACK);
                break;
            case "lease":
                leaseLookingCheck.setChecked(true);
                leaseLookingCheck.setTextColor(Color.BLACK);
                break;
        }

        // This first call attaches the option listeners; toggleSectionVisibility calls it again to
        // rebuild them.
        refreshOptions();
        ArrayAdapter arrayAdapter1 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, developerNames);
        developerNameInput.setAdapter(arrayAdapter1);
        developerNameInput.setOnItemClickListener(new ContactSelectListener(this));
        addInventoryButton.setOnClickListener(new SaveInventoryClickListener(this, 1));
        addImageButton.setOnClickListener(new ImagePickClickListener(this, 1));
        // The AWS settings node is read once and handed to S3ConfigCallback.
        FirebaseDatabase.getInstance().getReference("confidential").child("aws").addListenerForSingleValueEvent(new S3ConfigCallback(this));
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before super.onDestroy so the table callbacks stop updating this
        // screen's views.
        removeOptionListeners();
        super.onDestroy();
    }

    /**
     * The null checks cover a destroy before refreshOptions ever ran; the table references
     * themselves are set in onCreate before that first call.
     */
    private void removeOptionListeners() {
        if (budgetListener != null) budgetTable.removeEventListener(budgetListener);
        if (configListener != null) configTable.removeEventListener(configListener);
        if (propertyTypeListener != null) propertyTypeTable.removeEventListener(propertyTypeListener);
        if (customizationListener != null) Database.child("customization").removeEventListener(customizationListener);
    }


    public final void launchImagePicker() {
        String[] mimeTypes = {"image/*"};

        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("return-data", true);
        // Launches with the current counter and then increments it, e.g. counter 3 launches with
        // code 3 and becomes 4; that code becomes the map key in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "SELECT IMAGE"), requestCodeCounter++);

    }
    /**
     * Rebuilds the options for the current listingType first, then shows either the residential
     * sections or the commercial one according to residentialType.
     */
    public final void toggleSectionVisibility() {
        refreshOptions();
        if (residentialType.equals("Residential")) {
            res1layout.setVisibility(View.VISIBLE);
            res2layout.setVisibility(View.VISIBLE);
            res3layout.setVisibility(View.VISIBLE);
            com1layout.setVisibility(View.GONE);
        }
        else {
            com1layout.setVisibility(View.VISIBLE);
            res1layout.setVisibility(View.GONE);
            res2layout.setVisibility(View.GONE);
            res3layout.setVisibility(View.GONE);
        }
    }
    /**
     * Resets the four listing type boxes, checks the one matching listingType, then rebuilds the
     * option chips. Each call replaces the persistent listeners added to the tables by the
     * previous call.
     */
    public final void refreshOptions() {
        // All four boxes are reset to white and unticked so that only the box matching listingType
        // ends up black and ticked.
        newLookingCheck.setTextColor(Color.WHITE);
        resaleLookingCheck.setTextColor(Color.WHITE);
        rentalLookingCheck.setTextColor(Color.WHITE);
        leaseLookingCheck.setTextColor(Color.WHITE);
        newLookingCheck.setChecked(false);
        resaleLookingCheck.setChecked(false);
        rentalLookingCheck.setChecked(false);
        leaseLookingCheck.setChecked(false);

        switch (listingType) {
            case "new":
                newLookingCheck.setTextColor(Color.BLACK);
                newLookingCheck.setChecked(true);
                break;
            case "resale":
                resaleLookingCheck.setTextColor(Color.BLACK);
                resaleLookingCheck.setChecked(true);
                break;
            case "rental":
                rentalLookingCheck.setTextColor(Color.BLACK);
                rentalLookingCheck.setChecked(true);
                break;
            case "lease":
                leaseLookingCheck.setTextColor(Color.BLACK);
                leaseLookingCheck.setChecked(true);
                break;
        }

        // Click handlers are reassigned on every call, replacing the previous ones on the same
        // boxes.
        newLookingCheck.setOnClickListener(new ListingTypeClickListener(this, 0));
        resaleLookingCheck.setOnClickListener(new InventoryClickListener(this, 1));
        rentalLookingCheck.setOnClickListener(new SaveInventoryClickListener(this, 2));
        leaseLookingCheck.setOnClickListener(new ImagePickClickListener(this, 2));

        // Without removing the previous listeners, each call would stack another set, and every
        // table change would rebuild the chips once per earlier call.
        removeOptionListeners();
        // addValueEventListener returns the listener it was given, which is stored so the next
        // call or onDestroy can remove it.
        budgetListener = budgetTable.addValueEventListener(new BudgetCheckBoxBuilder(this,listingType));
        configListener = configTable.addValueEventListener(new ConfigCheckBoxBuilder(this,listingType));
        propertyTypeListener = propertyTypeTable.addValueEventListener(new InventoryFilterRenderer(this));
        customizationListener = Database.child("customization").addValueEventListener(new InventoryFilterBinder(this));
        // Location chips are rebuilt from scratch from the current locationLabels.
        locationFlex.removeAllViews();
        // Case-insensitive sorting puts entries whose first parts differ only by case next to each
        // other, which the repeat check below depends on.
        Collections.sort(locationLabels, String.CASE_INSENSITIVE_ORDER);
        Log.d("Location", String.valueOf(locationLabels));
        // Holds the last first part that was added, compared against the next entry's first part.
        String last = "";
        for (String j : locationLabels) {
            // The pipe is escaped because split takes a regular expression; e.g. "Area|Block
            // A|Block B" gives three parts.
            String[] splitted = j.split("\\|");
            for (String i : splitted) {

                CheckBox chip = new CheckBox(InventoryAddActivity.this);

                // Set the LayoutParams for the chip
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(10, 10, 10, 10);
                chip.setLayoutParams(layoutParams);

                chip.setPadding(10, 10, 10, 10);
                chip.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.custom_checkbox_bg));
                chip.setBackground(ContextCompat.getDrawable(this, R.drawable.custom_checkbox_bg));

                // Set the text for the chip
                chip.setText(i);

                // Set the text color for the chip
                chip.setTextColor(Color.parseColor("#555555"));

                // Make the chip clickable
                chip.setClickable(true);

                // Every chip starts ticked and black; the change listener is given the whole entry
                // j, not just this part.
                chip.setChecked(true);
                chip.setTextColor(blackColor);
                chip.setOnCheckedChangeListener(new CheckedChangeListener(this, chip, j, 1));
                chip.setOnClickListener(new ListingTypeClickListener(this, 1));

                // The first part of an entry is shown once per run of equal names; the other parts use the alternate style
                if (!i.equals("")) {
                    // Chips are added only on API 23 and later, so on older versions the location
                    // row stays empty; empty parts, as from "Area||X", are skipped by the check
                    // above.
                    if (Build.VERSION.SDK_INT >= (Build.VERSION_CODES.M)) {
                        if (i.equals(splitted[0])) {
                            // The comparison ignores spaces and case, e.g. for entries "Area|X"
                            // and "area|Y" the chips are Area, X and Y: the second first part is
                            // dropped as a repeat while its other parts still appear in the
                            // alternate style.
                            if (last.replace(" ","").toLowerCase().equals(i.replace(" ","").toLowerCase())) {
                                layoutParams.setWrapBefore(true);
                            }
                            else {
                                layoutParams.setWrapBefore(false);
                                locationFlex.addView(chip);
                                last = i;
                            }
                        } else {
                            chip.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.custom_checkbox_bg2));
                            chip.setBackground(ContextCompat.getDrawable(this, R.drawable.custom_checkbox_bg2));
                            locationFlex.addView(chip);
                        }
                    }
                }
            }
        }

        // The plus icon is a fixed view from the layout, so repeated calls only reset its image
        // and handler instead of adding new icons.
        ImageView plusImage = findViewById(R.id.place_add_img);
        plusImage.setImageResource(R.drawable.ic_plus);
        plusImage.setOnClickListener(new InventoryClickListener(this, 2));


        // The building_type node is read once per call and handed to InventoryAddRenderer.
        Database.child("customization").child("building_type").addListenerForSingleValueEvent(new InventoryAddRenderer(this));
    }
}
