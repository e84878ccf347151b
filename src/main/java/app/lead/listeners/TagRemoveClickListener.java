package app.lead.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import com.privavex.channelpartner.R;
import com.google.android.flexbox.FlexboxLayout;

import app.ui.listeners.DialogActionListener;

import java.util.ArrayList;

/**
 * Asks for confirmation before removing a tag; the two kinds differ only in which listener handles
 * "Yes".
 */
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
      androidx.appcompat.app.d_2.a_2 localA2 = new androidx.appcompat.app.d_2.a_2(paramView.getContext(), R.style.AlertDialogCustom);
      AlertController.b_2 localB1 = localA2.a;
      localB1.c = R.drawable.icon_white;
      localB1.e = "Confirmation";
      localB1.g = "Are you sure you want to remove the tag?";
      // Lets the dialog be dismissed without a choice, which leaves the tag in place.
      localB1.l = true;
      localA2.e("Yes", new TagRemoveDialogListener(localArrayList, localTextView, localFlexboxLayout));
      // "No" has no listener, so it only closes the dialog.
      localA2.c("No", null);
      localA2.g();
      return;
    }
    default: 
    {
      androidx.appcompat.app.d_2.a_2 localA1 = new androidx.appcompat.app.d_2.a_2(paramView.getContext(), R.style.AlertDialogCustom);
      AlertController.b_2 localB = localA1.a;
      localB.c = R.drawable.icon_white;
      localB.e = "Confirmation";
      localB.g = "Are you sure you want to remove the tag?";
      localB.l = true;
      localA1.e("Yes", new DialogActionListener(this.tags, this.tagView, this.tagLayout, 1));
      localA1.c("No", null);
      localA1.g();
      return;
    }
    }
  }
  
  public final int kind;
  public final ArrayList tags;
  public final TextView tagView;
  public final FlexboxLayout tagLayout;
}
