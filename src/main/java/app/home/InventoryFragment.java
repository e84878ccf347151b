/*
 * Builds the inventory list from a one-shot read of the group's inventory node, repeated on
 * create, on every resume and on pull-to-refresh. Each read replaces items, caches them as JSON in
 * shared preferences and gives the list a new adapter. Sorting works on a copy, so items keeps
 * database order and the next load drops any sort.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.privavex.channelpartner.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.leads2.InventoryItem;
import app.signup.listeners.NavigationClickListener;
import app.ui.listeners.ClickDispatcher;
import app.ui.listeners.InventoryAdapter;

/**
 * MainActivity's inventory tab: the group's "inventory" listings in an InventoryAdapter list,
 * with the sort menu and the inventory filter dialog. The filter keeps its choices in the tag
 * lists below (looking-for in selectedTags, budget in leaseTags, configuration in resaleTags,
 * property type in newTags).
 */
public class InventoryFragment extends Fragment {
    public static final int defaultMode = 0;

    public View rootView;
    public RecyclerView recyclerView;
    public InventoryAdapter adapter;
    public ImageButton filterButton, sortButton;
    public SwipeRefreshLayout swipeRefresh;
    public SharedPreferences preferences;
    public DatabaseReference inventoryRef;
    /**
     * Refilled by each loadInventory; sortInventory shows a sorted copy and leaves this list as it
     * was read.
     */
    public ArrayList<InventoryItem> items = new ArrayList<>();
    public JSONObject customization = new JSONObject();
    public Boolean expandedFlag = false;
    /**
     * The tag lists start empty and survive reloads, since loadInventory never touches them.
     */
    public ArrayList<String> allTags = new ArrayList<>(), selectedTags = new ArrayList<>(), leaseTags = new ArrayList<>(),
            resaleTags = new ArrayList<>(), newTags = new ArrayList<>(), subtypeTags = new ArrayList<>(),
            sourceTags = new ArrayList<>(), statusTags = new ArrayList<>();

    public InventoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_inventory, container, false);
        // user_information supplies the group_id that picks which group's inventory is read, and
        // it receives the cached inventory_object.
        preferences = requireActivity().getSharedPreferences("user_information", Context.MODE_PRIVATE);
        recyclerView = rootView.findViewById(R.id.inventory_recycle);
        filterButton = rootView.findViewById(R.id.filter_view_inventory);
        sortButton = rootView.findViewById(R.id.sort_view_inventory);
        swipeRefresh = rootView.findViewById(R.id.swipe_inventory);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // The adapter gets the items list itself, still empty here, so rows appear only once the
        // first read completes.
        adapter = new InventoryAdapter(rootView.getContext(), items);
        recyclerView.setAdapter(adapter);
        filterButton.setOnClickListener(new ClickDispatcher(this, 28));
        sortButton.setOnClickListener(new NavigationClickListener(this, 1));
        swipeRefresh.setOnRefreshListener(this::loadInventory);
        // With no saved group_id the path is groups/others/inventory.
        inventoryRef = FirebaseDatabase.getInstance().getReference("groups").child(preferences.getString("group_id", "others")).child("inventory");
        // onResume loads as well, so a first showing reads the inventory twice, once here and once
        // on resume.
        loadInventory();
        return rootView;
    }

    /** Reads the list again on coming back, e.g. from adding or editing a listing. */
    @Override
    public void onResume() {
        super.onResume();
        loadInventory();
    }

    /** Reads the group's inventory once; each listing's id is its node key. */
    public final void loadInventory() {
        // A single-value listener fires once and then detaches, so later database changes show
        // only after the next load.
        inventoryRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The list is cleared inside the callback rather than before the request, so the
                // old rows stay on screen until new data arrives.
                items.clear();
                for (DataSnapshot child : snapshot.getChildren()) {
                    // getValue yields null for a child that maps to nothing, and such a child is
                    // skipped.
                    InventoryItem item = child.getValue(InventoryItem.class);
                    if (item != null) {
                        item.setId(child.getKey());
                        items.add(item);
                    }
                }
                // cached for the lead screen's matching and the developer screen's projects
                preferences.edit().putString("inventory_object", new Gson().toJson(items)).apply();
                adapter = new InventoryAdapter(rootView.getContext(), items);
                recyclerView.setAdapter(adapter);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // When the read fails, the refresh spinner still stops, and items and the list
                // keep their previous contents.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Shows a sorted copy: "asc"/"des" by project name, "budgetasc"/"budgetdes" by budget,
     * "devasc"/"devdes" by developer, ignoring case.
     */
    public final void sortInventory(String order) {
        // The copy leaves items in database order for the next load.
        ArrayList<InventoryItem> sorted = new ArrayList<>(items);
        Comparator<InventoryItem> comparator;
        // The prefix picks the key and the suffix the direction, e.g. "budgetdes" uses the price
        // comparator reversed, and any other prefix, such as in "asc", sorts by project name.
        if (order.startsWith("budget")) {
            comparator = InventoryItem::comparePriceAsc;
        } else if (order.startsWith("dev")) {
            // String.valueOf makes a null developer sort as the text "null" instead of throwing.
            comparator = Comparator.comparing(item -> String.valueOf(item.getDeveloper()).toLowerCase());
        } else {
            comparator = Comparator.comparing(item -> String.valueOf(item.getProject_name()).toLowerCase());
        }
        // Collections.sort is stable, so listings with equal keys keep their loaded order in
        // either direction.
        Collections.sort(sorted, order.endsWith("des") ? comparator.reversed() : comparator);
        adapter = new InventoryAdapter(rootView.getContext(), sorted);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
