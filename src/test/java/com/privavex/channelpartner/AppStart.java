/*
 * Launches whatever activity the manifest marks as launcher, drives it through Robolectric's
 * lifecycle and lets the main looper settle. It then renders the window at a fixed 1080×1920 into
 * a bitmap, writes it as PNG, and walks the view tree to print visible texts. ServerRule runs
 * around the test so the app's web calls are answered.
 */
package com.privavex.channelpartner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

/**
 * Starts the app as a user would: the launcher activity of the manifest, under Robolectric.
 * Saves a screenshot to target/screen.png (or -Dscreen=path) and prints the texts on screen.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(NATIVE)
public class AppStart {
    /** The local server stand-in (stubs/localserver) answers the app's web endpoints meanwhile. */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void start() throws Exception {
        // The launch intent comes from the package manager, so this follows whichever activity the
        // manifest declares. If the manifest declares no launcher, `launch` is null and the next
        // line throws.
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // `asSubclass` throws ClassCastException if the named component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // This lets posted work and callbacks from startup run, so the screen is captured after
        // its first updates rather than right after onCreate.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Measure must come before layout, and layout before draw. EXACTLY forces the 1080×1920
        // size whatever the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The bitmap matches the measured size, so the whole laid-out window fits without clipping
        // or empty margins.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The "screen" system property overrides the default path. A relative path resolves
        // against the working directory, and the parent directory must already exist.
        File file = new File(System.getProperty("screen", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + launcher.getSimpleName() + " saved to " + file.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Walks the tree depth-first, printing each TextView before its children. An invisible or gone
     * view returns early, so its whole subtree is skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Shows the text if any; otherwise the hint, prefixed "(hint) ". If both are empty,
            // nothing is printed for that view.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(hint) " + text.getHint() : "";
            if (!shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        // A view can be both a TextView and a ViewGroup only through subclasses. This branch
        // reaches the children of any container, in child-index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
