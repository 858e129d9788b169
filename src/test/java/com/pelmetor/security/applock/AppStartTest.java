/*
 * Resolves the launcher activity, builds it, then builds each activity it starts in turn. It
 * records each screen's class and draws its decor view to a PNG. Between screens it runs the main
 * looper and polls for the next started intent.
 */
package com.pelmetor.security.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the app the way its user does, from the launcher entry of the
 * manifest, follows the screens it opens, prints each one's class and saves a picture of it under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStartTest {

    @Test
    public void startsFromTheLauncherThroughSplashToTheCalculator() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // A manifest alias resolves with targetActivity set, and Class.forName needs the real
        // class.
        String name = launcher.targetActivity != null ? launcher.targetActivity : launcher.name;

        List<String> screens = new ArrayList<>();
        // The loop stops after three screens, or when no next activity starts within the wait.
        for (int step = 0; name != null && step < 3; step++) {
            // The intent that started the previous screen is passed to this one, so each screen
            // sees the extras its predecessor set.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                    .setup().get();
            screens.add(activity.getClass().getName());
            System.out.println("Screen " + (step + 1) + ": " + activity.getClass().getName());
            save(activity, new File("target/screens", (step + 1) + "-" + activity.getClass().getSimpleName() + ".png"));
            intent = waitForNextActivity(app);
            name = intent == null ? null : intent.getComponent().getClassName();
        }
        // Only the first two screens are asserted. A third screen, if any, is only printed and
        // saved.
        assertEquals("com.pelmetor.security.applock.ui.splash.SplashActivity", screens.get(0));
        assertEquals("com.pelmetor.security.applock.ui.cacl.CalcActivity", screens.get(1));
    }

    /** Splash opens the next screen once its import of the installed apps ends on a background thread. */
    private static Intent waitForNextActivity(Application app) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds. Each round first runs the main looper's
        // pending tasks, so work posted back from a background thread can run.
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes this draw produce real pixels in the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
