/*
 * Provides a header bar view with a title, a left button, two right buttons, a badge and a search
 * field whose row replaces the main row when enabled. The constructor inflates view_header_bar
 * into itself, binds its child views, and applies the title and icons from XML attributes. Button
 * clicks go to one OnHeaderBarListener, and text changes in the search field go to
 * OnHeaderSearchChange while search is on. enableSearch switches between the two rows and adds or
 * removes this view as the field's text watcher.
 */
package com.pelmetor.security.applock.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmetor.security.applock.R;

public class HeaderBar extends RelativeLayout implements TextWatcher  {


    @BindView(R.id.tv_title)
    AppCompatTextView mTvTitle;
    @BindView(R.id.img_btn_left)
    AppCompatImageButton mImgBtnLeft;
    @BindView(R.id.img_btn_right1)
    AppCompatImageButton mImgBtnRight1;
    @BindView(R.id.img_btn_right2)
    AppCompatImageButton mImgBtnRight2;
    @BindView(R.id.container_header_main)
    View mContainerMain;
    @BindView(R.id.container_header_search)
    View mContainerSearch;
    @BindView(R.id.edt_search)
    AppCompatEditText mEdtSearch;
    @BindView(R.id.img_header_badge)
    View mBadge;

    /**
     * Receives all button callbacks; while it is null, clicks are dropped.
     */
    private OnHeaderBarListener mListener;
    /**
     * Receives search text; enableSearch(false) clears it, so callers must set it again after
     * turning search back on.
     */
    private OnHeaderSearchChange mKeyChangeLisenter;


    public void setListener(OnHeaderBarListener mListener) {
        this.mListener = mListener;
    }


    public void setKeyChangeLisenter(OnHeaderSearchChange mKeyChangeLisenter) {
        this.mKeyChangeLisenter = mKeyChangeLisenter;
    }

    public HeaderBar(Context context) {
        // With null attrs the styled attributes give no title and 0 for each icon, so all three
        // buttons start hidden.
        this(context, null);
    }

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the inflated root this view itself, so bind fills the
        // fields declared here.
        View view = inflater.inflate(R.layout.view_header_bar, this, true);
        ButterKnife.bind(view);

        // Icon attributes default to 0 when absent, which the setters below treat as hide.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HeaderBar);
        String title = ta.getString(R.styleable.HeaderBar_header_title);
        int leftIconId = ta.getResourceId(R.styleable.HeaderBar_header_left_icon, 0);
        int rightIcon1Id = ta.getResourceId(R.styleable.HeaderBar_header_right_icon1, 0);
        int rightIcon2Id = ta.getResourceId(R.styleable.HeaderBar_header_right_icon2, 0);
        // Values are copied out before recycle, since the TypedArray cannot be read after it.
        ta.recycle();

        // A missing title keeps the layout's own text instead of clearing it.
        if (title != null) setHeaderTitle(title);
        setLeftIcon(leftIconId);
        setRight1Icon(rightIcon1Id);
        setRight2Icon(rightIcon2Id);
    }

    public void showBadge(boolean show) {
        mBadge.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSelectedRight1(boolean selected){
        mImgBtnRight1.setSelected(selected);
    }

    /**
     * Enabling adds this view as watcher and focuses the field; disabling removes the watcher and
     * also drops the key listener.
     */
    public void enableSearch(boolean enabled) {

        if (enabled){
            mEdtSearch.addTextChangedListener(this);
            mEdtSearch.requestFocus();
        }
        else {
            mKeyChangeLisenter = null;
            mEdtSearch.removeTextChangedListener(this);
        }

        // INVISIBLE rather than GONE keeps both rows' space in the layout, so the bar's size does
        // not change when switching.
        mContainerSearch.setVisibility(enabled ? VISIBLE : INVISIBLE);
        mContainerMain.setVisibility(!enabled ? VISIBLE : INVISIBLE);
    }

    /**
     * A value of 0 hides the left button; any other value is used as a drawable id and the button
     * is shown.
     */
    public void setLeftIcon(int leftIcon) {
        if (leftIcon == 0) {
            mImgBtnLeft.setVisibility(GONE);
        } else {
            mImgBtnLeft.setImageResource(leftIcon);
            mImgBtnLeft.setVisibility(VISIBLE);
        }
    }

    /**
     * Same rule as setLeftIcon: 0 hides the first right button, anything else is set as its
     * drawable.
     */
    public void setRight1Icon(int rightIcon1) {
        if (rightIcon1 == 0) {
            mImgBtnRight1.setVisibility(GONE);
        } else {
            mImgBtnRight1.setImageResource(rightIcon1);
            mImgBtnRight1.setVisibility(VISIBLE);
        }
    }

    /**
     * Same rule as setLeftIcon: 0 hides the second right button, anything else is set as its
     * drawable.
     */
    public void setRight2Icon(int rightIcon2) {
        if (rightIcon2 == 0) {
            mImgBtnRight2.setVisibility(GONE);
        } else {
            mImgBtnRight2.setImageResource(rightIcon2);
            mImgBtnRight2.setVisibility(VISIBLE);
        }
    }

    public void setHeaderTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Only toggles visibility, keeping whatever icon setRight2Icon last set.
     */
    public void enableRight2(boolean enable) {
        mImgBtnRight2.setVisibility(enable ? VISIBLE : GONE);
    }

    public void enableRight1(boolean enable) {
        mImgBtnRight1.setVisibility(enable ? VISIBLE : GONE);
    }

    @OnClick(R.id.img_btn_clear_search)
    void onDisableSearchClick() {
        // Search is disabled before the text is cleared, so the removed watcher does not report
        // the empty string to the key listener.
        enableSearch(false);
        mEdtSearch.setText("");
        // The header listener hears about the close after the field is already empty.
        if (mListener != null) mListener.onHeaderSearchDisable();
    }

    @OnClick(R.id.img_btn_left)
    void onMenuClick() {
        if (mListener != null) mListener.onHeaderMenuLeft();
    }

    @OnClick(R.id.img_btn_right2)
    void onRight2Click() {
        if (mListener != null) mListener.onHeaderRight2();
    }

    @OnClick(R.id.img_btn_right1)
    void onRight1Click(View v) {
        if (mListener != null) mListener.onHeaderRight1(v);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Sends the whole current field text, not the changed slice described by start and count.
        if (mKeyChangeLisenter != null) {
            mKeyChangeLisenter.onHeaderKeyChanged(mEdtSearch.getText().toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Callbacks for the four header actions; onHeaderRight1 also receives the tapped button view.
     */
    public interface OnHeaderBarListener {
        void onHeaderMenuLeft();
        void onHeaderRight2();
        void onHeaderRight1(View v);
        void onHeaderSearchDisable();
    }

    public interface OnHeaderSearchChange {
        void onHeaderKeyChanged(String key);
    }

    /**
     * Empty defaults for every callback, so a subclass overrides only the ones it needs.
     */
    public static abstract class SimpleHeaderBarListener implements OnHeaderBarListener {
        @Override
        public void onHeaderMenuLeft() {
        }

        @Override
        public void onHeaderRight2() {
        }

        @Override
        public void onHeaderRight1(View v) {

        }

        @Override
        public void onHeaderSearchDisable() {
        }
    }
}
