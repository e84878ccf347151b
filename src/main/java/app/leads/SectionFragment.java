/*
 * A placeholder page that shows a label bound to SectionViewModel. onCreate puts the section
 * number from the arguments into liveStatus, with 1 when there are no arguments. onCreateView
 * observes the model's mediator and writes each emitted value into section_label.
 */
package app.leads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.privavex.channelpartner.R;

/**
 * A simple {@link Fragment} subclass that shows the label of its section.
 */
public class SectionFragment extends Fragment {

    private SectionViewModel viewModel;

    public SectionFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the model to this fragment keeps it across configuration changes for the
        // fragment's lifetime.
        viewModel = new ViewModelProvider(this).get(SectionViewModel.class);
        int index = 1;
        if (getArguments() != null) {
            // If the arguments exist but lack this key, getInt returns 0 rather than the default
            // of 1.
            index = getArguments().getInt("section_number");
        }

        // setValue must run on the main thread, and onCreate does.
        viewModel.liveStatus.setValue(index);
    }

    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        // The cast requires the layout's root to be a ConstraintLayout. Any other root throws
        // ClassCastException.
        androidx.constraintlayout.widget.ConstraintLayout constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) root;
        TextView textView = (TextView) root.findViewById(R.id.section_label);
        // An explicit check replaces a later bare NullPointerException with one that names the
        // missing resource.
        if (textView == null) {
            String missingId = root.getResources().getResourceName(R.id.section_label);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Observing with the view's lifecycle stops updates when the view is destroyed, while the
        // fragment itself may live on.
        viewModel.mediator.observe(getViewLifecycleOwner(), new SectionLabelObserver(textView));
        return constraintLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



}
