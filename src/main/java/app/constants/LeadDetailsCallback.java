/*
 * Fills the lead detail screen from one lead's database snapshot, keeping all state on the owner
 * fragment. onDataChange first clears the fragment's note lists and selection lists. It then
 * rebuilds the notes slider from the status_list entries, followed by the category boxes, the
 * project chips, the message field, the duration spinner and the looking-type boxes. Next it
 * collects the comma-separated budget, config, location, enquiry-source and property-type values.
 * Finally it starts single-value reads for enquiry sources, property types and the inventory's
 * projects, and posts a task to run one second later.
 */
package app.constants;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.b1_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;

import com.privavex.channelpartner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import app.notify.StringListAdapter;

import app.ui.listeners.ClickActionListener;
import app.ui.listeners.ClickDispatcher2;
import app.ui.listeners.NotesAdapter;

import app.lead.listeners.ScalePageTransformer;
import androidx.core.content.ContextCompat;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public final class LeadDetailsCallback implements ValueEventListener {
    /**
     * Fragment whose views and lists every step here reads or replaces.
     */
    public final LeadDetailFragment owner;

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // The three note lists are emptied first, so a repeated delivery rebuilds the notes
        // instead of appending to the old ones.
        owner.noteMessages.clear();
        owner.noteTitles.clear();
        owner.noteTimes.clear();
        for (DataSnapshot status : snapshot.child("status_list").getChildren()) {
            for (DataSnapshot entry : status.getChildren()) {
                owner.leadRef.child("status_list").child(status.getKey()).child(entry.getKey()).child("notes");
                // A new adapter and transformer are attached for each entry under each status. All
                // of them share the owner's three note lists, so the slider shows every note
                // gathered so far once notifyDataSetChanged runs.
                RecyclerView.Adapter<NotesAdapter.NoteViewHolder> notesAdapter = new NotesAdapter(owner.rootView.getContext(), owner.noteMessages, owner.noteTitles, owner.noteTimes, null, owner.notesSlider);
                owner.notesSlider.setAdapter(notesAdapter);
                owner.notesSlider.setClipToPadding(false);
                owner.notesSlider.setClipChildren(false);
                owner.notesSlider.setOffscreenPageLimit(3);
                // Child 0 of a ViewPager2 is its inner RecyclerView, and mode 2 is
                // View.OVER_SCROLL_NEVER.
                owner.notesSlider.getChildAt(0).setOverScrollMode(2);
                CompositePageTransformer transformer = new CompositePageTransformer();
                // Pages get a 40 px margin and then the zoom-out effect, applied in that order by
                // the composite transformer.
                transformer.addTransformer(new MarginPageTransformer(40));
                transformer.addTransformer(ScalePageTransformer.ZOOM_OUT);
                owner.notesSlider.setPageTransformer(transformer);
                for (DataSnapshot note : entry.child("notes").getChildren()) {
                    android.support.v4.media.a_2.t(note, "notes", owner.noteMessages);
                    android.support.v4.media.a_2.t(note, "title", owner.noteTitles);
                    android.support.v4.media.a_2.t(note, "timestamp", owner.noteTimes);
                    // Visibility 0 is View.VISIBLE, so the slider layout appears only once at
                    // least one note exists.
                    owner.notesSliderLayout.setVisibility(0);
                    notesAdapter.notifyDataSetChanged();
                }
            }
        }
        owner.progressBar.setVisibility(0);
        owner.selectedBudgets.clear();
        owner.selectedConfigs.clear();
        owner.selectedLocations.clear();
        owner.selectedEnquirySources.clear();
        owner.propertyTypes.clear();
        // Reset on every load, so edits made before this refresh no longer count as changed.
        owner.durationChanged = false;
        // Backs the duration-unit spinner. It is filled further down only when prefered_type
        // exists; otherwise the spinner stays empty.
        ArrayList<String> list = new ArrayList<>();
        BaseAdapter adapter = new StringListAdapter(owner.rootView.getContext(), list);
        owner.durationMonthSpinner.setAdapter(adapter);
        owner.setLookingClickable(true);
        // Category counts only when present and non-empty; requireNonNull throws if the stored
        // value is null. "residential" or "commercial" checks the matching box, and any other text
        // shows the layout with neither box checked.
        if (snapshot.child("category").exists()) {
            Object category = snapshot.child("category").getValue();
            Objects.requireNonNull(category);
            if (!category.toString().equals("")) {
                LeadDetailFragment fragment = owner;
                Object categoryValue = snapshot.child("category").getValue();
                Objects.requireNonNull(categoryValue);
                fragment.selectedCategory = categoryValue.toString();
                owner.categoryTypeLayout.setVisibility(0);
                if (owner.selectedCategory.equals("residential")) {
                    owner.residentialBox.setChecked(true);
                } else if (owner.selectedCategory.equals("commercial")) {
                    owner.commercialBox.setChecked(true);
                }
                // The box click listeners are attached only inside this branch, so leads without a
                // category get no category handlers.
                owner.residentialBox.setOnClickListener(new ClickActionListener(this, 18));
                owner.commercialBox.setOnClickListener(new com.amplifyframework.devmenu.a_2(this, 17));
            }
        }
        // The chip row is emptied first so chips don't pile up across refreshes; the plus button
        // is added back after the chips.
        owner.projectNameLayout.removeAllViews();
        if (snapshot.child("intrested_project").exists()) {
            owner.interestedProjects = android.support.v4.media.b_2.g(snapshot, "intrested_project");
            // Both an empty string and the literal text "null" mean no projects. Otherwise "p1,p2"
            // yields two TextView chips, p1 and p2.
            if (!owner.interestedProjects.equals("") && !owner.interestedProjects.equals("null")) {
                owner.projectNameLayout.setVisibility(0);
                for (String s : owner.interestedProjects.split(",")) {
                    TextView view = new TextView(owner.rootView.getContext());
                    view.setLayoutParams(android.support.v4.media.b_2.a(-2, 10, 10, 10, 10));
                    view.setPadding(10, 10, 10, 10);
                    Context context = owner.rootView.getContext();
                    view.setCompoundDrawables(null, null, ContextCompat.getDrawable(context, R.drawable.custom_checkbox_bg), null);
                    view.setBackground(ContextCompat.getDrawable(owner.rootView.getContext(), R.drawable.a));
                    view.setText(s);
                    view.setTextColor(Color.parseColor("#555555"));
                    view.setTextColor(owner.selectedColor);
                    owner.projectNameLayout.addView(view);
                }
            }
        }
        if (snapshot.child("message").exists()) {
            TextView view = owner.messageInput;
            Object message = snapshot.child("message").getValue();
            Objects.requireNonNull(message);
            view.setText(message.toString());
        }
        // Type 0 saves the message to the lead when Enter or done is pressed.
        owner.messageInput.setOnEditorActionListener(new MessageEditorActionListener(this, 0));
        owner.rootView.findViewById(R.id.remarks_submit).setOnClickListener(new com.amplifyframework.devmenu.c(this, 24));
        // Added after all project chips, so the plus button always sits last in the row.
        ImageView view = new ImageView(owner.rootView.getContext());
        view.setImageResource(R.drawable.ic_plus);
        view.setOnClickListener(new ClickDispatcher2(this, view, 15));
        owner.projectNameLayout.addView(view);
        snapshot.child("mobile").getValue().toString();
        if (snapshot.child("prefered_type").exists()) {
            owner.lookingType = android.support.v4.media.b_2.p(snapshot, "prefered_type");
            // The unit list depends on the type: "new" offers Month and Year, and every other type
            // adds Week in front.
            if ((owner.preferredType = owner.lookingType).equals("new")) {
                list.add("Month");
                list.add("Year");
                adapter.notifyDataSetChanged();
            } else {
                list.add("Week");
                list.add("Month");
                list.add("Year");
                adapter.notifyDataSetChanged();
            }
            // Duration is expected as "<count> <unit>". For example, "6 Month" splits into ["6",
            // "Month"], selects Month, clears the count input and shows "6 Month" as the total. A
            // missing value becomes the string "null", which has one part and so leaves the
            // spinner untouched.
            String[] parts = String.valueOf(snapshot.child("duration").getValue()).split(" ");
            if (parts.length == 2) {
                Spinner spinner = owner.durationMonthSpinner;
                spinner.setSelection(owner.viewHelper.findSpinnerPosition(spinner, parts[1]));
                owner.durationCountInput.setText("");
                owner.durationTotalText.setText(snapshot.child("duration").getValue().toString());
            }
            // All four boxes are unchecked and greyed first, so only the box chosen below ends up
            // selected.
            owner.newLookingBox.setChecked(false);
            owner.resaleLookingBox.setChecked(false);
            owner.rentalLookingBox.setChecked(false);
            owner.leaseLookingBox.setChecked(false);
            owner.newLookingBox.setTextColor(owner.unselectedColor);
            owner.resaleLookingBox.setTextColor(owner.unselectedColor);
            owner.rentalLookingBox.setTextColor(owner.unselectedColor);
            owner.leaseLookingBox.setTextColor(owner.unselectedColor);
            String type = owner.lookingType;
            Objects.requireNonNull(type);
            // Maps the type to an index: rental 0, resale 1, new 2, lease 3. Any other text gives
            // -1, and then no box is checked.
            int typeIndex = 0;
            switch (type) {
                case "rental":
                    break;
                case "resale":
                    typeIndex = 1;
                    break;
                case "new":
                    typeIndex = 2;
                    break;
                case "lease":
                    typeIndex = 3;
                    break;
                default:
                    typeIndex = -1;
                    break;
            }
            if (typeIndex != 0) {
                if (typeIndex != 1) {
                    if (typeIndex != 2) {
                        if (typeIndex == 3) {
                            owner.leaseLookingBox.setChecked(true);
                            owner.leaseLookingBox.setTextColor(owner.selectedColor);
                        }
                    } else {
                        owner.newLookingBox.setChecked(true);
                        owner.newLookingBox.setTextColor(owner.selectedColor);
                    }
                } else {
                    owner.resaleLookingBox.setChecked(true);
                    owner.resaleLookingBox.setTextColor(owner.selectedColor);
                }
            } else {
                owner.rentalLookingBox.setChecked(true);
                owner.rentalLookingBox.setTextColor(owner.selectedColor);
            }
        }
        // For example, "10L,20L" adds two budgets, after which the options load for the current
        // looking type with true as the flag.
        if (snapshot.child("budget").exists()) {
            Object budget = snapshot.child("budget").getValue();
            Objects.requireNonNull(budget);
            String[] parts = budget.toString().split(",");
            owner.selectedBudgets.addAll(Arrays.asList(parts));
            owner.loadBudgetOptions(owner.lookingType, true);
        }
        if (snapshot.child("property_config").exists()) {
            Object config = snapshot.child("property_config").getValue();
            Objects.requireNonNull(config);
            String[] parts = config.toString().split(",");
            owner.selectedConfigs.addAll(Arrays.asList(parts));
            owner.loadConfigOptions(owner.lookingType, true);
        }
        // Cleared first, so a lead without a city doesn't keep the previous lead's area text.
        owner.areaNameInput.setText("");
        if (snapshot.child("city").exists()) {
            owner.areaNameInput.setText(String.valueOf(snapshot.child("city").getValue()));
        }
        if (snapshot.child("prefered_location").exists()) {
            Object location = snapshot.child("prefered_location").getValue();
            Objects.requireNonNull(location);
            String[] parts = location.toString().split(",");
            owner.selectedLocations.addAll(Arrays.asList(parts));
            // The chips are drawn from the full list just filled, because selectedLocations was
            // emptied at the start.
            LeadDetailFragment.showLocationChips(owner, owner.selectedLocations);
        }
        // Enquiry sources and property types are only collected here; the single-value reads
        // started below receive the owner and a true reload flag.
        if (snapshot.child("source_of_enquiry").exists()) {
            Object source = snapshot.child("source_of_enquiry").getValue();
            Objects.requireNonNull(source);
            String[] parts = source.toString().split(",");
            owner.selectedEnquirySources.addAll(Arrays.asList(parts));
        }
        if (snapshot.child("property_type").exists()) {
            Object propertyType = snapshot.child("property_type").getValue();
            Objects.requireNonNull(propertyType);
            String[] parts = propertyType.toString().split(",");
            owner.propertyTypes.addAll(Arrays.asList(parts));
        }
        Boolean reload = true;
        owner.sourceOfEnquiryRef.addListenerForSingleValueEvent(new CheckboxListBuilder(owner, reload));
        owner.propertyTypeRef.addListenerForSingleValueEvent(new TypeFilterCheckboxes(owner, reload));
        // Three empty lists are passed with the grid and share button to the inventory listener.
        ArrayList projectIds = new ArrayList<>();
        ArrayList projectNames = new ArrayList<>();
        ArrayList projectInfo = new ArrayList<>();
        GridLayout projectGrid = (GridLayout) owner.rootView.findViewById(R.id.prefered_project_list);
        ImageView shareButton = (ImageView) owner.rootView.findViewById(R.id.share_inventory);
        shareButton.setOnClickListener(new ClickActionListener(owner, 17));
        DatabaseReference inventory;
        (inventory = owner.inventoryRef.child("inventory")).addListenerForSingleValueEvent(new PreferredProjectsListener(owner, projectGrid, projectIds, projectNames, projectInfo, inventory, shareButton));
        // new Handler() binds to the current thread's looper, and the task runs after 1000 ms.
        new Handler().postDelayed(new b1_2(this, 6), 1000L);
    }

    public LeadDetailsCallback(LeadDetailFragment owner) {
        this.owner = owner;
    }

    /**
     * Failed reads are ignored, leaving the screen as it was.
     */
    @Override
    public final void onCancelled(DatabaseError error) {
    }
}
