/*
 * Lists developers in a RecyclerView, with each row showing a logo loaded by Glide and the
 * developer's name. Binding attaches two click listeners per row. The button layout gets a
 * com.amplifyframework.devmenu.b_2 listener, and the logo gets an ActionClickListener with action
 * 0, which opens ViewDeveloper through this adapter's context field. A logo string that is not a
 * valid URL throws before Glide is called, so that bind leaves the image view as it was while the
 * name and listeners are still set.
 */
package app.ui.listeners;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.leads2.Developer;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public final class DeveloperAdapter extends RecyclerView.Adapter
{
    /**
     * Also read by ActionClickListener action 0 to start ViewDeveloper.
     */
    public Context context;
    public ArrayList<Developer> developers;

public static final class DeveloperViewHolder extends RecyclerView.ViewHolder
{
    public LinearLayout buttonLayout;
    public ImageView logoImage;
    public TextView nameText;
    
    /**
     * Looks up the logo, name and button views of one developer_format row.
     */
    public DeveloperViewHolder(final View view) {
        super(view);
        this.logoImage = (ImageView)view.findViewById(R.id.dev_logo);
        this.nameText = (TextView)view.findViewById(R.id.dev_name);
        this.buttonLayout = (LinearLayout)view.findViewById(R.id.dev_layout_btn);
        final ViewPager2 pager = (ViewPager2)view.findViewById(R.id.viewPagerProjectSlider);
    }
}

public DeveloperAdapter(final Context context, final ArrayList<Developer> developers) {
    this.context = context;
    this.developers = developers;
}

@Override
public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
    final DeveloperViewHolder developerViewHolder = (DeveloperViewHolder)viewHolder;
    final Developer developer = this.developers.get(position);
    try {
        final String logo = developer.getLogo();
        // A malformed logo string throws MalformedURLException here and skips the Glide load.
        final URL url = new URL(logo);
        Log.d("TAG url", String.valueOf(url));
        // The instrumented connection is never used; Glide loads the logo itself.
        final URLConnection openConnection = (URLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
        com.bumptech.glide.Glide.with(this.context).load(logo).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).dontAnimate()
                .into(developerViewHolder.logoImage);
    }
    catch (MalformedURLException ex) {
        ex.printStackTrace();
    }
    catch (IOException ex2) {
        // openConnection can throw IOException; it is only printed, and binding carries on below.
        ex2.printStackTrace();
    }
    // This sits after the try, so the name and both click listeners are set even when the logo
    // fails.
    developerViewHolder.nameText.setText((CharSequence)developer.getName());
    developerViewHolder.buttonLayout.setOnClickListener(new com.amplifyframework.devmenu.b_2(this, developer, 1));
    // Clicking the logo opens this developer's details through ActionClickListener action 0.
    developerViewHolder.logoImage.setOnClickListener(new ActionClickListener(this, developer, 0));
}

@Override
public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
    return new DeveloperViewHolder(LayoutInflater.from(this.context).inflate(R.layout.developer_format, viewGroup, false));
}

@Override
public final int getItemCount() {
    return this.developers.size();
}
}
