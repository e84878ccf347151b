/*
 * Binds a list of inventory items to expandable cards and wires each card's buttons to small
 * listener classes. The constructor reads the signed-in partner's profile and UI switches from the
 * user_information preferences. It also starts a one-time read of the group's developers, which
 * openInventoryEditor later passes to the editor screen. onBindViewHolder fills both halves of a
 * card from one item, builds a chip for each config value, joins the location and view-facing
 * lists and sets up the image carousel. Edit and delete go through the popup from showMenu, and
 * toggleExpanded swaps the two card halves.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.synnapps.carouselview.CarouselView;

import app.leads2.Developer;
import app.leads2.InventoryItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public final class InventoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<InventoryItem> items;
    public SharedPreferences prefs;
    /**
     * Filled by the constructor from the stored partner JSON; they stay empty strings when the
     * JSON, the partner's entry or the key is missing.
     */
    public String contactName = "";
    public String companyName = "";
    public String cpCode = "";
    public String token = "";
    /**
     * True only when the customization JSON has switches.inventory_notification equal to Show; a
     * parse failure or a missing key leaves it false.
     */
    public Boolean showInventoryNotification = false;
    /**
     * Points at groups/<group_id> in the database, or at the others group when no group_id is
     * stored.
     */
    public DatabaseReference groupRef;
    /**
     * Appended to by the asynchronous developers read; it stays empty until that read returns, and
     * each adapter instance reads it once.
     */
    public ArrayList<Developer> developers = new ArrayList<>();


    /**
     * All preference reads happen here, once, so profile or customization changes stored after
     * construction are not seen by this adapter.
     */
    public InventoryAdapter(Context context, ArrayList<InventoryItem> items) {
        this.context = context;
        this.items = items;
        this.prefs = this.context.getSharedPreferences("user_information", Context.MODE_PRIVATE);

        groupRef = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "others"));

        try {
            // The channel_partner preference holds a JSON object keyed by cp_id; only the
            // signed-in user's own entry is read.
            String cpsStr = prefs.getString("channel_partner", "");
            Log.d("cp_json", cpsStr);
            if (!cpsStr.equals("")) {
                JSONObject cps = new JSONObject(cpsStr);
                if (cps.has(prefs.getString("cp_id", ""))) {
                    JSONObject cp = cps.getJSONObject(prefs.getString("cp_id", ""));

                    // The contact name falls back from contact_person to name and then to the
                    // cp_id with a plus sign in front, e.g. cp_id 42 with neither key gives +42.
                    if (cp.has("contact_person")) {
                        contactName = cp.getString("contact_person");
                    } else if (cp.has("name")) {
                        contactName = cp.getString("name");
                    } else {
                        contactName = "+" + prefs.getString("cp_id", "cp");
                    }

                    // The company name feeds the share message built in onBindViewHolder; without
                    // the key it stays empty in that text.
                    if (cp.has("company_name")) {
                        companyName = cp.getString("company_name");
                    }

                    if (cp.has("token")) {
                        token = cp.getString("token");
                    }

                    if (cp.has("phone")) {
                        cp.getString("phone");
                    }


                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String customization = prefs.getString("customization", "");
            JSONObject customJson = new JSONObject(customization);

            // A missing switches object or a missing key keeps the default false; text that is not
            // valid JSON throws and is caught below.
            if (customJson.has("switches")) {
                JSONObject switches = customJson.getJSONObject("switches");
                if (switches.has("inventory_notification")) {
                    showInventoryNotification = switches.getString("inventory_notification").equals("Show");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // One-shot read of groups/<group_id>/developers; each child is mapped to a Developer and
        // appended, and a cancelled read is ignored, leaving the list empty.
        DatabaseReference refQuery = groupRef.child("developers");
        ValueEventListener developerRetrieveListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> childrenDevelopers = dataSnapshot.getChildren();
                for (DataSnapshot developerDataSnapshot : childrenDevelopers) {

                    Developer developer = developerDataSnapshot.getValue(Developer.class);
                    developers.add(developer);

                }

            }


            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        refQuery.addListenerForSingleValueEvent(developerRetrieveListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemHolder, final int i) {
        // The cast holds because onCreateViewHolder only ever creates InventoryViewHolder.
        InventoryViewHolder holder = (InventoryViewHolder) itemHolder;
        Log.d("TAG", "POSITION " + i);
        final InventoryItem item = items.get(i);
        Log.d("TAG", "Value " + item.getProject_name());
        // Items without a project name get no binding at all; nothing below runs for them.
        if (item.getProject_name() != null) {
            // Carousel and card taps go to separate listener classes in mode 0; long presses on
            // either one open the editor for this item.
            holder.imageCarousel.setOnClickListener(new ClickDispatcher2(this, holder, 0));
            holder.inventoryCard.setOnClickListener(new ClickActionListener2(this, holder, 0));

            holder.imageCarousel.setOnLongClickListener(new ItemLongClickListener(this, item, 0));
            holder.inventoryCard.setOnLongClickListener(new EditItemLongClickListener(this, item));

            // The call button is shown only when a seller number is present; otherwise GONE hides
            // it and it takes no space.
            if (!item.getSeller_number().equals("")) {
                holder.callSalesButton.setVisibility(View.VISIBLE);
                holder.callSalesButton.setOnClickListener(new ClickDispatcher2(this, item, 1));
            } else {
                holder.callSalesButton.setVisibility(View.GONE);
            }

            holder.inventoryText.setText(item.getProject_name());
            holder.salesPersonText.setText(item.getSeller_name());

            String type = item.getType();
            // Types longer than two characters get an initial capital, e.g. APARTMENT becomes
            // Apartment; shorter types leave typeText as it was.
            if (type.length() > 2) {
                type = type.substring(0, 1).toUpperCase() + type.substring(1).toLowerCase();
                holder.typeText.setText(type);
            }
            if (item.getDeveloper() != null) {

                holder.developerText.setText(item.getDeveloper());
            } else {

                holder.developerText.setText("");
            }

            // Each comma-separated config value becomes a chip; whitespace-only parts and the
            // exact text null are skipped, but the chip shows the part untrimmed, e.g. "2BHK,
            // 3BHK" yields "2BHK" and " 3BHK".
            String config_array [] = item.getConfig().split(",");
            // Chips from a previous binding are cleared first so a recycled card does not pile
            // them up.
            holder.configLayout.removeAllViews();
            for(String config: config_array) {
                if(!config.trim().replace(" ", "").equals("") && !config.equals("null")) {

                    TextView textView = new TextView(context);
                    // set the layout parameters
                    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int right = 5;
                    int bottom = 5;
                    int left = 5;
                    int top = 5;
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
                    lp.setMargins(left, top, right, bottom);
                    textView.setLayoutParams(lp);

                    // Margins and padding are raw pixel values, so chip spacing differs with
                    // screen density.
                    textView.setPadding(15, 5, 15, 5);
                    textView.setBackground(ContextCompat.getDrawable(context, R.drawable.d));

                    textView.setText(config);
                    textView.setTextSize(10);
                    textView.setTextColor(context.getResources().getColor(R.color.app_silver));
                    holder.configLayout.addView(textView);
                }
            }

            // The share text embeds the company name read in the constructor and the item's portal
            // address; both share buttons receive it.
            String message_to_send = "Hello there,\n\nWarm greetings from " + companyName + "!\n\nYou are interested in the below projects:\n\n" + item.getPortal() + "\n\nHappy site visiting!\n\nCheers,\nTeam Propnest.";

            if (item.getPortal().equals("") || item.getPortal().equals("https://")) {
                holder.shareMailButton.setVisibility(View.GONE);
                holder.shareWhatsappButton.setVisibility(View.GONE);
            } else {
                holder.shareMailButton.setVisibility(View.VISIBLE);
                holder.shareWhatsappButton.setVisibility(View.VISIBLE);
            }


            holder.shareMailButton.setOnClickListener(new DialogActionClickListener(this, item, message_to_send, 0));
            holder.shareWhatsappButton.setOnClickListener(new com.amplifyframework.devmenu.b_2(this, message_to_send, 2));


            // Location parts may be separated by commas or pipes; empty parts are dropped and the
            // rest joined with comma and space, e.g. "Sector 5||Noida" becomes "Sector 5, Noida".
            String montages[] = item.getLocation().split(",|\\|");
            String location = "";
            for(String montage: montages) {
                if(!montage.equals("")) {
                    if(!location.equals("")) {
                        location += ", ";
                    }
                    location += montage;
                }
            }
            holder.locationText.setText(location);
            // Values are prefixed with an empty string so setText receives text; setText with a
            // bare int would be taken as a string resource id.
            holder.budgetText.setText("" + item.getBudget());
            // View facing is split only on pipes and joined the same way, e.g. "Park|Road" gives
            // "Park, Road"; the result fills the floors field.
            String view_facings[] = item.getView_facing().split("\\|");
            String view_facing = "";
            for(String viewf: view_facings) {
                if(!viewf.equals("")) {
                    if(!view_facing.equals("")) {
                        view_facing += ", " + viewf;
                    }
                    else{
                        view_facing = "" + viewf;
                    }
                }
            }
            holder.expBspText.setText("" + item.getBsp());
            holder.expSizesText.setText("" + item.getSize());
            holder.expFloorsText.setText("" + view_facing);
            // The expanded location shows the raw stored string, not the joined form used on the
            // collapsed card.
            holder.expLocationText.setText("" + item.getLocation());
            holder.expPossessionText.setText("" + item.getAvailable_from());
            holder.expBudgetRangeText.setText("" + item.getBudget());
            holder.expVariantText.setText("" + item.getConfig());
            holder.expPropertyTypeText.setText("" + item.getProperty_type());

            // The carousel gets one page for each key in other_images, and ImageLoaderCallback
            // receives the whole map to load each page; when the map is null the carousel keeps
            // its earlier setup.
            if (item.getOther_images() != null) {
                HashMap<String, String> other_image = item.getOther_images();

                ImageLoaderCallback imageListener = new ImageLoaderCallback(this, other_image);


                holder.imageCarousel.setPageCount(other_image.keySet().size());
                holder.imageCarousel.setImageListener(imageListener);
                holder.imageCarousel.setClipToOutline(true);
            }
            // The menu listener captures position i as bound now; it is not read again at click
            // time.
            holder.editDeleteButton.setOnClickListener(new StaticDelegateClickListener(this, holder, item, i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the inventory_container layout, and viewType is ignored.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View convertView = layoutInflater.inflate(R.layout.inventory_container, parent, false);
        return new InventoryViewHolder(convertView);
    }

    /**
     * Opens the add/edit screen for an existing item by its id and passes the developers loaded so
     * far; if the developers read has not returned yet, that list is empty.
     */
    public void openInventoryEditor(final InventoryItem item) {
        Intent inventoryAddIntent = new Intent(context, InventoryAddActivity.class);
        inventoryAddIntent.putExtra("inventory_id", item.getId());
        inventoryAddIntent.putExtra("developers", developers);
        context.startActivity(inventoryAddIntent);
    }

    /**
     * The popup is anchored to the card's edit/delete label, and its menu clicks go to
     * InventoryMenuListener with the item and its bound position.
     */
    public static void showMenu(InventoryAdapter adapter, final InventoryViewHolder viewHolder, final InventoryItem item, final int position) {
        PopupMenu subMenuPopup = new PopupMenu(adapter.context,
                viewHolder.editDeleteButton,
                Gravity.NO_GRAVITY,
                R.style.AlertDialogCustom,
                R.style.PopupMenuListView);
        subMenuPopup.inflate(R.menu.edit_delete);
        subMenuPopup.setOnMenuItemClickListener(new InventoryMenuListener(adapter, item, position));
        subMenuPopup.show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * If the collapsed view is visible it is hidden and the expanded one shown; any other
     * visibility state brings the collapsed view back and hides the expanded one.
     */
    public void toggleExpanded(InventoryViewHolder viewHolder) {
        if (viewHolder.collapsedView.getVisibility() == View.VISIBLE) {
            viewHolder.collapsedView.setVisibility(View.GONE);
            viewHolder.expandedView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.collapsedView.setVisibility(View.VISIBLE);
            viewHolder.expandedView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of one inventory_container row, found once in the constructor, so binding
     * does not search the view tree again.
     */
    public static final class InventoryViewHolder extends RecyclerView.ViewHolder {
        public TextView inventoryText, typeText, locationText, budgetText, developerText, salesPersonText, expLocationText, expPropertyTypeText, expVariantText, expSizesText, expPossessionText, expBudgetRangeText, expBspText, expFloorsText;
        public FlexboxLayout configLayout;
        public ImageView callSalesButton, shareMailButton, shareWhatsappButton;
        public CarouselView imageCarousel;
        public LinearLayout inventoryCard, collapsedView, expandedView;
        public TextView editDeleteButton;

        public InventoryViewHolder(View itemView) {
            super(itemView);
            inventoryText = itemView.findViewById(R.id.inventory_text);
            editDeleteButton = itemView.findViewById(R.id.edit_delete);
            imageCarousel = itemView.findViewById(R.id.inventory_image);
            typeText = itemView.findViewById(R.id.type);
            locationText = itemView.findViewById(R.id.location);
            budgetText = itemView.findViewById(R.id.budget);
            configLayout = itemView.findViewById(R.id.config);
            developerText = itemView.findViewById(R.id.developer_name);
            inventoryCard = itemView.findViewById(R.id.inventory);
            collapsedView = itemView.findViewById(R.id.collapsed_view);
            expandedView = itemView.findViewById(R.id.expanded_view);
            expLocationText = itemView.findViewById(R.id.exp_location);
            expPropertyTypeText = itemView.findViewById(R.id.exp_property_type);
            expVariantText = itemView.findViewById(R.id.exp_varient);
            expSizesText = itemView.findViewById(R.id.exp_sizes);
            expPossessionText = itemView.findViewById(R.id.exp_possession);
            expBudgetRangeText = itemView.findViewById(R.id.exp_budget_range);
            expBspText = itemView.findViewById(R.id.exp_bsp);
            expFloorsText = itemView.findViewById(R.id.exp_floors);
            shareMailButton = itemView.findViewById(R.id.share_mail);
            shareWhatsappButton = itemView.findViewById(R.id.share_whatsapp);
            salesPersonText = itemView.findViewById(R.id.sales_person);
            callSalesButton = itemView.findViewById(R.id.call_sales);
        }
    }
}
