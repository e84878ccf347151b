package app.leads;

import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Shows each changed value in the section label.
 */
final class SectionLabelObserver implements Observer {
    private final TextView textView;

    SectionLabelObserver(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onChanged(Object obj) {
        this.textView.setText((String) obj);
    }
}
