/*
 * A single Comparator class picks its behaviour from an integer kind fixed at construction. Kinds
 * 0 and 1 compare InventoryItem names ascending and descending. Kinds 2 to 5 compare Lead objects
 * by name, position, status and location. Any other kind, including BY_OWNER's 6 and negative
 * values, compares File names. Callers must pass objects of the type that matches the kind, or the
 * cast throws ClassCastException.
 */
package app.leads2;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

import files.FileUtils;

public final class LeadSortAsc implements Comparator {

    public static final LeadSortAsc BY_FILE_NAME = new LeadSortAsc(0);
    public static final LeadSortAsc BY_FILE_SIZE = new LeadSortAsc(1);
    public static final LeadSortAsc BY_MODIFIED = new LeadSortAsc(2);
    public static final LeadSortAsc BY_TYPE = new LeadSortAsc(3);
    public static final LeadSortAsc BY_PATH = new LeadSortAsc(4);
    public static final LeadSortAsc BY_EXTENSION = new LeadSortAsc(5);
    public static final LeadSortAsc BY_OWNER = new LeadSortAsc(6);

    /**
     * Chosen once per instance; the shared static instances are never mutated.
     */
    public final int sortKind;

    /**
     * Constructor.
     *
     * @param kind kind of sort to apply
     */
    public LeadSortAsc(int kind) {

        sortKind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final int compare(Object first, Object second) {

        // The switch goes by the number, not by the constant's name. BY_FILE_SIZE, for example,
        // runs the InventoryItem descending-name comparison.
        switch (sortKind) {
            case 0:
                InventoryItem x500 = (InventoryItem) first;
                InventoryItem y500 = (InventoryItem) second;
                return InventoryItem.compareNameAsc(x500, y500);

            case 1:
                InventoryItem x5012 = (InventoryItem) first;
                InventoryItem y5012 = (InventoryItem) second;
                return InventoryItem.compareNameDesc(x5012, y5012);

            case 2:
                Lead lead0 = (Lead) first;
                Lead lead1 = (Lead) second;
                return Lead.compareNameAsc(lead0, lead1);

            case 3:
                Lead lead2 = (Lead) first;
                Lead lead3 = (Lead) second;
                return Lead.comparePosition(lead2, lead3);

            case 4:
                Lead lead4 = (Lead) first;
                Lead lead5 = (Lead) second;
                return Lead.compareStatusAsc(lead4, lead5);

            case 5:
                Lead lead6 = (Lead) first;
                Lead lead7 = (Lead) second;
                return Lead.compareLocationAsc(lead6, lead7);

            default:
                File left = (File) first;
                File right = (File) second;
                Charset charset = FileUtils.CHARSET;
                // The first NAME_PREFIX_LENGTH characters are compared first, and files sharing
                // that prefix are then ordered by their full names.
                int r = FileUtils.NAME_PREFIX_LENGTH;
                String leftName = left.getName();
                String rightName = right.getName();
                // Math.min keeps substring in range when a name is shorter than the prefix length;
                // the whole name is then used as its own prefix.
                int c = leftName.substring(0, Math.min(r, leftName.length())).
                        compareTo(rightName.
                                substring(0, Math.min(r, rightName.length())));
                return c != 0 ? c : leftName.compareTo(rightName);
        }
    }
}
