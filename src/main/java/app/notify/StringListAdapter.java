/*
 * Feeds a list of strings to a spinner-style widget, building each row as a fresh TextView in
 * code. The closed view shows white-on-dark-style pale yellow text, and the drop-down entries show
 * white text. Item ids are simply positions.
 */
package app.notify;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public final class StringListAdapter extends BaseAdapter {

    /**
     * Not final, so the list can be swapped; getCount and both view methods read whichever list is
     * current.
     */
    public List<String> items;
    public final Context context;


    public StringListAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids change when the list order changes.
        return position;
    }

    @Override
    public final View getDropDownView(int position, View convertView,
                                ViewGroup parent) {

        // convertView is ignored, so each call creates a new TextView.
        TextView textView = new TextView(context);

        textView.setPadding(25, 12, 8, 12);
        textView.setTextSize(15);
        textView.setGravity(Gravity.START);
        textView.setText(items.get(position));


        textView.setTextColor(Color.parseColor("#FFFFFF"));
        return textView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        TextView textView = new TextView(context);

        textView.setGravity(Gravity.START);
        textView.setPadding(30, 8, 38, 8);
        textView.setTextSize(15);

        // Here an out-of-range position yields an empty view instead of an exception.
        if (items.size() != 0 && items.size() > position)
            textView.setText(items.get(position));


        textView.setTextColor(Color.parseColor("#FFF19D"));

        return textView;
    }


}
