package app.ui.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

/**
 * Dialog button listener that removes a tag from its list and its view from the container.
 */
public final class RemoveTagDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 removes a chip's text from a caller-owned list and the chip from a FlexboxLayout; any other
     * value removes a tag string from the list and its chip from the chip's parent.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final View view;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                {
                    ArrayList tags = (ArrayList) this.first;
                    TextView tagView = (TextView) this.second;
                    ViewGroup container = (FlexboxLayout) this.view;
                    // Removal is by equal text value, so only the first matching tag is removed
                    // when duplicates exist.
                    tags.remove("" + tagView.getText().toString());
                    container.removeView(tagView);
                    return;
                }
            default:
                {
                    ArrayList selectedTags = (ArrayList) this.first;
                    String tag = (String) this.second;
                    View tagView = this.view;
                    // The list and the view are updated together so the selected tags stay matched
                    // with the chips on screen.
                    selectedTags.remove(tag);
                    ((ViewGroup) tagView.getParent()).removeView(tagView);
                    return;
                }
        }
    }

    public RemoveTagDialogListener(Object first, Object second, View view, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.view = view;
    }
}
