/*
 * Works as an ordinary calculator and doubles as the way into the app. Each key press goes to
 * onKey, which builds the expression text. "=" passes that text to onEqual. Normally onEqual
 * compares it with the stored passcode; in create mode it checks for a run of exactly
 * PASSCODE_MAX_LENGHT digits. Either match opens the app. Any other text is evaluated by
 * calculate, and the formatted result is kept so the next operator can continue from it.
 */
package com.pelmetor.security.applock.ui.cacl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.security.applock.AppConst;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.SessionManager;
import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.baseui.BaseActivity;
import com.pelmetor.security.applock.ui.first_open_app.FirstOpenAppActivity;

import java.text.DecimalFormat;

/**
 * A plain calculator that hides the app. Typing the passcode and "=" opens the app; with the
 * extra "create_pass", four digits and "=" become the passcode.
 */
public class CalcActivity extends BaseActivity {

    private TextView mTvDisplay;
    private boolean mCreatePass;
    /**
     * Text typed since the last "=" or "C"; onEqual empties it.
     */
    private String mExpression = "";
    /**
     * The last result that parses as a number. It becomes the start of the next expression when an
     * operator is pressed first.
     */
    private String mResult = "";

    @Override
    public int getLayoutResource() {
        return R.layout.activity_calc;
    }

    @Nullable
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onInit(@Nullable Bundle extras, @Nullable Bundle savedInstanceState) {
        // Missing extras mean unlock mode.
        mCreatePass = extras != null && extras.getBoolean("create_pass", false);
        mTvDisplay = findViewById(R.id.tv_display);
        TextView tvMessage = findViewById(R.id.tv_message);
        tvMessage.setText(getString(R.string.calc_create_passcode, AppConst.PASSCODE_MAX_LENGHT));
        tvMessage.setVisibility(mCreatePass ? View.VISIBLE : View.GONE);
    }

    /**
     * Set as android:onClick on every key; the key's text says what it does.
     */
    public void onKey(View view) {
        String key = ((TextView) view).getText().toString();
        if ("C".equals(key)) {
            mExpression = "";
            mResult = "";
        } else if ("=".equals(key)) {
            onEqual();
            return;
        } else if ("+-×÷".contains(key)) {
            // An operator right after "=" goes on from the result; only "-" may start an expression.
            if (mExpression.isEmpty()) mExpression = mResult;
            // E.g. "×" pressed first, or "+" after a lone "-", is dropped, but "-" may start an
            // expression.
            if ((mExpression.isEmpty() || mExpression.equals("-")) && !"-".equals(key)) return;
            // A second operator replaces the first, e.g. "2+" then "×" gives "2×".
            if (!mExpression.isEmpty() && "+-×÷".indexOf(mExpression.charAt(mExpression.length() - 1)) >= 0) {
                mExpression = mExpression.substring(0, mExpression.length() - 1);
            }
            mExpression += key;
        } else {
            mExpression += key;
        }
        mTvDisplay.setText(mExpression);
    }

    private void onEqual() {
        String typed = mExpression;
        // Cleared first, so the next digit starts a new expression whichever branch follows.
        mExpression = "";
        // In create mode only digits of the exact length pass, e.g. "12+3" falls through to the
        // calculation.
        if (mCreatePass ? typed.matches("\\d{" + AppConst.PASSCODE_MAX_LENGHT + "}")
                : typed.equals(SessionManager.getInstance().getPassCode())) {
            if (mCreatePass) SessionManager.getInstance().setPassCode(typed);
            openApp();
            return;
        }
        // A trailing operator is dropped, e.g. "2+" evaluates as 2.
        if (!typed.isEmpty() && "+-×÷".indexOf(typed.charAt(typed.length() - 1)) >= 0) {
            typed = typed.substring(0, typed.length() - 1);
        }
        if (typed.isEmpty()) return;
        // Shows up to eight decimals without trailing zeros, e.g. 1÷3 gives 0.33333333 and 14.0
        // gives 14.
        String result = new DecimalFormat("#.########").format(calculate(typed));
        mTvDisplay.setText(result);
        // Kept for a following operator when it reads back as a number (not ∞ or NaN).
        mResult = result.matches("-?[\\d.]+") ? result : "";
    }

    /**
     * Evaluates digits joined by + - × ÷, with × and ÷ before + and -.
     */
    private static double calculate(String expression) {
        double total = 0, term = 0;
        char addOp = '+', mulOp = 0;
        // Splits before and after each operator, so "12+3×4" gives 12, +, 3, ×, 4.
        for (String token : expression.split("(?<=[-+×÷])|(?=[-+×÷])")) {
            char c = token.charAt(0);
            if (c == '+' || c == '-') {
                total += addOp == '+' ? term : -term;
                addOp = c;
                mulOp = 0;
            } else if (c == '×' || c == '÷') {
                mulOp = c;
            } else {
                double value = Double.parseDouble(token);
                // Trace of "2+3×4": 2 sets term, + adds it to total, 3 sets term, and × makes 4
                // multiply it to 12; the return gives 2+12=14. A leading "-" adds a zero term and
                // negates the next one.
                term = mulOp == '×' ? term * value : mulOp == '÷' ? term / value : value;
            }
        }
        return total + (addOp == '+' ? term : -term);
    }

    private void openApp() {
        // With no password set yet, the user goes to first setup; otherwise to the home screen.
        if (TextUtils.isEmpty(SessionManager.getInstance().getPassword())) {
            startActivity(new Intent(this, FirstOpenAppActivity.class));
            finish();
        } else {
            gotoMainScreen();
        }
    }
}
