/*
 * Handles clicks on the ActivityLeadDetails2 screen, chosen by kind. Kind 0 hides the timeline and
 * toggles the profile section. Kind 1 saves the area input as the lead's city. Any other kind
 * opens an SMS composer addressed to the lead, prefilled with an introduction message. All the
 * state it reads and writes lives on the activity.
 */
package app.lead.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

public final class LeadContactClickListener
  implements View.OnClickListener
{
  public LeadContactClickListener(ActivityLeadDetails2 paramActivityLeadDetails2, int paramInt)
  {
    this.kind = paramInt;
    this.activity = paramActivityLeadDetails2;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (this.kind)
    {
    case 0: 
    {
      ActivityLeadDetails2 localActivityLeadDetails22 = this.activity;
      // The timeline is hidden on every click, so the two sections are never both shown after a
      // toggle. The profile flips between VISIBLE (0) and GONE (8); a profile that is INVISIBLE
      // (4) counts as shown and gets hidden.
      localActivityLeadDetails22.timelineLayout.setVisibility(8);
      if (localActivityLeadDetails22.profileLayout.getVisibility() == 8) {
        localActivityLeadDetails22.profileLayout.setVisibility(0);
      } else {
        localActivityLeadDetails22.profileLayout.setVisibility(8);
      }
      return;
    }
    case 1: 
    {
      ActivityLeadDetails2 localActivityLeadDetails21 = this.activity;
      String str = localActivityLeadDetails21.areaNameInput.getText().toString();
      // The text is written as typed, so an empty field stores an empty string under city.
      localActivityLeadDetails21.leadRef.child("city").setValue(str);
      return;
    }
    default: 
    {
      ActivityLeadDetails2 localActivityLeadDetails2 = this.activity;
      // The body is assembled from leadName, contactPerson, companyName and address; a null field
      // appended through the StringBuilder shows up as the text "null".
      String str = android.support.v4.media.b_2.f(new StringBuilder().append("Hello ").append(localActivityLeadDetails2.leadName).append(",\n\nThis is ").append(localActivityLeadDetails2.contactPerson).append(" from ").append(localActivityLeadDetails2.companyName).append(" Channel Partners.\n\n").append("Glad to connect with you. Let's begin the journey of finding the dream house for you. I will be offering personal assistance to you in this entire journey.\n\n").append("Kindly save my number and give me a quick call whenever required.\n\n\nThank you!\n\nRegards,\n").append(localActivityLeadDetails2.contactPerson).append(",\n").append(localActivityLeadDetails2.companyName).append(",\n"), localActivityLeadDetails2.address, ".\n\nsent via @partnerapp connect https://partnerapp.example app");
      // The sms: URI puts a '+' before mobile, so a number that already starts with '+' ends up
      // with two. The message travels in the sms_body extra.
      Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(android.support.v4.media.b_2.h("sms:+").append(localActivityLeadDetails2.mobile).toString()));
      localIntent.putExtra("sms_body", str);
      localActivityLeadDetails2.startActivity(localIntent);
      return;
    }
    }
  }
  
  public final int kind;
  public final ActivityLeadDetails2 activity;
}
