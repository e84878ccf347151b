/*
 * Builds the checkbox option groups of an inventory form from one database snapshot and marks the
 * options already saved on the host activity. onDataChange first empties every option container.
 * For each group it then reads the children under a fixed key, creates one checkbox per child
 * showing its "type" text, checks it when that text matches a saved value or label list on the
 * activity, and attaches change and click listeners. Saved values that match no listed option are
 * then added as extra checked boxes, and add buttons are appended to eight of the containers. The
 * activity is the shared state: its containers are rewritten here, while its saved selections are
 * only read.
 */
package app.inventory.filter;

import androidx.core.content.ContextCompat;
import android.graphics.Color;
import android.support.v4.media.b_2;
import android.view.View;
import android.widget.CheckBox;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

import java.util.ArrayList;
import java.util.Iterator;

import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

/**
 * Receives a database value snapshot and turns it into checkboxes inside containers owned by the
 * given activity. It keeps no state of its own besides the activity and the clickable flag, so
 * each snapshot delivered rebuilds the views from scratch.
 */
public final class InventoryFilterBinder implements ValueEventListener {
    /**
     * Host activity that supplies the context for new views, the containers to fill, the colors,
     * the inflater and the saved selections compared against each option. Every listener created
     * here is also handed this binder, through which it can reach the activity.
     */
    public final InventoryAddActivity activity;
    /**
     * Applied to every checkbox built here through setClickable, with auto-unboxing; the only
     * constructor sets it to TRUE.
     */
    public final Boolean clickable;

    /**
     * Does nothing when the read is cancelled, so the containers keep whatever they showed before
     * and no error reaches the user.
     */
    @Override
    public final void onCancelled(DatabaseError error) {
    }

    /**
     * The order of steps matters. Containers are cleared first so that a second delivery of data
     * replaces the boxes instead of appending duplicates. Listed options are added before the
     * extra boxes for unmatched saved values, and add buttons go last so they sit at the end of
     * their containers. Each option child needs a non-null "type" value: otherwise getValue
     * returns null, toString throws, and the rebuild stops part-way with some containers already
     * filled.
     */
    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // Eleven containers are cleared, including amenitiesGrid, pantryFlex and
        // personalWashroomFlex, which later receive option boxes but no add button.
        this.activity.furnishedFlex.removeAllViews();
        this.activity.officeSpaceFlex.removeAllViews();
        this.activity.parkingFlex.removeAllViews();
        this.activity.bathroomFlex.removeAllViews();
        this.activity.amenitiesGrid.removeAllViews();
        this.activity.securityDepositFlex.removeAllViews();
        this.activity.additionalRoomsFlex.removeAllViews();
        this.activity.availableFromFlex.removeAllViews();
        this.activity.ageFlex.removeAllViews();
        this.activity.pantryFlex.removeAllViews();
        this.activity.personalWashroomFlex.removeAllViews();
        // These eight lists record which saved values were matched by a listed option; the later
        // blocks use them to decide which saved values still need a box of their own. Pantry,
        // personal washroom and amenities have no such list, so an unmatched saved value in those
        // groups gets no box.
        ArrayList<String> furnishedSelected = new ArrayList();
        ArrayList<String> officeSpaceSelected = new ArrayList();
        ArrayList<String> parkingSelected = new ArrayList();
        ArrayList<String> bathroomSelected = new ArrayList();
        ArrayList<String> additionalRoomsSelected = new ArrayList();
        ArrayList<String> securitySelected = new ArrayList();
        ArrayList<String> availableFromSelected = new ArrayList();
        ArrayList<String> ageSelected = new ArrayList();
        // Iteration follows the snapshot's child order, which becomes the on-screen order of the
        // boxes.
        Iterable furnishedChildren = snapshot.child("furnished").getChildren();
        Iterator furnishedIterator = furnishedChildren.iterator();
        while (furnishedIterator.hasNext()) {
            DataSnapshot item = (DataSnapshot) furnishedIterator.next();
            CheckBox box = new CheckBox(this.activity);
            // Every code-built box gets the same layout params; only the padding varies between
            // groups, with 10 or 30 on the horizontal sides.
            box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
            box.setPadding(10, 10, 10, 10);
            InventoryAddActivity host = this.activity;
            box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
            box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
            // The shown text is also the matching key: the same string is compared with the saved
            // labels below. If an option's wording changes in the database, a previously saved
            // entry no longer matches and comes back as an extra box.
            box.setText(item.child("type").getValue().toString());
            box.setTextColor(Color.parseColor("#555555"));
            box.setClickable(this.clickable);
            // Unchecked color by default; the checked branch below replaces it with blackColor.
            box.setTextColor(this.activity.unselectColor);
            // Multi-select group: an option is checked when its text appears anywhere in
            // furnishedLabels. For example, labels ["A","B"] with options "A" and "C" check A,
            // leave C unchecked, and record "A" in furnishedSelected.
            if (this.activity.furnishedLabels.contains(item.child("type").getValue().toString())) {
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                furnishedSelected.add(item.child("type").getValue().toString());
            }
            // Listeners are attached only after setChecked. Checking the box during the build
            // therefore does not fire its change listener; moving this line above setChecked would
            // fire it for every preselected option. The listener receives this binder, the box,
            // the snapshot item and an index.
            box.setOnCheckedChangeListener(new CheckedChangeListener(this, box, item, 0));
            box.setOnClickListener(new InventoryBackClickListener(this, 0));
            this.activity.furnishedFlex.addView(box);
        }
        // Multi-select like furnished, matched against officeSpaceLabels and recorded in
        // officeSpaceSelected.
        Iterable officeSpaceChildren = snapshot.child("office_space_type").getChildren();
        Iterator officeSpaceIterator = officeSpaceChildren.iterator();
        while (officeSpaceIterator.hasNext()) {
            DataSnapshot item = (DataSnapshot) officeSpaceIterator.next();
            CheckBox box = new CheckBox(this.activity);
            box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
            box.setPadding(10, 10, 10, 10);
            InventoryAddActivity host = this.activity;
            box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
            box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
            box.setText(item.child("type").getValue().toString());
            box.setTextColor(Color.parseColor("#555555"));
            box.setClickable(this.clickable);
            box.setTextColor(this.activity.unselectColor);
            if (this.activity.officeSpaceLabels.contains(item.child("type").getValue().toString())) {
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                officeSpaceSelected.add(item.child("type").getValue().toString());
            }
            box.setOnCheckedChangeListener(new CheckedAttributeStoreListener(this, box, item, 0));
            box.setOnClickListener(new InventoryBackClickListener(this, 3));
            this.activity.officeSpaceFlex.addView(box);
        }
        // Multi-select against parkingLabels, with wider horizontal padding than the first two
        // groups.
        Iterable parkingChildren = snapshot.child("parking").getChildren();
        Iterator parkingIterator = parkingChildren.iterator();
        while (parkingIterator.hasNext()) {
            DataSnapshot item = (DataSnapshot) parkingIterator.next();
            CheckBox box = new CheckBox(this.activity);
            box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
            box.setPadding(30, 10, 30, 10);
            InventoryAddActivity host = this.activity;
            box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
            box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
            box.setText(item.child("type").getValue().toString());
            box.setTextColor(Color.parseColor("#555555"));
            box.setClickable(this.clickable);
            box.setTextColor(this.activity.unselectColor);
            if (this.activity.parkingLabels.contains(item.child("type").getValue().toString())) {
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                parkingSelected.add(item.child("type").getValue().toString());
            }
            box.setOnCheckedChangeListener(new CheckedChangeListener(this, box, item, 3));
            box.setOnClickListener(new InventorySaveClickListener(this, 3));
            this.activity.parkingFlex.addView(box);
        }
        // Compares against the single string configValue with equals, so configValue must be
        // non-null. Every option whose text equals it is checked.
        Iterable bathroomChildren = snapshot.child("bathroom").getChildren();
        Iterator bathroomIterator = bathroomChildren.iterator();
        while (bathroomIterator.hasNext()) {
            DataSnapshot item = (DataSnapshot) bathroomIterator.next();
            CheckBox box = new CheckBox(this.activity);
            box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
            box.setPadding(30, 10, 30, 10);
            InventoryAddActivity host = this.activity;
            box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
            box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
            box.setText(item.child("type").getValue().toString());
            box.setTextColor(Color.parseColor("#555555"));
            box.setClickable(this.clickable);
            box.setTextColor(this.activity.unselectColor);
            if (this.activity.configValue.equals(item.child("type").getValue().toString())) {
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                bathroomSelected.add(item.child("type").getValue().toString());
            }
            box.setOnCheckedChangeListener(new CheckedAttributeStoreListener(this, box, item, 1));
            box.setOnClickListener(new InventoryBackClickListener(this, 4));
            this.activity.bathroomFlex.addView(box);
        }
        // These options are compared with activity.amenityLabels and the matches go into
        // additionalRoomsSelected. The later block that adds unmatched labels to
        // additionalRoomsFlex uses the same pair, so the two stay consistent.
        Iterable additionalRoomsChildren = snapshot.child("additional_rooms").getChildren();
        Iterator additionalRoomsIterator = additionalRoomsChildren.iterator();
        while (additionalRoomsIterator.hasNext()) {
            DataSnapshot item = (DataSnapshot) additionalRoomsIterator.next();
            CheckBox box = new CheckBox(this.activity);
            box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
            box.setPadding(30, 10, 30, 10);
            InventoryAddActivity host = this.activity;
            box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
            box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
            box.setText(item.child("type").getValue().toString());
            box.setTextColor(Color.parseColor("#555555"));
            box.setClickable(this.clickable);
            box.setTextColor(this.activity.unselectColor);
            if (this.activity.amenityLabels.contains(item.child("type").getValue().toString())) {
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                additionalRoomsSelected.add(item.child("type").getValue().toString());
            }
            box.setOnCheckedChangeListener(new CheckedChangeListener(this, box, item, 4));
            box.setOnClickListener(new InventorySaveClickListener(this, 4));
            this.activity.additionalRoomsFlex.addView(box);
        }
        // Two columns put two amenity rows side by side. The alignment mode and column count are
        // set again on every rebuild, before any children are added.
        this.activity.amenitiesGrid.setAlignmentMode(0);
        this.activity.amenitiesGrid.setColumnCount(2);
        Iterable amenitiesChildren = snapshot.child("amenities").getChildren();
        Iterator amenitiesIterator = amenitiesChildren.iterator();
        while (amenitiesIterator.hasNext()) {
            DataSnapshot item = (DataSnapshot) amenitiesIterator.next();
            // Amenity rows are inflated from a layout resource instead of being built in code.
            // With attachToRoot false the row root is returned unattached and is added to the grid
            // explicitly below. The row must contain a CheckBox with id chk, or the cast or the
            // setText call fails.
            View itemView = this.activity.layoutInflater.inflate(R.layout.amenities_bg3, this.activity.amenitiesGrid, false);
            CheckBox box = (CheckBox) itemView.findViewById(R.id.chk);
            box.setText(item.child("type").getValue().toString());
            box.setTextColor(Color.parseColor("#555555"));
            box.setClickable(this.clickable);
            box.setTextColor(this.activity.unselectColor);
            // Only the checked state is set here: the text color stays unselectColor even when
            // checked, and nothing is recorded. Saved amenity labels with no listed option
            // therefore get no extra box.
            if (this.activity.propertyTypeLabels.contains(item.child("type").getValue().toString())) {
                box.setChecked(true);
            }
            box.setOnCheckedChangeListener(new FilterCheckedListener(this, box, item, 0));
            box.setOnClickListener(new InventorySubmitClickListener(this, 0));
            this.activity.amenitiesGrid.addView(itemView);
        }
        // Single-value group checked against budgetValue.
        Iterable securityChildren = snapshot.child("security_deposit").getChildren();
        Iterator securityIterator = securityChildren.iterator();
        while (securityIterator.hasNext()) {
            DataSnapshot item = (DataSnapshot) securityIterator.next();
            CheckBox box = new CheckBox(this.activity);
            box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
            box.setPadding(10, 10, 10, 10);
            InventoryAddActivity host = this.activity;
            box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
            box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
            box.setText(item.child("type").getValue().toString());
            box.setTextColor(Color.parseColor("#555555"));
            box.setClickable(this.clickable);
            box.setTextColor(this.activity.unselectColor);
            if (this.activity.budgetValue.equals(item.child("type").getValue().toString())) {
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                // Adds budgetValue itself, which equals the option text at this point, so the
                // contains test below finds it.
                securitySelected.add(this.activity.budgetValue);
            }
            box.setOnCheckedChangeListener(new CheckedAttributeListener(this, box, item, 0));
            box.setOnClickListener(new InventoryResetClickListener(this, 0));
            this.activity.securityDepositFlex.addView(box);
        }
        // A saved value that is not one of the listed options still gets a checked box
        if (!securitySelected.contains(this.activity.budgetValue)) {
            // An empty saved value means nothing was saved, so no box is added. Example:
            // budgetValue "X" with no option "X" gives one extra checked box labelled "X";
            // budgetValue "" gives none.
            if (!this.activity.budgetValue.equals("")) {
                CheckBox box = new CheckBox(this.activity);
                box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
                box.setPadding(30, 10, 30, 10);
                InventoryAddActivity host = this.activity;
                box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
                box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
                box.setText(this.activity.budgetValue);
                box.setTextColor(Color.parseColor("#555555"));
                box.setClickable(this.clickable);
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                // Extra boxes have no snapshot item, so their change listeners receive only the
                // binder, the box and an index.
                box.setOnCheckedChangeListener(new CheckedFieldListener(this, box, 0));
                box.setOnClickListener(new InventorySubmitClickListener(this, 1));
                this.activity.securityDepositFlex.addView(box);
            }
        }
        // Checked against furnishedValue as a single value, with no tracking list, so a saved
        // value missing from the options is not shown in this group.
        Iterable pantryChildren = snapshot.child("pantry").getChildren();
        Iterator pantryIterator = pantryChildren.iterator();
        while (pantryIterator.hasNext()) {
            DataSnapshot item = (DataSnapshot) pantryIterator.next();
            CheckBox box = new CheckBox(this.activity);
            box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
            box.setPadding(10, 10, 10, 10);
            InventoryAddActivity host = this.activity;
            box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
            box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
            box.setText(item.child("type").getValue().toString());
            box.setTextColor(Color.parseColor("#555555"));
            box.setClickable(this.clickable);
            box.setTextColor(this.activity.unselectColor);
            if (this.activity.furnishedValue.equals(item.child("type").getValue().toString())) {
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
            }
            box.setOnCheckedChangeListener(new CheckedAttributeListener(this, box, item, 1));
            box.setOnClickListener(new InventoryResetClickListener(this, 1));
            this.activity.pantryFlex.addView(box);
        }
        // Checked against officeSpaceValue, following the same single-value pattern as pantry with
        // no extra-box step.
        Iterable washroomChildren = snapshot.child("personal_washroom").getChildren();
        Iterator washroomIterator = washroomChildren.iterator();
        while (washroomIterator.hasNext()) {
            DataSnapshot item = (DataSnapshot) washroomIterator.next();
            CheckBox box = new CheckBox(this.activity);
            box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
            box.setPadding(10, 10, 10, 10);
            InventoryAddActivity host = this.activity;
            box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
            box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
            box.setText(item.child("type").getValue().toString());
            box.setTextColor(Color.parseColor("#555555"));
            box.setClickable(this.clickable);
            box.setTextColor(this.activity.unselectColor);
            if (this.activity.officeSpaceValue.equals(item.child("type").getValue().toString())) {
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
            }
            box.setOnCheckedChangeListener(new FilterCheckedListener(this, box, item, 1));
            box.setOnClickListener(new InventorySubmitClickListener(this, 2));
            this.activity.personalWashroomFlex.addView(box);
        }
        // Single-value group against locationValue; a matched value is recorded for the extra-box
        // check that follows.
        Iterable availableFromChildren = snapshot.child("available_from").getChildren();
        Iterator availableFromIterator = availableFromChildren.iterator();
        while (availableFromIterator.hasNext()) {
            DataSnapshot item = (DataSnapshot) availableFromIterator.next();
            CheckBox box = new CheckBox(this.activity);
            box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
            box.setPadding(10, 10, 10, 10);
            InventoryAddActivity host = this.activity;
            box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
            box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
            box.setText(item.child("type").getValue().toString());
            box.setTextColor(Color.parseColor("#555555"));
            box.setClickable(this.clickable);
            box.setTextColor(this.activity.unselectColor);
            if (this.activity.locationValue.equals(item.child("type").getValue().toString())) {
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                availableFromSelected.add(this.activity.locationValue);
            }
            box.setOnCheckedChangeListener(new CheckedChangeListener(this, box, item, 1));
            box.setOnClickListener(new InventorySaveClickListener(this, 0));
            this.activity.availableFromFlex.addView(box);
        }
        // Same unmatched-value rule as the security deposit group, applied to locationValue and
        // availableFromFlex.
        if (!availableFromSelected.contains(this.activity.locationValue)) {
            if (!this.activity.locationValue.equals("")) {
                CheckBox box = new CheckBox(this.activity);
                box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
                box.setPadding(30, 10, 30, 10);
                InventoryAddActivity host = this.activity;
                box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
                box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
                box.setText(this.activity.locationValue);
                box.setTextColor(Color.parseColor("#555555"));
                box.setClickable(this.clickable);
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                box.setOnCheckedChangeListener(new CheckedTextListener(this, box, 0));
                box.setOnClickListener(new InventoryBackClickListener(this, 1));
                this.activity.availableFromFlex.addView(box);
            }
        }
        // Single-value group against propertyTypeValue; a matched value is recorded in
        // ageSelected.
        Iterable ageChildren = snapshot.child("age_of_property").getChildren();
        Iterator ageIterator = ageChildren.iterator();
        while (ageIterator.hasNext()) {
            DataSnapshot item = (DataSnapshot) ageIterator.next();
            CheckBox box = new CheckBox(this.activity);
            box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
            box.setPadding(10, 10, 10, 10);
            InventoryAddActivity host = this.activity;
            box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
            box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
            box.setText(item.child("type").getValue().toString());
            box.setTextColor(Color.parseColor("#555555"));
            box.setClickable(this.clickable);
            box.setTextColor(this.activity.unselectColor);
            if (this.activity.propertyTypeValue.equals(item.child("type").getValue().toString())) {
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                ageSelected.add(this.activity.propertyTypeValue);
            }
            box.setOnCheckedChangeListener(new CheckedChangeListener(this, box, item, 2));
            box.setOnClickListener(new InventorySaveClickListener(this, 1));
            this.activity.ageFlex.addView(box);
        }
        // A non-empty propertyTypeValue that matched no age option gets its own checked box in
        // ageFlex.
        if (!ageSelected.contains(this.activity.propertyTypeValue)) {
            if (!this.activity.propertyTypeValue.equals("")) {
                CheckBox box = new CheckBox(this.activity);
                box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
                box.setPadding(30, 10, 30, 10);
                InventoryAddActivity host = this.activity;
                box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
                box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
                box.setText(this.activity.propertyTypeValue);
                box.setTextColor(Color.parseColor("#555555"));
                box.setClickable(this.clickable);
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                box.setOnCheckedChangeListener(new CheckedTextListener(this, box, 1));
                box.setOnClickListener(new InventoryBackClickListener(this, 2));
                this.activity.ageFlex.addView(box);
            }
        }
        // Saved labels missing from the listed options get their own checked boxes
        Iterator furnishedLabelIterator = this.activity.furnishedLabels.iterator();
        // For each saved furnished label, scans furnishedSelected; match stays "" unless an equal
        // entry is found. Example: labels ["A","Z"] with selected ["A"] gives a box only for "Z".
        // A label repeated in the saved list and absent from the options gets one box per repeat.
        while (furnishedLabelIterator.hasNext()) {
            String label = ((String) furnishedLabelIterator.next());
            Iterator selectedIterator = furnishedSelected.iterator();
            String match = "";
            while (selectedIterator.hasNext()) {
                if (label.equals((String) selectedIterator.next())) {
                    match = label;
                }
            }
            // Using "" as the no-match marker works because an empty label is skipped anyway; the
            // second test keeps blank saved entries from producing empty checked boxes.
            if (match.equals("") && !label.equals("")) {
                CheckBox box = new CheckBox(this.activity);
                box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
                box.setPadding(10, 10, 10, 10);
                InventoryAddActivity host = this.activity;
                box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
                box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
                box.setText(label);
                box.setTextColor(Color.parseColor("#555555"));
                box.setClickable(this.clickable);
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                box.setOnCheckedChangeListener(new FilterCheckListener(this, box, 3));
                box.setOnClickListener(new InventorySaveClickListener(this, 2));
                // Added after the listed options, so extras appear after them and before the add
                // button appended at the end.
                this.activity.furnishedFlex.addView(box);
            }
        }
        // Extras for the additional rooms container are driven by amenityLabels against
        // additionalRoomsSelected, the same pair used when the options were checked.
        Iterator amenityLabelIterator = this.activity.amenityLabels.iterator();
        while (amenityLabelIterator.hasNext()) {
            String label = ((String) amenityLabelIterator.next());
            Iterator selectedIterator = additionalRoomsSelected.iterator();
            String match = "";
            while (selectedIterator.hasNext()) {
                if (label.equals((String) selectedIterator.next())) {
                    match = label;
                }
            }
            if (match.equals("") && !label.equals("")) {
                CheckBox box = new CheckBox(this.activity);
                box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
                box.setPadding(10, 10, 10, 10);
                InventoryAddActivity host = this.activity;
                box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
                box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
                box.setText(label);
                box.setTextColor(Color.parseColor("#555555"));
                box.setClickable(this.clickable);
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                box.setOnCheckedChangeListener(new CheckedFeatureListener(this, box, 0));
                box.setOnClickListener(new InventoryResetClickListener(this, 2));
                this.activity.additionalRoomsFlex.addView(box);
            }
        }
        // Office space extras: saved officeSpaceLabels that no listed option matched, added to
        // officeSpaceFlex.
        Iterator officeSpaceLabelIterator = this.activity.officeSpaceLabels.iterator();
        while (officeSpaceLabelIterator.hasNext()) {
            String label = ((String) officeSpaceLabelIterator.next());
            Iterator selectedIterator = officeSpaceSelected.iterator();
            String match = "";
            while (selectedIterator.hasNext()) {
                if (label.equals((String) selectedIterator.next())) {
                    match = label;
                }
            }
            if (match.equals("") && !label.equals("")) {
                CheckBox box = new CheckBox(this.activity);
                box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
                box.setPadding(10, 10, 10, 10);
                InventoryAddActivity host = this.activity;
                box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
                box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
                box.setText(label);
                box.setTextColor(Color.parseColor("#555555"));
                box.setClickable(this.clickable);
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                box.setOnCheckedChangeListener(new CheckedFieldListener(this, box, 1));
                box.setOnClickListener(new InventorySubmitClickListener(this, 3));
                this.activity.officeSpaceFlex.addView(box);
            }
        }
        // Parking extras: saved parkingLabels that no listed option matched, added to parkingFlex.
        Iterator parkingLabelIterator = this.activity.parkingLabels.iterator();
        while (parkingLabelIterator.hasNext()) {
            String label = ((String) parkingLabelIterator.next());
            Iterator selectedIterator = parkingSelected.iterator();
            String match = "";
            while (selectedIterator.hasNext()) {
                if (label.equals((String) selectedIterator.next())) {
                    match = label;
                }
            }
            if (match.equals("") && !label.equals("")) {
                CheckBox box = new CheckBox(this.activity);
                box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
                box.setPadding(10, 10, 10, 10);
                InventoryAddActivity host = this.activity;
                box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
                box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
                box.setText(label);
                box.setTextColor(Color.parseColor("#555555"));
                box.setClickable(this.clickable);
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                box.setOnCheckedChangeListener(new CheckedFeatureListener(this, box, 1));
                box.setOnClickListener(new InventoryResetClickListener(this, 3));
                this.activity.parkingFlex.addView(box);
            }
        }
        // The bathroom's unmatched configValue is handled after the other extra blocks, but still
        // before addPlusButton, so it comes before the button.
        if (!bathroomSelected.contains(this.activity.configValue)) {
            if (!this.activity.configValue.equals("")) {
                CheckBox box = new CheckBox(this.activity);
                box.setLayoutParams(b_2.a(-2, 10, 10, 10, 10));
                box.setPadding(30, 10, 30, 10);
                InventoryAddActivity host = this.activity;
                box.setButtonDrawable(ContextCompat.getDrawable(host, R.drawable.custom_checkbox_bg));
                box.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.custom_checkbox_bg));
                box.setText(this.activity.configValue);
                box.setTextColor(Color.parseColor("#555555"));
                box.setClickable(this.clickable);
                box.setChecked(true);
                box.setTextColor(this.activity.blackColor);
                box.setOnCheckedChangeListener(new CheckedTextListener(this, box, 2));
                box.setOnClickListener(new InventorySubmitClickListener(this, 4));
                this.activity.bathroomFlex.addView(box);
            }
        }
        // Add buttons are appended last so each one sits after every option and extra box in its
        // container. Eight containers get one, each with a group key. Some of these keys
        // ("security", "additional_room", "age") differ from the snapshot keys read above.
        InventoryAddActivity.addPlusButton(this.activity, this.activity.furnishedFlex, "furnished");
        InventoryAddActivity.addPlusButton(this.activity, this.activity.parkingFlex, "parking");
        InventoryAddActivity.addPlusButton(this.activity, this.activity.officeSpaceFlex, "office_space_type");
        InventoryAddActivity.addPlusButton(this.activity, this.activity.securityDepositFlex, "security");
        InventoryAddActivity.addPlusButton(this.activity, this.activity.bathroomFlex, "bathroom");
        InventoryAddActivity.addPlusButton(this.activity, this.activity.additionalRoomsFlex, "additional_room");
        InventoryAddActivity.addPlusButton(this.activity, this.activity.availableFromFlex, "available_from");
        InventoryAddActivity.addPlusButton(this.activity, this.activity.ageFlex, "age");
    }

    /**
     * Binds to the activity with clickable fixed to TRUE, so every box built by this binder is
     * clickable.
     */
    public InventoryFilterBinder(InventoryAddActivity activity) {
        Boolean trueValue = Boolean.TRUE;
        this.activity = activity;
        this.clickable = trueValue;
    }
}
