/*
 * Launches an app Activity under Robolectric, optionally taps views, then prints the visible texts
 * and can save screenshots. start works through the steps in order, idling the main looper after
 * the launch and after every tap so posted work has run before anything is read. printTexts walks
 * the view tree recursively, and write renders a view into a PNG file.
 */
package com.briteria.briteria;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start runner (not part of the test suite): plays the host's part only. It resolves the launcher
 * Activity from the manifest as the system does, starts it, optionally taps views by id name
 * (-Dstart.clicks=a,b), prints the texts the screen shows and, with -Drobolectric.graphicsMode=NATIVE
 * (x86_64), writes a PNG of the window (and of a showing dialog) to -Dstart.out (target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // -Dstart.activity replaces the manifest's launcher. setClassName uses it as given, so it
        // must be the fully qualified class name.
        String forced = System.getProperty("start.activity", "");
        Intent launch = forced.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg)
                : new Intent(Intent.ACTION_MAIN).setClassName(pkg, forced);
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        // Loads the class of the resolved component so Robolectric can build it with the launch
        // intent.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the window is laid out
        // before any text is read.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // An unset property gives one blank entry, which is skipped; "a, b" taps view a, then view
        // b.
        for (String name : System.getProperty("start.clicks", "").split(",")) {
            if (name.trim().isEmpty()) continue;
            // Ids are looked up by resource name in the app's package, so each name must match one
            // of the app's view ids.
            View v = activity.findViewById(activity.getResources().getIdentifier(name.trim(), "id", pkg));
            assertNotNull("no view with id " + name, v);
            v.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity top = activity;
        // Peeking leaves the intent of any Activity a tap started unconsumed. That Activity is not
        // built, so the texts still come from the first one.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        System.out.println("screen: " + top.getClass().getSimpleName() + (next == null ? "" : " (started " + next.getComponent() + ")"));
        printTexts(top.getWindow().getDecorView(), "");
        File out = new File(System.getProperty("start.out", "target/start.png"));
        boolean pictures = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));
        if (pictures) write(top.getWindow().getDecorView(), out);
        // The latest dialog can be one that was already dismissed, so it is reported only while
        // isShowing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            printTexts(dialog.getWindow().getDecorView(), "");
            // Inserts -dialog before a trailing .png, or appends it: target/start.png gives
            // target/start-dialog.png, and shot gives shot-dialog.png.
            if (pictures) write(dialog.getWindow().getDecorView(), new File(out.getPath().replaceFirst("(\\.png)?$", "-dialog.png")));
        }
    }

    private static void printTexts(View view, String indent) {
        // Hidden subtrees are skipped, since isShown is false when the view or any ancestor is not
        // visible.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id (View.NO_ID is -1) print only their text; the others are
            // prefixed with their resource entry name.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            System.out.println("  " + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private static void write(View root, File out) throws Exception {
        // The bitmap takes the view's laid-out size; a view that was never laid out has width or
        // height 0, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is made absolute first, so a bare file name still has a parent directory to
        // create.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
