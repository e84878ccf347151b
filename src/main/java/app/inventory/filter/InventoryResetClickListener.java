/*
 * Click listener that forwards each click to the owning binder's activity as a section visibility
 * toggle.
 */
package app.inventory.filter;

import android.view.View;

public final class InventoryResetClickListener implements View.OnClickListener {
	public final int kind;
	public final InventoryFilterBinder owner;

	public InventoryResetClickListener(InventoryFilterBinder inventoryFilterBinder, int i) {
		this.kind = i;
		this.owner = inventoryFilterBinder;
	}

	@Override
	public void onClick(View view) {
		// All branches, including any kind above 2, run the same call, so the kind value does not
		// change the outcome.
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
			default:
				this.owner.activity.toggleSectionVisibility();
				return;
		}
	}
}
