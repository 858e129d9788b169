package com.pelmetor.security.applock.ui.baseui;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmetor.security.applock.BaseApp;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.service.LockService;
import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.dialog.AlertDialog;
import com.pelmetor.security.applock.ui.setting.PasswordTypeDialog;
import com.pelmetor.security.applock.ui.view.RateDialog;
import com.pelmetor.security.applock.util.ItemClickSupport;
import com.pelmetor.security.applock.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class BaseScratchTest {

    public static class TestActivity extends BaseActivity {
        Bundle extras;
        @Override public int getLayoutResource() { return R.layout.item_message; }
        @Override public BasePresenter getPresenter() { return null; }
        @Override public void onInit(Bundle extras, Bundle saved) { this.extras = extras; }
    }

    public static class Target extends Fragment {
        int req, res; Intent data;
        @Override public void onActivityResult(int r, int c, Intent d) { req = r; res = c; data = d; }
    }

    private TestActivity start() {
        return Robolectric.buildActivity(TestActivity.class, new Intent().putExtra("arg_x", 7)).setup().get();
    }

    @Test
    public void all() {
        Application app = RuntimeEnvironment.getApplication();
        TestActivity a = start();
        assertEquals(7, a.extras.getInt("arg_x"));
        assertEquals("TestActivity", BaseActivity.TAG);

        a.disableLockService();
        assertFalse(PrefUtil.getBoolean(a, "LOCK", true));
        assertFalse(BaseApp.sRunning);
        List<Intent> b = shadowOf(app).getBroadcastIntents();
        assertEquals("action_disable_lock", b.get(b.size() - 1).getAction());
        while (shadowOf(app).getNextStartedService() != null) { }
        a.enableLockService();
        assertTrue(PrefUtil.getBoolean(a, "LOCK", false));
        assertTrue(BaseApp.sRunning);
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        b = shadowOf(app).getBroadcastIntents();
        assertEquals("action_enable_lock", b.get(b.size() - 1).getAction());

        // dialog result
        Target t = new Target();
        a.getFragmentManager().beginTransaction().add(t, "t").commitNow();
        PasswordTypeDialog d = PasswordTypeDialog.newInstance(null);
        d.setTargetFragment(t, 1003);
        a.showDialogFragment(d, "d");
        a.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(d.getView());
        d.onActivityResult(1003, Activity.RESULT_OK, null);
        assertEquals(1003, t.req);
        assertEquals(Activity.RESULT_OK, t.res);
        assertEquals(0, t.data.getBundleExtra("arg_bundle").getInt("arg_password_type", -1));

        // AlertDialog
        final List<String> clicks = new ArrayList<>();
        new AlertDialog.Builder(a).setTitle("T").setMessage(R.string.rate_message_base)
                .setPositiveButtonText(R.string.rate_ok_base, new AlertDialog.OnClickListener() {
                    @Override public void onClick(View v) { clicks.add("pos"); }
                }).setNegativeButtonText(R.string.rate_later_base, null).show();
        android.app.Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        assertEquals("T", ((TextView) dlg.findViewById(R.id.tv_title)).getText().toString());
        dlg.findViewById(R.id.btn_positive).performClick();
        assertFalse(dlg.isShowing());
        assertEquals("[pos]", clicks.toString());
        a.showMessageDialog("hello");
        dlg = ShadowDialog.getLatestDialog();
        assertEquals("hello", ((TextView) dlg.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, dlg.findViewById(R.id.btn_negative).getVisibility());
        dlg.findViewById(R.id.btn_positive).performClick();
        assertFalse(dlg.isShowing());
        a.showSnackMessage("snack");
        a.showLoading(); a.dismissLoading(); a.focusDismissLoading();
        a.showNativeAd("x"); a.addFull("a", "b"); a.showFullAds(); a.initRewardedVideoAd(); a.removeAds();
        a.hideKeyboard(); a.showKeyboard();

        // RateDialog
        RateDialog r = new RateDialog();
        r.setOnRateClick(new RateDialog.OnRateClick() {
            @Override public void onClickRateCancel() { clicks.add("cancel"); }
            @Override public void onClickRateOk() { clicks.add("ok"); }
        });
        r.show(a.getSupportFragmentManager(), "");
        a.getSupportFragmentManager().executePendingTransactions();
        r.getView().findViewById(R.id.btn_rate).performClick();
        assertTrue(PrefUtil.getBoolean(a, "RATE_US", false));
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getData().toString());
        RateDialog r2 = new RateDialog();
        r2.show(a.getSupportFragmentManager(), "");
        a.getSupportFragmentManager().executePendingTransactions();
        r2.getView().findViewById(R.id.btn_later).performClick();
        assertEquals("[pos, ok]", clicks.toString());

        // ItemClickSupport + MessageHolder
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(new LoadMoreAdapter(a) {
            { mMessage = "empty"; }
            @Override public int getDataCount() { return 0; }
            @Override public int getItemType(int p) { return 0; }
            @Override public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int t) { return null; }
            @Override public void onBindHolder(RecyclerView.ViewHolder h, int p) { }
        });
        final int[] pos = {-1};
        ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override public void onItemClicked(RecyclerView recyclerView, int position, View v) { pos[0] = position; }
        });
        ((FrameLayout) a.findViewById(android.R.id.content)).addView(rv, new FrameLayout.LayoutParams(500, 500));
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 500, 500);
        assertEquals(1, rv.getChildCount());
        assertEquals("empty", ((TextView) rv.getChildAt(0)).getText().toString());
        rv.getChildAt(0).performClick();
        assertEquals(0, pos[0]);
        assertSame(ItemClickSupport.addTo(rv), ItemClickSupport.addTo(rv));

        // SingleClickListener
        final int[] n = {0};
        View v = new View(a);
        v.setOnClickListener(new SingleClickListener() {
            @Override public void onSingleClick(View v) { n[0]++; }
        });
        v.performClick(); v.performClick();
        assertEquals(1, n[0]);

        a.gotoMainScreen();
        assertTrue(a.isFinishing());
    }
}
