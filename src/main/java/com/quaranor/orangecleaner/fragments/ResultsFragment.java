/*
 * Shows how much space was cleaned and the percent speed gain. The first view creation counts both
 * up from zero: a background thread waits half a second, then posts a frame to the UI thread about
 * every 25 ms for one second, and finally posts the exact values. A rebuilt view on the same
 * instance shows the final values straight away. Tapping the rate panel asks the controller to
 * open the market.
 */
package com.quaranor.orangecleaner.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.quaranor.orangecleaner.R;
import com.quaranor.orangecleaner.classes.Utils;
import com.quaranor.orangecleaner.interfaces.AppController;

public class ResultsFragment extends BaseFragment {

    private static final String ARG_CLEANED_SIZE = "ARG_CLEANED_SIZE";
    private static final String ARG_FASTER_PERCENT = "ARG_FASTER_PERCENT";
    /**
     * Length of the count-up in milliseconds; also the divisor that turns elapsed time into a
     * fraction of the final values.
     */
    private static final int RESULTS_ANIMATION_DURATION = 1000;
    private View mRatePanel;

    private TextView mSizeText;
    private TextView mPercentText;

    /**
     * Ensures the count-up runs once per instance; later view rebuilds display the values
     * directly.
     */
    private boolean mShowed = false;

    public ResultsFragment() {
    }

    public static ResultsFragment newInstance(long cleanSize, int fasterPercent) {
        ResultsFragment fragment = new ResultsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CLEANED_SIZE, cleanSize);
        args.putInt(ARG_FASTER_PERCENT, fasterPercent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_results, container, false);
        mSizeText = view.findViewById(R.id.tvSize);
        mPercentText = view.findViewById(R.id.tvPercent);
        mRatePanel = view.findViewById(R.id.pnRate);

        AdView adView = view.findViewById(R.id.adView);

        // newInstance sets these arguments; a missing key reads as 0.
        final Bundle args = getArguments();
        final long cleanedSize = args.getLong(ARG_CLEANED_SIZE);
        final int fasterPercent = args.getInt(ARG_FASTER_PERCENT);

        mRatePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAppController().gotoMarket();
            }
        });

        if (mShowed) {
            displayResults(cleanedSize, fasterPercent);
        } else {
            animateResults(cleanedSize, fasterPercent);
            mShowed = true;
        }

        adView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_gradient_end));
        setAdView(adView);

        return view;
    }

    @Override
    protected AppController.ToolbarAction getToolbarAction() {
        return AppController.ToolbarAction.BACK;
    }

    /**
     * Shows zeros at once, then animates on a new thread. Each frame scales the final values by
     * elapsed time: with 200 MB cleaned and 40 percent, a frame at 250 ms shows 50 MB and 10
     * percent. About 40 frames run in one second.
     */
    private void animateResults(final long cleanedSize, final int fasterPercent) {
        displayResults(0, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The activity is taken once; if it is null, the thread does nothing and the zeros
                // stay.
                final Activity activity = getActivity();
                if (activity != null) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final long startTime = System.currentTimeMillis();
                    while (true) {
                        // Declared final in each loop pass, so every posted runnable sees its own
                        // frame's elapsed time.
                        final long curDuration = System.currentTimeMillis() - startTime;
                        if (curDuration >= RESULTS_ANIMATION_DURATION) {
                            break;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                long curSize = Math.round((float) curDuration * cleanedSize
                                        / (float) RESULTS_ANIMATION_DURATION);
                                int curPercent = Math.round((float) curDuration * fasterPercent
                                        / (float) RESULTS_ANIMATION_DURATION);

                                displayResults(curSize, curPercent);
                            }
                        });

                        try {
                            Thread.sleep(25);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Sets the exact final values, since the last frame's elapsed time falls below
                    // the full duration.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayResults(cleanedSize, fasterPercent);
                        }
                    });
                }
            }
        }).start();
    }

    private void displayResults(long cleanedSize, int fasterPercent) {
        // An IllegalStateException while formatting or setting the texts (a count-up step that
        // arrives after the fragment has left, e.g. on Back) is printed and ignored.
        try {
            String bytesStr = getString(R.string.bytes);
            String kbStr = getString(R.string.kb);
            String mbStr = getString(R.string.mb);
            String gbStr = getString(R.string.gb);
            mSizeText.setText(Html.fromHtml(
                    getString(R.string.cleaned_size, Utils.getSizeText(cleanedSize,
                            bytesStr, kbStr, mbStr, gbStr))));
            mPercentText.setText(Html.fromHtml(getString(R.string.faster_percent, fasterPercent)));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
