/*
 * Runs EmojiCompat over text typed into an EditText, acting only in onTextChanged. When
 * EmojiCompat's load state is 1, just the inserted range is processed. In states 0 or 3 it
 * registers an init callback, and that callback's onInitialized later reprocesses the field's
 * whole text through processText. The callback is made once per watcher and reused, and it holds
 * the field only weakly.
 */
package text.emoji;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

public final class EmojiTextWatcher implements TextWatcher {

    /**
     * Created lazily on the first text change that finds EmojiCompat not yet loaded, then reused
     * for every later registration.
     */
    public EditTextInitCallback initCallback;

    public final EditText editText;

    /**
     * Always false, so onTextChanged skips whenever EmojiCompat.isConfigured() returns false.
     */
    public final boolean expectInitialized = false;

    public boolean enabled;

    public static final class EditTextInitCallback extends EmojiCompat.InitCallback {

        public final WeakReference editTextRef;

        public EditTextInitCallback(EditText editText) {
            this.editTextRef = new WeakReference(editText);
        }

        @Override // androidx.emoji2.text.EmojiCompat.InitCallback
        public final void onInitialized() {
            // The weak reference may already be cleared, giving null, which processText treats as
            // nothing to do.
            EmojiTextWatcher.processText((EditText) this.editTextRef.get(), 1);
        }
    }

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = true;
    }

    // Reprocesses the whole text of an attached field and restores its selection.
    public static void processText(EditText editText, int loadState) {
        // onInitialized always passes 1, so from the callback only a null or detached field stops
        // the work.
        if (loadState != 1 || editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        Editable editableText = editText.getEditableText();
        // Positions are read before processing and set back afterwards; either can be -1 when
        // there is no selection, and a lone valid end becomes a collapsed cursor.
        int selectionStart = Selection.getSelectionStart(editableText);
        int selectionEnd = Selection.getSelectionEnd(editableText);
        EmojiCompat.get().process(editableText);
        if (selectionStart >= 0 && selectionEnd >= 0) {
            Selection.setSelection(editableText, selectionStart, selectionEnd);
        } else if (selectionStart >= 0) {
            Selection.setSelection(editableText, selectionStart);
        } else if (selectionEnd >= 0) {
            Selection.setSelection(editableText, selectionEnd);
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i10, int i11, int i12) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i10, int i11, int i12) {
        boolean skip;
        if (this.editText.isInEditMode()) {
            return;
        }
        if (!this.enabled || (!this.expectInitialized && !EmojiCompat.isConfigured())) {
            skip = true;
        } else {
            skip = false;
        }
        // Only edits that keep or grow the length (before count i11 not above after count i12) on
        // spannable text are handled, so pure deletions are ignored.
        if (!skip && i11 <= i12 && (charSequence instanceof Spannable)) {
            int loadState = EmojiCompat.get().getLoadState();
            // States 0 and 3 fall through to registering the callback; any other state except 1
            // returns without work.
            if (loadState != 0) {
                if (loadState != 1) {
                    if (loadState != 3) {
                        return;
                    }
                } else {
                    // Processes just the new characters: typing 2 characters at offset 5 gives i10
                    // = 5, i12 = 2 and the range 5 to 7.
                    EmojiCompat.get().process((Spannable) charSequence, i10, i12 + i10);
                    return;
                }
            }
            EmojiCompat emojiCompat = EmojiCompat.get();
            if (this.initCallback == null) {
                this.initCallback = new EditTextInitCallback(this.editText);
            }
            emojiCompat.registerInitCallback(this.initCallback);
        }
    }
}
