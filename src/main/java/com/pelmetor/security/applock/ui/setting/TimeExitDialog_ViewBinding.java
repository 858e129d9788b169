/*
 * Connects TimeExitDialog to its layout. The constructor looks up the three item views under
 * source, stores them in the dialog's fields and sends each one's clicks to onItemClick. unbind
 * undoes all of this and may run only once per binding.
 */
package com.pelmetor.security.applock.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

public class TimeExitDialog_ViewBinding implements Unbinder {
    private TimeExitDialog target;

    /**
     * Kept apart from the dialog's fields so that unbind can still remove the listeners after
     * those fields are nulled.
     */
    private View viewItem1;
    private View viewItem2;
    private View viewItem3;

    @UiThread
    public TimeExitDialog_ViewBinding(TimeExitDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method, when the id is absent from the
        // layout; castView throws when the view is not an AppCompatTextView.
        view = Utils.findRequiredView(source, R.id.tv_item_1, "field 'mTvItem1' and method 'onItemClick'");
        target.mTvItem1 = Utils.castView(view, R.id.tv_item_1, "field 'mTvItem1'", AppCompatTextView.class);
        viewItem1 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // which keeps a quick double tap from sending two results.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_item_2, "field 'mTvItem2' and method 'onItemClick'");
        target.mTvItem2 = Utils.castView(view, R.id.tv_item_2, "field 'mTvItem2'", AppCompatTextView.class);
        viewItem2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_item_3, "field 'mTvItem3' and method 'onItemClick'");
        target.mTvItem3 = Utils.castView(view, R.id.tv_item_3, "field 'mTvItem3'", AppCompatTextView.class);
        viewItem3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onItemClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TimeExitDialog target = this.target;
        // A second unbind throws instead of running again; target is nulled right after the check
        // so that the check holds next time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvItem1 = null;
        target.mTvItem2 = null;
        target.mTvItem3 = null;

        viewItem1.setOnClickListener(null);
        viewItem1 = null;
        viewItem2.setOnClickListener(null);
        viewItem2 = null;
        viewItem3.setOnClickListener(null);
        viewItem3 = null;

    }
}
