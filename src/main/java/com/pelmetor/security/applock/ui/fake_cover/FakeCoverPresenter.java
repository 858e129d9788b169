/*
 * Keeps the stored FakeCover records in one list shared with the adapter and switches which cover
 * is active by enabling and disabling app components.
 */
package com.pelmetor.security.applock.ui.fake_cover;

import android.content.ComponentName;
import android.content.Intent;

import com.pelmetor.security.applock.model.FakeCover;

import java.util.List;

public class FakeCoverPresenter implements FakeCoverContact.Presenter {
    private FakeCoverContact.View view;
    /**
     * Loaded when the presenter is built; later updates change this list object in place, so
     * anyone holding the reference stays current.
     */
    private List<FakeCover> coverList = FakeCover.listAll(FakeCover.class);

    @Override
    public void onAttach(FakeCoverContact.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public List<FakeCover> getFakeCoverList() {
        return coverList;
    }

    @Override
    public void changeAppCover(int position,String packageName) {
        FakeCover cover;
        // Only the first selected record is turned off. Its component is disabled before the
        // chosen one is enabled, so tapping the cover that is already active still leaves it
        // enabled. Each component name is the package, a dot and the stored component, so a
        // component C becomes packageName + ".C".
        for (int i = 0; i < coverList.size(); i++) {
            cover = coverList.get(i);
            if (cover.isSelected()) {
                view.disableComponent(new ComponentName(packageName, packageName + "." + cover.getComponent()));
                coverList.get(i).setSelected(false);
                cover.save();
                break;
            }
        }
        view.enableComponent(new ComponentName(packageName, packageName + "." + coverList.get(position).getComponent()));
        coverList.get(position).setSelected(true);
        coverList.get(position).save();
        view.notificationCoverList();
        view.appCoverChanged(position);
    }

    @Override
    public void initCoverSetting(String[] name, String[] nameDisplay, int[] res) {
        // Seeding runs only when the table is empty: it writes one record per name and marks entry
        // 0 as selected.
        if (FakeCover.listAll(FakeCover.class).isEmpty()) {
            for (int i = 0; i < name.length; i++) {
                FakeCover.builder().name(nameDisplay[i]).component(name[i]).iconRes(res[i]).isSelected(i == 0).build().save();
            }
            coverList.clear();
            coverList.addAll(FakeCover.listAll(FakeCover.class));
            view.notificationCoverList();
        }
    }
}
