/*
 * Lists the apps marked as ignored and lets the user remove checked ones from the safelist; a
 * toolbar menu item opens the add screen. onResume refilters the controller's list every time, so
 * apps added on the add screen appear on return. It also reuses one adapter across view rebuilds.
 * Removing clears ignored on each checked AppInfo, removes its name through PrefManager, then goes
 * back.
 */
package com.quaranor.orangecleaner.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.quaranor.orangecleaner.R;
import com.quaranor.orangecleaner.adapters.AppSavelistAdapter;
import com.quaranor.orangecleaner.classes.AppInfo;
import com.quaranor.orangecleaner.classes.PrefManager;
import com.quaranor.orangecleaner.interfaces.AppController;

import java.util.List;

public class SafelistFragment extends BaseFragment {

    private RecyclerView mAppList;
    private Button mRemoveButton;
    private TextView mEmptyText;
    /**
     * Created in the first onResume and reattached by onCreateView when the view is rebuilt.
     */
    private AppSavelistAdapter mAppListAdapter;

    public SafelistFragment() {
    }

    public static SafelistFragment newInstance() {
        return new SafelistFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_safelist, container, false);
        mAppList = view.findViewById(R.id.rvAppList);
        mRemoveButton = view.findViewById(R.id.btRemove);
        mEmptyText = view.findViewById(R.id.tvEmpty);

        mAppList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAppList.setHasFixedSize(true);

        mRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing ignored on the shared AppInfo lets filters that keep only non-ignored
                // apps show it again.
                for (AppInfo appInfo : mAppListAdapter.getCheckedApps()) {
                    appInfo.ignored = false;
                    PrefManager.getInstance().removeFromSafelist(appInfo.name);
                }
                getAppController().back();
            }
        });

        if (mAppListAdapter != null) {
            mAppList.setAdapter(mAppListAdapter);
        }

        // Needed for the add item in onCreateOptionsMenu to appear.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final List<AppInfo> appList = getAppController().getAppList();
        if (appList != null) {
            final List<AppInfo> apps = Lists.newArrayList(Iterators.filter(appList.iterator(), new Predicate<AppInfo>() {
                @Override
                public boolean apply(AppInfo appInfo) {
                    // The opposite of the add screen's filter: only ignored apps are listed.
                    return appInfo.ignored;
                }
            }));

            if (mAppListAdapter != null) {
                mAppListAdapter.replaceAll(apps);
                mAppListAdapter.notifyDataSetChanged();
            } else {
                mAppListAdapter = new AppSavelistAdapter(getContext(), apps, new AppSavelistAdapter.AppSafelistAdapterListener() {
                    @Override
                    public void onAppCheck(AppInfo appInfo, boolean check) {
                        updateUiByChecked();
                    }
                });
                mAppList.setAdapter(mAppListAdapter);
            }

            // An empty safelist shows the empty text and hides the button.
            mEmptyText.setVisibility(apps.size() == 0 ? View.VISIBLE : View.GONE);
            mRemoveButton.setVisibility(apps.size() == 0 ? View.GONE : View.VISIBLE);

            // Resets the button state for the new rows.
            updateUiByChecked();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_safelist, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add item is handled here and reported as consumed; other items go to the superclass.
        if (item.getItemId() == R.id.action_add) {
            getAppController().showSafelistAdd();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected AppController.ToolbarAction getToolbarAction() {
        return AppController.ToolbarAction.BACK;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.safelist);
    }

    /**
     * Requires the adapter, so it runs only after onResume has created it; removal is enabled only
     * while at least one row is checked.
     */
    private void updateUiByChecked() {
        int checkedCount = mAppListAdapter.getCheckedCount();
        mRemoveButton.setEnabled(checkedCount > 0);
    }

}
