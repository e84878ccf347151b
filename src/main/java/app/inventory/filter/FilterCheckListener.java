/*
 * Another checked-change listener switched on an int kind, which picks the class the Object target
 * is cast to and which list and colors of that owner's screen follow the box. Most kinds pass the
 * box and a list to a_2.o when it is checked and to c.l when it is not, and most of those also
 * recolor the text. Kind 4 only recolors, kind 5 asks for removal on every change, and kind 6
 * forces the box to a captured Boolean. Kind 10 keeps the fixed tag "rental" in the fragment's
 * collections directly. All shared state lives in the targets, and the three fields are set once
 * in the constructor.
 */
package app.inventory.filter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailReloadListener;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailRetryListener;

import java.util.Objects;

import app.home.InventoryFragment;
import app.home.ThemeResolver;
import app.lead.listeners.LeadTagCheckboxBinder;
import app.listeners.DialogClickHandler;

public final class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Values 0 to 10 are named cases. Anything else is handled by default, with a ThemeResolver
     * target.
     */
    public final int kind;
    /**
     * Cast to the type that kind names each time the state changes. A mismatch throws
     * ClassCastException, and a null target throws NullPointerException; in kind 10 that happens
     * at the first field access.
     */
    public final Object target;
    public final CheckBox checkBox;

    public FilterCheckListener(Object target, CheckBox checkBox, int kind) {
        this.kind = kind;
        this.target = target;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is never read. Each branch asks the stored box directly.
        switch (this.kind) {
            // InventoryFilterRenderer attaches this kind to each box it builds for a fetched
            // entry, so configLabels follows those boxes.
            case 0:
                InventoryFilterRenderer inventoryFilterRenderer = (InventoryFilterRenderer) this.target;
                Objects.requireNonNull(inventoryFilterRenderer);
                if (checkBox.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox, inventoryFilterRenderer.activity.configLabels);
                    checkBox.setTextColor(inventoryFilterRenderer.activity.blackColor);
                    return;
                }
                android.support.v4.media.c.l(checkBox, inventoryFilterRenderer.activity.configLabels);
                checkBox.setTextColor(inventoryFilterRenderer.activity.unselectColor);
                return;
            // Kinds 1 to 3 repeat kind 0 with featureLabels, areaLabels and furnishedLabels of the
            // builder's or binder's activity.
            case 1:
                BudgetCheckBoxBuilder budgetCheckBoxBuilder = (BudgetCheckBoxBuilder) this.target;
                CheckBox checkBox2 = this.checkBox;
                Objects.requireNonNull(budgetCheckBoxBuilder);
                if (checkBox2.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox2, budgetCheckBoxBuilder.activity.featureLabels);
                    checkBox2.setTextColor(budgetCheckBoxBuilder.activity.blackColor);
                    return;
                }
                android.support.v4.media.c.l(checkBox2, budgetCheckBoxBuilder.activity.featureLabels);
                checkBox2.setTextColor(budgetCheckBoxBuilder.activity.unselectColor);
                return;
            case 2:
                ConfigCheckBoxBuilder configCheckBoxBuilder = (ConfigCheckBoxBuilder) this.target;
                CheckBox checkBox3 = this.checkBox;
                Objects.requireNonNull(configCheckBoxBuilder);
                if (checkBox3.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox3, configCheckBoxBuilder.activity.areaLabels);
                    checkBox3.setTextColor(configCheckBoxBuilder.activity.blackColor);
                    return;
                }
                android.support.v4.media.c.l(checkBox3, configCheckBoxBuilder.activity.areaLabels);
                checkBox3.setTextColor(configCheckBoxBuilder.activity.unselectColor);
                return;
            case 3:
                InventoryFilterBinder inventoryFilterBinder = (InventoryFilterBinder) this.target;
                CheckBox checkBox4 = this.checkBox;
                Objects.requireNonNull(inventoryFilterBinder);
                if (checkBox4.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox4, inventoryFilterBinder.activity.furnishedLabels);
                    checkBox4.setTextColor(inventoryFilterBinder.activity.blackColor);
                    return;
                }
                android.support.v4.media.c.l(checkBox4, inventoryFilterBinder.activity.furnishedLabels);
                checkBox4.setTextColor(inventoryFilterBinder.activity.unselectColor);
                return;
            // Only the text color follows the state; no list is passed on.
            case 4:
                ActivityLeadDetails2 activityLeadDetails2 = (ActivityLeadDetails2) this.target;
                CheckBox checkBox5 = this.checkBox;
                Objects.requireNonNull(activityLeadDetails2);
                if (checkBox5.isChecked()) {
                    checkBox5.setTextColor(activityLeadDetails2.selectedColor);
                    return;
                }
                checkBox5.setTextColor(activityLeadDetails2.unselectedColor);
                return;
            case 5:
                // The box state is never read here, so the dialog opens on every change, on
                // checking as well as unchecking.
                ActivityLeadDetails3 activityLeadDetails3 = (ActivityLeadDetails3) this.target;
                // The box is used only for its label and to be handed to DialogClickHandler.
                TextView textView = this.checkBox;
                Objects.requireNonNull(activityLeadDetails3);
                AlertDialog.Builder builder = new AlertDialog.Builder(activityLeadDetails3, R.style.AlertDialogCustom);
                builder.setIcon(R.drawable.icon_white);
                builder.setTitle("Delete Confirmation");
                String message = android.support.v4.media.b_2.h("Are you sure you want to remove ")
                        .append(textView.getText().toString()).append("?").toString();
                builder.setMessage(message);
                // A cancel, like No, closes the dialog without running any action, so the box
                // keeps the state the user gave it.
                builder.setCancelable(true);
                // Yes goes to DialogClickHandler with kind 2, which receives the activity and the
                // box.
                builder.setPositiveButton("Yes", new DialogClickHandler(activityLeadDetails3, textView, 2));
                builder.setNegativeButton("No", null);
                builder.show();
                return;
            case 6:
                // Forces the box to the captured Boolean whatever was tapped, and sets both the
                // drawable and the button tint. The tint is parsed from a fixed string on each
                // call.
                Boolean selected = (Boolean) this.target;
                CompoundButton compoundButton = this.checkBox;
                if (selected) {
                    compoundButton.setChecked(true);
                    compoundButton.setButtonDrawable(R.drawable.ic_check_selected);
                    compoundButton.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4cAF50")));
                    return;
                }
                compoundButton.setChecked(false);
                compoundButton.setButtonDrawable(R.drawable.ic_check_unselected);
                compoundButton.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#AAAAAA")));
                return;
            case 7:
                LeadTagCheckboxBinder leadTagCheckboxBinder = (LeadTagCheckboxBinder) this.target;
                CheckBox checkBox6 = this.checkBox;
                Objects.requireNonNull(leadTagCheckboxBinder);
                if (checkBox6.isChecked()) {
                    // Kinds 7 to 9 change no color, only the list calls with selectedSources,
                    // labels and tags.
                    android.support.v4.media.a_2.o(checkBox6, leadTagCheckboxBinder.activity.selectedSources);
                    return;
                }
                android.support.v4.media.c.l(checkBox6, leadTagCheckboxBinder.activity.selectedSources);
                return;
            case 8:
                LeadDetailReloadListener leadDetailReloadListener = (LeadDetailReloadListener) this.target;
                CheckBox checkBox7 = this.checkBox;
                Objects.requireNonNull(leadDetailReloadListener);
                if (checkBox7.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox7, leadDetailReloadListener.activity.labels);
                    return;
                }
                android.support.v4.media.c.l(checkBox7, leadDetailReloadListener.activity.labels);
                return;
            case 9:
                LeadDetailRetryListener leadDetailRetryListener = (LeadDetailRetryListener) this.target;
                CheckBox checkBox8 = this.checkBox;
                Objects.requireNonNull(leadDetailRetryListener);
                if (checkBox8.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox8, leadDetailRetryListener.activity.tags);
                    return;
                }
                android.support.v4.media.c.l(checkBox8, leadDetailRetryListener.activity.tags);
                return;
            case 10:
                // There is no null check and no list helper here: the fixed label "rental" is
                // handled directly.
                InventoryFragment fragment = (InventoryFragment) this.target;
                CheckBox checkBox9 = this.checkBox;
                // allTags gets "rental" on every change, checked or unchecked, so it holds that
                // tag after the first change either way.
                fragment.allTags.add("rental");
                if (checkBox9.isChecked()) {
                    // selectedTags gains "rental" when the box is checked and has it removed when
                    // the box is unchecked.
                    fragment.selectedTags.add("rental");
                    checkBox9.setTextColor(fragment.getResources().getColor(R.color.black));
                    return;
                }
                fragment.selectedTags.remove("rental");
                checkBox9.setTextColor(fragment.getResources().getColor(R.color.unselect));
                return;
            default:
                // Same steps as ButtonCheckListener's default, but with savedNames as the list.
                ThemeResolver themeResolver = (ThemeResolver) this.target;
                CheckBox checkBox10 = this.checkBox;
                Objects.requireNonNull(themeResolver);
                if (checkBox10.isChecked()) {
                    checkBox10.setTextColor(themeResolver.activity.getResources().getColor(R.color.black));
                    android.support.v4.media.a_2.o(checkBox10, themeResolver.activity.savedNames);
                    return;
                }
                checkBox10.setTextColor(themeResolver.activity.getResources().getColor(R.color.unselect));
                android.support.v4.media.c.l(checkBox10, themeResolver.activity.savedNames);
                return;
        }

    }
}
