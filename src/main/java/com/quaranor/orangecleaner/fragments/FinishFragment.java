/*
 * The last screen after a clean. It draws a full white gauge ring, wires the add button to the
 * controller's safelist-add screen and the finish button to finishApp, and hands the banner AdView
 * to the base class. The base then loads the banner unless the user is premium. The toolbar shows
 * a back action with no elevation, and the options menu hides the gift item for premium users.
 */
package com.quaranor.orangecleaner.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.quaranor.orangecleaner.R;
import com.quaranor.orangecleaner.interfaces.AppController;
import com.pelmetor.security.applock.util.PrefUtil;

public class FinishFragment extends BaseFragment {
    private DecoView mGaugeView;
    private Button mAddButon;
    private Button mFinishButton;

    public static FinishFragment newInstance() {
        return new FinishFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finish, container, false);
        mGaugeView = view.findViewById(R.id.dvGauge);
        mAddButon = view.findViewById(R.id.btAdd);
        mFinishButton = view.findViewById(R.id.btFinish);
        // The banner gets its background and then goes to setAdView, which loads an ad only when
        // PREMIUM is not set.
        AdView adView = view.findViewById(R.id.adView);

        showGauge();
        mAddButon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppController().showSafelistAdd();
            }
        });

        mFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppController().finishApp();
            }
        });

        adView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_gradient_end));
        setAdView(adView);
        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    protected AppController.ToolbarAction getToolbarAction() {
        return AppController.ToolbarAction.BACK;
    }

    @Override
    protected float getToolbarTargetElevation() {
        return 0.0f;
    }

    private void showGauge() {
        mGaugeView.deleteAll();
        // One white series, created at its full value of 100 out of 100 with a 48-pixel line, so
        // the arc is drawn complete right away with no animation.
        mGaugeView.configureAngles(100, 0);

        SeriesItem item = new SeriesItem.Builder(Color.WHITE)
                .setRange(0, 100, 100)
                .setLineWidth(48)
                .build();
        mGaugeView.addSeries(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main_screen, menu);
        MenuItem buyPremItem = menu.findItem(R.id.action_gift);
        // The gift item shows exactly when PREMIUM is false or missing; the null checks cover a
        // menu that lacks the item.
        if (PrefUtil.getBoolean(getContext(), "PREMIUM", false)) {
            if (buyPremItem != null)
                buyPremItem.setVisible(false);
        } else {
            if (buyPremItem != null)
                buyPremItem.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
}
