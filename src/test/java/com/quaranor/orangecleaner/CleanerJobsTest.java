/*
 * Exercises a phone cache cleaner end to end under Robolectric: setUp fakes installed packages
 * with stored cache sizes and real external cache files, and each test drives MainActivity through
 * its permission, main, results, finish and safelist screens. The current screen is whichever
 * fragment sits in the container. Because scanning, boosting, the count-up and the reminder
 * service finish off the main thread, tests use waitFor to advance the looper clock until the
 * expected state appears. Row and menu helpers click through the real views, and assertions then
 * read AppInfo fields, button and label texts, files on disk, the stored safelist, started intents
 * and posted notifications.
 */
package com.quaranor.orangecleaner;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.ProgressDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.util.concurrent.Uninterruptibles;
import com.quaranor.orangecleaner.classes.AppInfo;
import com.quaranor.orangecleaner.classes.PrefManager;
import com.quaranor.orangecleaner.fragments.FinishFragment;
import com.quaranor.orangecleaner.fragments.MainScreenFragment;
import com.quaranor.orangecleaner.fragments.PermissionsFragment;
import com.quaranor.orangecleaner.fragments.ResultsFragment;
import com.quaranor.orangecleaner.fragments.SafelistAddFragment;
import com.quaranor.orangecleaner.fragments.SafelistFragment;
import com.quaranor.orangecleaner.services.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cleaner's jobs (J20-J27), each through MainActivity, its screens and NotificationService as
 * the app joins them. Two apps have cache: "com.example.alpha" (2000 bytes internal, 500 external)
 * and "com.example.gamma" (1500 external); "com.example.beta" is on the safelist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CleanerJobsTest {
    /**
     * Set fresh before each test; package manager, permissions and strings all come from it.
     */
    private Application app;
    private File alphaCache;
    private File gammaCache;
    /**
     * Only startOnMainScreen sets this, so tests that pause or destroy through it must start that
     * way.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Alpha's and gamma's external files are kept so tests can check which ones a boost
        // deleted; beta's 100 external bytes exist too, but beta is safelisted.
        alphaCache = install("com.example.alpha", 2000, 500);
        gammaCache = install("com.example.gamma", 0, 1500);
        install("com.example.beta", 0, 100);
        // Safelisting happens before any activity scans, so the first scan already sees beta as
        // safelisted.
        PrefManager.getInstance().putToSafelist("com.example.beta");
    }

    /** Installs a package with its internal cache size and one external cache file in a sub-folder. */
    private File install(String pkg, long cacheSize, int externalSize) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Marks the package installed; the PackageStats registered with it supply the internal
        // cache size the scan reads.
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = cacheSize;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
        // The file sits in an img sub-folder of the package's external cache, so a boost test can
        // check that deleting files leaves folders in place; a zeroed array of externalSize gives
        // a file of exactly that length, e.g. 500 bytes for alpha.
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache/img/c.bin");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[externalSize]);
        }
        return file;
    }

    /**
     * Polls up to 500 times, each round moving the looper clock 50 ms and sleeping 10 ms so
     * background threads can progress, then asserts once more so a condition that never holds
     * fails; the bound is about 5 s real and 25 s looper time.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /**
     * Null until a fragment has been added to the container.
     */
    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Storage permission is granted before the activity starts, so it goes past the permission
     * screen straight to the scan; the controller is kept for later lifecycle calls.
     */
    private MainActivity startOnMainScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        waitFor(() -> screen(activity) instanceof MainScreenFragment);
        return activity;
    }

    /**
     * Matches on AppInfo.name, which holds the package name, and returns null when the scan did
     * not list the package.
     */
    private static AppInfo find(MainActivity activity, String pkg) {
        for (AppInfo info : activity.getAppList())
            if (info.name.equals(pkg)) return info;
        return null;
    }

    /** Taps the row whose title (the label, here the package name) is given. */
    private static void clickRow(MainActivity activity, String label) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets the list lay out its rows
        RecyclerView list = screen(activity).getView().findViewById(R.id.rvAppList);
        // Every row whose title matches is clicked, not only the first; a row not yet laid out
        // would make findViewHolderForAdapterPosition return null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals(label))
                row.performClick();
        }
    }

    /**
     * Fails unless the toolbar menu has an item with that id and the action was handled, then
     * idles so the chosen screen or dialog is shown.
     */
    private static void menu(MainActivity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j20_withoutStorageAccessThePermissionScreenAsksForItThenScans() throws Exception {
        // With storage denied the activity opens on the permission screen instead of scanning.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(screen(activity) instanceof PermissionsFragment);

        activity.findViewById(R.id.btAgree).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        shadowOf(app).grantPermissions(asked);
        // After granting the permission in the shadow, the result is delivered by hand, and the
        // scan must then bring up the main screen.
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor(() -> screen(activity) instanceof MainScreenFragment);
    }

    @Test
    public void j21_theScanMeasuresEachAppsCachesAndMarksSafelistedOnes() throws Exception {
        MainActivity activity = startOnMainScreen();

        // Internal size comes from PackageStats and external size from the file on disk; alpha
        // starts ticked and not ignored, while safelisted beta is ignored.
        AppInfo alpha = find(activity, "com.example.alpha");
        assertEquals(2000, alpha.cacheSize);
        assertEquals(500, alpha.externalCacheSize);
        assertTrue(alpha.doClear);
        assertFalse(alpha.ignored);
        assertTrue(find(activity, "com.example.beta").ignored);
    }

    @Test
    public void j22_theMainScreenListsAppsWithCacheAndTheButtonFollowsTheTicks() throws Exception {
        MainActivity activity = startOnMainScreen();
        RecyclerView list = activity.findViewById(R.id.rvAppList);
        Button speedUp = activity.findViewById(R.id.btSpeedUp);

        // The safelisted app and the app without external cache are left out.
        assertEquals(2, list.getAdapter().getItemCount());
        // The button sums external cache of ticked rows: 500 + 1500 = 2000 bytes, shown as 2.0 KB;
        // unticking gamma below leaves 500 B, so alpha's internal 2000 is not part of the sum.
        assertEquals("Speed up (2.0 KB)", speedUp.getText().toString());

        // Clicking gamma's row clears its doClear flag.
        clickRow(activity, "com.example.gamma");
        assertFalse(find(activity, "com.example.gamma").doClear);
        assertEquals("Speed up (500 B)", speedUp.getText().toString());
    }

    @Test
    public void j22_leavingWhileTheGaugeIsRecountedDropsTheNewValue() throws Exception {
        final MainActivity activity = startOnMainScreen();
        menu(activity, R.id.action_safelist);
        activity.onBackPressed(); // the main screen comes back and recounts its gauge on a thread
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
            Thread.sleep(10); // until the new value is posted; then the user leaves
        // The activity is torn down while the recount's result is still queued, and idling then
        // runs that update against the destroyed screen; the test passes if nothing throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j23_boostDeletesTheTickedAppsExternalCacheAndEndsOnTheFinishScreen() throws Exception {
        final MainActivity activity = startOnMainScreen();
        // Unticks gamma directly in the list the activity holds, so only alpha should be cleared.
        find(activity, "com.example.gamma").doClear = false;

        activity.findViewById(R.id.btSpeedUp).performClick();
        waitFor(() -> screen(activity) instanceof ResultsFragment);

        // Alpha's file is deleted but its img folder remains, and unticked gamma's file is
        // untouched.
        assertFalse(alphaCache.exists());
        assertTrue(alphaCache.getParentFile().isDirectory());
        assertTrue(gammaCache.exists());
        // Only alpha's 500 external bytes were deleted; its internal cache may not be cleared here.
        final TextView percent = activity.findViewById(R.id.tvPercent);
        final TextView size = activity.findViewById(R.id.tvSize);
        // a late count-up frame can already read 100% while the size is short of its final value
        waitFor(() -> percent.getText().toString().equals("Your phone is 100% faster")
                && size.getText().toString().equals("500 B cleaned"));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof FinishFragment);
    }

    @Test
    public void j23_leavingTheBoostScreenStopsTheTask() throws Exception {
        final MainActivity activity = startOnMainScreen();
        final CountDownLatch left = new CountDownLatch(1);
        // The task first sums the sizes on its own thread; this first app holds it there until the user has left.
        AppInfo delta = new AppInfo() {
            @Override
            public long getTotalCacheSize() {
                // Only a thread without a looper blocks here, so size reads on the main thread are
                // not held up.
                if (Looper.myLooper() == null)
                    Uninterruptibles.awaitUninterruptibly(left);
                return super.getTotalCacheSize();
            }
        };
        delta.name = "com.example.delta";
        delta.externalCacheSize = 1;
        delta.doClear = true;
        // Inserted first so the background sum reaches it before any other app.
        activity.getAppList().add(0, delta);
        activity.findViewById(R.id.btSpeedUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is torn down while the task waits, then the task is released; half a second
        // later both cache files must still exist, showing it stopped before deleting.
        controller.pause().stop().destroy();
        left.countDown();
        Thread.sleep(500);
        assertTrue(alphaCache.exists());
        assertTrue(gammaCache.exists());
    }

    @Test
    public void j24_theResultsShowTheCleanedSize() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2560 bytes is exactly 2.5 KB and 100 is the percent, so the count-up should end on "2.5
        // KB cleaned" and "100% faster".
        activity.showFinishWithResults(2560, 100);
        shadowOf(Looper.getMainLooper()).idle();
        final TextView size = activity.findViewById(R.id.tvSize);
        final TextView percent = activity.findViewById(R.id.tvPercent);
        // The count-up ends on the exact figures.
        waitFor(() -> percent.getText().toString().equals("Your phone is 100% faster")
                && size.getText().toString().equals("2.5 KB cleaned"));
    }

    @Test
    public void j24_backDuringTheCountUpShowsTheFinishScreen() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showFinishWithResults(2560, 100);
        shadowOf(Looper.getMainLooper()).idle();
        // Back is pressed right after the results appear, while the count-up still has steps
        // pending.
        activity.onBackPressed();
        // The count-up's later steps (for 1.5 s) find the results screen gone.
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof FinishFragment);
    }

    @Test
    public void j25_addingToAndRemovingFromTheSafelistIsStoredAndShown() throws Exception {
        final MainActivity activity = startOnMainScreen();

        // Only beta is safelisted, so the safelist shows a single row.
        menu(activity, R.id.action_safelist);
        assertTrue(screen(activity) instanceof SafelistFragment);
        RecyclerView list = activity.findViewById(R.id.rvAppList);
        assertEquals(1, list.getAdapter().getItemCount());
        // Selecting beta and removing it updates the stored safelist and returns to the main
        // screen, which now lists alpha, beta and gamma.
        clickRow(activity, "com.example.beta");
        activity.findViewById(R.id.btRemove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefManager.getInstance().getSafelist().contains("com.example.beta"));
        assertTrue(screen(activity) instanceof MainScreenFragment);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvAppList)).getAdapter().getItemCount());
        // The button counts the list now shown: alpha's 500 and beta's 100 bytes stay ticked.
        clickRow(activity, "com.example.gamma");
        assertEquals("Speed up (600 B)", ((Button) activity.findViewById(R.id.btSpeedUp)).getText().toString());

        menu(activity, R.id.action_safelist);
        // The add screen lists apps not yet safelisted; adding alpha leaves the safelist showing
        // only alpha, since beta was removed.
        menu(activity, R.id.action_add);
        assertTrue(screen(activity) instanceof SafelistAddFragment);
        clickRow(activity, "com.example.alpha");
        activity.findViewById(R.id.btAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefManager.getInstance().getSafelist().contains("com.example.alpha"));
        assertTrue(screen(activity) instanceof SafelistFragment);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvAppList)).getAdapter().getItemCount());
    }

    @Test
    public void j26_theMenuSendsFeedbackOnlyWithNameAndMessageAndOpensTheStore() throws Exception {
        MainActivity activity = startOnMainScreen();

        menu(activity, R.id.action_feedback);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button send = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Send stays disabled until both the name and the message are filled in.
        assertFalse(send.isEnabled());
        ((EditText) dialog.findViewById(R.id.etName)).setText("Ann");
        assertFalse(send.isEnabled());
        ((EditText) dialog.findViewById(R.id.etMessage)).setText("Hello");
        assertTrue(send.isEnabled());
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The mail body joins the two fields as name, a colon, a newline and the message.
        assertEquals("Ann:\nHello", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Rate us opens the market link for this package; remove ads opens the one for the package
        // name plus ".pro".
        menu(activity, R.id.action_rate_us);
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        menu(activity, R.id.action_remove_ads);
        assertEquals("market://details?id=" + app.getPackageName() + ".pro",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The gift ad never loads here: its progress dialog closes on the failure.
        menu(activity, R.id.action_gift);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j27_theAlarmsServicePostsTheReminderWhenThereIsCache() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starting the activity schedules an alarm whose PendingIntent's saved intent targets
        // NotificationService.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent intent = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());

        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification with id 17 exists before the service runs.
        assertNull(shadowOf(nm).getNotification(17));
        // startCommand(0, 1) passes no flags and start id 1; the service posts the reminder off
        // the main thread, hence the polling.
        Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        waitFor(() -> shadowOf(nm).getNotification(17) != null);
        Notification notification = shadowOf(nm).getNotification(17);
        // 500 + 1500 external bytes; the safelisted app's cache does not count.
        assertEquals("2.0 KB of cache can be cleaned", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the reminder opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
