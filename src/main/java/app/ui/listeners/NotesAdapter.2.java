package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.R;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows one page per note from three parallel lists. messages, titles and times must have the same
 * length and order. The count comes from messages only.
 */
public final class NotesAdapter extends RecyclerView.Adapter {
    public Context context;
    public Boolean editable;
    public y9.e_2 listener;
    public ArrayList<String> messages;
    public ArrayList<String> times;
    public ArrayList<String> titles;
    public ViewPager2 pager;

    public static final class NotesViewHolder extends RecyclerView.ViewHolder {
        public EditText message;
        public ImageButton leftButton;
        public ImageButton rightButton;
        public MaterialButton saveButton;
        public EditText title;
        public TextView time;

        public NotesViewHolder(View view) {
            super(view);
            this.title = (EditText) view.findViewById(R.id.notes_title);
            this.message = (EditText) view.findViewById(R.id.notes_message);
            this.time = (TextView) view.findViewById(R.id.notes_time);
            this.leftButton = (ImageButton) view.findViewById(R.id.notes_left);
            this.rightButton = (ImageButton) view.findViewById(R.id.notes_right);
            this.saveButton = (MaterialButton) view.findViewById(R.id.save_notes);
        }
    }

    /**
     * The lists are kept by reference as passed, replacing the empty ones made just above.
     */
    public NotesAdapter(Context context, ArrayList<String> messages, ArrayList<String> titles, ArrayList<String> timestamps, ViewPager2 pager, Boolean editable, y9.e_2 listener) {
        this.messages = new ArrayList<>();
        this.titles = new ArrayList<>();
        new ArrayList();
        this.context = context;
        this.messages = messages;
        this.pager = pager;
        this.titles = titles;
        this.editable = editable;
        this.listener = listener;
        this.times = timestamps;
    }

    /**
     * context must be an Activity or the cast fails. Flag 2 is HIDE_NOT_ALWAYS.
     */
    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.context.getSystemService("input_method");
        View currentFocus = ((Activity) this.context).getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        }
    }

    @Override 
    public int getItemCount() {
        return this.messages.size();
    }

    @Override 
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NotesViewHolder holder = (NotesViewHolder) viewHolder;
        android.support.v4.media.b_2.l("POSITION ", i, "LeadAdapter");
        holder.title.setText(this.titles.get(i));
        // The title is shown but cannot take focus for editing.
        holder.title.setFocusable(false);
        holder.message.setText(this.messages.get(i));
        holder.rightButton.setOnClickListener(new NextPageClickListener2(this, i));
        holder.leftButton.setOnClickListener(new PreviousPageClickListener2(this, i));
        // Both arrows are reset to visible on every bind. Holders are recycled, and one that last
        // showed the first or last note would otherwise keep an arrow hidden.
        holder.leftButton.setVisibility(0);
        holder.rightButton.setVisibility(0);
        // Hide the arrows that would lead past the first or last note
        if (i == 0) {
            holder.leftButton.setVisibility(4);
        }
        if (i == this.messages.size() - 1 || this.messages.size() == 1) {
            holder.rightButton.setVisibility(4);
        }
        Calendar instance = Calendar.getInstance(Locale.ENGLISH);
        // Times are whole seconds kept as decimal strings, for example "90" becomes 90000 ms. Text
        // that is not a number throws NumberFormatException.
        instance.setTimeInMillis(Long.parseLong(this.times.get(i)) * 1000);
        holder.time.setText(DateFormat.format("dd MMM yy   HH:mm", instance).toString());
        holder.title.setOnClickListener(com.amplifyframework.devmenu.f_2.f);
        holder.saveButton.setOnClickListener(new NoteSaveClickListener2(this, holder, i));
        if (this.editable) {
            holder.message.addTextChangedListener(new VisibilityTextWatcher(holder));
        } else {
            holder.message.setFocusable(false);
        }
        holder.message.setOnLongClickListener(new NoteLongClickListener(this, i));
    }

    @Override 
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(this.context);
        return new NotesViewHolder(from.inflate(R.layout.notes, viewGroup, false));
    }
}
