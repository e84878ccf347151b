/*
 * Click listener that has the owning binder's activity toggle section visibility on each click.
 */
package app.inventory.filter;

import android.view.View;

public final class InventorySaveClickListener implements View.OnClickListener {
	public final int kind;
	public final InventoryFilterBinder owner;

	public InventorySaveClickListener(InventoryFilterBinder inventoryFilterBinder, int i) {
		this.kind = i;
		this.owner = inventoryFilterBinder;
	}

	@Override
	public void onClick(View view) {
		// Each case and the default make the identical call, so a click does the same thing
		// whatever kind is passed in.
		switch (this.kind) {
			case 0:
				this.owner.activity.toggleSectionVisibility();
				return;
			case 1:
				this.owner.activity.toggleSectionVisibility();
				return;
			case 2:
				this.owner.activity.toggleSectionVisibility();
				return;
			case 3:
				this.owner.activity.toggleSectionVisibility();
				return;
			default:
				this.owner.activity.toggleSectionVisibility();
				return;
		}
	}
}
