// Stand-in for com.synnapps.carouselview.ImageListener (CarouselView library, not served here).
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImage(int position, ImageView imageView);
}
