/*
 * Maps a section number to a label; for example, 2 becomes Hello world from section: 2.
 */
package app.leads;

import androidx.arch.core.util.Function;

public final class SectionLabelFunction implements Function<Integer, String> {
    @Override
    public final String apply(Integer status) {
        return "Hello world from section: " + status;
    }
}
