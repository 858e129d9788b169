/*
 * Lets the user pick apps to add to the safelist. onResume shows the controller's apps that are
 * not yet ignored, reuses one adapter across view rebuilds and sets the empty-state visibility.
 * Checking rows updates the caption and the button through updateUiByChecked. The add button marks
 * each checked app as ignored, both on its AppInfo and in PrefManager's safelist, then goes back.
 */
package com.quaranor.orangecleaner.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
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

public class SafelistAddFragment extends BaseFragment {

    private TextView mSelectedText;
    private RecyclerView mAppList;
    private Button mAddButton;
    private TextView mEmptyText;
    /**
     * Created in the first onResume and reattached by onCreateView when the view is rebuilt.
     */
    private AppSavelistAdapter mAppListAdapter;

    public SafelistAddFragment() {
    }

    public static SafelistAddFragment newInstance() {
        return new SafelistAddFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_safelist_add, container, false);
        mSelectedText = view.findViewById(R.id.tvSelected);
        mAppList = view.findViewById(R.id.rvAppList);
        mAddButton = view.findViewById(R.id.btAdd);
        mEmptyText = view.findViewById(R.id.tvEmpty);

        mAppList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAppList.setHasFixedSize(true);

        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting ignored on the shared AppInfo makes filters that skip ignored apps drop
                // it without a reload, and putToSafelist records its name through the preference
                // manager.
                for (AppInfo appInfo : mAppListAdapter.getCheckedApps()) {
                    appInfo.ignored = true;
                    PrefManager.getInstance().putToSafelist(appInfo.name);
                }
                getAppController().back();
            }
        });

        // Null on the first creation; onResume builds it then.
        if (mAppListAdapter != null) {
            mAppList.setAdapter(mAppListAdapter);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no list loaded, nothing on the screen is updated.
        final List<AppInfo> appList = getAppController().getAppList();
        if (appList != null) {
            // Only apps not yet ignored can be added.
            final List<AppInfo> apps = Lists.newArrayList(Iterators.filter(appList.iterator(), new Predicate<AppInfo>() {
                @Override
                public boolean apply(AppInfo appInfo) {
                    return !appInfo.ignored;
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

            // An empty list shows only the empty text.
            mEmptyText.setVisibility(apps.size() == 0 ? View.VISIBLE : View.GONE);
            mSelectedText.setVisibility(apps.size() == 0 ? View.GONE : View.VISIBLE);
            mAddButton.setVisibility(apps.size() == 0 ? View.GONE : View.VISIBLE);

            // Called here as well as from row checks, so the caption and button match the new
            // rows.
            updateUiByChecked();
        }
    }

    @Override
    protected AppController.ToolbarAction getToolbarAction() {
        return AppController.ToolbarAction.BACK;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.add_to_safelist);
    }

    /**
     * Requires the adapter, so it runs only after onResume has created it. With zero checked, it
     * shows the prompt and disables the button. With 3 checked, the plural n_apps_selected is
     * filled with 3 and the button is enabled.
     */
    private void updateUiByChecked() {
        int checkedCount = mAppListAdapter.getCheckedCount();
        mSelectedText.setText(checkedCount == 0
                ? getString(R.string.select_apps_to_add)
                : Html.fromHtml(getResources().getQuantityString(R.plurals.n_apps_selected,
                checkedCount, checkedCount)));
        mAddButton.setEnabled(checkedCount > 0);
    }

}
