/*
 * Binds notes to pages of a ViewPager2, one page per entry in messages. The constructor used
 * decides the mode. With a database reference, pages use the notes layout with their own arrows, a
 * save button, a long-click listener and, when editable, a text watcher. Without one, pages use
 * notes2, stay read-only on screen and reach showEditDialog through ItemClickListener. Each
 * listener gets the adapter and the page index, so it works on the shared lists by position.
 */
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.R;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import com.google.firebase.database.DatabaseReference;

/**
 * Pages notes from three parallel lists that share one index, so an edit must keep messages,
 * titles and timestamps the same length. The item count follows messages.
 * Built with a database node (the editable slider of ActivityLeadDetails3), each page has its own
 * save button and the note is saved under that node; otherwise a tap opens an edit dialog.
 */
public final class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteViewHolder> {
    public Context context;
    /**
     * Whether the message field accepts typing; the first constructor sets it to false.
     */
    public Boolean editable;
    public ArrayList<DatabaseReference> dbRefs;
    /**
     * When non-null, onCreateViewHolder and onBindViewHolder use the database mode.
     */
    public DatabaseReference database;
    public ViewPager2 pager;
    /**
     * Parallel to titles and timestamps by index, and its size is the item count.
     */
    public ArrayList<String> messages = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> timestamps = new ArrayList<>();

    /**
     * Holds the views looked up once per inflated page; saveButton is only wired in database mode.
     */
    public static final class NoteViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public EditText titleField;
        public EditText messageField;
        public ImageButton leftButton;
        public ImageButton rightButton;
        public MaterialButton saveButton;

        public NoteViewHolder(View view) {
            super(view);
            this.titleField = (EditText) view.findViewById(R.id.notes_title);
            this.messageField = (EditText) view.findViewById(R.id.notes_message);
            this.timeView = (TextView) view.findViewById(R.id.notes_time);
            this.leftButton = (ImageButton) view.findViewById(R.id.notes_left);
            this.rightButton = (ImageButton) view.findViewById(R.id.notes_right);
            this.saveButton = (MaterialButton) view.findViewById(R.id.save_notes);
        }
    }

    /**
     * Leaves database null, so adapters built here always use the notes2 layout and the
     * tap-to-edit mode.
     */
    public NotesAdapter(Context context, ArrayList<String> messages, ArrayList<String> titles, ArrayList<String> timestamps, ArrayList<DatabaseReference> dbRefs, ViewPager2 pager) {
        Boolean bool = Boolean.FALSE;
        new ArrayList<>();
        this.context = context;
        this.messages = messages;
        this.pager = pager;
        this.titles = titles;
        this.editable = bool;
        this.dbRefs = dbRefs;
        this.timestamps = timestamps;
    }

    /**
     * The list fields set at the top are replaced by the arguments. A null database gives the same
     * mode as the other constructor.
     */
    public NotesAdapter(Context context, ArrayList<String> messages, ArrayList<String> titles, ArrayList<String> timestamps, ViewPager2 pager, Boolean editable, DatabaseReference database) {
        this.messages = new ArrayList<>();
        this.titles = new ArrayList<>();
        new ArrayList();
        this.context = context;
        this.messages = messages;
        this.pager = pager;
        this.titles = titles;
        this.editable = editable;
        this.database = database;
        this.timestamps = timestamps;
    }

    public final void hideKeyboard() {
        // Throws ClassCastException if context is not an Activity, and does nothing when no view
        // has focus. Flag 2 is HIDE_NOT_ALWAYS.
        InputMethodManager inputMethodManager = (InputMethodManager) this.context.getSystemService("input_method");
        View currentFocus = ((Activity) this.context).getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        }
    }

    /**
     * Builds a dialog whose title and content fields are filled from index i. Ok passes both
     * fields, the holder and i to NoteSaveClickListener in both modes, so i must still point to
     * the same note when Ok is pressed.
     */
    public final void showEditDialog(NoteViewHolder noteViewHolder, final int i) {
        final EditText titleInput = new EditText(this.context);
        titleInput.setText(this.titles.get(i));
        // -1 is opaque white as an ARGB int.
        titleInput.setTextColor(-1);
        titleInput.setHint("Note Title");
        final EditText contentInput = new EditText(this.context);
        contentInput.setElegantTextHeight(true);
        // 131072 is the multi-line text flag, which matches setSingleLine(false).
        contentInput.setInputType(131072);
        contentInput.setSingleLine(false);
        contentInput.setHint("Note Content");
        contentInput.setTextColor(-1);
        contentInput.setText(this.messages.get(i));
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(1);
        linearLayout.addView(titleInput);
        linearLayout.addView(contentInput);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.AlertDialogCustom);
        if (this.editable.booleanValue()) {
            builder.setTitle("Edit Notes");
        } else {
            builder.setTitle("Edit Notes");
            builder.setMessage("(Only for View Notes)");
            // In view-only mode the content field loses its background.
            contentInput.setBackgroundColor(0);
        }
        builder.setView(linearLayout);
        builder.setIcon(this.context.getDrawable(R.drawable.icon_white));
        builder.setPositiveButton("Ok", new NoteSaveClickListener(this, noteViewHolder, contentInput, titleInput, i));
        builder.setNegativeButton("Cancel", DismissClickListener.INSTANCE);
        builder.show();
    }

    @Override
    public final void onBindViewHolder(NoteViewHolder noteViewHolder, int i) {
        NoteViewHolder holder = noteViewHolder;
        // Database mode.
        if (this.database != null) {
            android.support.v4.media.b_2.l("POSITION ", i, "LeadAdapter");
            holder.titleField.setText(this.titles.get(i));
            holder.titleField.setFocusable(false);
            holder.messageField.setText(this.messages.get(i));
            holder.rightButton.setOnClickListener(new NextPageClickListener2(this, i));
            holder.leftButton.setOnClickListener(new PreviousPageClickListener2(this, i));
            // 0 and 4 are VISIBLE and INVISIBLE. INVISIBLE keeps the arrow's space, so the page
            // layout does not shift.
            holder.leftButton.setVisibility(0);
            holder.rightButton.setVisibility(0);
            // Hide the arrows that would lead past the first or last note
            if (i == 0) {
                holder.leftButton.setVisibility(4);
            }
            // With 3 notes, page 0 hides the left arrow, page 2 hides the right one and page 1
            // shows both. A single note hides both, because it is both first and last.
            if (i == this.messages.size() - 1 || this.messages.size() == 1) {
                holder.rightButton.setVisibility(4);
            }
            Calendar instance = Calendar.getInstance(Locale.ENGLISH);
            // timestamps must hold decimal seconds, as AddItemClickListener writes them. "90"
            // becomes 90000 ms, and a non-numeric entry throws NumberFormatException.
            instance.setTimeInMillis(Long.parseLong(this.timestamps.get(i)) * 1000);
            holder.timeView.setText(DateFormat.format("dd MMM yy   HH:mm", instance).toString());
            holder.titleField.setOnClickListener(com.amplifyframework.devmenu.f_2.f);
            holder.saveButton.setOnClickListener(new NoteSaveClickListener2(this, holder, i));
            // Only editable pages accept typing. Other pages keep their text but cannot take
            // focus.
            if (this.editable) {
                holder.messageField.addTextChangedListener(new VisibilityTextWatcher(holder));
            } else {
                holder.messageField.setFocusable(false);
            }
            holder.messageField.setOnLongClickListener(new NoteLongClickListener(this, i));
            return;
        }
        // Tap-to-edit mode: both fields are read-only, and a tap on either one goes to
        // ItemClickListener kind 0 with this holder and index.
        android.support.v4.media.b_2.l("POSITION ", i, "LeadAdapter");
        holder.titleField.setText(this.titles.get(i));
        holder.titleField.setFocusable(false);
        holder.messageField.setText(this.messages.get(i));
        holder.messageField.setFocusable(false);
        holder.rightButton.setOnClickListener(new NextPageClickListener(this, i));
        holder.leftButton.setOnClickListener(new PreviousPageClickListener(this, i));
        holder.leftButton.setVisibility(0);
        holder.rightButton.setVisibility(0);
        // Here the two checks are exclusive, so page 0 hides only its left arrow and later pages
        // hide the right arrow only when they are last.
        if (i == 0) {
            holder.leftButton.setVisibility(4);
        } else if (i == this.messages.size() - 1 || this.messages.size() == 0) {
            holder.rightButton.setVisibility(4);
        }
        // timestamps are stored in seconds
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Long.parseLong(this.timestamps.get(i)) * 1000L);
        holder.timeView.setText(DateFormat.format("dd MMM yy   HH:mm", calendar).toString());
        holder.titleField.setOnClickListener(new ItemClickListener(this, holder, i, 0));
        holder.messageField.setOnClickListener(new ItemClickListener(this, holder, i, 0));
    }

    @Override
    public final NoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // viewType is ignored; the layout depends only on the mode.
        if (this.database != null) {
            LayoutInflater from = LayoutInflater.from(this.context);
            return new NoteViewHolder(from.inflate(R.layout.notes, viewGroup, false));
        }
        return new NoteViewHolder(LayoutInflater.from(this.context).inflate(R.layout.notes2, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        // titles and timestamps need at least this many entries, or binding throws
        // IndexOutOfBoundsException.
        return this.messages.size();
    }
}
