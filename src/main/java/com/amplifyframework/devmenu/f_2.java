/*
 * Supplies a click listener that needs no captured state, so a single static instance serves every
 * view that uses it. Kind 5 swallows the tap, and any other kind throws.
 */
package com.amplifyframework.devmenu;

import android.view.View;

/**
 * R8-merged click listener for lambdas that capture nothing, so each is one shared static
 * instance; {@code kind} picks the branch. Kinds with no branch here throw on click.
 */
public final class f_2 implements View.OnClickListener {
    /**
     * The title field of an editable notes page (NotesAdapter).
     */
    public static final f_2 f = new f_2(5);

    /**
     * Selects the branch; only 5 has one.
     */
    public final int kind;

    public f_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 5:
                // The note title is fixed ("Note n" on save) and not focusable, so the tap is only
                // taken here and does not reach the page behind it.
                return;
            default:
                throw new IllegalStateException("f_2: no branch for kind " + kind);
        }
    }
}
