/*
 * Starts the program under Robolectric as Android would and reports what the first screen shows.
 * It starts the shop server, launches the launcher activity, and optionally replaces it with the
 * activity named by the screen system property. It then prints the view tree of the window and of
 * any dialog showing, lays the window out at 1080 by 1920, and saves it as a PNG.
 */
package com.lanvevio.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.activity.WelComeActivity;
import com.lanvevio.shopserver.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start under Robolectric (its host here): Robolectric creates the Application that the
 * manifest names; this starts the shop server stand-in, points the app's server setting at it, and starts
 * the launcher activity the way Android does. Not one of the tests: run it with
 * {@code mvn -q test -Dtest=StartApp [-Dscreen=com.lanvevio.android.activity.SomeActivity]}.
 * It prints the screen's view tree and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started before any activity, so the first requests the app makes find it
        // listening.
        ShopServer.startForApp();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The Intent has the launcher action and category, the same as a tap on the home screen.
        Activity shown = Robolectric.buildActivity(WelComeActivity.class, launcher).setup().get();
        // Runs main-looper tasks that were posted while the activity was set up, such as delayed
        // navigation.
        ShadowLooper.idleMainLooper();
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            // The named class must be an Activity; asSubclass throws otherwise, and Class.forName
            // throws if the name is unknown.
            Intent intent = new Intent(shown, Class.forName(screen));
            shown = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper();
        } else {
            // peek shows the next started activity without taking it from the queue.
            Intent next = Shadows.shadowOf(shown).peekNextStartedActivity();
            if (next != null) System.out.println("next screen started: " + next.getComponent());
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("screen: " + shown.getClass().getName());
        dump(root, "");
        // Only the latest dialog is checked. A dialog that is no longer showing is skipped.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog on top:");
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        // EXACTLY specs force a 1080 by 1920 size, whatever the window was given before.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels, so the PNG shows the screen.
        root.draw(new Canvas(bitmap));
        // The screenshot property overrides the output path, which is relative to the working
        // directory by default.
        File out = new File(System.getProperty("screenshot", "target/screen.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Prints one line per view, indented two more spaces per nesting level. A line shows the
     * class's simple name, the id, any non-empty text in quotes, and "(gone)" or "(invisible)"
     * when the view is not visible.
     */
    private static void dump(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids with no resource name, such as ones made at runtime, make the lookup throw.
                // The numeric id is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ");
        }
    }
}
