/*
 * After each edit that leaves statusField non-empty, takes the list stored in the fragment's
 * subStatusMap under subStatusField's current text. It writes statusField's text at index and puts
 * the list back under that key.
 */
package app.leads;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import java.util.ArrayList;

public final class SubStatusTextWatcher implements TextWatcher {

    public final LeadStatusFragment fragment;
    public final EditText statusField;
    public final EditText subStatusField;
    public final int index;

    public SubStatusTextWatcher(LeadStatusFragment leadStatusFragment, EditText statusField, EditText subStatusField, int index) {
        this.fragment = leadStatusFragment;
        this.statusField = statusField;
        this.subStatusField = subStatusField;
        this.index = index;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!statusField.getText().toString().equals("")){
            // get returns null when no list has that key, and the set below then throws. index
            // must also be within the list's size.
            ArrayList<String> tempList = fragment.subStatusMap.get(subStatusField.getText().toString());
            tempList.set(index, statusField.getText().toString());
            // The list was changed in place, so the put re-stores the same object.
            fragment.subStatusMap.put(subStatusField.getText().toString(),tempList);

            Log.d("TAG edit", String.valueOf(fragment.subStatusMap.get(subStatusField.getText().toString())));
        }
    }
}
