/*
 * Handles two leads screen buttons through one class, picked by the kind fixed at construction.
 * Kind 0 pops up the sort menu anchored at the clicked view; any other kind narrows the list with
 * LeadsFragment.applyStatusFilter.
 */
package app.home;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.privavex.channelpartner.R;

import app.task.CallbackAdapter;

/**
 * Leads screen clicks, chosen by kind: 0 is the sort button, which opens the sort menu; any other
 * kind shows the missed followups.
 */
public final class SortMenuClickListener implements View.OnClickListener {
    public final LeadsFragment fragment;
    public final int kind;

    public SortMenuClickListener(LeadsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The popup takes its context from the fragment's rootView, so rootView must be
                // set before this button is tapped.
                PopupMenu popup = new PopupMenu(fragment.rootView.getContext(), view);
                popup.getMenuInflater().inflate(R.menu.sort_menu, popup.getMenu());
                // The menu items are handled by CallbackAdapter, which sorts this fragment.
                popup.setOnMenuItemClickListener(new CallbackAdapter(fragment, 0));
                // show comes last, so the item listener is already in place before the menu can be
                // tapped.
                popup.show();
                return;
            default:
                fragment.applyStatusFilter("Missed Followup");
        }
    }
}
