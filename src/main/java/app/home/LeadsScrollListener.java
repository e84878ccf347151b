/*
 * Hides the leads screen's floating button and its menu while the list scrolls down, and shows the
 * button again on upward scroll. A pass with no vertical movement changes nothing.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

public final class LeadsScrollListener extends RecyclerView.OnScrollListener {
  public final LeadsFragment leads;

  @Override public final void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
    super.onScrolled(recyclerView, dx, dy);

    if (dy > 0) {
      leads.hideFabMenu();
      leads.fab.hide();
    }
    else if (dy < 0) {
      leads.fab.show();
    }
  }

  public LeadsScrollListener(LeadsFragment leadsFragment) {    this.leads = leadsFragment;   }
}
