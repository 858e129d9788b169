/*
 * Robolectric tests of the locking path. They cover how the accessibility service and the polling
 * services decide to open the lock screen, the pattern and PIN lock screens, relock timing in
 * LockManager, package add and remove handling, app import, and the status notifications. setUp
 * clears the LockManager singleton through reflection and saves one locked and one free app. After
 * each test sRunning is cleared again. LockManager is instrumented so its clock follows
 * ShadowSystemClock, which the relock test advances. The polling services work on their own
 * threads, so the helpers sleep in real time before draining the main looper.
 */
package com.pelmetor.security.applock;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.model.Selfie;
import com.pelmetor.security.applock.model.Setting;
import com.pelmetor.security.applock.repostory.AppRepositoryImpl;
import com.pelmetor.security.applock.service.LockJobService;
import com.pelmetor.security.applock.service.LockPlusService;
import com.pelmetor.security.applock.service.LockPresenter;
import com.pelmetor.security.applock.service.LockService;
import com.pelmetor.security.applock.ui.advanced.AdvancedProtectionActivity;
import com.pelmetor.security.applock.ui.first_open_app.FirstOpenAppActivity;
import com.pelmetor.security.applock.ui.lock.LockNewActivity;
import com.pelmetor.security.applock.ui.lock.pattern.LockPatternActivity;
import com.pelmetor.security.applock.ui.lock.pin.LockPinActivity;
import com.pelmetor.security.applock.util.PrefUtil;
import com.pelmetor.security.applock.util.SharedPrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J1, J7-J11: the lock service, the lock screens, relock timing, new apps, notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.pelmetor.security.applock.LockManager") // its clock follows the test clock
public class LockingJobsTest {
    /**
     * Saved in setUp with isBlock true.
     */
    private static final String LOCKED = "com.example.locked";
    /**
     * Saved in setUp with isBlock false.
     */
    private static final String FREE = "com.example.free";
    /**
     * Four cells: the whole top row, then the center. Its first three cells form the wrong pattern
     * used for the intruder selfie.
     */
    private final List<PatternView.Cell> right = Arrays.asList(PatternView.Cell.of(0, 0),
            PatternView.Cell.of(0, 1), PatternView.Cell.of(0, 2), PatternView.Cell.of(1, 1));
    /**
     * Robolectric's application for the current test, used for service shadows, broadcasts and
     * resources.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // LockManager keeps its lock list in a static singleton. Nulling it makes the next
        // instance() call build from the rows saved in this test.
        Field f = LockManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null); // the lock list lives in a process-wide singleton
        AppElement.builder().name("Locked").packageName(LOCKED).isBlock(true).build().save();
        AppElement.builder().name("Free").packageName(FREE).isBlock(false).build().save();
    }

    @After
    public void stopPolling() {
        // A static flag shared across tests. Clearing it after each test keeps state set by one
        // test out of the next.
        BaseApp.sRunning = false;
    }

    @Test
    public void appStartWithLockingOnAndNoAccessibilityStartsLockService() {
        // Application start alone, with no accessibility service enabled in this class, sets the
        // flag and starts LockService.
        assertTrue(BaseApp.sRunning);
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void windowEventOpensPatternLockOnlyForLockedExpiredApp() {
        // Only created, not connected, so window events are handled without any polling change.
        LockPlusService service = Robolectric.buildService(LockPlusService.class).create().get();
        // A free app starts nothing.
        service.onAccessibilityEvent(windowEvent(FREE));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A locked app with no unlock on record opens the pattern lock screen for it.
        service.onAccessibilityEvent(windowEvent(LOCKED));
        assertLockScreenFor(shadowOf(app).getNextStartedActivity());

        // After an unlock, leaving for the free app and coming back does not lock again while the
        // unlock has not expired.
        LockManager.instance().applyUnlockPackage(LOCKED);
        service.onAccessibilityEvent(windowEvent(FREE));
        service.onAccessibilityEvent(windowEvent(LOCKED));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void usageStatsPollOpensPatternLockOnFreshInstall() throws Exception {
        // The locked app is the most recently used package, at time 1.
        shadowOf((UsageStatsManager) app.getSystemService(UsageStatsManager.class)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, usedAt(LOCKED, 1));
        // The poll runs on its own thread, so the lock screen is awaited rather than read at once.
        Robolectric.buildService(LockService.class).create().startCommand(0, 1);
        assertLockScreenFor(awaitStartedActivity());
    }

    @Test
    public void onceAccessibilityConnectsThePollingEndsAndAnOpeningLocksOnce() throws Exception {
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(UsageStatsManager.class));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, usedAt(FREE, 1));
        Robolectric.buildService(LockService.class).create().startCommand(0, 1);
        LockPlusService service = Robolectric.buildService(LockPlusService.class).create().get();
        // onServiceConnected is called through reflection, as the system would on connection. The
        // 300 ms idle gives the poll time to see it and end.
        Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        idle(300);

        // LOCKED is now the newest use (time 2 against 1). A poll still running would open a
        // second lock screen during the 500 ms wait.
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, usedAt(LOCKED, 2));
        service.onAccessibilityEvent(windowEvent(LOCKED));
        assertLockScreenFor(shadowOf(app).getNextStartedActivity());
        idle(500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void jobServicePollingEndsWhenStopped() throws Exception {
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(UsageStatsManager.class));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, usedAt(FREE, 1));
        // The poll is stopped right after it starts. The locked app then becomes newest, and 700
        // ms later nothing has been started.
        Robolectric.buildService(LockJobService.class).create().startCommand(0, 1).get().stopThreadLock();
        idle(500);
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, usedAt(LOCKED, 2));
        idle(700);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void patternLockUnlocksRecordsSelfieAndGoesHome() {
        Setting setting = Setting.getSetting();
        // The password is stored as the SHA-1 string of the right pattern, which is what the lock
        // screen compares against.
        setting.setPassword(PatternUtils.patternToSha1String(right));
        setting.save();
        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class, lockIntent()).setup().get();
        // The right pattern finishes the screen and records an unexpired unlock for LOCKED.
        lock.onPatternDetected(right);
        assertTrue(lock.isFinishing());
        assertFalse(LockManager.instance().isUnlockExpired(LOCKED));

        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front camera at id 0 plus the camera permission lets the wrong attempt take a selfie.
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        lock = Robolectric.buildActivity(LockPatternActivity.class, lockIntent()).setup().get();
        // One wrong try reaches the default limit, so exactly one selfie is saved.
        lock.onPatternDetected(right.subList(0, 3)); // default intruder limit: 1
        List<Selfie> selfies = Selfie.listAll(Selfie.class);
        assertEquals(1, selfies.size());
        // The selfie points at the locked app's row and its image file exists on disk.
        assertEquals((long) AppElement.findApp(LOCKED).getId(), selfies.get(0).getAppId());
        assertTrue(new File(selfies.get(0).getImageUrl()).exists());

        lock.onBackPressed();
        // Back from the lock screen starts the home screen, not the locked app.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void pinLockUnlocksWithoutLoggingThePin() {
        Setting setting = Setting.getSetting();
        setting.setLockType(1);
        setting.setPassword("2580");
        setting.save();
        LockPinActivity lock = Robolectric.buildActivity(LockPinActivity.class,
                lockIntent().setClass(app, LockPinActivity.class)).setup().get();
        ViewGroup keypad = lock.findViewById(R.id.pass_code_view);
        // Each digit key is found by its text and the first match is clicked. After the fourth
        // digit the screen finishes.
        for (char digit : "2580".toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            keypad.findViewsWithText(keys, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            keys.get(0).performClick();
        }
        assertTrue(lock.isFinishing());
        // No log message contains the PIN.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) assertFalse(log.msg, log.msg.contains("2580"));
    }

    @Test
    public void lockScreenWithoutAnAppClosesAndStopsCleanly() {
        // Without an app extra the screen finishes itself. Stopping and destroying it must then
        // complete without error.
        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class).setup().stop().destroy().get();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void fingerprintUnlocksOnlyWhenEnabled() {
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // Reports a sensor with one enrolled fingerprint, so fingerprint unlock is available.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class, lockIntent()).setup().get();
        // A success is ignored while FINGER_PRINT is not set: the screen stays open and the unlock
        // stays expired.
        sensor.authenticationSucceeds(); // FINGER_PRINT off
        assertFalse(lock.isFinishing());
        assertTrue(LockManager.instance().isUnlockExpired(LOCKED));

        // With the preference set, the same success unlocks.
        SharedPrefsUtils.setBooleanPreference(app, "FINGER_PRINT", true);
        sensor.authenticationSucceeds();
        assertTrue(lock.isFinishing());
        assertFalse(LockManager.instance().isUnlockExpired(LOCKED));
    }

    @Test
    public void giftLoadsAFullAdAndAdvancedOpensAdvancedProtection() {
        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class, lockIntent()).setup().get();
        lock.findViewById(R.id.img_btn_gift).performClick();
        // Loading shows until the ad request reports failure. Then it hides and a failure toast
        // shows.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.loading).getVisibility());
        shadowOf(Looper.getMainLooper()).idle(); // the stand-in ad fails to load
        assertEquals(View.GONE, lock.findViewById(R.id.loading).getVisibility());
        assertEquals(app.getString(R.string.pelmetor_securityloading_fullad_fail), ShadowToast.getTextOfLatestToast());

        // The advanced button opens AdvancedProtectionActivity.
        lock.findViewById(R.id.img_btn_advanced).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce takes clicks again, in later tests too
        assertEquals(AdvancedProtectionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void relockSettingsDecideWhenAppLocksAgain() {
        // In this mode an unlock lapses within 3 s of the test clock. A fresh unlock counts again.
        LockManager lm = relock(Setting.TIME_EXIT_ALWAYS);
        lm.applyUnlockPackage(LOCKED);
        assertFalse(lm.isUnlockExpired(LOCKED));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        assertTrue(lm.isUnlockExpired(LOCKED));
        lm.applyUnlockPackage(LOCKED); // a fresh unlock counts again
        assertFalse(lm.isUnlockExpired(LOCKED));

        lm = relock(Setting.TIME_EXIT_5);
        lm.applyUnlockPackage(LOCKED);
        // At 20 s a screen unlock keeps the unlock. Another 11 s makes 31 s, past the 30 s window,
        // so it expires.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        lm.resetUnlockMap(); // screen unlocked: the 30 s mode keeps its unlocks
        assertFalse(lm.isUnlockExpired(LOCKED));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        assertTrue(lm.isUnlockExpired(LOCKED));

        lm = relock(Setting.TIME_EXIT_SCREEN_OFF);
        lm.applyUnlockPackage(LOCKED);
        // In screen-off mode an hour changes nothing. Only resetUnlockMap expires the unlock.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        assertFalse(lm.isUnlockExpired(LOCKED));
        lm.resetUnlockMap();
        assertTrue(lm.isUnlockExpired(LOCKED));
    }

    @Test
    public void newAppPromptLocksItAndRemovedAppIsDropped() throws Exception {
        // Only created here. The package broadcasts below are answered from this point on.
        Robolectric.buildService(LockService.class).create();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.added";
        shadowOf(app.getPackageManager()).installPackage(info);
        // The added-package broadcast leads to the LockNewActivity prompt, which is awaited
        // because it may start from a worker thread.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added")));
        Intent prompt = awaitStartedActivity();
        assertEquals(LockNewActivity.class.getName(), prompt.getComponent().getClassName());

        // The prompt's lock button adds the app to both the black list and the database as locked.
        Robolectric.buildActivity(LockNewActivity.class, prompt).setup().get()
                .findViewById(R.id.btn_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LockManager.instance().inBlackList("com.example.added"));
        assertTrue(AppElement.findApp("com.example.added").isBlock());

        // A selfie tied to LOCKED, to check that removing the app deletes it too.
        Selfie.builder().appId(AppElement.findApp(LOCKED).getId()).imageUrl("x.jpg").build().save();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + LOCKED)));
        // Removal is handled asynchronously, so the black list is polled up to 50 times at 100 ms
        // each.
        for (int i = 0; i < 50 && LockManager.instance().inBlackList(LOCKED); i++) idle(100);
        assertFalse(LockManager.instance().inBlackList(LOCKED));
        assertNull(AppElement.findApp(LOCKED));
        assertEquals(0, Selfie.count(Selfie.class));
    }

    @Test
    public void importAddsStoreSettingsAndDialerWithoutLauncherEntry() {
        // These three packages are installed with no launcher activity. The import still adds each
        // one.
        for (String pkg : Arrays.asList("com.android.vending", "com.android.settings", "com.android.dialer")) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        new AppRepositoryImpl(app).importApps();
        assertTrue(AppElement.isExit("com.android.vending"));
        assertTrue(AppElement.isExit("com.android.settings"));
        assertTrue(AppElement.isExit("com.android.dialer"));
    }

    @Test
    public void passwordEmptyOpensFirstRunAndStatusOffTapTurnsLockingOn() throws Exception {
        // With locking off, the status notification later shows the stopped text.
        BaseApp.sRunning = false;
        Robolectric.buildService(LockService.class).create();
        // Trimming the hidden UI with no password posts a notification on channel "lock" whose tap
        // opens FirstOpenAppActivity.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN); // no password yet
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("lock"));
        // The intent wrapped in the notification's pending intent.
        Intent open = shadowOf(notification(SessionManager.getInstance().getPasswordNotificationId()).contentIntent)
                .getSavedIntent();
        assertEquals(FirstOpenAppActivity.class.getName(), open.getComponent().getClassName());

        Setting setting = Setting.getSetting();
        setting.setNotification(true);
        setting.save();
        // With notifications enabled, this broadcast posts the status notification, here in the
        // off state.
        app.sendBroadcast(new Intent(LockPresenter.ACTION_SHOW_NOTIFICATION));
        shadowOf(Looper.getMainLooper()).idle();
        Notification off = notification(SessionManager.getInstance().getNotificationId());
        assertEquals(app.getString(R.string.pelmetor_securityapplock_stop), statusText(off));

        // Tapping the status notification turns locking on. It stores LOCK as true, which the
        // false default proves was written, and reposts the notification with the on text.
        off.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BaseApp.sRunning);
        assertTrue(PrefUtil.getBoolean(app, "LOCK", false));
        assertEquals(app.getString(R.string.pelmetor_securityapplock_open),
                statusText(notification(SessionManager.getInstance().getNotificationId())));
    }

    /**
     * Stores the relock mode and tells LockManager to re-read it, then returns the same singleton.
     */
    private LockManager relock(int timeExit) {
        Setting setting = Setting.getSetting();
        setting.setTimeExit(timeExit);
        setting.save();
        LockManager.instance().applyExitTimeChanged();
        return LockManager.instance();
    }

    /**
     * The stats span the whole range, so lastTimeUsed alone decides which package counts as most
     * recent.
     */
    private static UsageStats usedAt(String pkg, long time) {
        return ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(time).build();
    }

    /**
     * A window-state change for the package, the event type LockPlusService reacts to.
     */
    private static AccessibilityEvent windowEvent(String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        return event;
    }

    /**
     * Carries the locked app's row as the "arg_app_element" extra the lock screens read.
     */
    private Intent lockIntent() {
        return new Intent(app, LockPatternActivity.class).putExtra("arg_app_element", AppElement.findApp(LOCKED));
    }

    private static void assertLockScreenFor(Intent intent) {
        assertEquals(LockPatternActivity.class.getName(), intent.getComponent().getClassName());
        // The extra must name the locked package, not just any app.
        AppElement element = intent.getParcelableExtra("arg_app_element");
        assertEquals(LOCKED, element.getPackageName());
    }

    /**
     * Polls up to 60 times at 100 ms each, about 6 s in all, and pops the first started activity
     * found.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            idle(100);
        }
        throw new AssertionError("no activity started");
    }

    /**
     * A real sleep lets background threads progress, then the main looper runs what is due without
     * moving its clock.
     */
    private static void idle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The notification posted under this id.
     */
    private Notification notification(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private String statusText(Notification notification) {
        // Inflates the notification's RemoteViews so the shown message text can be read.
        View view = notification.contentView.apply(app, null);
        return ((TextView) view.findViewById(R.id.tv_message)).getText().toString();
    }
}
