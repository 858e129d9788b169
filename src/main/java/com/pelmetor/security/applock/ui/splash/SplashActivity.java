/*
 * Shows the splash screen with the icon of the selected fake cover, records whether the premium
 * product is owned, and opens the next screen once the app import task finishes. onInit does all
 * the setup: it builds the billing processor, resolves the cover icon, then starts the import
 * through AppInteractorImpl over AppRepositoryImpl. The consumer passed to that task picks the
 * calculator, pattern lock or PIN lock screen from the stored passcode, the getMeApp record and
 * the lock settings. onBillingInitialized runs separately when billing is ready and writes the
 * PREMIUM preference.
 */
package com.pelmetor.security.applock.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;

import butterknife.BindView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.SessionManager;
import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.model.FakeCover;
import com.pelmetor.security.applock.model.Setting;
import com.pelmetor.security.applock.repostory.AppInteractor;
import com.pelmetor.security.applock.repostory.AppInteractorImpl;
import com.pelmetor.security.applock.repostory.AppRepositoryImpl;
import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.baseui.BaseActivity;
import com.pelmetor.security.applock.ui.cacl.CalcActivity;
import com.pelmetor.security.applock.ui.home.HomeActivity;
import com.pelmetor.security.applock.ui.lock.pattern.LockPatternActivity;
import com.pelmetor.security.applock.ui.lock.pin.LockPinActivity;
import com.pelmetor.security.applock.util.PrefUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SplashActivity extends BaseActivity implements BillingProcessor.IBillingHandler {


        /**
         * Billing client created in onInit with the license key; its callbacks come back to this
         * activity through the IBillingHandler methods below.
         */
        BillingProcessor bp;
        /**
         * Filled by SplashActivity_ViewBinding from the imgSplash view; onInit dereferences it, so
         * binding has to happen before onInit runs.
         */
        @BindView(R.id.imgSplash)
        AppCompatImageView imageView;

        private AppInteractor mAppInteractor;
        /**
         * Opens HomeActivity and finishes the splash; onStop removes it from mHandler so a pending
         * post cannot fire after the activity stops.
         */
        private Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        };
        /**
         * Created in onInit, so it is null until then, which is why onStop checks for null.
         */
        private Handler mHandler;

        @Override
        public int getLayoutResource() {
            return R.layout.activity_splash;
        }

        @Nullable
        @Override
        public BasePresenter getPresenter() {
            return null;
        }

        @Override
        public void onInit(@Nullable Bundle extras, @Nullable Bundle savedInstanceState) {
            // The processor reports back through this activity's IBillingHandler methods,
            // including onBillingInitialized.
            bp = new BillingProcessor(this, getString(R.string.licensekey), this);

            FakeCover cover = null;
            // Takes the first stored cover marked selected; if several are selected the earliest
            // in listAll order wins, and if none is, cover stays null.
            List<FakeCover> listCovers = FakeCover.listAll(FakeCover.class);
            for (FakeCover it : listCovers) {
                if (it.isSelected()) {
                    cover = it;
                    break;
                }
            }
            // Falls back to an in-memory cover named after the app with the file vault icon and
            // marked selected; nothing here saves it.
            if (cover == null) {
                cover = new FakeCover(getString(R.string.app_name),
                        getString(R.string.app_name),
                        R.mipmap.ic_filevault,
                        true);
            }
            // If the stored value does not resolve to a drawable the call throws and the catch
            // maps it; for example a stored 3 shows ic_launcher_download.
            try {
                imageView.setImageResource(cover.getIconRes());
            } catch (Exception e) {
                // stored value is not a valid resource, map it to a bundled launcher icon
                switch (cover.getIconRes()){
                    case 1:
                        imageView.setImageResource(R.mipmap.ic_launcher_alarm);
                        break;
                    case 2:
                        imageView.setImageResource(R.mipmap.ic_launcher_calendar);
                        break;
                    case 3:
                        imageView.setImageResource(R.mipmap.ic_launcher_download);
                        break;
                    case 4:
                        imageView.setImageResource(R.mipmap.ic_launcher_flash);
                        break;
                    case 5:
                        imageView.setImageResource(R.mipmap.ic_launcher_note);
                        break;
                    // Codes other than 1 to 5 that fail to load show the file vault icon, the same
                    // one the default cover uses.
                    default:
                        imageView.setImageResource(R.mipmap.ic_filevault);
                        break;
                }
            }
            // The no-argument Handler binds to the looper of the thread that calls onInit.
            mHandler = new Handler();
            AppRepositoryImpl appRepository = new AppRepositoryImpl(this);
            // The interactor wraps a repository built from this activity; its import task signals
            // completion through the consumer below.
            mAppInteractor = new AppInteractorImpl(appRepository);
            // Navigation waits until the import calls accept; the value passed in is ignored and
            // only marks completion.
            mAppInteractor.importAppsTask(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {

                    Intent intent = null;
                    // A null or empty passcode means none is set yet, so the calculator opens with
                    // create_pass set to true.
                    if (TextUtils.isEmpty(SessionManager.getInstance().getPassCode())) {
                        intent = new Intent(SplashActivity.this, CalcActivity.class);
                        intent.putExtra("create_pass", true);
                    } else {
                        // With a passcode set, the getMeApp record decides: isMe true opens the
                        // calculator without create_pass, otherwise the configured lock screen
                        // opens.
                        if (AppElement.getMeApp().isMe()) {
                            intent = new Intent(SplashActivity.this, CalcActivity.class);
                        } else {
                            // Only the pattern type picks the pattern screen; any other lock type
                            // value falls through to the PIN screen.
                            if (SessionManager.getInstance().getSetting().getLockType() == Setting.PATTERN_TYPE) {
                                intent = new Intent(SplashActivity.this, LockPatternActivity.class);
                            } else {
                                intent = new Intent(SplashActivity.this, LockPinActivity.class);
                            }
                        }
                    }
                    // NEW_TASK with CLEAR_TASK starts the chosen screen in a fresh task and
                    // removes the splash from the old one, so back does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Every branch passes the getMeApp record under arg_app_element, so each
                    // target screen receives it.
                    intent.putExtra("arg_app_element", AppElement.getMeApp());
                    startActivity(intent);
                }
            });
        }

        @Override
        protected void onStop() {
            super.onStop();
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
            }
        }

        /**
         * The purchase, restore and error callbacks are left empty; the splash only reads
         * ownership in onBillingInitialized.
         */
        @Override
        public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

        }

        @Override
        public void onPurchaseHistoryRestored() {

        }

        @Override
        public void onBillingError(int errorCode, @Nullable Throwable error) {

        }

        @Override
        public void onBillingInitialized() {
            // Stores the ownership result under PREMIUM each time billing initializes, so a false
            // result overwrites an earlier true.
            boolean isPurchased=bp.isPurchased(getString(R.string.premium_id));
            PrefUtil.putBoolean(this, "PREMIUM", isPurchased);
        }

}
