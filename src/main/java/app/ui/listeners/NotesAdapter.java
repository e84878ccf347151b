package app.ui.listeners;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Pages notes from three parallel lists that share one index, so an edit must keep messages,
 * titles and timestamps the same length. The item count follows messages.
 */
public final class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteViewHolder> {
    public Context context;
    public Boolean editable;
    public ArrayList<y9.e_2> dbRefs;
    public ViewPager2 pager;
    public ArrayList<String> messages = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> timestamps = new ArrayList<>();

    public static final class NoteViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public EditText titleField;
        public EditText messageField;
        public ImageButton leftButton;
        public ImageButton rightButton;

        public NoteViewHolder(View view) {
            super(view);
            this.titleField = (EditText) view.findViewById(R.id.notes_title);
            this.messageField = (EditText) view.findViewById(R.id.notes_message);
            this.timeView = (TextView) view.findViewById(R.id.notes_time);
            this.leftButton = (ImageButton) view.findViewById(R.id.notes_left);
            this.rightButton = (ImageButton) view.findViewById(R.id.notes_right);
        }
    }

    public NotesAdapter(Context context, ArrayList<String> messages, ArrayList<String> titles, ArrayList<String> timestamps, ArrayList<y9.e_2> dbRefs, ViewPager2 pager) {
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
     * Builds the edit dialog for note i. Both branches use the same title, but when editable is
     * false a subtitle is added and the content field's background is cleared. Saving is left to
     * NoteSaveClickListener.
     */
    public final void showEditDialog(NoteViewHolder noteViewHolder, final int i) {
        final EditText titleInput = new EditText(this.context);
        titleInput.setText(this.titles.get(i));
        titleInput.setTextColor(-1);
        titleInput.setHint("Note Title");
        final EditText contentInput = new EditText(this.context);
        contentInput.setElegantTextHeight(true);
        // 131072 is the multi-line input type flag, which, together with setSingleLine(false),
        // lets the content field wrap and take new lines.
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
            AlertController.AlertParams params = builder.a;
            params.e = "Edit Notes";
        } else {
            AlertController.AlertParams params = builder.a;
            params.e = "Edit Notes";
            params.g = "(Only for View Notes)";
            contentInput.setBackgroundColor(0);
        }
        builder.f(linearLayout);
        builder.a.d = this.context.getDrawable(R.drawable.icon_white);
        builder.e("Ok", new NoteSaveClickListener(this, noteViewHolder, contentInput, titleInput, i));
        builder.c("Cancel", DismissClickListener.INSTANCE);
        builder.g();
    }

    @Override
    public final void onBindViewHolder(NoteViewHolder noteViewHolder, int i) {
        NoteViewHolder holder = noteViewHolder;
        android.support.v4.media.b_2.l("POSITION ", i, "LeadAdapter");
        holder.titleField.setText(this.titles.get(i));
        // Fields are made non-focusable so that a tap fires the click listener and opens the
        // dialog instead of editing the text in place.
        holder.titleField.setFocusable(false);
        holder.messageField.setText(this.messages.get(i));
        holder.messageField.setFocusable(false);
        holder.rightButton.setOnClickListener(new NextPageClickListener(this, i));
        holder.leftButton.setOnClickListener(new PreviousPageClickListener(this, i));
        holder.leftButton.setVisibility(0);
        holder.rightButton.setVisibility(0);
        // Position 0 hides only the left arrow, so a list of one item still shows the right arrow
        // because the else branch is skipped.
        if (i == 0) {
            holder.leftButton.setVisibility(4);
        } else if (i == this.messages.size() - 1 || this.messages.size() == 0) {
            holder.rightButton.setVisibility(4);
        }
        // timestamps are stored in seconds
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // The value is parsed as seconds and then multiplied to milliseconds, so 1700000000
        // becomes 1700000000000 ms. A value that is not numeric throws NumberFormatException
        // during binding.
        calendar.setTimeInMillis(Long.parseLong(this.timestamps.get(i)) * 1000L);
        holder.timeView.setText(DateFormat.format("dd MMM yy   HH:mm", calendar).toString());
        holder.titleField.setOnClickListener(new ItemClickListener(this, holder, i, 0));
        holder.messageField.setOnClickListener(new AdapterClickListener(this, holder, i));
    }

    @Override
    public final NoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NoteViewHolder(LayoutInflater.from(this.context).inflate(R.layout.notes2, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        return this.messages.size();
    }
}
