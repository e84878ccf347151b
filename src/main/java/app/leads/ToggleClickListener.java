/*
 * Click listener that shows or hides a content layout and rotates an icon to match. Which
 * constructor is used picks one of two rotation schemes.
 */
package app.leads;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final ImageView icon;
    public final LinearLayout content;

    public ToggleClickListener(ImageView icon, LinearLayout content) {
        super();
        mode = 0;
        this.icon = icon;
        this.content = content;
    }

    public ToggleClickListener(LinearLayout content, ImageView icon) {
        super();
        mode = 1;
        this.content = content;
        this.icon = icon;
    }

    @Override
    public final void onClick(View view) {
        // Visibility 0 is View.VISIBLE and 8 is View.GONE. Mode 0 comes from the icon-first
        // constructor: it sets 90 degrees on every click, then -90 when it opens the content. Mode
        // 1 comes from the content-first constructor: it uses 0 when the content is closed and 90
        // when it is open.
        switch (mode) {
            case 0:{
                icon.setRotation(90.0f);
                if (content.getVisibility() == 0) {
                    content.setVisibility(8);
                } else {
                    content.setVisibility(0);
                    icon.setRotation(-90.0f);
                }
                break;
            }
            case 1:{
                if (content.getVisibility() == 0) {
                    content.setVisibility(8);
                    icon.setRotation(0.0f);
                } else {
                    content.setVisibility(0);
                    icon.setRotation(90.0f);
                }
                break;
            }
            default: break;
        }
    }
}
