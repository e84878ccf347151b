/*
 * Shows the group's message templates and keeps the list live: onCreateView points a value
 * listener at the group's messages node, each change rebuilds the templates list, and
 * showTemplates then redraws one row per entry. Rows and the add button lead to the editor. The
 * group id comes from the user_information preferences, so it must be saved there before this tab
 * opens.
 */
package app.leads;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.settings.EditTemplateActivity;

import java.util.ArrayList;

import app.leads2.MessageTemplate;
import app.ui.listeners.ClickDispatcher;

/**
 * The "Template" settings tab: lists the group's SMS and WhatsApp message templates from
 * customization/messages. Tapping a template opens it in EditTemplateActivity; the add button
 * opens an empty one.
 */
public class TemplateFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;

    public View rootView;
    public LinearLayout templateList;
    public TextView emptyText;
    public DatabaseReference messagesRef;
    /**
     * Filled only by the value listener and read by showTemplates; Firebase delivers its callbacks
     * on the main thread, so no locking is used.
     */
    public ArrayList<MessageTemplate> templates = new ArrayList<>();

    public TemplateFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_template, container, false);
        templateList = rootView.findViewById(R.id.template_list);
        emptyText = rootView.findViewById(R.id.template_empty);
        FloatingActionButton addButton = rootView.findViewById(R.id.add_template);
        addButton.setOnClickListener(new ClickDispatcher(this, 23));

        // Mode 0 is Context.MODE_PRIVATE; with no saved group_id, the path uses the literal key
        // undefined.
        SharedPreferences preferences = requireActivity().getSharedPreferences("user_information", 0);
        messagesRef = FirebaseDatabase.getInstance().getReference("groups")
                .child(preferences.getString("group_id", "undefined"))
                .child("customization").child("messages");
        // addValueEventListener fires once with the current data and again on every change under
        // messages, each time with the whole node.
        messagesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Clearing first makes each callback replace the list rather than append to it, so
                // a template is not listed twice.
                templates.clear();
                for (DataSnapshot child : snapshot.getChildren()) {
                    // Only child nodes that have a "name" are templates.
                    if (child.child("name").exists()) {
                        MessageTemplate template = child.getValue(MessageTemplate.class);
                        // A stored template without an id field takes its node key, so every
                        // listed template has an id for editTemplate to pass.
                        if (template.getId() == null) {
                            template.setId(child.getKey());
                        }
                        templates.add(template);
                    }
                }
                showTemplates();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        return rootView;
    }

    /**
     * Rebuilds one row per template: its name, its type and its text.
     */
    public final void showTemplates() {
        // The listener can fire after the fragment has left its activity; without a context the
        // inflater below cannot run, so the redraw is skipped.
        if (getContext() == null) {
            return;
        }
        // Old rows are removed so that a redraw does not stack on top of the previous one.
        templateList.removeAllViews();
        emptyText.setVisibility(templates.isEmpty() ? View.VISIBLE : View.GONE);
        for (MessageTemplate template : templates) {
            // Inflating with the list as parent gives the row its layout params; attachToRoot is
            // false because addView attaches the row below.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.template_format, templateList, false);
            ((TextView) row.findViewById(R.id.template_name)).setText(template.getName());
            ((TextView) row.findViewById(R.id.template_type)).setText(template.getType());
            ((TextView) row.findViewById(R.id.template_format)).setText(template.getFormat());
            row.setOnClickListener(v -> editTemplate(template));
            templateList.addView(row);
        }
    }

    /**
     * Opens the editor on one template, passing its id, name, type and text.
     */
    public final void editTemplate(MessageTemplate template) {
        // Each value goes in as a separate string extra, so the editor reads them by these four
        // keys.
        Intent intent = new Intent(requireContext(), EditTemplateActivity.class);
        intent.putExtra("id", template.getId());
        intent.putExtra("name", template.getName());
        intent.putExtra("type", template.getType());
        intent.putExtra("format", template.getFormat());
        startActivity(intent);
    }
}
