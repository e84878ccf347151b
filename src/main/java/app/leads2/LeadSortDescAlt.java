/*
 * Another kind-dispatched Comparator, like LeadSortDesc. Kinds 0 and 1 order InventoryItem price
 * ascending and descending. Kinds 2 to 4 order Lead follow-up date, budget and health. Kind 5
 * orders FollowUpEvent timestamps. Any other kind, including BY_TIMESTAMP's 6, orders DataSnapshot
 * objects by their "timestamp" child. A mismatched argument type fails with ClassCastException.
 */
package app.leads2;

import java.util.Comparator;

import com.google.firebase.database.DataSnapshot;

public final class LeadSortDescAlt implements Comparator {

    @SuppressWarnings("unused")
    public final static LeadSortDescAlt BY_NAME = new LeadSortDescAlt(0);
    @SuppressWarnings("unused")
    public final static LeadSortDescAlt BY_EMAIL = new LeadSortDescAlt(1);
    @SuppressWarnings("unused")
    public final static LeadSortDescAlt BY_PHONE = new LeadSortDescAlt(2);
    @SuppressWarnings("unused")
    public final static LeadSortDescAlt BY_COMPANY = new LeadSortDescAlt(3);
    @SuppressWarnings("unused")
    public final static LeadSortDescAlt BY_ID = new LeadSortDescAlt(4);
    @SuppressWarnings("unused")
    public final static LeadSortDescAlt BY_STATUS = new LeadSortDescAlt(5);
    @SuppressWarnings("unused")
    public final static LeadSortDescAlt BY_TIMESTAMP = new LeadSortDescAlt(6);
    /** Orders snapshots by their timestamp (the default kind). */
    public final static LeadSortDescAlt COMPARATOR = BY_TIMESTAMP;

    /**
     * Set once in the constructor; COMPARATOR and every named constant are shared instances.
     */
    public final int sortKind;

    /**
     * Constructor.
     *
     * @param kind kind of sort to apply
     */
    public LeadSortDescAlt(int kind) {

        sortKind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final int compare(Object first, Object second) {

        // The constant names do not match the cases; BY_NAME, for example, compares InventoryItem
        // price ascending.
        switch (sortKind) {

            case 0:
                InventoryItem x503 = (InventoryItem) first;
                InventoryItem y503 = (InventoryItem) second;
                return InventoryItem.comparePriceAsc(x503, y503);

            case 1:
                InventoryItem x502 = (InventoryItem) first;
                InventoryItem y502 = (InventoryItem) second;
                return InventoryItem.comparePriceDesc(x502, y502);

            case 2:
                Lead lead2 = (Lead) first;
                Lead lead3 = (Lead) second;
                return Lead.compareFollowupDate(lead2, lead3);

            case 3:
                Lead lead0 = (Lead) first;
                Lead lead1 = (Lead) second;
                return Lead.compareBudgetDesc(lead0, lead1);

            case 4:
                Lead lead = (Lead) first;
                Lead lead9 = (Lead) second;
                return Lead.compareHealthDesc(lead, lead9);

            case 5:
                FollowUpEvent followupEvent0 = (FollowUpEvent) first;
                FollowUpEvent followUpEvent1 = (FollowUpEvent) second;
                return FollowUpEvent.compareTimestampDesc(followupEvent0, followUpEvent1);

            default:
                // Only the first snapshot is cast here; the second is cast inline in the call. A
                // missing "timestamp" value becomes the text "null" through String.valueOf before
                // the string compareTo.
                DataSnapshot dataSnapshot1 = (DataSnapshot) first;
                return android.support.v4.media.b_2.g((DataSnapshot) second, "timestamp").
                        compareTo(String.valueOf(dataSnapshot1.child("timestamp").getValue()));
        }
    }
}
