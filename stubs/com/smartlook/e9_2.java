// Stand-in for the Smartlook SDK's internal screenshot helper com.smartlook.e9_2 (Smartlook is not
// served).
package com.smartlook;

import android.graphics.Canvas;
import android.view.View;

import java.util.concurrent.CountDownLatch;

public final class e9_2 {
    /** Draws the view into the canvas, then releases the thread waiting for the drawing. */
    public static void c(View view, Canvas canvas, CountDownLatch latch) {
        try {
            view.draw(canvas);
        } finally {
            latch.countDown();
        }
    }
}
