package app.lead.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

/**
 * Removes the label of tagView from tags and takes tagView out of container.
 */
public final class FlexTagRemoveListener implements DialogInterface.OnClickListener {
    public final ArrayList<String> tags;
    public final EditText input;
    public final FlexboxLayout container;
    public final TextView tagView;

    public FlexTagRemoveListener(ArrayList<String> tags, EditText input, FlexboxLayout container, TextView tagView){
        this.tags = tags;
        this.input = input;
        this.container = container;
        this.tagView = tagView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the first matching entry is removed, found by the tag view's own label.
        tags.remove(tagView.getText().toString());
        container.removeView(tagView);
    }
}
