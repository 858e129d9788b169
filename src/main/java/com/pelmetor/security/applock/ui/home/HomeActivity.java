/*
 * Hosts the app-lock home screen: a drawer menu, a header bar and one content fragment in
 * R.id.frame_layout, driven by a HomePresenter that receives header, drawer, back and warning-row
 * events and calls back into this activity's view methods. onInit creates and attaches the
 * presenter, then asks it for the app list. attachContentFragment either swaps the content
 * fragment and retitles the header, or launches another screen. A receiver registered in onCreate
 * and removed in onDestroy keeps the header lock toggle and the app list in step with lock enable
 * and disable broadcasts. Permission grants, settings screens and the premium screen report back
 * through onRequestPermissionsResult and onActivityResult.
 */
package com.pelmetor.security.applock.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaranor.orangecleaner.MainActivity;
import com.pelmetor.security.applock.BaseApp;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.SessionManager;
import com.pelmetor.security.applock.model.Advanced;
import com.pelmetor.security.applock.ui.advanced.AdvancedProtectionActivity;
import com.pelmetor.security.applock.ui.advanced.GuideActivity;
import com.pelmetor.security.applock.ui.applist.AppListContact;
import com.pelmetor.security.applock.ui.applist.AppListFragment;
import com.pelmetor.security.applock.ui.baseui.BaseActivity;
import com.pelmetor.security.applock.ui.baseui.BaseFragment;
import com.pelmetor.security.applock.ui.dialog.AlertDialog;
import com.pelmetor.security.applock.ui.fake_cover.FakeCoverFragment;
import com.pelmetor.security.applock.ui.menu.MenuFragment;
import com.pelmetor.security.applock.ui.selfie.SelfieFragment;
import com.pelmetor.security.applock.ui.selfie_setting.SelfieSettingActivity;
import com.pelmetor.security.applock.ui.setting.SettingFragment;
import com.pelmetor.security.applock.ui.setting_password.SettingPatternActivity;
import com.pelmetor.security.applock.ui.upgrade_to_premium.UpgradeToVipActivity;
import com.pelmetor.security.applock.ui.view.HeaderBar;
import com.pelmetor.security.applock.ui.view.RateDialog;
import com.pelmetor.security.applock.util.PermissionUtil;
import com.pelmetor.security.applock.util.PrefUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class HomeActivity extends BaseActivity<HomeContact.Presenter> implements HomeContact.View,
    HeaderBar.OnHeaderBarListener, MenuFragment.DrawerMenuListener, HeaderBar.OnHeaderSearchChange {

  /**
   * Static, so every instance shares it and it outlives this one. attachContentFragment overwrites
   * it on every call, including codes that only launch another screen, such as 7 for the upgrade
   * screen.
   */
  public static int TYPE_CURRENT = 1;
  /**
   * Content codes handled by attachContentFragment. Only 1, 2, 3 and 5 put a fragment in the
   * frame, and 7 to 12 launch other screens. 4, 6 and any code without a case fall to the default,
   * which opens AdvancedProtectionActivity.
   */
  public static final int TYPE_APP_LIST = 1;
  public static final int TYPE_FAKE_COVER = 2;
  public static final int TYPE_SELFIE = 3;
  public static final int TYPE_ADVANCED_PROTECT = 4;
  public static final int TYPE_SETTING = 5;
  public static final int TYPE_AD_FAMILY = 6;
  public static final int TYPE_UPGRADE = 7;
  public static final int TYPE_CLEAN = 8;
  public static final int TYPE_FILE_VAULT = 9;
  public static final int TYPE_AD_GRFACE = 10;
  public static final int TYPE_AD_FILE = 11;
  public static final int TYPE_AD_SHAREF= 12;

  /**
   * Shared by the accessibility settings launch in checkWarring and the usage-access launch in
   * openUsageStagePermission, so onActivityResult treats both returns the same way.
   */
  private static final int CODE_ACTION_USAGE_ACCESS_SETTINGS = 1212;
  /**
   * Request code for the upgrade screen; a RESULT_OK under it removes ads in onActivityResult.
   */
  private static final int CODE_PREMIUM= 1313;

  /**
   * Set by HomeActivity_ViewBinding, which throws if the layout lacks either view.
   */
  @BindView(R.id.drawer_layout)
  DrawerLayout mDrawer;

  @BindView(R.id.header_bar)
  HeaderBar mHeaderBar;

  /**
   * Created in onInit. The header, drawer, back and warning-row callbacks all dereference it, so
   * they rely on onInit having run.
   */
  private HomeContact.Presenter mPresenter;

  /**
   * The dispatcher calls this when the camera permission was refused before and the system asks
   * for an explanation. The dialog's buttons decide whether the system prompt appears again.
   */
  @OnShowRationale(Manifest.permission.CAMERA)
  public void showRationaleForCamera(final PermissionRequest request) {
    new AlertDialog.Builder(this)
        .setTitle(R.string.pelmetor_permission_camera_title)
        .setMessage(R.string.pelmetor_permission_camera_des)
        .setNegativeButtonText(R.string.pelmetor_securitycancel, new AlertDialog.OnClickListener() {
          @Override public void onClick(View v) {
            // Declining asks for nothing further, because the request object's cancel does
            // nothing.
            request.cancel();
          }
        })
        .setPositiveButtonText(R.string.pelmetor_permission_ok, new AlertDialog.OnClickListener() {
          @Override public void onClick(View v) {
            request.proceed(); //proceed the permission request
          }
        })
        .show();
  }

  @SuppressLint("NeedOnRequestPermissionsResult")
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // NOTE: delegate the permission handling to generated function
    HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  /**
   * The dispatcher calls this once CAMERA is held, either straight from the check in onCreate or
   * after a grant arrives in onRequestPermissionsResult.
   */
  @NeedsPermission(Manifest.permission.CAMERA)
  void requestCamera() {

  }
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs on every creation. If the camera permission is held, requestCamera runs now; otherwise
    // the rationale dialog or the system prompt follows.
    HomeActivityPermissionsDispatcher.requestCameraWithPermissionCheck(this);
    // Listens for the two lock-state actions. It is registered here and unregistered in onDestroy
    // so that the two calls stay paired over the activity's life.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("action_enable_ui_lock");
    intentFilter.addAction("action_disable_ui_lock");
    registerReceiver(mReceiveLockUI, intentFilter);
    // Launch counter kept in preferences. The old count goes into count_user_app and count+1 is
    // stored: the first creation reads 0 and stores 1. onBackPressed offers the rating dialog only
    // when count_user_app > 1, which is from the third creation on.
    count_user_app = PrefUtil.getInt(this, "COUNT_OPEN_APP", 0);
    PrefUtil.putInt(this, "COUNT_OPEN_APP", count_user_app + 1);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registerReceiver in onCreate; without it the receiver would stay registered
    // after the activity is gone.
    unregisterReceiver(mReceiveLockUI);
  }

  private BroadcastReceiver mReceiveLockUI = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      Log.d(TAG, "onReceive: " + intent.getAction());
      // A broadcast with no action would make the equals calls below throw.
      if (intent.getAction() == null) return;
      // Enable selects the header lock toggle and refreshes the list when the app list is showing.
      // Disable only refreshes the list; the toggle is turned off by showConfirmDisableLock's
      // handler.
      if(intent.getAction().equals("action_enable_ui_lock")) {
        mHeaderBar.setSelectedRight1(true);
        BaseFragment fragment = getCurrentContent();
        if(fragment instanceof AppListFragment) {
          ((AppListFragment)fragment).notificationAppList();
        }
      }
      if(intent.getAction().equals("action_disable_ui_lock")) {
        BaseFragment fragment = getCurrentContent();
        if(fragment instanceof AppListFragment) {
          ((AppListFragment)fragment).notificationAppList();
        }
      }
    }
  };
  /**
   * Launch count as read in onCreate, before the stored value is incremented.
   */
  int count_user_app;
  /**
   * Order matters here: the presenter is created and attached before anything asks it for content,
   * and the header listener is set before the first fragment arrives.
   */
  @Override public void onInit(Bundle extras, Bundle savedInstanceState) {
    mPresenter = new HomePresenter();

    mPresenter.onAttach(this);

    mHeaderBar.setListener(this);

    // The toggle is selected only when a password exists and BaseApp.sRunning is true. With no
    // password it stays off whatever sRunning says.
    mHeaderBar.setSelectedRight1(!(TextUtils.isEmpty(SessionManager.getInstance().getPassword()) || !BaseApp.sRunning));

    mPresenter.attachContent(TYPE_APP_LIST);

    // Cancels the notification whose id SessionManager holds for the password; ids of 0 or less
    // are skipped.
    if(SessionManager.getInstance().getPasswordNotificationId() > 0) {
      NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      nManager.cancel(SessionManager.getInstance().getPasswordNotificationId());
    }

    // Asks for the status notification only when the setting is on, no notification id is recorded
    // yet (<= 0) and a password exists. This keeps a recorded notification from being requested
    // again.
    if(SessionManager.getInstance().getSetting().isNotification()
        && SessionManager.getInstance().getNotificationId() <= 0
        && !TextUtils.isEmpty(SessionManager.getInstance().getPassword())) {
      sendBroadcast(new Intent("action_show_notification"));
    }
    // Prompts for accessibility access if it is missing; otherwise it loads the rewarded video ad.
    checkWarring();

    // Registers the full-screen ad with two ad unit ids taken from string resources.
    addFull(getString(R.string.pelmetor_fb_full_main), getString(R.string.pelmetor_admob_full_main));
  }

  @Override public HomeContact.Presenter getPresenter() {
    return mPresenter;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The warning rows show only while there is no password / no usage access.
    findViewById(R.id.tv_password_warring).setVisibility(TextUtils.isEmpty(SessionManager.getInstance().getPassword()) ? View.VISIBLE : View.GONE);
    // Recomputed on every resume, so returning from settings or SettingPatternActivity hides a row
    // as soon as its condition clears.
    findViewById(R.id.tv_permission_warring).setVisibility(PermissionUtil.usageStateGrant(this) ? View.GONE : View.VISIBLE);
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_home;
  }

  @Override
  public void attachContentFragment(int type) {
    BaseFragment fragment = null;
    Log.d(TAG, "attachContentFragment: " + type);
    // Written before the switch, so it also records codes that only start another activity and
    // leave the current fragment in place.
    TYPE_CURRENT = type;
    String title = "";
    switch (type) {
      case TYPE_APP_LIST:

        // Only the app list uses both right icons, the lock toggle and search; activeSearchUi acts
        // only when this kind of fragment is in the frame.
        fragment = AppListFragment.newInstance(false);
        title = getString(R.string.pelmetor_securityuser_compare_lockapp);
        mHeaderBar.setRight1Icon(R.drawable.ic_lock_state);
        mHeaderBar.setRight2Icon(R.drawable.ic_search);
        break;
      case TYPE_FAKE_COVER:

        fragment = FakeCoverFragment.newInstance();
        title = getString(R.string.pelmetor_securityuser_compare_fake_cover);
        // Passes 0 instead of a drawable for both right icons, as settings does; selfie keeps only
        // a settings icon.
        mHeaderBar.setRight1Icon(0);
        mHeaderBar.setRight2Icon(0);
        break;
      case TYPE_SELFIE:

        fragment = SelfieFragment.newInstance();
        title = getString(R.string.pelmetor_securityintrude_self);
        mHeaderBar.setRight1Icon(R.drawable.ic_setting);
        mHeaderBar.setRight2Icon(0);
        break;

      case TYPE_SETTING:

        fragment = SettingFragment.newInstance();
        title = getString(R.string.pelmetor_securitytab_setting);
        mHeaderBar.setRight1Icon(0);
        mHeaderBar.setRight2Icon(0);
        break;
      case TYPE_UPGRADE:
        // No fragment is set here, so the current content stays; the result comes back under
        // CODE_PREMIUM.
        startActivityForResult(new Intent(this, UpgradeToVipActivity.class), CODE_PREMIUM);
        break;

      case TYPE_CLEAN:
        startActivity(new Intent(this, MainActivity.class));
        break;
      case TYPE_FILE_VAULT:
        // Goes through the storage permission check: goGalleryLock runs now if access is held,
        // otherwise after a grant.
        HomeActivityPermissionsDispatcher.goGalleryLockWithPermissionCheck(this);
        break;
      // Opens a store listing through the market scheme. If no app handles that scheme,
      // ActivityNotFoundException falls back to the same listing over the web. NO_HISTORY keeps
      // the store out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a
      // separate task. The next two cases repeat this pattern for other listings.
      case TYPE_AD_GRFACE: {
        Uri marketUri = Uri.parse("market://details?id=com.facial.beauty.analysis");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
          startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
          startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("http://play.google.com/store/apps/details?id=com.facial.beauty.analysis")));
        }
      }
      break;

      case TYPE_AD_FILE: {
        Uri marketUri = Uri.parse("market://details?id=com.pelmetor.filemanager");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
          startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
          startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("http://play.google.com/store/apps/details?id=com.pelmetor.filemanager")));
        }
      }
      break;

      case TYPE_AD_SHAREF: {
        Uri marketUri = Uri.parse("market://details?id=com.huestudio.sharef");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
          startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
          startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("http://play.google.com/store/apps/details?id=com.huestudio.sharef")));
        }
      }
      break;

      // Reached by codes 4 and 6 and any code without a case.
      default: startActivity(new Intent(this, AdvancedProtectionActivity.class));
      break;
    }
    // Only the four fragment codes get here. replace drops whatever frame_layout held, and the
    // title changes only when the content does.
    if(fragment != null) {
      mHeaderBar.setHeaderTitle(title);
      // Uses the platform FragmentManager, the same one getCurrentContent, updateUIFragmentSetting
      // and onActivityResult query; RateDialog uses the support manager.
      android.app.FragmentManager fragmentManager = getFragmentManager();
      FragmentTransaction ft = fragmentManager.beginTransaction();
      ft.replace(R.id.frame_layout, fragment);
      ft.commit();
    }
  }


  /**
   * The dispatcher calls this directly, or after WRITE_EXTERNAL_STORAGE is granted.
   */
  @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
  void goGalleryLock() {
    // The file vault screen, which lists the vault folder once storage access is held.
    startActivity(new Intent(this, com.pelmetor.security.applock.file_vault.MainFileVaultActivity.class));
  }

  @Override public void checkWarring() {
    Log.d(TAG, "checkWarring: ");
    if (!PermissionUtil.isAccessbiltyGrant(this)) {
      // Cancelable is off, so the allow button is the way forward when the accessibility service
      // is not enabled.
      new AlertDialog.Builder(this)
          .setCancelable(false)
          .setTitle(getString(R.string.pelmetor_securityshow_permission))
          .setMessage(getString(R.string.pelmetor_securityapplock_permission))
          .setPositiveButtonText(R.string.pelmetor_securityapplock_permission_allow, new AlertDialog.OnClickListener() {
            @Override public void onClick(View view) {
              // Opens accessibility settings for a result, then starts GuideActivity on top with
              // an Advanced describing what to enable. On return, onActivityResult checks access
              // again and may bring this dialog back.
              Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
              startActivityForResult(intent, CODE_ACTION_USAGE_ACCESS_SETTINGS);
              Intent guideAccess = new Intent(HomeActivity.this, GuideActivity.class); // go to activity
              guideAccess.putExtra("arg_advanced", Advanced
                  .builder()
                  .title(getString(R.string.pelmetor_securitypower_mode))
                  .description(getString(R.string.pelmetor_securitypower_mode_des))
                  .build());
              startActivity(guideAccess);
            }
          })
          .show();

    } else {
      // Accessibility is already granted here, so only the rewarded ad is prepared.
      initRewardedVideoAd();
    }
  }

  @Override public void activeSearchUi() {
    Log.d(TAG, "activeSearchUi: ");
    BaseFragment frag = getCurrentContent();
    // Search applies only when the current content implements AppListContact.View. The presenter
    // is handed that view, and the header starts sending key changes to onHeaderKeyChanged.
    if(frag instanceof AppListContact.View) {
      AppListContact.View appView = (AppListContact.View) frag;
      mPresenter.setAppListView(appView);
      mHeaderBar.enableSearch(true);
      showKeyboard();
      mHeaderBar.setKeyChangeLisenter(this);
    }
  }

  @Override public void openDrawerMenu() {
    mDrawer.openDrawer(Gravity.START);
  }

  @Override public void closeDrawerMenu() {
    mDrawer.closeDrawers();
  }

  @Override public void openAdvancedProtection() {
    Log.d(TAG, "openAdvancedProtection: ");
  }

  @Override public void openSelfieSetting() {
    Log.d(TAG, "openSelfieSetting: ");
    startActivity(new Intent(this, SelfieSettingActivity.class));
  }

  @Override public void openCreatePassword() {
    Log.d(TAG, "openCreatePassword: ");
    startActivity(new Intent(this, SettingPatternActivity.class));
  }

  /**
   * Usage-access settings exist from Lollipop on. If the system has no screen for the action, the
   * catch stores USAGE_ACCESS_SETTINGS = true instead of crashing. isDone passes whether access is
   * already granted when the guide opens.
   */
  @Override @TargetApi(Build.VERSION_CODES.LOLLIPOP) public void openUsageStagePermission() {
    Log.d(TAG, "openUsageStagePermission: ");
    try {
      startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), CODE_ACTION_USAGE_ACCESS_SETTINGS);
      Advanced advanced = Advanced.builder()
          .title(getString(R.string.pelmetor_permission_usage_access_settings_title))
          .description(getString(R.string.pelmetor_permission_usage_access_settings_des))
          .isDone(PermissionUtil.usageStateGrant(this))
          .build();
      Intent intent = new Intent(this, GuideActivity.class);
      intent.putExtra("arg_advanced", advanced);
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
      PrefUtil.putBoolean(this, "USAGE_ACCESS_SETTINGS", true);
    }

  }

  @Override public void showConfirmDisableLock() {
    Log.d(TAG, "showConfirmDisableLock: ");
    // The negative button carries the allow text and performs the disable. The positive button,
    // labelled cancel, has no listener.
    new AlertDialog.Builder(this)
        .setCanceledOnTouchOutside(true)
        .setMessage(getString(R.string.pelmetor_securitystop_applock_information))
        .setTitle(getString(R.string.pelmetor_securitystop_applock))
        .setNegativeButtonText(R.string.pelmetor_securityapplock_permission_allow, new AlertDialog.OnClickListener() {
          @Override public void onClick(View v) {
            Log.d(TAG, "onClick: " + "showConfirmDisableLock");
            // Stops the lock service and turns the header toggle off to match.
            disableLockService();
            mHeaderBar.setSelectedRight1(false);
          }
        })
        .setPositiveButtonText(R.string.pelmetor_securitycancel, null)
        .create()
        .show();
  }

  @Override public void enableLock() {
    Log.d(TAG, "enableLock: ");
    // Starts the lock service, tells an app-list fragment the refresh succeeded, and selects the
    // toggle, mirroring the enable broadcast.
    enableLockService();

    BaseFragment frag = getCurrentContent();
    if(frag instanceof AppListFragment) {
      ((AppListFragment)frag).refreshAppListSuccess();
    }

    mHeaderBar.setSelectedRight1(true);
  }

  @Override public BaseFragment getCurrentContent() {
    // The cast requires whatever sits in frame_layout to be a BaseFragment; an empty frame gives
    // null.
    return (BaseFragment) getFragmentManager().findFragmentById(R.id.frame_layout);
  }

  @Override public void onHeaderSearchDisable() {
    Log.d(TAG, "onHeaderSearchDisable: ");
    hideKeyboard();
    mPresenter.disableSearch();
  }

  @Override public void onHeaderMenuLeft() {
    Log.d(TAG, "onHeaderMenuLeft: ");
    mPresenter.headerMenuClick();
  }

  @Override public void onHeaderRight2() {
    Log.d(TAG, "onHeaderRight2: ");
    mPresenter.headerRight2Click();
  }

  @Override public void onHeaderRight1(View v) {
    Log.d(TAG, "onHeaderRight1: " + v.isSelected());
    // Passes the toggle's selected state as it is at the moment of the click.
    mPresenter.headerRight1Click(v.isSelected());
  }

  @Override public void onDrawerMenuItemClick(int position) {
    Log.d(TAG, "onDrawerMenuItemClick: " + position);
    // The drawer position is passed on as the same content code that onInit passes to
    // attachContent, so the menu order has to match the TYPE_ constants.
    mPresenter.attachContent(position);
  }

  @Override public void onShowHeaderBadge(boolean show) {
    Log.d(TAG, "onShowHeaderBadge: " + show);
    mHeaderBar.showBadge(show);
  }

  @Override public void onHeaderKeyChanged(String key) {
    Log.d(TAG, "onHeaderKeyChanged: " + key);
    mPresenter.onKeySearchChange(key);
  }

  @OnClick(R.id.tv_password_warring) void onPasswordWarringClick() {
    Log.d(TAG, "onPasswordWarringClick: ");
    mPresenter.createPasswordClick();
  }

  @OnClick(R.id.tv_permission_warring) void onPermisionWarringClick() {
    Log.d(TAG, "onPermisionWarringClick: ");
    mPresenter.usageStateSettingClick();
  }

  @Override public void onBackPressed() {
    // The presenter decides first; a true from onBack means leave. Leaving shows RateDialog while
    // count_user_app > 1 and RATE_US is not stored true, and there only its cancel finishes. With
    // a count of 0 or 1, or once RATE_US is true, the activity finishes at once.
    if(mPresenter.onBack()) {
      if (count_user_app > 1 && !PrefUtil.getBoolean(this, "RATE_US", false)) {
        FragmentManager manager = getSupportFragmentManager();
        RateDialog dialog = new RateDialog();
        dialog.setOnRateClick(new RateDialog.OnRateClick() {
          @Override public void onClickRateCancel() {
            finish();
          }

          @Override public void onClickRateOk() {

          }
        });
        dialog.show(manager, "");
      } else {
        finish();
      }
    }
  }

  @Override
  public void updateUIFragmentSetting() {
    // Looked up through the platform manager; the cast requires R.id.frameMenu to hold a
    // MenuFragment.
    MenuFragment fragment = (MenuFragment) getFragmentManager().findFragmentById(R.id.frameMenu);
    fragment.updateUI();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.d(TAG, "onActivityResult: " + requestCode);
    switch (requestCode) {
      case CODE_ACTION_USAGE_ACCESS_SETTINGS:
        // Both settings screens return here. The lock service starts once usage access or
        // accessibility is granted; otherwise the accessibility check runs again.
        if(PermissionUtil.usageStateGrant(this) || PermissionUtil.isAccessbiltyGrant(this)) {
          // Either grant is enough. For example, usage access granted with accessibility still off
          // starts the service.
          enableLockService();
          initRewardedVideoAd();
        } else {
          checkWarring();
        }

        break;
      case CODE_PREMIUM:
        // After a successful upgrade, ads are removed from this activity, the current content and
        // the menu's family entries.
        if(resultCode == Activity.RESULT_OK) {
          removeAds();
          getCurrentContent().removeAds();
          MenuFragment menuFragment = (MenuFragment) getFragmentManager().findFragmentById(R.id.frameMenu);
          if(menuFragment != null) {
            menuFragment.removeFamilyAds();
          }
        }

        break;
    }
  }

}
