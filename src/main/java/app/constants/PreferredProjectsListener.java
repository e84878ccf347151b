/*
 * Rebuilds the preferred-projects grid from a Firebase snapshot of projects. Children whose type
 * equals fragment.preferredType are matched against the fragment's selected budgets, locations and
 * configurations. Each match appends the project's name, key and image to three parallel lists
 * owned by the caller, deduplicated by name so that one index names the same project in all three
 * lists. After the scan, one tile per name is inflated into the grid, with its image loaded by
 * Glide and a click listener that receives the id list and the tile's index. The ids are also
 * joined into fragment.unusedText.
 */
package app.constants;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privavex.channelpartner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import app.lead.listeners.LeadActionClickListener;
import app.notify.MainActivity2;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public final class PreferredProjectsListener
        implements ValueEventListener {
    public final LeadDetailFragment fragment;

    public final GridLayout grid;

    public final ArrayList names;

    public final ArrayList ids;

    public final ArrayList images;

    public final DatabaseReference editor;

    public final ImageView emptyView;

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // Clearing both the views and the three lists makes each data change a full rebuild, not
        // an append.
        grid.removeAllViews();
        names.clear();
        ids.clear();
        images.clear();
        for (DataSnapshot item : snapshot.getChildren()) {
            if (fragment.getContext() != null) {
                fragment.requireContext().getSharedPreferences("user_information", Context.MODE_PRIVATE);
            } else if (fragment.getActivity() != null) {
                fragment.getActivity().getSharedPreferences("user_information", Context.MODE_PRIVATE);
            } else if (fragment.rootView.getContext() != null) {
                fragment.rootView.getContext().getSharedPreferences("user_information", Context.MODE_PRIVATE);
            } else {
                new MainActivity2();
            }
            String previousType = fragment.preferredType;
            // Every child needs a type value, and a matching child also needs budget, config,
            // location, project_name and image values. Otherwise requireNonNull throws and the
            // rest of this rebuild is abandoned.
            if (previousType.equals(Objects.requireNonNull(item.child("type").getValue()).toString())) {
                // The text is lowercased, trimmed, stripped of all spaces and split on commas. For
                // example, " 50L, 1 Cr " becomes 50l,1cr and then [50l, 1cr].
                String budget = Objects.requireNonNull(item.child("budget").getValue()).toString().toLowerCase().trim().replace(" ", "");
                final String[] budgetWords = budget.split(",");
                String config = Objects.requireNonNull(item.child("config").getValue()).toString().toLowerCase().trim().replace(" ", "");
                String[] configWords = config.split(",");
                String location = Objects.requireNonNull(item.child("location").getValue()).toString().toLowerCase().trim().replace(" ", "");
                String[] locationWords = location.split(",");
                String name = Objects.requireNonNull(item.child("project_name").getValue()).toString();
                String id = item.getKey();
                String image = Objects.requireNonNull(item.child("image").getValue()).toString();
                Log.d(("TAGG " + "Budget"), (budgetWords + " - " + fragment.selectedBudgets));
                Log.d(("TAGG " + "Config"), (Arrays.toString(configWords) + " - " + fragment.selectedConfigs));
                Log.d(("TAGG " + "Location"), (locationWords + " " + fragment.selectedLocations));
                Log.d("TAGG Name", name);
                if (Arrays.asList(new ArrayList[]{fragment.selectedBudgets}).contains(budgetWords)
                        || Arrays.asList(new ArrayList[]{fragment.selectedLocations}).contains(locationWords)) {
                    for (String element : fragment.selectedConfigs) {
                        if (Arrays.asList(configWords).contains(element)) {
                            if (!names.contains(name)) {
                                names.add(name);
                                ids.add(id);
                                images.add(image);
                            }
                            Log.d("TAGS", name);
                            break;
                        }
                    }
                }
                // A project matches on budget when any selected budget, normalised the same way,
                // equals any of its budget words. For example, a selected 1 Cr becomes 1cr and
                // matches the project above.
                for (String element : fragment.selectedBudgets) {
                    for (String budgetWord : budgetWords) {
                        String selectedBudget = element.trim().toLowerCase().replace(" ", "");
                        String budgetValue = budgetWord.trim().toLowerCase().replace(" ", "");
                        if (selectedBudget.equals(budgetValue)) {
                            // The name check stops a project that matches several criteria from
                            // being added twice. It also means a second project with the same name
                            // keeps only the first project's id and image.
                            if (!names.contains(name)) {
                                names.add(name);
                                ids.add(id);
                                images.add(image);
                            }
                            Log.d("TAGS", name);
                            // Leaves only the inner loop. Later selected budgets are still
                            // checked, but the name check stops them from adding the project
                            // again.
                            break;
                        }
                    }
                }
                for (String element : fragment.selectedLocations) {
                    for (String locationGroup : locationWords) {
                        // Each comma-separated location may hold alternatives split on a vertical
                        // bar. For example, north|east,west gives the groups north|east and west,
                        // and a selected East matches the first group.
                        for (String locationItem : locationGroup.split("\\|")) {
                            if (element.trim().toLowerCase().replace(" ", "").equals(locationItem.trim().toLowerCase().replace(" ", ""))) {
                                if (!names.contains(name)) {
                                    names.add(name);
                                    ids.add(id);
                                    images.add(image);
                                }
                                Log.d("TAGS", name);
                                break;
                            }
                        }
                    }
                }
                // Configuration matching works like budget matching: the project is added when any
                // normalised selected config equals any of its config words.
                for (String element : fragment.selectedConfigs) {
                    for (String configItem : configWords) {
                        if (configItem.trim().toLowerCase().replace(" ", "").equals(element.trim().toLowerCase().replace(" ", ""))) {
                            if (!names.contains(name)) {
                                names.add(name);
                                ids.add(id);
                                images.add(image);
                            }
                            Log.d("TAGS", name);
                            break;
                        }
                    }
                }
            }
            Log.d("TAG2", String.valueOf(names));
            Log.d("TAG2", String.valueOf(ids));
            Log.d("TAG2", String.valueOf(images));
            grid.removeAllViews();
            // Both branches produce the same comma-joined id string: [k1, k2] gives k1,k2, and an
            // empty list gives an empty string. The string is rebuilt after every child, so its
            // final value covers all matches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LeadDetailFragment target = fragment;
                Iterable iterable = ids;
                StringBuilder sb = new StringBuilder();
                Iterator iter = iterable.iterator();
                if (iter.hasNext()) {
                    sb.append((CharSequence) iter.next());
                    while (iter.hasNext()) {
                        sb.append((CharSequence) ",");
                        sb.append((CharSequence) iter.next());
                    }
                }
                target.unusedText = sb.toString();
            } else {
                fragment.unusedText = TextUtils.join(",", ids);
            }
        }
        // Index i selects the same project from names, images and ids; the name check above keeps
        // the three lists aligned.
        for (int i = 0; i < names.size(); i++) {
            try {
                // Inflated without attaching, because grid.addView below attaches the view exactly
                // once.
                View pv = fragment.layoutInflater.inflate(R.layout.prefered_project_bg, grid, false);
                TextView prefProjectName = pv.findViewById(R.id.pref_project_text);
                ImageView prefProjectImg = pv.findViewById(R.id.pref_project_img);
                prefProjectName.setText((String) names.get(i));
                Glide.with(fragment.rootView.getContext()).load((String) images.get(i)).into(prefProjectImg);
                // The listener gets the whole id list and this tile's index, not a single id.
                prefProjectImg.setOnClickListener(new LeadActionClickListener(this, ids, i, snapshot, editor, 2));
                grid.addView(pv);
                // Only tiles that reach this point make emptyView visible. With no tiles, its
                // visibility is left as it was.
                emptyView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    public PreferredProjectsListener(LeadDetailFragment leadDetailFragment, GridLayout gridLayout, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, DatabaseReference databaseReference, ImageView imageView) {
        this.fragment = leadDetailFragment;
        this.grid = gridLayout;
        this.names = arrayList;
        this.ids = arrayList2;
        this.images = arrayList3;
        this.editor = databaseReference;
        this.emptyView = imageView;
    }
}
