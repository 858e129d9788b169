/*
 * Lock screen where the user draws a pattern. After the base setup it attaches itself to the
 * presenter, applies the hide-pattern setting and listens to the pattern view. Each finished
 * pattern is turned into a SHA-1 string and submitted as the password. When the presenter reports
 * a failure, the drawn pattern is cleared so the user can try again.
 */
package com.pelmetor.security.applock.ui.lock.pattern;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.SessionManager;
import com.pelmetor.security.applock.ui.lock.LockActivity;

import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

public class LockPatternActivity extends LockActivity implements PatternView.OnPatternListener {
    @BindView(R.id.pattern_lock_view)
    PatternView mLockView;

    @Override
    public void onInit(@Nullable Bundle extras, @Nullable Bundle savedInstanceState) {
        super.onInit(extras, savedInstanceState);

        // The view must be attached before the first pattern arrives, since requestUnlock calls
        // back into it.
        mPresenter.onAttach(this);

        initLockSetting();
    }

    private void initLockSetting() {
        // Stealth mode keeps the drawn path from being shown while the user traces it.
        mLockView.setInStealthMode(SessionManager.getInstance().getSetting().isHidePattern());
        mLockView.setOnPatternListener(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_lock_pattern;
    }

    @Override
    public void unlockFailed() {
        super.unlockFailed();
        mLockView.clearPattern();
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<PatternView.Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        // Only a completed pattern is submitted; the start, clear and cell-added callbacks do
        // nothing.
        mPresenter.requestUnlock(PatternUtils.patternToSha1String(pattern));
    }
}
