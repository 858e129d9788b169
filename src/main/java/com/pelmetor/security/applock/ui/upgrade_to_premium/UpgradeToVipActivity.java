/*
 * Shows the premium upgrade screen and runs the purchase of the premium product through the
 * billing processor. onCreate wires the header back button and the upgrade button, and looks up
 * the app lock record for the Play Store package, remembering in isBlock whether it was locked. A
 * tap on upgrade, once billing is ready, unlocks that record if it was locked and reloads the lock
 * manager's black list, then starts the purchase. The record is locked again on a premium
 * purchase, on a billing error, or in onDestroy if still unlocked. onBillingInitialized and
 * onProductPurchased switch between the upgrade and got-premium panels.
 */
package com.pelmetor.security.applock.ui.upgrade_to_premium;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.pelmetor.security.applock.LockManager;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.ui.view.HeaderBar;
import com.pelmetor.security.applock.util.PrefUtil;

public class UpgradeToVipActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    private static final String TAG = UpgradeToVipActivity.class.getSimpleName();

    private String premium;
    BillingProcessor bp;
    HeaderBar headerBar;
    RelativeLayout rlGotPremium;
    RelativeLayout rlUpgrade;

    /**
     * Lock state of the store record read in onCreate; it never changes afterwards, so every
     * relock check compares against the state on entry.
     */
    private boolean isBlock;
    /**
     * Set by onBillingInitialized; until then taps on the upgrade button do nothing.
     */
    private boolean isInitialized = false;
    /**
     * True only after onProductPurchased sees the premium id in this instance; a premium already
     * owned when billing initializes leaves it false, so onBackPressed then returns
     * RESULT_CANCELED.
     */
    private boolean purchased = false;
    /**
     * Store record from AppElement.findApp; when it is null, every unlock and relock step is
     * skipped.
     */
    AppElement appElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        premium = getString(R.string.premium_id);
        setContentView(R.layout.activity_upgrade_to_vip);
        headerBar = findViewById(R.id.header_bar);
        rlGotPremium = findViewById(R.id.rlGotPremium);
        rlUpgrade = findViewById(R.id.rlUpgrade);
        headerBar.setListener(new HeaderBar.OnHeaderBarListener() {
            @Override
            public void onHeaderMenuLeft() {
                onBackPressed();
            }

            @Override
            public void onHeaderRight2() {

            }

            @Override
            public void onHeaderRight1(View v) {

            }

            @Override
            public void onHeaderSearchDisable() {

            }
        });
        findViewById(R.id.btnUpgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before billing initializes are dropped, not queued.
                if (isInitialized) {
                    // the store app must be unlocked while the purchase flow runs
                    if (isBlock && appElement != null){
                        isBlock = true;
                        // Saving and then reloading the black list makes the lock manager pick up
                        // the unlocked state before the purchase starts.
                        appElement.setBlock(false);
                        appElement.save();
                        LockManager.instance().reloadBlackList();
                    }
                    bp.purchase(UpgradeToVipActivity.this, premium);

                }
            }
        });
        // Created after the click listener is set; the listener only uses bp once isInitialized
        // has been set from its callback.
        bp = new BillingProcessor(this, getString(R.string.licensekey), this);
        appElement = AppElement.findApp("com.android.vending");
        if (appElement != null) {
            isBlock = appElement.isBlock();
            Log.d(TAG, "onCreate: "+isBlock);
        }
    }


    @Override
    public void onDestroy() {
        // Releases the billing processor before the relock check below; bp is null only if
        // onCreate did not reach its creation.
        if (bp != null) {
            bp.release();
        }
        // The isBlock check on the record skips a redundant save when a purchase or error callback
        // has already relocked it.
        if (isBlock && appElement != null && !appElement.isBlock()){
            appElement.setBlock(true);
            appElement.save();
            LockManager.instance().reloadBlackList();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ");
        // The billing processor sees the result first; only results it does not handle reach the
        // superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {
        Log.d(TAG, "onProductPurchased: ");
        // Callbacks for any other product id are ignored, leaving the panels and the lock
        // unchanged.
        if (premium.equals(s)) {
            purchased = true;
            rlUpgrade.setVisibility(View.GONE);
            rlGotPremium.setVisibility(View.VISIBLE);
            // Writes the same PREMIUM key that SplashActivity refreshes from billing when it
            // starts.
            PrefUtil.putBoolean(this, "PREMIUM", true);
            // Relocks the store record if it was locked on entry, so onDestroy later finds it
            // blocked and skips its own relock.
            if (isBlock && appElement != null){
                appElement.setBlock(true);
                appElement.save();
                LockManager.instance().reloadBlackList();
            }
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.d(TAG, "onPurchaseHistoryRestored: ");
    }

    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {
        Log.d(TAG, "onBillingError: ");
        // Any billing error relocks the store record if it was locked on entry; the screen stays
        // open and a later tap unlocks it again.
        if (isBlock && appElement != null){
            appElement.setBlock(true);
            appElement.save();
            LockManager.instance().reloadBlackList();
        }
    }

    @Override
    public void onBillingInitialized() {
        Log.d(TAG, "onBillingInitialized: ");
        isInitialized = true;
        // Picks the panel from stored ownership: owned shows got-premium and hides upgrade,
        // otherwise the reverse.
        if (bp.isPurchased(premium)) {
            rlGotPremium.setVisibility(View.VISIBLE);
            rlUpgrade.setVisibility(View.GONE);
        } else {
            rlGotPremium.setVisibility(View.GONE);
            rlUpgrade.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // The result intent is empty and only the code carries meaning; the header's left button
        // also ends up here.
        if (purchased) {
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }
}
