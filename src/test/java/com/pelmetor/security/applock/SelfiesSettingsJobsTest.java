/*
 * Drives the app lock's selfie list, its selfie settings and its settings screen through real
 * activities under Robolectric, checking both what the views show and what the models store. Each
 * test seeds records with the models' save(), builds an activity, clicks its views and reads
 * stored state back through the models' static getters. Clicks go through click(), which drains
 * the main looper, so fragment commits, dialog fragments and list layouts are in place before the
 * next lookup. Password-change tests pair openPinSetup with finishSetup: the first only peeks at
 * the intent Home started for a result, and the second consumes it and hands Home the PIN screen's
 * result.
 */
package com.pelmetor.security.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.model.Selfie;
import com.pelmetor.security.applock.model.SelfieSetting;
import com.pelmetor.security.applock.model.Setting;
import com.pelmetor.security.applock.ui.advanced.AdvancedProtectionActivity;
import com.pelmetor.security.applock.ui.home.HomeActivity;
import com.pelmetor.security.applock.ui.lock.pattern.LockPatternActivity;
import com.pelmetor.security.applock.ui.selfie_setting.ChooseLimitDialog;
import com.pelmetor.security.applock.ui.selfie_setting.SelfieSettingActivity;
import com.pelmetor.security.applock.ui.setting.PasswordTypeDialog;
import com.pelmetor.security.applock.ui.setting.TimeExitDialog;
import com.pelmetor.security.applock.ui.setting_password.SettingPINActivity;
import com.pelmetor.security.applock.ui.selfie_detail.SelfieDetailActivity;
import com.pelmetor.security.applock.ui.view.RateDialog;
import com.pelmetor.security.applock.util.SharedPrefsUtils;
import com.pelmetor.security.applock.util.TimeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.zhanghai.android.patternlock.PatternView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfiesSettingsJobsTest {
    /**
     * Set fresh before each test; the helpers that write files or read strings depend on it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs every task queued on the main looper, so later assertions see posted work such as
     * fragment transactions and adapter updates already done.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and lets the looper run, so ButterKnife's one-click-at-a-time guard lets the next click in. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Looks the view up under root and casts it to TextView, so an id missing there fails with a
     * NullPointerException and a non-text view fails with a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Writes a real 8x8 JPEG to files/selfie named by the time, so two selfies with the same time
     * share one file; the parameter hides the app field, hence this.app for the files directory.
     * The record links the image path to the element's id, so the element must already be saved.
     */
    private Selfie selfie(AppElement app, long time) throws Exception {
        File file = new File(new File(this.app.getFilesDir(), "selfie"), time + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Selfie selfie = Selfie.builder().appId(app.getId()).time(time).imageUrl(file.getPath()).build();
        selfie.save();
        return selfie;
    }

    /**
     * The package is "pkg." plus the name, so "Mail" becomes "pkg.Mail", and the icon uri is
     * empty; saving gives the element the id that selfies and lock intents refer to.
     */
    private AppElement appElement(String name) {
        AppElement element = AppElement.builder().name(name).packageName("pkg." + name).iconUri("").build();
        element.save();
        return element;
    }

    /** The intent as the system hands it over: written to a parcel and read back. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; without it the read would begin past the written
        // data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void j12_selfieListOpenShareDelete() throws Exception {
        AppElement mail = appElement("Mail");
        AppElement chat = appElement("Chat");
        // Times 1000, 2000 and 3000 fix the order; the list is expected newest first, so position
        // 0 holds 3000, position 1 the Mail selfie at 2000 and position 2 the one at 1000, which
        // the loop checks as 3000 - 1000 * i.
        Selfie older = selfie(mail, 1000L);
        Selfie shown = selfie(mail, 2000L);
        Selfie newest = selfie(chat, 3000L);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.attachContentFragment(HomeActivity.TYPE_SELFIE);
        idle();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(TimeUtil.toString(3000L - 1000L * i, "yyyy/MM/dd HH:mm:ss"), text(list.getChildAt(i), R.id.tv_time));
        }

        // Position 1 holds the selfie kept in shown, so the started intent should open its detail.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SelfieDetailActivity.class.getName(), open.getComponent().getClassName());

        // The detail screen gets the intent after a parcel round trip, so whatever the list put in
        // its extras has to survive parceling.
        SelfieDetailActivity detail = Robolectric.buildActivity(SelfieDetailActivity.class, parceled(open)).setup().get();
        assertEquals(app.getString(R.string.pelmetor_securityintru_f_app, "Mail"), text(detail.getWindow().getDecorView(), R.id.tv_message));
        assertEquals(TimeUtil.toString(shown.getTime(), "yyyy/MM/dd HH:mm:ss"), text(detail.getWindow().getDecorView(), R.id.tv_time));

        ImageView photo = detail.findViewById(R.id.img_selfice);
        // The photo is set asynchronously; this polls up to 100 times, 50 ms apart (about 5 s),
        // idling the looper each round until a drawable appears.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(photo.getDrawable());

        click(detail.findViewById(R.id.float_share));
        // The share button starts a chooser wrapping the ACTION_SEND intent; its stream must be a
        // content uri under the app's file provider authority, and opening it shows the provider
        // maps it back to a readable file.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
        assertNotNull(app.getContentResolver().openInputStream(uri));

        // The right toolbar button deletes the shown selfie and finishes with RESULT_OK; that
        // result is then handed to Home by hand, paired with the intent Home started.
        click(detail.findViewById(R.id.img_btn_right1));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        idle();

        // Only the deleted middle selfie is gone; the other two come back in saving order, and the
        // list has shrunk to match.
        List<Selfie> stored = Selfie.listAll(Selfie.class);
        assertEquals(2, stored.size());
        assertEquals(older.getId(), stored.get(0).getId());
        assertEquals(newest.getId(), stored.get(1).getId());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * Idles first so a dialog fragment shown by the last click has been committed; the tag is the
     * dialog class's simple name, and a dialog that is not showing gives a NullPointerException
     * here.
     */
    private View dialogView(Activity host, Class<?> dialog) {
        idle();
        return host.getFragmentManager().findFragmentByTag(dialog.getSimpleName()).getView();
    }

    @Test
    public void j13_selfieSettingsAreStoredAndUsedByTheLockScreen() {
        SelfieSettingActivity settings = Robolectric.buildActivity(SelfieSettingActivity.class).setup().get();
        // One click on the sound row turns the shutter sound off, and tv_item_2 in the limit
        // dialog sets a limit of two wrong attempts, as the stored values below confirm.
        click(settings.findViewById(R.id.container_sound));
        click(settings.findViewById(R.id.container_count_limit));
        click(dialogView(settings, ChooseLimitDialog.class).findViewById(R.id.tv_item_2));
        assertEquals(app.getString(R.string.pelmetor_securityintrude_two), text(settings.getWindow().getDecorView(), R.id.tv_limit_content));
        SelfieSetting stored = SelfieSetting.getSetting();
        assertEquals(2, stored.getIncorrectLimit());
        assertFalse(stored.isShutterSound());
        assertTrue(stored.isEnable());

        AppElement mail = appElement("Mail");
        LockPatternActivity lock = Robolectric.buildActivity(LockPatternActivity.class,
                new Intent(app, LockPatternActivity.class).putExtra("arg_app_element", mail)).setup().get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        List<PatternView.Cell> wrong = Arrays.asList(PatternView.Cell.of(0, 0), PatternView.Cell.of(0, 1),
                PatternView.Cell.of(0, 2), PatternView.Cell.of(1, 2));
        // onPatternDetected is called directly with a four-cell pattern that differs from the
        // stored one; with a limit of 2 the first wrong try takes no selfie and the second takes
        // exactly one, tied to the locked element.
        lock.onPatternDetected(wrong);
        assertEquals(0, Selfie.count(Selfie.class));
        lock.onPatternDetected(wrong);
        List<Selfie> selfies = Selfie.listAll(Selfie.class);
        assertEquals(1, selfies.size());
        assertEquals((long) mail.getId(), selfies.get(0).getAppId());
        // With the shutter sound off, taking the selfie leaves the system stream muted.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));

        // Turning selfies off also disables the sound row; a new lock screen then takes no selfie
        // even after three wrong tries, so the count stays at 1.
        click(settings.findViewById(R.id.container_enable));
        assertFalse(SelfieSetting.getSetting().isEnable());
        assertFalse(settings.findViewById(R.id.container_sound).isEnabled());
        LockPatternActivity lock2 = Robolectric.buildActivity(LockPatternActivity.class,
                new Intent(app, LockPatternActivity.class).putExtra("arg_app_element", mail)).setup().get();
        for (int i = 0; i < 3; i++) lock2.onPatternDetected(wrong);
        assertEquals(1, Selfie.count(Selfie.class));
    }

    /**
     * Types each digit by clicking the first keypad view found with that digit's text; click()
     * idles after each key so the next key is accepted.
     */
    private void typePin(Activity screen, String pin) {
        ViewGroup keypad = screen.findViewById(R.id.pass_code_view);
        for (char digit : pin.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            keypad.findViewsWithText(keys, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            click(keys.get(0));
        }
    }

    /** Opens "change password", picks a type and returns the setup screen the dialog started. */
    private SettingPINActivity openPinSetup(HomeActivity home) {
        // container_code in the type dialog chooses PIN setup.
        click(home.findViewById(R.id.container_reset_password));
        click(dialogView(home, PasswordTypeDialog.class).findViewById(R.id.container_code));
        // Peeks rather than takes, so the started intent stays queued for finishSetup to consume;
        // the edit flag must be set for a screen that changes an existing password.
        Intent setup = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertTrue(setup.getBooleanExtra("arg_is_edit_password", false));
        return Robolectric.buildActivity(SettingPINActivity.class, setup).setup().get();
    }

    /**
     * Must run only after the PIN screen has finished; it takes the intent Home started for a
     * result and delivers the PIN screen's result code and data for it.
     */
    private void finishSetup(HomeActivity home, SettingPINActivity pin) {
        assertTrue(pin.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(started.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        idle();
    }

    @Test
    public void j16_settingsRowsStoreTheirValues() {
        // Fingerprint hardware and one enrolled fingerprint are faked so that the fingerprint row
        // can be switched on.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        Setting setting = Setting.getSetting();
        // Seeds a stored password before Home is built.
        setting.setPassword("pattern-sha1");
        setting.save();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.attachContentFragment(HomeActivity.TYPE_SETTING);
        idle();

        click(home.findViewById(R.id.container_exit_time));
        // tv_item_2 stores 30000 ms, and pkg.mail, just unlocked, is then not expired; tv_item_1
        // stores 2000 ms, after which the same check reports it expired and the row shows the
        // every-time text.
        click(dialogView(home, TimeExitDialog.class).findViewById(R.id.tv_item_2));
        assertEquals(30000, Setting.getSetting().getTimeExit());
        LockManager.instance().applyUnlockPackage("pkg.mail");
        LockManager.instance().resetUnlockMap();
        assertFalse(LockManager.instance().isUnlockExpired("pkg.mail"));
        click(home.findViewById(R.id.container_exit_time));
        click(dialogView(home, TimeExitDialog.class).findViewById(R.id.tv_item_1));
        assertEquals(2000, Setting.getSetting().getTimeExit());
        LockManager.instance().resetUnlockMap();
        assertTrue(LockManager.instance().isUnlockExpired("pkg.mail"));
        assertEquals(app.getString(R.string.pelmetor_securityevery_time), text(home.getWindow().getDecorView(), R.id.tv_exit_time_content));

        // Each row flips its switch once: hide pattern ends on, lock new apps off and notification
        // on; the notification row also sends the show-notification broadcast, which must be the
        // last one sent.
        click(home.findViewById(R.id.container_pattern));
        click(home.findViewById(R.id.container_lock_new));
        click(home.findViewById(R.id.container_notification));
        Setting stored = Setting.getSetting();
        assertTrue(stored.isHidePattern());
        assertFalse(stored.isLockNewApp());
        assertTrue(stored.isNotification());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals("action_show_notification", broadcasts.get(broadcasts.size() - 1).getAction());

        // The fingerprint choice is kept in shared preferences under FINGER_PRINT rather than in
        // Setting, and the switch mirrors it.
        click(home.findViewById(R.id.container_fingerprint));
        assertTrue(SharedPrefsUtils.getBooleanPreference(app, "FINGER_PRINT", false));
        assertTrue(((SwitchCompat) home.findViewById(R.id.switch_fingerprint)).isChecked());

        click(home.findViewById(R.id.container_advanced));
        assertEquals(AdvancedProtectionActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home.findViewById(R.id.container_rate));
        // The rate row shows a RateDialog as the first fragment of the support fragment manager.
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof RateDialog);
    }

    @Test
    public void j16_passwordChangesAcrossAndWithinTypes() {
        Setting setting = Setting.getSetting();
        setting.setPassword("pattern-sha1");
        setting.save();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.attachContentFragment(HomeActivity.TYPE_SETTING);
        idle();

        // pattern -> PIN: the pattern can't be typed on a keypad, so no current password is asked
        SettingPINActivity pin = openPinSetup(home);
        assertEquals(app.getString(R.string.pelmetor_securityset_password), text(pin.getWindow().getDecorView(), R.id.tv_message));
        typePin(pin, "1234");
        typePin(pin, "1234");
        finishSetup(home, pin);
        // Lock type 1 is what the PIN setup stores; the PIN is kept as the typed digits, and the
        // row switches to the password-lock text.
        assertEquals(1, Setting.getSetting().getLockType());
        assertEquals("1234", Setting.getSetting().getPassword());
        assertEquals(app.getString(R.string.pelmetor_securitypassword_lock), text(home.getWindow().getDecorView(), R.id.tv_rest_password_content));

        // PIN -> PIN: a wrong current PIN is refused, the right one lets the new PIN in
        pin = openPinSetup(home);
        // In edit mode the first four digits are checked against the stored PIN; 9999 is refused
        // with a toast.
        typePin(pin, "9999");
        assertEquals(app.getString(R.string.pelmetor_setting_password_msg_pin_incorrect), ShadowToast.getTextOfLatestToast());
        typePin(pin, "5678");
        typePin(pin, "5678");
        // After the refusal, two entries of 5678 still leave 1234 stored, so a failed check keeps
        // the screen asking for the current PIN.
        assertEquals("1234", Setting.getSetting().getPassword());
        // The right current PIN followed by the new PIN twice stores 5678.
        typePin(pin, "1234");
        typePin(pin, "5678");
        typePin(pin, "5678");
        finishSetup(home, pin);
        assertEquals("5678", Setting.getSetting().getPassword());

        // a later toggle saves the screen's copy of the setting, which must carry the new password
        click(home.findViewById(R.id.container_pattern));
        assertEquals("5678", Setting.getSetting().getPassword());
        assertEquals(1, Setting.getSetting().getLockType());
    }

    @Test
    public void j16_aRecreationDuringSetupEndsOnTheStoredType() {
        Setting setting = Setting.getSetting();
        setting.setPassword("pattern-sha1");
        setting.save();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().attachContentFragment(HomeActivity.TYPE_SETTING);
        idle();
        // The started intent is taken from the first Home instance before it is recreated.
        SettingPINActivity pin = openPinSetup(controller.get());
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        // Recreation replaces Home while the PIN screen is still open; the result goes to the new
        // instance, which must read the lock type back from storage.
        HomeActivity home = controller.recreate().get();
        idle();
        typePin(pin, "1234");
        typePin(pin, "1234");
        shadowOf(home).receiveResult(started.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        idle();
        assertEquals(1, Setting.getSetting().getLockType());
        home.attachContentFragment(HomeActivity.TYPE_SETTING); // the recreated Home shows the app list
        idle();
        assertEquals(app.getString(R.string.pelmetor_securitypassword_lock), text(home.getWindow().getDecorView(), R.id.tv_rest_password_content));
    }
}
