/*
 * Drives the app-lock screens on the Robolectric runtime by clicking their views and sending
 * touches to the pattern view. It then checks what was stored and which activity each screen
 * started. Started activities are read from the shadow application's queue and built by hand with
 * their intents, so each test walks one step of the flow: splash to calculator, passcode creation
 * or unlock, first-run app choice, pattern and relock time, then home. SessionManager and Setting
 * are set before a screen is built, which decides the path the calculator takes.
 */
package com.pelmetor.security.applock;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.model.Setting;
import com.pelmetor.security.applock.ui.cacl.CalcActivity;
import com.pelmetor.security.applock.ui.first_open_app.FirstOpenAppActivity;
import com.pelmetor.security.applock.ui.first_open_app.FirstSettingActivity;
import com.pelmetor.security.applock.ui.home.HomeActivity;
import com.pelmetor.security.applock.ui.setting_password.SettingPatternActivity;
import com.pelmetor.security.applock.ui.splash.SplashActivity;
import com.pelmetor.security.applock.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculatorJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashImportsTheAppsAndOpensTheCalculatorToCreateAPasscode() throws Exception {
        // Registers an extra launchable package, so the splash import finds another app besides
        // this one.
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, launcher);

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = waitForNextActivity();

        assertEquals(CalcActivity.class.getName(), next.getComponent().getClassName());
        // With no passcode stored yet, the splash asks the calculator to create one.
        assertTrue(next.getBooleanExtra("create_pass", false));
        assertEquals("com.whatsapp", AppElement.findApp("com.whatsapp").getPackageName());
        assertEquals(app.getPackageName(), AppElement.getMeApp().getPackageName());
        assertFalse(PrefUtil.getBoolean(app, "PREMIUM", false));

        // Storing a passcode switches the second splash run to the other path: the same
        // calculator, without create_pass.
        SessionManager.getInstance().setPassCode("1234");
        Robolectric.buildActivity(SplashActivity.class).setup();
        next = waitForNextActivity();
        assertEquals(CalcActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("create_pass", false));
    }

    @Test
    public void theCalculatorCalculates() {
        SessionManager.getInstance().setPassCode("1234");
        Activity calc = Robolectric.buildActivity(CalcActivity.class).setup().get();

        // Multiplication binds tighter than addition, so 12+30×2 gives 72, not 84. C clears the
        // display, and a leading minus makes the first number negative.
        assertEquals("72", press(calc, "12+30×2="));
        assertEquals("1.75", press(calc, "7÷4="));
        assertEquals("-3", press(calc, "C5-8="));
        assertEquals("-3", press(calc, "C-5+2="));
        // Digits typed after a result start a new sum, and an operator typed right after =
        // continues from the result: 42+8 gives 50.
        assertEquals("42", press(calc, "12+30="));
        assertEquals("50", press(calc, "+8="));
        // None of these sequences is the passcode alone, so the calculator starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aNewFourDigitPasscodeIsStoredAndOpensTheFirstRunScreens() {
        Intent intent = new Intent(app, CalcActivity.class).putExtra("create_pass", true);
        Activity calc = Robolectric.buildActivity(CalcActivity.class, intent).setup().get();

        // Three digits and then five digits are both refused and leave the passcode empty. Only a
        // four-digit entry is stored.
        press(calc, "123=");
        press(calc, "12345=");
        assertEquals("", SessionManager.getInstance().getPassCode());
        assertNull(shadowOf(app).getNextStartedActivity());

        press(calc, "4321=");
        assertEquals("4321", SessionManager.getInstance().getPassCode());
        // A newly created passcode leads to the first-run screens instead of home.
        assertEquals(FirstOpenAppActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStoredPasscodeOpensHomeAndAWrongOneDoesNot() {
        SessionManager.getInstance().setPassCode("1234");
        Setting setting = Setting.getSetting();
        setting.setPassword("pattern");
        setting.save();
        Activity calc = Robolectric.buildActivity(CalcActivity.class).setup().get();

        // A wrong passcode of the right length neither starts a screen nor closes the calculator.
        press(calc, "1243=");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(calc.isFinishing());

        press(calc, "1234=");
        assertEquals(HomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstRunStoresTheAppsThePatternAndTheRelockTimeThenShowsHome() {
        AppElement.builder().name("Chat").packageName("com.whatsapp").isBlock(false).build().save();
        AppElement.builder().name("Notes").packageName("com.example.notes").isBlock(false).build().save();

        Activity first = Robolectric.buildActivity(FirstOpenAppActivity.class).setup().get();
        RecyclerView list = first.findViewById(R.id.recycler_view);
        // The click goes to the row at child index 1, so setup() must already have laid out at
        // least two rows.
        list.getChildAt(1).performClick();
        first.findViewById(R.id.btnPassword).performClick();

        assertTrue(AppElement.findApp("com.whatsapp").isBlock());
        assertTrue(AppElement.findApp("com.example.notes").isBlock());

        Activity pattern = Robolectric.buildActivity(SettingPatternActivity.class,
                nextStarted(SettingPatternActivity.class)).setup().get();
        // Four cells: the top row from left to right, then down to the middle of the right column.
        List<PatternView.Cell> cells = Arrays.asList(PatternView.Cell.of(0, 0), PatternView.Cell.of(0, 1),
                PatternView.Cell.of(0, 2), PatternView.Cell.of(1, 2));
        // The pattern is drawn twice, once to set it and once to confirm it. The stored password
        // is the SHA-1 string of the cells, and the test expects lock type 0 after a pattern.
        draw(pattern.findViewById(R.id.pattern_lock_view), cells);
        draw(pattern.findViewById(R.id.pattern_lock_view), cells);

        assertEquals(PatternUtils.patternToSha1String(cells), Setting.getSetting().getPassword());
        assertEquals(0, Setting.getSetting().getLockType());

        Activity relock = Robolectric.buildActivity(FirstSettingActivity.class,
                nextStarted(FirstSettingActivity.class)).setup().get();
        // The chosen relock option is saved when Next is pressed, and Next starts home.
        relock.findViewById(R.id.rb5Min).performClick();
        relock.findViewById(R.id.btnNext).performClick();

        assertEquals(30000, Setting.getSetting().getTimeExit());
        // Building home with its intent checks only that the screen starts without throwing.
        Robolectric.buildActivity(HomeActivity.class, nextStarted(HomeActivity.class)).setup();
    }

    @Test
    public void theFirstRunAppListStaysSingleWhenTheScreenIsRecreated() {
        // recreate() destroys and rebuilds the activity. The container must still hold a single
        // child, not one for each creation.
        Activity first = Robolectric.buildActivity(FirstOpenAppActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.container)).getChildCount());
    }

    /** Presses the calculator keys named by the characters of keys, returns the display. */
    private static String press(Activity calc, String keys) {
        // Each character is matched against the visible text of a clickable view, so key labels
        // such as × and ÷ must match exactly.
        for (char key : keys.toCharArray()) {
            findKey(calc.getWindow().getDecorView(), String.valueOf(key)).performClick();
        }
        return ((TextView) calc.findViewById(R.id.tv_display)).getText().toString();
    }

    /** Drags a finger through the centres of the cells on the pattern view. */
    private static void draw(View view, List<PatternView.Cell> cells) {
        // The padded area is split into a three-by-three grid, and each touch lands in a cell's
        // centre. For example, column 2 of a 300 px wide area gives 2.5 × 100 = 250 px plus the
        // left padding.
        float cellWidth = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellHeight = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        // The loop takes one step more than there are cells. Four cells give DOWN on the first
        // cell, three MOVEs through the rest, then UP on the last cell, because min(4, 3) picks it
        // again.
        for (int i = 0; i <= cells.size(); i++) {
            PatternView.Cell cell = cells.get(Math.min(i, cells.size() - 1));
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.size() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Using step i as the event time keeps the events in increasing order after the down
            // time of 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action,
                    view.getPaddingLeft() + (cell.getColumn() + 0.5f) * cellWidth,
                    view.getPaddingTop() + (cell.getRow() + 0.5f) * cellHeight, 0));
        }
    }

    private static View findKey(View view, String text) {
        // Searches the view tree depth first. The first clickable TextView whose text equals the
        // key wins, and null comes back when none matches.
        if (view instanceof TextView && view.isClickable() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findKey(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Intent nextStarted(Class<?> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Fails the test when the next started activity is a different screen. The intent is
        // returned so the screen can be built with its extras.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Splash opens the calculator once its import, on a background thread, has ended. */
    private Intent waitForNextActivity() throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds, before the test fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("Splash opened no screen");
    }
}
