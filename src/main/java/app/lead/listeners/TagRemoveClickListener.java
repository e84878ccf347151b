/*
 * Asks for confirmation before a tag chip is removed. A click shows a cancelable Yes/No dialog,
 * and Yes hands the tag list, chip view and layout to a positive-button listener chosen by kind:
 * RemoveTagDialogListener for kind 0, DialogActionListener with kind 1 otherwise. This class
 * removes nothing itself.
 */
package app.lead.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;
import com.google.android.flexbox.FlexboxLayout;

import app.ui.listeners.DialogActionListener;
import app.ui.listeners.RemoveTagDialogListener;

import java.util.ArrayList;

public final class TagRemoveClickListener
  implements View.OnClickListener
{
  public TagRemoveClickListener(ArrayList paramArrayList, TextView paramTextView, FlexboxLayout paramFlexboxLayout, int paramInt)
  {
    this.kind = paramInt;
    this.tags = paramArrayList;
    this.tagView = paramTextView;
    this.tagLayout = paramFlexboxLayout;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    switch (this.kind)
    {
    case 0: 
    {
      ArrayList localArrayList = this.tags;
      TextView localTextView = this.tagView;
      FlexboxLayout localFlexboxLayout = this.tagLayout;
      // The dialog is built from the clicked view's context, so no activity has to be stored on
      // the listener.
      AlertDialog.Builder localA2 = new AlertDialog.Builder(paramView.getContext(), R.style.AlertDialogCustom);
      localA2.setIcon(R.drawable.icon_white);
      localA2.setTitle("Confirmation");
      localA2.setMessage("Are you sure you want to remove the tag?");
      localA2.setCancelable(true);
      localA2.setPositiveButton("Yes", new RemoveTagDialogListener(localArrayList, localTextView, localFlexboxLayout, 0));
      // A null listener makes No simply dismiss the dialog.
      localA2.setNegativeButton("No", null);
      localA2.show();
      return;
    }
    default: 
    {
      AlertDialog.Builder localA1 = new AlertDialog.Builder(paramView.getContext(), R.style.AlertDialogCustom);
      localA1.setIcon(R.drawable.icon_white);
      localA1.setTitle("Confirmation");
      localA1.setMessage("Are you sure you want to remove the tag?");
      localA1.setCancelable(true);
      // Both branches pass the same three objects; they differ only in the listener class and the
      // kind value it receives.
      localA1.setPositiveButton("Yes", new DialogActionListener(this.tags, this.tagView, this.tagLayout, 1));
      localA1.setNegativeButton("No", null);
      localA1.show();
      return;
    }
    }
  }
  
  public final int kind;
  public final ArrayList tags;
  public final TextView tagView;
  public final FlexboxLayout tagLayout;
}
