/*
 * Shows the apps whose cache can be cleared, a half-circle gauge and a speed-up button. Each
 * onResume filters the controller's app list down to apps that are not ignored and have cache to
 * clear. It hands that list to an adapter kept across view rebuilds, then calls refreshApps to
 * count the rows, sum the checked apps' cache and set the texts and button; checking or unchecking
 * a row runs refreshApps again. The gauge starts at the value given to newInstance. After the view
 * is rebuilt on the same instance, the next non-empty resume recomputes that value on a background
 * thread and animates from the old value to the new one. The button passes the current gauge value
 * to startBoost.
 */
package com.quaranor.orangecleaner.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.quaranor.orangecleaner.R;
import com.quaranor.orangecleaner.adapters.AppCacheAdapter;
import com.quaranor.orangecleaner.classes.AppInfo;
import com.quaranor.orangecleaner.classes.Permissions;
import com.quaranor.orangecleaner.classes.Utils;
import com.quaranor.orangecleaner.interfaces.AppController;
import com.pelmetor.security.applock.util.PrefUtil;

import java.util.List;

public class MainScreenFragment extends BaseFragment {

    private static final String ARG_SLOW_OPTIMAL_VALUE = "ARG_SLOW_OPTIMAL_VALUE";

    private TextView mEmptyText;

    private DecoView mGaugeView;
    private TextView mSlowingApps;
    private RecyclerView mAppList;
    private Button mSpeedUpButton;

    /**
     * Created by the first onResume and kept when the view is rebuilt, so onCreateView can
     * reattach it to the new RecyclerView; it holds the row-check listener.
     */
    private AppCacheAdapter mAppListAdapter;
    /** The filtered list shown now; row taps recount this one, not the first resume's. */
    private List<AppInfo> mApps;
    /**
     * Marks that the arguments were read. A later onCreateView on the same instance sets the
     * recalculation flag instead, so the argument value never overwrites a recomputed one.
     */
    private boolean mShowed = false;
    /**
     * Gauge value on a 0 to 100 scale, shown by showGauge and passed to startBoost; it is replaced
     * when a recalculation finishes.
     */
    private int mSlowOptimalValue;
    /**
     * One-shot request set by a repeat onCreateView. onResume consumes it only when the filtered
     * list is non-empty; otherwise it waits for a later resume.
     */
    private boolean mRecalculateSlowOptimalValue;


    public MainScreenFragment() {
    }

    /**
     * Stores the starting gauge value in the arguments bundle, which onCreateView reads only on
     * the first view creation.
     */
    public static MainScreenFragment newInstance(int slowOptimalValue) {
        Log.d(MainScreenFragment.class.getSimpleName(), "newInstance: " + slowOptimalValue);
        MainScreenFragment fragment = new MainScreenFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SLOW_OPTIMAL_VALUE, slowOptimalValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        mGaugeView = view.findViewById(R.id.dvGauge);
        mSlowingApps = view.findViewById(R.id.tvApps);
        mAppList = view.findViewById(R.id.rvAppList);
        mSpeedUpButton = view.findViewById(R.id.btSpeedUp);
        mEmptyText = view.findViewById(R.id.tvEmpty);

        AdView adView = view.findViewById(R.id.adView);

        mAppList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAppList.setHasFixedSize(true);

        mSpeedUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });


        // The first creation reads the value from the arguments; a later creation asks the next
        // onResume to recompute it instead.
        if (mShowed) {
            mRecalculateSlowOptimalValue = true;
        } else {
            Bundle args = getArguments();
            mSlowOptimalValue = args.getInt(ARG_SLOW_OPTIMAL_VALUE);
            mShowed = true;
        }

        // Null on the first creation, when onResume builds the adapter; on a rebuilt view the
        // existing adapter and its rows are reattached.
        if (mAppListAdapter != null) {
            mAppList.setAdapter(mAppListAdapter);
        }

        adView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_gradient_end));
        setAdView(adView);

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final List<AppInfo> appList = getAppController().getAppList();
        Log.d(TAG, "onResume: " + (appList != null ? appList.size() : null));
        // A null list leaves the screen untouched: no adapter, texts or gauge are set.
        if (appList != null) {
            final boolean canCleanInternalCache = Permissions.canCleanInternalCache(getContext());

            // Keeps apps that are not ignored and whose cache is above zero. Cache means the total
            // cache size when internal cache can be cleaned, and only the external cache
            // otherwise. Example: an app with 8 MB total and 0 external is kept only when internal
            // cleaning is permitted.
            final List<AppInfo> apps = Lists.newArrayList(Iterators.filter(appList.iterator(), new Predicate<AppInfo>() {
                @Override
                public boolean apply(AppInfo appInfo) {
                    return (canCleanInternalCache ? appInfo.getTotalCacheSize() : appInfo.externalCacheSize) > 0
                            && !appInfo.ignored;
                }
            }));

            // The check listener below is created once, so it reads this field rather than the
            // first resume's list, counting the rows shown now.
            mApps = apps;
            if (mAppListAdapter != null) {
                Log.d(TAG, "onResume: 1");
                mAppListAdapter.replaceAll(apps);
                mAppListAdapter.notifyDataSetChanged();
            } else {
                Log.d(TAG, "onResume: 2");
                mAppListAdapter = new AppCacheAdapter(getContext(), apps, new AppCacheAdapter.AppCacheAdapterListener() {
                    @Override
                    public void onAppCheck(AppInfo appInfo, boolean check) {
                        Log.d(TAG, "onAppCheck: ");
                        // The flag is set on the shared AppInfo, which refreshApps reads so that
                        // it sums only checked apps.
                        appInfo.doClear = check;
                        refreshApps(mApps);
                    }

                    @Override
                    public void onAppLongClick(AppInfo appInfo) {
                        Log.d(TAG, "onAppLongClick: ");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The app's name is used as its package name, giving a URI of the form
                        // package:<name> for the system app-details screen.
                        Uri uri = Uri.parse(String.format("package:%s", appInfo.name));
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
                mAppList.setAdapter(mAppListAdapter);
            }

            // Runs for an empty list too, which hides the count and the button and shows the empty
            // text.
            refreshApps(apps);
            if (apps.size() > 0) {
                // Animates from zero to the stored value; a pending recalculation later animates
                // again from that value to the new one.
                showGauge(0, mSlowOptimalValue);

                if (mRecalculateSlowOptimalValue) {
                    // Passes the full unfiltered list, not just the apps shown.
                    recalculateSlowOptimalValue(appList);
                    mRecalculateSlowOptimalValue = false;
                }
            } else {
                // With nothing to clean, the gauge fills to 100.
                showGauge(0, 100);
            }
        }
    }

    @Override
    protected AppController.ToolbarAction getToolbarAction() {
        return AppController.ToolbarAction.BACK;
    }

    /**
     * Computes the new gauge value off the UI thread, then shows and stores it on the UI thread.
     */
    private void recalculateSlowOptimalValue(final List<AppInfo> allApps) {
        // The context is read before the thread starts, while the fragment is attached.
        final Context context = getContext();
        new Thread() {
            @Override
            public void run() {
                final int newValue = Utils.calculateSlowOptimalValue(context, allApps);
                final Activity activity = getActivity();
                // If the fragment has lost its activity by then, the new value is dropped and
                // mSlowOptimalValue stays as it was.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the fragment can detach between posting and
                            // running.
                            if (getActivity() == null)
                                return;
                            // Animates from the old value before storing the new one, so the arc
                            // moves from where it stood.
                            showGauge(mSlowOptimalValue, newValue);
                            mSlowOptimalValue = newValue;
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Counts all rows and the checked ones, and sums the checked apps' cache by the same
     * internal-or-external rule as the filter in onResume. Example: three rows, two of them
     * checked with 10 MB and 5 MB. The label uses the plural for 3 apps, and the button shows 15
     * MB as formatted by Utils.getSizeText and is enabled. With none checked, the button reads
     * speed_up and is disabled.
     */
    private void refreshApps(List<AppInfo> apps) {
        Log.d(TAG, "refreshApps: " + apps.size());
        long totalSize = 0;
        int count = 0;
        int countAll = 0;
        boolean canCleanInternalCache = Permissions.canCleanInternalCache(getContext());
        Log.d(TAG, "refreshApps: " + canCleanInternalCache);
        for (AppInfo app : apps) {
            countAll++;
            if (app.doClear) {
                count++;
                Log.d(TAG, "refreshApps: " + app.name + "=" + totalSize);
                totalSize += canCleanInternalCache ? app.getTotalCacheSize() : app.externalCacheSize;
            }
        }

        Log.d(TAG, "refreshApps: apps.size()=" + apps.size());
        // countAll always equals apps.size(), so the block below sets the same label visibility
        // and only adds the text.
        mSlowingApps.setVisibility(apps.size() > 0 ? View.VISIBLE : View.GONE);
        mEmptyText.setVisibility(apps.size() == 0 ? View.VISIBLE : View.GONE);
        mSpeedUpButton.setVisibility(apps.size() > 0 ? View.VISIBLE : View.GONE);

        if (countAll > 0) {
            mSlowingApps.setText(Html.fromHtml(getResources()
                    .getQuantityString(R.plurals.n_apps_are_slowing, countAll, countAll)));
            mSlowingApps.setVisibility(View.VISIBLE);
        } else {
            mSlowingApps.setVisibility(View.GONE);
        }

        if (totalSize > 0) {
            String bytesStr = getString(R.string.bytes);
            String kbStr = getString(R.string.kb);
            String mbStr = getString(R.string.mb);
            String gbStr = getString(R.string.gb);

            String cleanSizeText = Utils.getSizeText(totalSize, bytesStr, kbStr, mbStr, gbStr);
            String caption = getString(R.string.speed_up_size, cleanSizeText);
            mSpeedUpButton.setText(caption);
        } else {
            mSpeedUpButton.setText(R.string.speed_up);
        }

        // Enabled only when at least one row is checked, regardless of the summed size.
        mSpeedUpButton.setEnabled(count > 0);
    }

    /**
     * Rebuilds the gauge from scratch; start and value sit on the 0 to 100 range of each series.
     */
    private void showGauge(final int start, final int value) {
        // Clears earlier series and events so that repeated calls do not stack arcs.
        mGaugeView.deleteAll();
        // A 180-degree sweep, which gives the half-circle shape.
        mGaugeView.configureAngles(180, 0);
        final float lineWidth = getResources().getDimensionPixelSize(R.dimen.gauge_line_width);

        // Background arc, then the value arc and its end point, both animated to the value
        mGaugeView.addSeries(new SeriesItem.Builder(ContextCompat.getColor(getContext(),
                R.color.gauge_back_color))
                .setRange(0, 100, 100)
                .setLineWidth(lineWidth)
                .setInterpolator(new BounceInterpolator())
                .build());


        int index1 = mGaugeView.addSeries(new SeriesItem.Builder(ContextCompat.getColor(getContext(), R.color.gauge_color))
                .setRange(0, 100, start)
                .setLineWidth(lineWidth)
                .setInterpolator(new BounceInterpolator())
                .build());


        // Drawn as a single point twice as wide as the line.
        int index2 = mGaugeView.addSeries(new SeriesItem.Builder(ContextCompat.getColor(getContext(), R.color.gauge_color))
                .setRange(0, 100, start)
                .setLineWidth(lineWidth * 2)
                .setInterpolator(new BounceInterpolator())
                .setDrawAsPoint(true)
                .build());

        // Each event moves one series from start to value over 3000 ms.
        mGaugeView.addEvent(new DecoEvent.Builder(value).setIndex(index1).setDuration(3000).build());
        mGaugeView.addEvent(new DecoEvent.Builder(value).setIndex(index2).setDuration(3000).build());
    }

    private void next() {
        // Hands over the gauge value as it stands, which may be the argument or a recomputed
        // value.
        getAppController().startBoost(mSlowOptimalValue);
    }

    @Override
    protected float getToolbarTargetElevation() {
        return 0;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main_screen, menu);
        MenuItem giftItem = menu.findItem(R.id.action_gift);
        // The gift item is hidden when the PREMIUM preference is true. The preference defaults to
        // false, so the item shows when the flag was never stored; the null checks cover a menu
        // without that item.
        final boolean premium = PrefUtil.getBoolean(getContext(), "PREMIUM", false);
        if (premium) {
            if (giftItem != null) {
                giftItem.setVisible(false);
            }
        } else {
            if (giftItem != null) {
                giftItem.setVisible(true);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }
}
