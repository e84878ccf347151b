/*
 * A multi-purpose Comparator chooses the type it compares, and how, by an integer kind set at
 * construction. Kind 0 orders Developer names. Kinds 1 and 2 order InventoryItem area. Kind 3
 * orders snapshots via Lead.compareFirstTimestamp. Kinds 4 to 6 order Lead name, status and
 * location descending. Kind 7 orders snapshots by timestamp. Kind 8 orders report items by key.
 * Every other kind orders Files by name in reverse. Developer.NameComparatorAsc depends on kind 0
 * staying a Developer name comparison.
 */
package app.leads2;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

import com.google.firebase.database.DataSnapshot;
import files.FileUtils;
import reports.Reports;

public final class LeadSortDesc implements Comparator {

    /**
     * Despite its name, kind 0 sorts developers ascending; Developer.NameComparatorAsc is this
     * instance.
     */
    public static final LeadSortDesc BY_NAME = new LeadSortDesc(0);
    public static final LeadSortDesc BY_EMAIL = new LeadSortDesc(1);
    public static final LeadSortDesc BY_PHONE = new LeadSortDesc(2);
    public static final LeadSortDesc BY_COMPANY = new LeadSortDesc(3);
    public static final LeadSortDesc BY_ID = new LeadSortDesc(4);
    public static final LeadSortDesc BY_STATUS = new LeadSortDesc(5);
    public static final LeadSortDesc BY_CREATED = new LeadSortDesc(6);
    public static final LeadSortDesc BY_GROUP = new LeadSortDesc(7);
    public static final LeadSortDesc BY_KEY = new LeadSortDesc(8);
    public static final LeadSortDesc BY_FILE_NAME = new LeadSortDesc(9);
    /** Orders status snapshots by their timestamp (kind 7). */
    public static final LeadSortDesc COMPARATOR = BY_GROUP;

    /**
     * Fixed per instance; the arguments passed to compare must match the type its case casts to.
     */
    public final int sortKind;

    /**
     * Constructor.
     *
     * @param kind kind of sort to apply
     */
    public LeadSortDesc(int kind) {

        sortKind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final int compare(Object first, Object second) {

        // Dispatch is by number only, so the constant names do not describe the comparison;
        // BY_EMAIL, for example, compares InventoryItem area descending.
        switch (sortKind) {
            case 0:
                Developer x500 = (Developer) first;
                Developer y500 = (Developer) second;
                return Developer.compareNameAsc(x500, y500);

            case 1:
                InventoryItem x509 = (InventoryItem) first;
                InventoryItem y509 = (InventoryItem) second;
                return InventoryItem.compareAreaDesc(x509, y509);

            case 2:
                InventoryItem x510 = (InventoryItem) first;
                InventoryItem y510 = (InventoryItem) second;
                return InventoryItem.compareAreaAsc(x510, y510);

            case 3:
                DataSnapshot dataSnapshot04 = (DataSnapshot) first;
                DataSnapshot dataSnapshot14 = (DataSnapshot) second;
                return Lead.compareFirstTimestamp(dataSnapshot04, dataSnapshot14);

            case 4:
                Lead lead04 = (Lead) first;
                Lead lead14 = (Lead) second;
                return Lead.compareNameDesc(lead04, lead14);

            case 5:
                Lead lead05 = (Lead) first;
                Lead lead15 = (Lead) second;
                return Lead.compareStatusDesc(lead05, lead15);

            case 6:
                Lead lead06 = (Lead) first;
                Lead lead16 = (Lead) second;
                return Lead.compareLocationDesc(lead06, lead16);

            case 7:
                DataSnapshot dataSnapshot = (DataSnapshot) first;
                DataSnapshot dataSnapshot1 = (DataSnapshot) second;
                // The second snapshot goes through the helper and the first snapshot's "timestamp"
                // child, turned into text by String.valueOf, is its comparand. The comparison is
                // String.compareTo, so it is lexicographic.
                return android.support.v4.media.b_2.g(dataSnapshot1, "timestamp").
                        compareTo(String.valueOf(dataSnapshot.child("timestamp").getValue()));

            case 8:
                Reports.ReportItem reportItem = (Reports.ReportItem) first;
                Reports.ReportItem reportItem1 = (Reports.ReportItem) second;
                // Report keys compare as plain strings, ascending and case-sensitive.
                return reportItem.getKey().compareTo(reportItem1.getKey());

            default:
                File left = (File) first;
                File right = (File) second;
                Charset charset = FileUtils.CHARSET;

                // The operands are swapped, so names run in reverse order: "b.txt" sorts before
                // "a.txt".
                return right.getName().compareTo(left.getName());
        }
    }
}
