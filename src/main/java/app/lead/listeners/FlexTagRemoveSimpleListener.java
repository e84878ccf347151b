/*
 * Dialog button handler that deletes one tag: it removes the first list entry equal to the tag
 * view's label and detaches that view from its flexbox container. The pressed button index is
 * ignored.
 */
package app.lead.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

public final class FlexTagRemoveSimpleListener implements DialogInterface.OnClickListener {
    public final TextView tagView;
    public final FlexboxLayout container;
    public final ArrayList<String> tags;

    public FlexTagRemoveSimpleListener(ArrayList<String> tags, TextView tagView, FlexboxLayout container){
        this.tags = tags;
        this.tagView = tagView;
        this.container = container;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Prefixing "" leaves the label unchanged, so removal matches the exact text.
        tags.remove("" + tagView.getText().toString());
        container.removeView(tagView);
    }
}
