/*
 * Click listener that asks the owning binder's activity to toggle section visibility.
 */
package app.inventory.filter;

import android.view.View;

public final class InventoryBackClickListener implements View.OnClickListener {
	public final int kind;
	public final InventoryFilterBinder owner;

	public InventoryBackClickListener(InventoryFilterBinder inventoryFilterBinder, int i) {
		this.kind = i;
		this.owner = inventoryFilterBinder;
	}

	@Override
	public void onClick(View view) {
		// Every kind, including any value above 3, makes the same call, so kind has no effect on
		// what a click does.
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
