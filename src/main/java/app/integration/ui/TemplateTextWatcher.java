/*
 * Reacts to edits in one EditText tied to a named key of a MessageRecord template. Only
 * onTextChanged does work; the before and after callbacks are empty.
 */
package app.integration.ui;

import android.support.v4.media.TextFieldUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.leads2.MessageRecord;

import java.util.HashMap;

public final class TemplateTextWatcher implements TextWatcher {
    public final MessageRecord template;
    public final String key;
    public final EditText editor;

    public TemplateTextWatcher(MessageRecord template, String key, EditText editor) {
        this.template = template;
        this.key = key;
        this.editor = editor;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs on every change, passing the editor, the template's variables map and this
        // watcher's key to TextFieldUtils.putText.
        HashMap<String, String> variables = this.template.variables;
        TextFieldUtils.putText(this.editor, variables, key);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
