/*
 * A checked-change listener switched on an int kind, which casts the Object target to the owner
 * that kind names and keeps one of that owner's lists in step with the box. Kinds 0 to 2 work on
 * configLabels, featureLabels and areaLabels and switch between blackColor and unselectColor.
 * Kinds 3 and 4 work on labels and tags without touching color, and every other kind treats the
 * target as a ThemeResolver and uses savedCities. Checked boxes go with their list to a_2.o,
 * unchecked ones to c.l. The listener holds no state beyond the fields set in the constructor.
 */
package app.inventory.filter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailReloadListener;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailRetryListener;

import java.util.Objects;

import app.home.ThemeResolver;

public final class LeadDetailCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Picks the cast and the list. All values other than 0 to 4 fall to default.
     */
    public final int kind;
    /**
     * Must be an instance of the class that kind expects. It is cast again on each change, so a
     * mismatch throws ClassCastException only when the box is toggled.
     */
    public final Object target;
    /**
     * The state is read from this box, not from the buttonView argument.
     */
    public final CheckBox checkBox;

    public LeadDetailCheckListener(Object target, CheckBox checkBox, int kind) {
        this.kind = kind;
        this.target = target;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (this.kind) {
            // InventoryFilterRenderer attaches this kind to the checked boxes it adds for
            // configLabels entries that no fetched child matched.
            case 0:
                InventoryFilterRenderer inventoryFilterRenderer = (InventoryFilterRenderer) this.target;
                // Throws NullPointerException for a null target before anything is changed.
                Objects.requireNonNull(inventoryFilterRenderer);
                if (checkBox.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox, inventoryFilterRenderer.activity.configLabels);
                    checkBox.setTextColor(inventoryFilterRenderer.activity.blackColor);
                    return;
                }
                android.support.v4.media.c.l(checkBox, inventoryFilterRenderer.activity.configLabels);
                checkBox.setTextColor(inventoryFilterRenderer.activity.unselectColor);
                return;
            case 1:
                // Same steps as kind 0, with featureLabels of the builder's activity.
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
                // Same steps as kind 0, with areaLabels of the builder's activity.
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
                // Kinds 3 and 4 change only the list, so the text keeps its color across state
                // changes.
                LeadDetailReloadListener leadDetailReloadListener = (LeadDetailReloadListener) this.target;
                CheckBox checkBox4 = this.checkBox;
                Objects.requireNonNull(leadDetailReloadListener);
                if (checkBox4.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox4, leadDetailReloadListener.activity.labels);
                    return;
                }
                android.support.v4.media.c.l(checkBox4, leadDetailReloadListener.activity.labels);
                return;
            case 4:
                LeadDetailRetryListener leadDetailRetryListener = (LeadDetailRetryListener) this.target;
                CheckBox checkBox5 = this.checkBox;
                Objects.requireNonNull(leadDetailRetryListener);
                if (checkBox5.isChecked()) {
                    android.support.v4.media.a_2.o(checkBox5, leadDetailRetryListener.activity.tags);
                    return;
                }
                android.support.v4.media.c.l(checkBox5, leadDetailRetryListener.activity.tags);
                return;
            default:
                // Here colors come from the black and unselect resources on each change and are
                // set before the list call.
                ThemeResolver themeResolver = (ThemeResolver) this.target;
                CheckBox checkBox6 = this.checkBox;
                Objects.requireNonNull(themeResolver);
                if (checkBox6.isChecked()) {
                    checkBox6.setTextColor(themeResolver.activity.getResources().getColor(R.color.black));
                    android.support.v4.media.a_2.o(checkBox6, themeResolver.activity.savedCities);
                    return;
                }
                checkBox6.setTextColor(themeResolver.activity.getResources().getColor(R.color.unselect));
                android.support.v4.media.c.l(checkBox6, themeResolver.activity.savedCities);
                return;

        }
    }
}
