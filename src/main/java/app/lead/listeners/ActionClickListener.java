/*
 * Dispatches one click listener on kind to one of five unrelated actions, each casting the untyped
 * owner and arg1 to arg3 slots back to the types its branch needs. Kinds 0 to 2 act on a
 * lead-details screen: a date picker fed by two spinners, a phone call, and turning typed text
 * into a tag chip. Kind 3 swaps an image for an inline text-and-button form, kind 4 runs an
 * accordion over an integration list, and any other kind opens a 'to' date picker bounded by the
 * chosen 'from' date. Objects passed in an order that does not match the kind fail with
 * ClassCastException at click time, not at construction.
 */
package app.lead.listeners;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AlertDialog;

import app.home.LeadsFragment;
import app.integration.ui.IntegrationListPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import com.google.firebase.database.DataSnapshot;

public final class ActionClickListener
  implements View.OnClickListener
{
  /**
   * General constructor. The caller must put objects into owner and arg1 to arg3 in the order the
   * chosen kind's casts expect, because nothing is checked until onClick runs.
   */
  public ActionClickListener(Object paramObject1, Object paramObject2, Object paramObject3, Object paramObject4, int paramInt)
  {
    this.kind = paramInt;
    this.owner = paramObject1;
    this.arg1 = paramObject2;
    this.arg2 = paramObject3;
    this.arg3 = paramObject4;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (this.kind)
    {
    case 0: 
    {
      ActivityLeadDetails3 localActivityLeadDetails3 = (ActivityLeadDetails3)this.owner;
      Spinner localSpinner1 = (Spinner)this.arg1;
      Spinner localSpinner2 = (Spinner)this.arg2;
      EditText localEditText4 = (EditText)this.arg3;
      // The first spinner's selection goes through toString, so a null selection throws. The
      // second goes through string concatenation, which turns a null selection into the text
      // "null".
      localActivityLeadDetails3.showDatePicker(localSpinner1.getSelectedItem().toString(), "" + localSpinner2.getSelectedItem(), localEditText4);
      return;
    }
    case 1: 
    {
      ActivityLeadDetails3 localActivityLeadDetails3 = (ActivityLeadDetails3)this.owner;
      // The intent is stored in slot 0 of a one-element array that the caller owns, so the built
      // intent is visible to whoever holds that array.
      Intent[] arrayOfIntent = (Intent[])this.arg1;
      String[] arrayOfString = (String[])this.arg2;
      Dialog localDialog = (AlertDialog)this.arg3;
      arrayOfIntent[0] = new Intent("android.intent.action.CALL");
      // Each given string becomes an int extra with the value 0. An empty array leaves the CALL
      // intent with no extras.
      for (String str : arrayOfString) {
        arrayOfIntent[0].putExtra(str, 0);
      }
      localActivityLeadDetails3.startCall(arrayOfIntent[0]);
      // The dialog is cancelled only after startCall returns, so an exception thrown there leaves
      // the dialog open.
      localDialog.cancel();
      return;
    }
    case 2: 
    {
      ActivityLeadDetails3 localActivityLeadDetails3 = (ActivityLeadDetails3)this.owner;
      EditText localEditText4 = (EditText)this.arg3;
      ArrayList<String> localArrayList1 = (ArrayList<String>)this.arg1;
      FlexboxLayout localFlexboxLayout1 = (FlexboxLayout)this.arg2;
      TextView localTextView2 = new TextView(localActivityLeadDetails3);
      localTextView2.setLayoutParams(android.support.v4.media.b_2.a(-2, 10, 10, 10, 10));
      localTextView2.setPadding(10, 10, 10, 10);
      localTextView2.setBackground(localActivityLeadDetails3.getResources().getDrawable(R.drawable.a));
      localTextView2.setText(localEditText4.getText().toString());
      // -16777216 is 0xFF000000 as an ARGB int, which is opaque black.
      localTextView2.setTextColor(-16777216);
      // Each chip gets its own handler holding the shared list, the input, the layout and the chip
      // itself.
      localTextView2.setOnClickListener(new LeadFormClickHandler(localArrayList1, localEditText4, localFlexboxLayout1, localTextView2));
      // The list entry and the chip text are both read from the input before it is cleared two
      // lines below; reversing that order would store an empty string. Empty and duplicate inputs
      // are not filtered, so an empty field still adds an empty chip and an empty list entry.
      localArrayList1.add(localEditText4.getText().toString());
      localFlexboxLayout1.addView(localTextView2);
      localEditText4.setText("");
      return;
    }
    case 3: 
    {
      DetailsListener localListener = (DetailsListener)this.owner;
      ImageView localImageView = (ImageView)this.arg1;
      DataSnapshot localDataSnapshot = (DataSnapshot)this.arg2;
      FlexboxLayout localFlexboxLayout2 = (FlexboxLayout)this.arg3;
      // The image view is hidden (8 is GONE) before the inflated form is appended to the flexbox.
      localImageView.setVisibility(8);
      // Inflated with a null parent, so the XML root's layout params are not applied until addView
      // attaches the view.
      View localView1 = localListener.parent.activity.getLayoutInflater().inflate(R.layout.text_btn_layout, null);
      EditText localEditText5 = (EditText)localView1.findViewById(R.id.add_txt);
      View localButton = (Button)localView1.findViewById(R.id.add_btn);
      // The new button gets a kind-5 LeadFormClickHandler carrying the DetailsListener, the new
      // text field and the snapshot passed in here.
      localButton.setOnClickListener(new LeadFormClickHandler(localListener, localEditText5, localDataSnapshot, localButton, 5));
      localFlexboxLayout2.addView(localView1);
      return;
    }
    case 4: 
    {
      IntegrationListPresenter localSectionHolder = (IntegrationListPresenter)this.owner;
      View localPanel = (LinearLayout)this.arg1;
      View localArrow = (ImageView)this.arg2;
      String str3 = (String)this.arg3;
      // Visibility is read before the loops below run, because they also hide this panel and would
      // erase whether it was open.
      boolean localWasOpen = localPanel.getVisibility() == 0;
      // Every container in the activity's lists is hidden and every arrow is reset to 0 degrees,
      // so after this click only the clicked panel can be open.
      for (LinearLayout localLinearLayout : localSectionHolder.activity.collapseContainers) {
        localLinearLayout.setVisibility(8);
      }
      for (ImageView localImageView : localSectionHolder.activity.collapseArrows) {
        localImageView.setRotation(0.0F);
      }
      // Example: clicking an open section leaves all sections closed and sets selectedType to
      // empty. Clicking a closed section opens it (0 is VISIBLE), turns its arrow to 90 degrees
      // and stores str3 as selectedType.
      if (localWasOpen)
      {
        localPanel.setVisibility(8);
        localSectionHolder.activity.selectedType = "";
        localArrow.setRotation(0.0F);
        return;
      }
      localPanel.setVisibility(0);
      localSectionHolder.activity.selectedType = str3;
      localArrow.setRotation(90.0F);
      return;
    }
    default: 
    {
      LeadsFragment localLeadsFragment = (LeadsFragment)this.owner;
      DatePickerDialog.OnDateSetListener localOnDateSetListener = (DatePickerDialog.OnDateSetListener)this.arg1;
      Calendar localCalendar = (Calendar)this.arg2;
      View localView2 = (View)this.arg3;
      // A 'from' date must already be chosen. Its millis become the picker's minimum, so the 'to'
      // date cannot fall before it.
      if (localLeadsFragment.calendarFrom != null)
      {
        // Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH, so the picker
        // opens on the given calendar's date.
        DatePickerDialog localDatePickerDialog = new DatePickerDialog(localLeadsFragment.getContext(), R.style.AlertDialogCustom, localOnDateSetListener, localCalendar.get(1), localCalendar.get(2), localCalendar.get(5));
        localDatePickerDialog.getDatePicker().setMinDate(localLeadsFragment.calendarFrom.getTimeInMillis());
        localDatePickerDialog.show();
        return;
      }
      // -1 is Snackbar.LENGTH_SHORT. The snackbar is anchored on the view passed as arg3.
      Snackbar localSnackbar = Snackbar.make(localView2, "Please select from date first", -1);
      localSnackbar.setBackgroundTint(localLeadsFragment.getResources().getColor(R.color.red));
      localSnackbar.show();
      return;
    }
    }
  }
  
  /**
   * Shortcut constructor for kind 2. Its parameter order differs from the slots: the EditText goes
   * to arg3, the list to arg1 and the layout to arg2, matching the casts in case 2.
   */
  public ActionClickListener(ActivityLeadDetails3 paramActivityLeadDetails3, EditText paramEditText, ArrayList paramArrayList, FlexboxLayout paramFlexboxLayout)
  {
    this.kind = 2;
    this.owner = paramActivityLeadDetails3;
    this.arg3 = paramEditText;
    this.arg1 = paramArrayList;
    this.arg2 = paramFlexboxLayout;
  }
  
  /**
   * Selects the branch in onClick; every value other than 0 to 4 takes the date-range branch.
   */
  public final int kind;
  public final Object owner;
  public final Object arg1;
  public final Object arg2;
  public final Object arg3;
}
