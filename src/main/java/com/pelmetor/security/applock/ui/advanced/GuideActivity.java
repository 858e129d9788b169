/*
 * Overlay screen that shows a fixed title and, when the launching intent carries an Advanced under
 * "arg_advanced", that item's description. A tap on the root view closes it.
 */
package com.pelmetor.security.applock.ui.advanced;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.Advanced;

public class GuideActivity extends Activity {
    @BindView(R.id.tv_title_guide)
    AppCompatTextView mTvTitle;
    @BindView(R.id.tv_guide_message)
    AppCompatTextView mTvMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Binding must follow setContentView, because the bound views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);
        mTvTitle.setText(getString(R.string.pelmetor_permission_switch_dialog_title));
        Bundle extras = getIntent().getExtras();
        if (getIntent() != null && extras != null) {
            Advanced advanced = extras.getParcelable("arg_advanced");
            if (advanced != null) {
                mTvMessage.setText(advanced.getDescription());
                // The message is made visible only when an item was passed in.
                mTvMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A tap anywhere on the root container closes the guide.
     */
    @OnClick(R.id.container_root)
    void onDismisGuide() {
        finish();

    }
}
