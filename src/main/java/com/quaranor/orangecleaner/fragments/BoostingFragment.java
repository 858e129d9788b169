/*
 * Runs the cache-cleaning pass and animates a gauge while it runs. onResume filters the
 * controller's app list down to apps with cache to clear. startBoost then shows the progress
 * panel, prepares the gauge and launches BoostTask on those apps. The task clears internal caches
 * through reflected PackageManager calls, deletes files under each app's external cache folder, or
 * does both, and it publishes percent progress that BoostAnimation plays on the gauge and bar.
 * When the task finishes, progress 100 fills the gauge, and the end of that animation calls next.
 * next hides the panel and after 500 ms asks the controller to show the results.
 */
package com.quaranor.orangecleaner.fragments;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.quaranor.orangecleaner.R;
import com.quaranor.orangecleaner.classes.AppInfo;
import com.quaranor.orangecleaner.classes.FileFinder;
import com.quaranor.orangecleaner.classes.Permissions;
import com.quaranor.orangecleaner.classes.Utils;
import com.quaranor.orangecleaner.interfaces.AppController;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class BoostingFragment extends BaseFragment {
    /**
     * Argument key for the gauge's starting fill, which progress 0 to 100 then stretches up to a
     * full gauge.
     */
    private static final String ARG_START_PERCENT = "ARG_START_PERCENT";

    private View mProgressPanel;
    private BootstrapProgressBar mProgressBar;
    private DecoView mGaugeView;

    private BoostAnimation mBoostAnimation;
    private BoostTask mBoostTask;

    /**
     * Total capacity of the data partition as block size times block count, not its free space;
     * returns 0 when the directory is null.
     */
    private long getDataDirectorySize() {
        File file = Environment.getDataDirectory();
        if (file == null) {
           return 0;
        }
        String path = file.getPath();
        StatFs sf = new StatFs(path);

        return sf.getBlockSizeLong() * sf.getBlockCountLong();
    }


    public static BoostingFragment newInstance(int startPercent) {
        BoostingFragment fragment = new BoostingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_START_PERCENT, startPercent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_boosting, container, false);

        mGaugeView = view.findViewById(R.id.dvGauge);
        mProgressPanel = view.findViewById(R.id.pnProgress);
        mProgressBar = view.findViewById(R.id.pbProgress);

        mBoostAnimation = new BoostAnimation(mGaugeView, mProgressBar,
                getArguments().getInt(ARG_START_PERCENT));

        return view;
    }

    @Override
    protected float getToolbarTargetElevation() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The running task is cancelled with interruption, so its passes stop before the next app
        // and its later UI callbacks are skipped through isCancelled.
        if(mBoostTask != null)
            mBoostTask.cancel(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A task is only created when none exists, so resuming after a pause does not start a
        // second clean.
        if (mBoostTask == null) {
            List<AppInfo> list = getAppController().getAppList();
            if (list != null) {
                // Which size counts depends on permission. For example, an app with 5 MB of
                // internal cache and no external cache is kept only when internal cleaning is
                // allowed.
                final boolean canClearInternal = Permissions.canCleanInternalCache(getContext());
                final List<AppInfo> filtered = Lists.newArrayList(Iterators.filter(list.iterator(),
                        new Predicate<AppInfo>() {
                            @Override
                            public boolean apply(AppInfo input) {
                                long cache = canClearInternal ? input.getTotalCacheSize() :
                                    input.externalCacheSize;
                                // Apps marked ignored or with doClear off are dropped even if they
                                // have cache.
                                return cache > 0 && !input.ignored && input.doClear;
                            }
                        }));

                startBoost(filtered);
            }
       }
    }

    private void startBoost(List<AppInfo> list) {
        // Any earlier task is cancelled so two passes never report to the same gauge.
        if (mBoostTask != null)
            mBoostTask.cancel(true);

        Utils.showAnimated(mProgressPanel, 2000, 500);
        mBoostAnimation.prepare();

        // Copied into an array because AsyncTask.execute takes varargs.
        AppInfo [] array = new AppInfo[list.size()];
        list.toArray(array);
        mBoostTask = new BoostTask();
        mBoostTask.execute(array);
    }

    private void next(final long cleanedSize, final int fasterPercent) {
        Utils.hideAnimated(mProgressPanel, 500);
        Handler handler = new Handler();
        // By the time this runs the fragment may have been destroyed, which nulls the controller,
        // so both it and the activity are checked first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppController controller = getAppController();
                if (controller != null && getActivity() != null) {
                    controller.showFinishWithResults(cleanedSize, fasterPercent);
                }
            }
        }, 500);
    }

    /**
     * Takes the apps to clean, reports percent progress, and returns a flag that onPostExecute
     * ignores.
     */
    private class BoostTask extends AsyncTask<AppInfo, Integer, Boolean> {
        private int mAppCleared = 0;
        private long mCleanedSize = 0;
        private long mTotalSize;
        // Taken while the screen is attached: the task may outlive it.
        private final Context mContext = getContext().getApplicationContext();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(AppInfo... params) {
            boolean canClearExternal = Permissions.canCleanExternalCache(mContext);
            boolean canClearInternal = Permissions.canCleanInternalCache(mContext);


            // The total is summed before any cleaning starts.
            for (AppInfo app : params) {
                mTotalSize += app.getTotalCacheSize();
            }

            if (canClearInternal) {
                IPackageDataObserver packageDataObserver = new IPackageDataObserver.Stub() {
                    @Override
                    public void onRemoveCompleted(String packageName, boolean succeeded)
                            throws RemoteException {
                        Log.i("zhang", "onRemoveCompleted 成功");
                    }
                };

                // freeStorageAndNotify
                PackageManager mPm = mContext.getPackageManager();
                Method freeStorageAndNotifyMethod = null;
                // The hidden method is found by name among the declared methods. The first match
                // with two parameters (size, observer) is taken, not the overload that also takes
                // a volume, and the step is skipped if none exists.
                Method[] methods = PackageManager.class.getDeclaredMethods();
                for (Method m : methods) {
                    if (m.getName().equals("freeStorageAndNotify") && m.getParameterTypes().length == 2) {
                        freeStorageAndNotifyMethod = m;
                        break;
                    }
                }
                if (freeStorageAndNotifyMethod != null) {
                    try {
                        // Asks the system to free up to Long.MAX_VALUE bytes; any reflection error
                        // is only printed, and the per-app pass below runs regardless.
                        freeStorageAndNotifyMethod.invoke(mPm, Long.MAX_VALUE, packageDataObserver);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                for (AppInfo app : params) {
                    if (isCancelled()) break;
                    // Counts apps attempted, not apps cleaned, so progress moves on even when a
                    // deletion fails.
                    mAppCleared += 1;

                    IPackageDataObserver.Stub mClearCacheObserver = new IPackageDataObserver.Stub() {
                        @Override
                        public void onRemoveCompleted(final String packageName, boolean succeeded)
                                throws RemoteException {
                            Log.i("zhang", "succeeded " + succeeded + " " + packageName);
                        }
                    };
                    PackageManager pm = mContext.getPackageManager();

                    try {
                        // Each app's cache is deleted through a reflected PackageManager method,
                        // and its internal cache counts as cleaned once the call goes through.
                        // Any failure is printed and the loop moves on to the next app.
                        Method methodDeleteCaches = PackageManager.class.getMethod("deleteApplicationCacheFiles",
                                String.class,
                                IPackageDataObserver.class);
                        methodDeleteCaches.invoke(pm, app.name, mClearCacheObserver);
                        // Adds the app's recorded cacheSize without waiting for the observer's
                        // succeeded flag.
                        mCleanedSize += app.cacheSize;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 0..100 over both passes, on the UI thread.
                    publishProgress(mAppCleared * 100 / (params.length * (canClearExternal ? 2 : 1)));
                }
            }

            if (canClearExternal) {
                for (AppInfo app : params) {
                    if (isCancelled()) break;
                    // Skipped apps do not advance the counter, so progress may end below 100 for
                    // this pass.
                    if (!app.doClear) continue;

                    mAppCleared += 1;

                    // Builds the external storage root followed by Android/data/<package>/cache.
                    File appCachePath = new File(
                            String.format("%s%s%s%s%s%s%s",
                            Environment.getExternalStorageDirectory().getPath(),
                            File. separator,
                            "Android/data",
                            File. separator, app.name, File.separator, "cache"));
                    Log.d(TAG, "calculateAppsCache: appCachePath=" + appCachePath);
                    FileFinder helper = new FileFinder(true);

                    // Apps without that folder still count toward progress but add nothing to the
                    // cleaned size.
                    if (appCachePath.isDirectory() && appCachePath.exists()) {
                        try {
                            List<File> filesResult = helper.findAll(appCachePath.getPath());
                            for (File f : filesResult) {
                                // Only regular files are deleted, so the directory tree itself
                                // stays in place. Only the files actually deleted are counted.
                                if (!f.exists() || !f.isFile()) continue;

                                // The length is read before deletion, since a deleted file no
                                // longer reports its size.
                                long length = f.length();
                                if (f.delete())
                                    mCleanedSize += length;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // The counter continues from the internal pass. With both passes over 10 apps,
                    // it runs from 11 * 100 / 20 = 55 up to 100; with only this pass over 4 apps,
                    // it goes 25, 50, 75, 100.
                    publishProgress(mAppCleared * 100 / (params.length * (canClearInternal ? 2 : 1)));
                }
            }

            // Cancellation only stops the loops early; true is returned either way.
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Skipped after cancel so no animation is started on a screen being torn down.
            if(!isCancelled())
                mBoostAnimation.progress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if(!isCancelled()) {
                // The results are the size actually cleaned and a fixed 100. Progress 100 then
                // fills the gauge, and the end of that animation calls end().
                mBoostAnimation.setResults(mCleanedSize, 100);
                // setResults must come first, because end reads the stored values when the 100
                // animation finishes.
                mBoostAnimation.progress(100);
            }
        }
    }

    /**
     * Drives the gauge and progress bar. Progress that arrives before the gauge is ready is held
     * back and replayed once it is.
     */
    private class BoostAnimation {
        private  final int mStartPercent;
        private boolean mPrepared;
        private int mCurProgress;
        private DecoView mView;
        private BootstrapProgressBar mProgressBar;
        private int mBoostItemIndex;
        private int mBoostPointItemIndex;
        private long mCleanedSize;
        private int mFasterPercent;

        public BoostAnimation(DecoView view, BootstrapProgressBar bar, int startPercent) {
            this.mView = view;
            this.mProgressBar = bar;
            this.mStartPercent = startPercent;
        }

        /**
         * Rebuilds the gauge as a 180-degree arc with three series: a full background track, a
         * foreground arc at the start percent, and a point marker twice as thick at the same spot.
         */
        public void prepare() {
            mView.deleteAll();
            mView.configureAngles(180, 0);
            mPrepared = false;
            mCurProgress = 0;
            float lineWidth = BoostingFragment.this.getResources().
                    getDimensionPixelSize(R.dimen.gauge_line_width);

            SeriesItem seriesItem = new SeriesItem.Builder(ContextCompat.
                    getColor(BoostingFragment.this.getContext(), R.color.gauge_back_color))
                    .setRange(0, 100, 100)
                    .setLineWidth(lineWidth)
                    .build();
            mView.addSeries(seriesItem);

            seriesItem = new SeriesItem.Builder(ContextCompat.
                    getColor(BoostingFragment.this.getContext(), R.color.gauge_color))
                    .setRange(0, 100, mStartPercent)
                    .setLineWidth(lineWidth)
                    .build();
            mBoostItemIndex = mView.addSeries(seriesItem);

            seriesItem = new SeriesItem.Builder(ContextCompat.
                    getColor(BoostingFragment.this.getContext(), R.color.gauge_color))
                    .setRange(0, 100, mStartPercent)
                    .setLineWidth(lineWidth * 2)
                    .setDrawAsPoint(true)
                    .build();

            mBoostPointItemIndex = mView.addSeries(seriesItem);

            // For 1500 ms progress is only stored. Only the latest nonzero value is then replayed,
            // so a 100 that arrives early still reaches end.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPrepared = true;
                    if (mCurProgress > 0) {
                        progress(mCurProgress);
                    }
                }
            }, 1500);
        }

        public void progress(final int value) {
            if (mPrepared) {
                mProgressBar.setProgress(value);
                // Maps task progress onto the rest of the gauge. For example, with a start of 40,
                // a value of 50 gives 40 + 50 * 60 / 100 = 70.
                float percent = mStartPercent + value * (100.0f - mStartPercent) / 100.0f;
                mView.addEvent(new DecoEvent.Builder(percent)
                        .setIndex(mBoostItemIndex)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(1000)
                        .setListener(new DecoEvent.ExecuteEventListener() {
                            @Override
                            public void onEventEnd(DecoEvent decoEvent) {
                                // Only the arc's event listens for completion, and only a value of
                                // 100 leads to end; the point marker's event has no listener.
                                if (value == 100)
                                    end();
                            }

                            @Override
                            public void onEventStart(DecoEvent decoEvent) {

                            }
                        })
                        .build());

                mView.addEvent(new DecoEvent.Builder(percent)
                        .setIndex(mBoostPointItemIndex)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(1000)
                        .build());
            } else {
                mCurProgress = value;
            }
        }

        public void end() {
            BoostingFragment.this.next(mCleanedSize, mFasterPercent);
        }

        /**
         * Stores the figures that end later forwards to next.
         */
        public void setResults(long cleanedSize, int fasterPercent) {
            mCleanedSize = cleanedSize;
            mFasterPercent = fasterPercent;
        }
    }
}
