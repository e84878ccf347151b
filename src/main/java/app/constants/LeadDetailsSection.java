/*
 * Abstract base that only stores the fragment; subclasses supply the ValueEventListener callbacks
 * and reach fragment state through outer.
 */
package app.constants;

import com.google.firebase.database.ValueEventListener;

/**
 * The config-table listener of LeadDetailFragment; its chips and add button reach the fragment
 * through {@code outer}.
 */
public abstract class LeadDetailsSection implements ValueEventListener {
    public final LeadDetailFragment outer;

    public LeadDetailsSection(LeadDetailFragment outer) {
        this.outer = outer;
    }
}
