// Stand-in for PassCodeView: a 4-digit keypad that shows the digits typed as dots and reports each change.
package in.arjsna.passcodeview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PassCodeView extends LinearLayout {

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    private static final int MAX_DIGITS = 4;
    private static final String DELETE = "Del";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    private final StringBuilder mText = new StringBuilder();
    private TextView mDots;
    private TextChangeListener mListener;

    public PassCodeView(Context context) {
        super(context);
        build();
    }

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    private void build() {
        setOrientation(VERTICAL);
        mDots = new TextView(getContext());
        mDots.setGravity(Gravity.CENTER);
        mDots.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        addView(mDots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        OnClickListener keyListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(((Button) v).getText().toString());
            }
        };
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            Button key = new Button(getContext());
            key.setText(KEYS[i]);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            key.setOnClickListener(keyListener);
            key.setVisibility(KEYS[i].isEmpty() ? INVISIBLE : VISIBLE);
            row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showDots();
    }

    private void onKey(String key) {
        if (DELETE.equals(key)) {
            if (mText.length() == 0) return;
            mText.setLength(mText.length() - 1);
        } else {
            if (mText.length() >= MAX_DIGITS) return;
            mText.append(key);
        }
        showDots();
        if (mListener != null) mListener.onTextChanged(mText.toString());
    }

    private void showDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < MAX_DIGITS; i++) {
            dots.append(i < mText.length() ? '\u25CF' : '\u25CB').append(' ');
        }
        mDots.setText(dots.toString().trim());
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        mListener = listener;
    }

    /** Clears the digits typed so far, without a change report. */
    public void reset() {
        mText.setLength(0);
        showDots();
    }
}
