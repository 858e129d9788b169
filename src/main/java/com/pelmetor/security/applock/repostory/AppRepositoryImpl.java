/*
 * Fills and maintains the AppElement table from the PackageManager. importApps adds selected
 * installed packages and every launcher-visible package not yet stored, addApp and deleteApp
 * handle single packages, and fetchApps reads the list back. Each stored app gets its icon saved
 * as a PNG file through saveAppIcon, and that path goes into the record.
 */
package com.pelmetor.security.applock.repostory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.model.Selfie;
import com.pelmetor.security.applock.util.FileUtil;

import java.util.Arrays;
import java.util.List;

public class AppRepositoryImpl implements AppRepository {
    private static final String TAG = AppRepositoryImpl.class.getSimpleName();
    private Context context;
    private PackageManager pm;

    public AppRepositoryImpl(Context context) {
        this.context = context;
        pm = context.getPackageManager();
    }

    @Override
    public void importApps() {
        // Apart from the launcher scan, the first loop below imports only the packages named in
        // these two lists.
        List<String> blackList = Arrays.asList("com.android.vending", "com.android.settings");
        List<String> blackListAlways = Arrays.asList("com.android.dialer");

        for (ApplicationInfo appInfo : pm.getInstalledApplications(0)) {
            // Packages already stored are skipped, so running the import again adds only new ones.
            if (AppElement.isExit(appInfo.packageName))
                continue;

            // This only logs; the app's own package goes on through the same checks as any other.
            if (appInfo.packageName.contains(context.getPackageName()))
                Log.d(TAG, "importApps: ");

            // True only for com.android.vending, com.android.settings or com.android.dialer; the
            // systemui checks never reject any of these.
            if (!"com.android.systemui".equals(appInfo.packageName)
                    && (
                    blackListAlways.contains(appInfo.packageName)
                            || blackList.contains(appInfo.packageName)
                    )
                    && !"com.android.systemui".equals(appInfo.packageName)
                    ) {
                String iconPath = saveAppIcon(context, pm, appInfo.packageName);

                AppElement.builder()
                        .name(appInfo.loadLabel(pm).toString())
                        .packageName(appInfo.packageName)
                        .iconUri(iconPath)
                        .isBlock(false)
                        .build()
                        .save();
            }
        }

        // The second pass covers every activity that resolves MAIN with LAUNCHER, so the list may
        // name one package more than once.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> ril = pm.queryIntentActivities(intent, 0);

        String myPackageName = context.getPackageName();

        // Add launcher apps
        for (ResolveInfo ri : ril) {
            String packageName = ri.activityInfo.packageName;

            if (!AppElement.isExit(ri.activityInfo.packageName)) {
                String iconPath = saveAppIcon(context, pm, packageName);

                AppElement.builder()
                        .name(ri.loadLabel(pm).toString())
                        .packageName(packageName)
                        .iconUri(iconPath)
                        .isBlock(false)
                        .isMe(myPackageName.equals(packageName))
                        .build()
                        .save();
            }
        }
    }

    /**
     * Writes the icon to app_icon/<package>.png through FileUtil and returns its path; if the
     * package is not found, it returns an empty string, which then becomes the stored iconUri.
     */
    private String saveAppIcon(Context context, PackageManager pm, String packageName) {
        try {
            return FileUtil.saveIcon(
                    context,
                    "app_icon",
                    FileUtil.drawableToBitmap(pm.getApplicationIcon(packageName)),
                    packageName + ".png"
            );
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "saveAppIcon: ", e);
        }

        return "";
    }

    @Override
    public long addApp(String packageName) {
        // Returns the new row id from save, or 0 when the package is already stored or cannot be
        // found.
        if (!AppElement.isExit(packageName)) {
            String iconPath = saveAppIcon(context, pm, packageName);

            try {
                final ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                if (ai != null) {
                    return AppElement.builder()
                            .packageName(packageName)
                            .iconUri(iconPath)
                            .name(pm.getApplicationLabel(ai).toString())
                            .isBlock(false)
                            .build()
                            .save();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }

    @Override
    public void deleteApp(String packageName) {
        // Does nothing when no record matches packageName.
        AppElement appElement = AppElement.findApp(packageName);
        if (appElement != null) {
            appElement.delete();

            // Delete Selfie
            Selfie.deleteApp(appElement.getId());
        }
    }

    @Override
    public List<AppElement> fetchApps() {
        // Returns only rows whose it_me equals 0, sorted so that is_block 1 (blocked) comes before
        // 0.
        return AppElement.find(AppElement.class, "it_me = 0", null, null, "is_block desc", null);
    }
}
