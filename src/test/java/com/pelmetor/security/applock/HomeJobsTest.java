/*
 * Robolectric tests that drive Home and the screens it opens by clicking their views. Each test
 * checks the result: which content fragment Home shows, which activity or service intent was
 * started, or what was written to preferences and the database. setUp enables LockPlusService in
 * the accessibility settings, grants camera and storage, and sets usage stats access to ignored.
 * It also sets BaseApp.sRunning to true, and single tests override parts of this. Most steps go
 * through click and idle, which run due main-looper work so posted work and layout finish before
 * the asserts. nextStarted pops the application's queue of started activities, so each call
 * consumes one intent, newest first.
 */
package com.pelmetor.security.applock;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.security.applock.file_vault.MainFileVaultActivity;
import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.model.FakeCover;
import com.pelmetor.security.applock.model.Setting;
import com.pelmetor.security.applock.service.LockPlusService;
import com.pelmetor.security.applock.service.LockService;
import com.pelmetor.security.applock.ui.advanced.AdvancedProtectionActivity;
import com.pelmetor.security.applock.ui.advanced.GuideActivity;
import com.pelmetor.security.applock.ui.applist.AppListFragment;
import com.pelmetor.security.applock.ui.fake_cover.FakeCoverFragment;
import com.pelmetor.security.applock.ui.home.HomeActivity;
import com.pelmetor.security.applock.ui.selfie.SelfieFragment;
import com.pelmetor.security.applock.ui.setting.SettingFragment;
import com.pelmetor.security.applock.ui.setting_password.SettingPatternActivity;
import com.pelmetor.security.applock.ui.upgrade_to_premium.UpgradeToVipActivity;
import com.pelmetor.security.applock.ui.view.RateDialog;
import com.pelmetor.security.applock.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J5, J6, J14, J15 and J17-J19: Home with its drawer, app list, fake cover, advanced
 * protection, upgrade, more apps and the file vault, driven through their own views.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Robolectric's application for the current test. It provides the content resolver, the
     * permission and service shadows, and the context for PrefUtil.
     */
    private Application app;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so the settings and grants below are
        // set again before every test.
        app = RuntimeEnvironment.getApplication();
        // Accessibility granted: Home then skips its blocking "allow" dialog.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, LockPlusService.class).flattenToString());
        // With both permissions granted, Home has nothing to request at start. The accessibility
        // test denies camera again to see the request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MODE_IGNORED makes usage access look off. That is why the usage warning row is visible,
        // and why advanced item 1 stays unselected after the other grants.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // A static flag shared across tests. Starting it at true matches the header lock test,
        // which expects the button selected and the flag set before any click.
        BaseApp.sRunning = true;
    }

    // J5
    @Test
    public void eachDrawerRowOpensItsContentOrScreen() {
        HomeActivity home = startHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The left header button opens the drawer.
        click(home.findViewById(R.id.img_btn_left));
        // No frames are drawn here, so the drawer's slide-in is stepped by hand.
        for (int i = 0; i < 20; i++) {
            // Each round lets due work run and then advances the drawer's scroller one step.
            // Twenty rounds are enough for isDrawerOpen to report true.
            idle();
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // These rows swap Home's content fragment. assertContent also pops the started-activity
        // queue and checks that nothing was started.
        assertContent(home, R.id.tv_item_fake_cover, FakeCoverFragment.class);
        assertContent(home, R.id.tv_item_selfie, SelfieFragment.class);
        assertContent(home, R.id.tv_item_setting, SettingFragment.class);
        assertContent(home, R.id.tv_item_app_list, AppListFragment.class);

        // These rows start an activity and leave the app list as the content. Both the advanced
        // protection row and the family ad row open AdvancedProtectionActivity.
        assertOpens(home, R.id.tv_item_advanced_protection, AdvancedProtectionActivity.class.getName());
        assertOpens(home, R.id.tv_item_ad_family, AdvancedProtectionActivity.class.getName());
        assertOpens(home, R.id.tv_item_upgrade, UpgradeToVipActivity.class.getName());
        assertOpens(home, R.id.tv_item_cleaner, com.quaranor.orangecleaner.MainActivity.class.getName());
        assertOpens(home, R.id.tv_item_file_vault, MainFileVaultActivity.class.getName());
        assertOpens(home, R.id.tv_item_moreapp, MoreAppActivity.class.getName());
        // These rows open a store page, and only the intent's market URI is checked.
        assertStore(home, R.id.tv_item_ad_grface, "com.facial.beauty.analysis");
        assertStore(home, R.id.tv_item_ad_filemanager, "com.pelmetor.filemanager");
        assertStore(home, R.id.tv_item_ad_sharef, "com.huestudio.sharef");

        // Back from other content returns to the app list; back there leaves Home.
        click(home.findViewById(R.id.tv_item_fake_cover));
        // The idle lets the fragment change commit before the content is checked.
        home.onBackPressed();
        idle();
        assertTrue(home.getCurrentContent() instanceof AppListFragment);
        // On the app list, back finishes Home. The rate dialog only comes from the third Home
        // start on, and this test builds just one Home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // J5
    @Test
    public void headerLockAsksBeforeTurningLockingOffAndTurnsItOn() {
        setPassword("1234");
        HomeActivity home = startHome();
        // An activity row first: the lock button must still answer on the app list afterwards.
        click(home.findViewById(R.id.tv_item_upgrade));
        // The header lock toggle, which is selected while locking is on.
        View lock = home.findViewById(R.id.img_btn_right1);
        assertTrue(lock.isSelected());

        click(lock);
        // The first click only shows a confirmation, so sRunning is still true at this point.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(BaseApp.sRunning);
        // In this dialog the negative button turns locking off. It clears sRunning, stores LOCK as
        // false and deselects the toggle.
        click(confirm.findViewById(R.id.btn_negative));
        assertFalse(BaseApp.sRunning);
        assertFalse(PrefUtil.getBoolean(app, "LOCK", true));
        assertFalse(lock.isSelected());

        // Clears the services started so far, so the LockService start checked below comes from
        // this click and not from Home's startup.
        shadowOf(app).clearStartedServices();
        // Turning locking back on needs no confirmation: the flag, the preference and the toggle
        // change on this click alone.
        click(lock);
        assertTrue(BaseApp.sRunning);
        assertTrue(PrefUtil.getBoolean(app, "LOCK", false));
        assertTrue(lock.isSelected());
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    // J5
    @Test
    public void searchFiltersTheAppListByName() throws Exception {
        storeApp("Gmail", "com.google.android.gm");
        storeApp("Maps", "com.google.android.apps.maps");
        storeApp("Camera", "com.android.camera");
        HomeActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // All three stored apps are listed before any search.
        assertEquals(3, list.getAdapter().getItemCount());

        // The second right header button shows the search header.
        click(home.findViewById(R.id.img_btn_right2));
        assertEquals(View.VISIBLE, home.findViewById(R.id.container_header_search).getVisibility());
        ((EditText) home.findViewById(R.id.edt_search)).setText("MA");
        // The filter publishes its result asynchronously, so the count is polled and not read at
        // once.
        waitForCount(list, 2);
        assertEquals("Gmail", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());

        // Clearing the search restores the full list of 3.
        click(home.findViewById(R.id.img_btn_clear_search));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    // J5: the warning rows follow the password and usage access; each opens its setting.
    @Test
    public void warningRowsShowWithoutPasswordOrUsageAccessAndOpenTheirSettings() {
        // No password is stored in this test and usage access is ignored from setUp, so both
        // warning rows start visible.
        HomeActivity home = startHome();
        View warning = home.findViewById(R.id.tv_password_warring);
        assertEquals(View.VISIBLE, warning.getVisibility());
        click(warning);
        // The password warning opens the pattern setup screen.
        assertEquals(SettingPatternActivity.class.getName(), nextStarted().getComponent().getClassName());
        View usageWarning = home.findViewById(R.id.tv_permission_warring); // accessibility on, usage access off
        assertEquals(View.VISIBLE, usageWarning.getVisibility());
        // The usage warning starts two activities. The pops return the guide first, because it is
        // started last, and then the usage access settings.
        click(usageWarning);
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStarted().getAction());

        // Only a freshly built Home is checked. The earlier Home's row is not expected to change.
        setPassword("1234");
        assertEquals(View.GONE, startHome().findViewById(R.id.tv_password_warring).getVisibility());
    }

    // J5: without accessibility access a blocking warning shows, its "allow" opens the settings
    // with the guide on top, and a grant there starts locking; without the camera permission Home
    // asks for it.
    @Test
    public void missingAccessibilityWarnsAndAllowOpensSettingsAndCameraIsAsked() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        // Denying camera makes Home request it as it starts.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        HomeActivity home = startHome();
        // The first permission in the last request is the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The dialog title is the app's permission string resource.
        assertEquals(app.getString(R.string.pelmetor_securityshow_permission),
                ((TextView) warning.findViewById(R.id.tv_title)).getText().toString());
        // The positive button starts the accessibility settings and then the guide, so the guide
        // is popped first.
        click(warning.findViewById(R.id.btn_positive));
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Kept so it can be returned as the activity result below.
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());

        // back from the settings with accessibility granted (usage access still off): locking starts
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, LockPlusService.class).flattenToString());
        // Clearing here means the service checked at the end can only come from handling the
        // result.
        shadowOf(app).clearStartedServices();
        // The result code is CANCELED. Home still starts LockService, because the setting changed
        // before the result arrived.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    // J5: from the third start on, back on the app list asks for a rating until the user rates.
    @Test
    public void backAsksForARatingUntilRated() {
        // Each call builds a new Home, and the third start is the first one whose back press asks
        // for a rating.
        startHome();
        startHome();
        HomeActivity home = startHome();
        // Back on the app list now shows RateDialog instead of finishing.
        home.onBackPressed();
        idle();
        assertFalse(home.isFinishing());
        // The dialog is looked up by the tag it was added under.
        RateDialog rate = (RateDialog) home.getSupportFragmentManager().findFragmentByTag("");
        // Rating opens this app's own store page and stores RATE_US as true. The default of false
        // proves the value was written.
        click(rate.getView().findViewById(R.id.btn_rate));
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        assertTrue(PrefUtil.getBoolean(app, "RATE_US", false));
        // Once rated, back finishes Home without asking again.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // J6
    @Test
    public void tickingAnAppStoresItLockedAndLockManagerSeesIt() {
        storeApp("Gmail", "com.google.android.gm");
        HomeActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The only stored app sits at adapter position 0.
        View row = list.findViewHolderForAdapterPosition(0).itemView;

        // One click toggles the app in three places: the database row, LockManager's black list
        // and the row's checkbox.
        click(row);
        assertTrue(AppElement.findApp("com.google.android.gm").isBlock());
        assertTrue(LockManager.instance().inBlackList("com.google.android.gm"));
        assertTrue(((android.widget.CheckBox) row.findViewById(R.id.cb_block)).isChecked());

        // A second click reverses the database flag and the black list entry.
        click(row);
        assertFalse(AppElement.findApp("com.google.android.gm").isBlock());
        assertFalse(LockManager.instance().inBlackList("com.google.android.gm"));
    }

    // J14
    @Test
    public void choosingACoverStoresItAndSwitchesTheLauncherAlias() {
        HomeActivity home = startHome();
        click(home.findViewById(R.id.tv_item_fake_cover));
        RecyclerView grid = home.getCurrentContent().getView().findViewById(R.id.recycler_view);
        // The fake cover grid lists six covers.
        assertEquals(6, grid.getAdapter().getItemCount());

        // Position 2 holds the calendar cover. It is identified below by the component
        // CoverCalendar and the dialog name "Calendar".
        click(grid.findViewHolderForAdapterPosition(2).itemView);
        for (FakeCover cover : FakeCover.listAll(FakeCover.class)) {
            // Exactly one cover ends up selected, the calendar one. The component is the message,
            // so a failure names the row.
            assertEquals(cover.getComponent(), "CoverCalendar".equals(cover.getComponent()), cover.isSelected());
        }
        PackageManager pm = app.getPackageManager();
        String pkg = app.getPackageName();
        // Choosing a cover enables its launcher alias, package name plus ".CoverCalendar", and
        // disables ".CoverDefault".
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(pkg, pkg + ".CoverCalendar")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(pkg, pkg + ".CoverDefault")));
        // The confirmation dialog shows the chosen cover's name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Calendar", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
    }

    // J15
    @Test
    public void advancedItemsShowTheirStateAndOpenTheirSettings() {
        // Accessibility, camera and overlay are all withheld, and usage stays ignored from setUp.
        // So all four status icons start unselected.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(false);
        // The controller is kept so the activity can be paused and resumed after the grants.
        ActivityController<AdvancedProtectionActivity> controller =
                Robolectric.buildActivity(AdvancedProtectionActivity.class).setup();
        AdvancedProtectionActivity activity = controller.get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) assertFalse(status(list, i).isSelected());

        // Item 0 asks for the camera permission in place.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The settings action for items 1 to 3, indexed by position minus one.
        String[] settings = {Settings.ACTION_USAGE_ACCESS_SETTINGS, Settings.ACTION_ACCESSIBILITY_SETTINGS,
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION};
        for (int i = 1; i < 4; i++) {
            click(list.findViewHolderForAdapterPosition(i).itemView);
            // The most recent start comes first: the guide, over its settings screen.
            assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals(settings[i - 1], nextStarted().getAction());
        }

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, LockPlusService.class).flattenToString());
        ShadowSettings.setCanDrawOverlays(true);
        // Resuming refreshes the status icons. Item 1 stays off because usage access is still
        // ignored from setUp.
        controller.pause().resume();
        idle();
        assertTrue(status(list, 0).isSelected());
        assertFalse(status(list, 1).isSelected());
        assertTrue(status(list, 2).isSelected());
        assertTrue(status(list, 3).isSelected());
    }

    // J17
    @Test
    public void unpaidShowsTheOfferAndAPurchaseRemovesHomeAds() {
        // A fresh install is unpaid, so the offer shows and the got-premium view is hidden.
        UpgradeToVipActivity upgrade = Robolectric.buildActivity(UpgradeToVipActivity.class).setup().get();
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.rlUpgrade).getVisibility());
        assertEquals(View.GONE, upgrade.findViewById(R.id.rlGotPremium).getVisibility());
        assertFalse(PrefUtil.getBoolean(app, "PREMIUM", false));
        // Pressing upgrade alone does not store PREMIUM. Only a reported purchase does.
        click(upgrade.findViewById(R.id.btnUpgrade));
        assertFalse(PrefUtil.getBoolean(app, "PREMIUM", false));

        // Test code only: billing reports the premium product as bought.
        upgrade.onProductPurchased(upgrade.getString(R.string.premium_id), null);
        // The purchase callback with the premium product id stores PREMIUM and shows the
        // got-premium view.
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.rlGotPremium).getVisibility());
        assertTrue(PrefUtil.getBoolean(app, "PREMIUM", false));
        upgrade.onBackPressed();
        // Leaving after a purchase sets RESULT_OK, which Home reacts to below.
        assertEquals(Activity.RESULT_OK, shadowOf(upgrade).getResultCode());

        // Resets PREMIUM so the Home built next starts with ads, and the change can only come from
        // the upgrade result.
        PrefUtil.putBoolean(app, "PREMIUM", false);
        HomeActivity home = startHome();
        click(home.findViewById(R.id.tv_item_upgrade));
        // Returns the upgrade intent to Home as an OK result. Home then hides the family ad row
        // and the app list's ad block.
        shadowOf(home).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent());
        assertEquals(View.GONE, home.findViewById(R.id.tv_item_ad_family).getVisibility());
        assertEquals(View.GONE, home.getCurrentContent().getView().findViewById(R.id.lnAds).getVisibility());
    }

    // J18
    @Test
    public void eachPromoImageOpensItsStorePage() {
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        // res[i] and pkg[i] are paired by index. Each image is matched to its package by the
        // drawable it actually shows, not by its view id.
        int[] res = {R.drawable.ads_blur, R.drawable.ads_call, R.drawable.ads_symbol};
        String[] pkg = {"vn.image.blur.background", "com.judi.callcolor", "com.macbookpro.macintosh.coolsymbols"};
        for (int id : new int[]{R.id.imgAds1, R.id.imgAds2, R.id.imgAds3}) {
            ImageView image = more.findViewById(id);
            // The resource id the shown drawable was loaded from.
            int shown = shadowOf(image.getDrawable()).getCreatedFromResId();
            image.performClick();
            Intent store = nextStarted();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            for (int i = 0; i < 3; i++) {
                // Only the pair whose drawable matches the shown one is asserted. Every image is
                // also checked for ACTION_VIEW.
                if (res[i] == shown) assertEquals("market://details?id=" + pkg[i], store.getDataString());
            }
        }
    }

    // J19
    @Test
    public void vaultListsItsFilesAndSaysWhenEmpty() throws Exception {
        MainFileVaultActivity empty = Robolectric.buildActivity(MainFileVaultActivity.class).setup().get();
        // With no files the list is empty and the empty label shows.
        assertEquals(0, ((ListView) empty.findViewById(R.id.lv_vault_files)).getCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_vault_empty).getVisibility());

        // createNewFile does not create parent directories, so the vault directory must already
        // exist at this point.
        File dir = new File(Environment.getExternalStorageDirectory(), MainFileVaultActivity.VAULT_DIR);
        assertTrue(new File(dir, "photo.jpg").createNewFile());
        assertTrue(new File(dir, "notes.txt").createNewFile());
        MainFileVaultActivity vault = Robolectric.buildActivity(MainFileVaultActivity.class).setup().get();
        ListView files = vault.findViewById(R.id.lv_vault_files);
        assertEquals(2, files.getCount());
        // Rows are in name order: notes.txt comes before photo.jpg even though photo.jpg was
        // created first.
        assertEquals("notes.txt", files.getItemAtPosition(0));
        assertEquals("photo.jpg", files.getItemAtPosition(1));
        assertEquals(View.GONE, vault.findViewById(R.id.tv_vault_empty).getVisibility());
    }

    /**
     * setup runs the activity through create, start and resume. The idle then runs posted work.
     * Earlier Homes built by this helper are not finished.
     */
    private HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * Besides the content type, this pops the started-activity queue and expects it to be empty.
     * Any earlier unpopped start would make it fail.
     */
    private void assertContent(HomeActivity home, int row, Class<?> content) {
        click(home.findViewById(row));
        assertTrue(content.getSimpleName(), content.isInstance(home.getCurrentContent()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Pops one started activity, so each call consumes exactly the intent its row produced.
     */
    private void assertOpens(HomeActivity home, int row, String activity) {
        click(home.findViewById(row));
        assertEquals(activity, nextStarted().getComponent().getClassName());
        assertTrue(home.getCurrentContent() instanceof AppListFragment);
    }

    /**
     * Checks only the market URI of the started intent, not Home's content.
     */
    private void assertStore(HomeActivity home, int row, String pkg) {
        click(home.findViewById(row));
        assertEquals("market://details?id=" + pkg, nextStarted().getDataString());
    }

    /**
     * Pops the newest remaining started activity, or returns null once none are left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The status icon of the row at a position. The row must already be laid out, or the view
     * holder lookup returns null.
     */
    private static View status(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_status);
    }

    /**
     * Saves an app row that is neither locked nor marked as this app.
     */
    private static void storeApp(String name, String pkg) {
        AppElement.builder().name(name).packageName(pkg).isBlock(false).isMe(false).build().save();
    }

    /**
     * Writes the password into the stored Setting row.
     */
    private static void setPassword(String password) {
        Setting setting = Setting.getSetting();
        setting.setPassword(password);
        setting.save();
    }

    /**
     * The idle after the click lets the click's posted work and layout finish before the caller
     * asserts.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs what is due on the main thread, the next layout pass included. */
    private static void idle() {
        // Moves the main looper clock forward 100 ms, so work posted with a short delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The list filter runs on its own thread, then publishes on the main one; then rows are laid out. */
    private static void waitForCount(RecyclerView list, int count) throws InterruptedException {
        // Waits up to 100 rounds of a 20 ms real sleep, about 2 s in all. Each round gives the
        // filter thread time to finish and then delivers its result.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails with the real count if the wait ran out.
        assertEquals(count, list.getAdapter().getItemCount());
        // A final pass lays out the filtered rows, so view holders can be found by position.
        idle();
    }
}
