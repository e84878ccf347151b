/*
 * Handles two buttons on the lead detail screen, chosen by mode. Mode 0 adds a typed location to
 * the lead and saves it, and any other mode opens a messaging app addressed to activity.extraTextB
 * with a prefilled body.
 */
package app.lead.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;

import java.util.Objects;

public final class PlaceSmsClickListener implements View.OnClickListener
{
    public final int mode;
    public final LeadDetailActivity activity;

    public PlaceSmsClickListener(LeadDetailActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {

        switch (mode)
        {
            case 0:
                EditText text = activity.findViewById(R.id.place_name_text);
                // Only an exactly empty text is refused; a text made only of spaces is added as it
                // stands.
                if (!Objects.equals(text.getText().toString(), ""))
                {
                    activity.selectedLocations.add(text.getText().toString());
                    // The location is added before saveLead runs, so the save includes it.
                    activity.saveLead();
                }
                else
                {
                    activity.showErrorSnackbar("Please Enter Location");
                }
                break;

            default:
                Objects.requireNonNull(activity);

                // The sms: URI sets the recipient, and the "sms_body" extra prefills the message.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + activity.extraTextB));
                intent.putExtra("sms_body", "Welcome to habytat");
                activity.startActivity(intent);
                break;
        }
    }
}
