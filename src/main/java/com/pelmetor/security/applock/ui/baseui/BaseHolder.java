/*
 * Abstract RecyclerView holder that only passes itemView to its superclass; LoadMoreHolder extends
 * it.
 */
package com.pelmetor.security.applock.ui.baseui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);
    }
}
