package app.constants;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.Objects;

/**
 * Writes the box's checked state as the string "true" or "false" under the tag's "checked" child
 * and recolours the label.
 */
public final class TagCheckedListener
        implements CompoundButton.OnCheckedChangeListener {
    public final FollowupTimelineFragment fragment;

    public final CheckBox checkBox;

    public final y9.a_2 item;

    public final y9.a_2 tagItem;

    public final y9.a_2 valueItem;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // The state is read from the stored checkBox rather than from the checked argument.
        boolean isChecked = this.checkBox.isChecked();
        FollowupTimelineFragment followupTimelineFragment = this.fragment;
        if (isChecked) {
            this.checkBox.setTextColor(followupTimelineFragment.blackColor);
            y9.e_2 tagRef = android.support.v4.media.c.k(this.tagItem, followupTimelineFragment.fb_project_statuses.f(this.item.e()), "tags");
            String key = this.valueItem.e();
            // A snapshot without a key throws here before anything is written.
            Objects.requireNonNull(key);
            tagRef.f(key).f("checked").i("true");
        } else {
            this.checkBox.setTextColor(followupTimelineFragment.unselectedColor);
            y9.e_2 tagRef = android.support.v4.media.c.k(this.tagItem, followupTimelineFragment.fb_project_statuses.f(this.item.e()), "tags");
            String key = this.valueItem.e();
            Objects.requireNonNull(key);
            tagRef.f(key).f("checked").i("false");
        }
    }

    public TagCheckedListener(FollowupTimelineFragment followupTimelineFragment, CheckBox checkBox, y9.a_2 dataSnapshot, y9.a_2 dataSnapshot2, y9.a_2 dataSnapshot3) {
        this.fragment = followupTimelineFragment;
        this.checkBox = checkBox;
        this.item = dataSnapshot;
        this.tagItem = dataSnapshot2;
        this.valueItem = dataSnapshot3;
    }
}
