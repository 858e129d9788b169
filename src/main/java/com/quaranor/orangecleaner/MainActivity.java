/*
 * Hosts one fragment container and acts as the AppController that every screen calls to move on:
 * startup shows either the permissions screen or the scan, and fragments then ask for boosting,
 * the finish and results pair, the safelist, feedback or store pages. The toolbar is shared by all
 * screens, and each screen sets its title, elevation and the navigation action that
 * onOptionsItemSelected later reads. The app list is held here so that one fragment can store it
 * and a later one can read it. Each creation also hides the current notification and schedules a
 * repeating alarm for NotificationService.
 */
package com.quaranor.orangecleaner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quaranor.orangecleaner.classes.AppInfo;
import com.quaranor.orangecleaner.classes.Notifications;
import com.quaranor.orangecleaner.classes.Permissions;
import com.quaranor.orangecleaner.classes.Versions;
import com.quaranor.orangecleaner.dialogs.FeedbackDialog;
import com.quaranor.orangecleaner.fragments.BaseFragment;
import com.quaranor.orangecleaner.fragments.BoostingFragment;
import com.quaranor.orangecleaner.fragments.FinishFragment;
import com.quaranor.orangecleaner.fragments.MainScreenFragment;
import com.quaranor.orangecleaner.fragments.PermissionsFragment;
import com.quaranor.orangecleaner.fragments.ResultsFragment;
import com.quaranor.orangecleaner.fragments.SafelistAddFragment;
import com.quaranor.orangecleaner.fragments.SafelistFragment;
import com.quaranor.orangecleaner.fragments.ScanningFragment;
import com.quaranor.orangecleaner.interfaces.AppController;
import com.quaranor.orangecleaner.interfaces.FeedbackDialogListener;
import com.quaranor.orangecleaner.services.NotificationService;

import java.util.List;

public class MainActivity extends AppCompatActivity implements AppController, FeedbackDialogListener
{
	private static final String TAG = "MainActivity";

	/**
	 * Tags the storage request so onRequestPermissionsResult can tell its answer apart from
	 * others.
	 */
	private static final int REQUEST_STORAGE = 0;
	private static final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private Toolbar mToolbar;
	/**
	 * Read only when the home button is pressed; screens change it through setToolbarAction.
	 */
	private ToolbarAction mToolbarAction;
	private View mContainer;

	/**
	 * Lives only in memory and is set only through setAppList; onCreate does not restore it.
	 */
	private List<AppInfo> mApps;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_main);

		mToolbar = findViewById (R.id.toolbar);
		mToolbar.inflateMenu (R.menu.menu_main_screen);
		mContainer = findViewById (R.id.container);

		// No navigation icon until a screen picks a toolbar action.
		mToolbar.setNavigationIcon (null);
		setSupportActionBar (mToolbar);

		// After recreation the restored back stack is popped entirely (INCLUSIVE, null name), so
		// startApp begins a fresh flow with nothing stacked underneath.
		if (savedInstanceState != null)
			getSupportFragmentManager ().popBackStack (null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		startApp ();

		// Runs on every creation, so the alarm is registered again each time.
		initNotification ();
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		Log.d (TAG, "onOptionsItemSelected: " + item.getItemId ());

		int i = item.getItemId ();
		if (i == android.R.id.home)
		{
			// OPTIONS opens the popup anchored on the toolbar, BACK acts like the system Back key,
			// and NONE is consumed without doing anything.
			switch (mToolbarAction)
			{
				case OPTIONS:
					showOptionsMenu (mToolbar);
					return true;
				case BACK:
					onBackPressed ();
					return true;
				default:
					return true;
			}
		}
		else if (i == R.id.action_gift)
		{
			showGift ();
			return true;
		}
		else if (i == R.id.action_safelist)
		{
			showSafelist ();
			return true;
		}
		else if (i == R.id.action_rate_us)
		{
			gotoMarket ();
			return true;
		}
		else if (i == R.id.action_feedback)
		{
			showFeedback ();
			return true;
		}
		else if (i == R.id.action_remove_ads)
		{
			gotoMarketPro ();
			return true;
		}

		return super.onOptionsItemSelected (item);
	}


	@Override
	public void onRequestPermissionsResult (int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		if (requestCode == REQUEST_STORAGE)
		{
			// Only one permission is asked for, so a grant gives exactly one result; a denial or a
			// cancelled request (empty array) leaves the current screen in place.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				startScan ();
		}
		else
			super.onRequestPermissionsResult (requestCode, permissions, grantResults);
	}


	@Override
	public void back ()
	{
		onBackPressed ();
	}


	@Override
	public void finishApp ()
	{
		finish ();
	}


	@Override
	public void showToolbar (boolean isShow)
	{
		// INVISIBLE rather than GONE keeps the toolbar's space, so the container layout does not
		// shift.
		mToolbar.setVisibility (isShow ? View.VISIBLE : View.INVISIBLE);
	}


	@Override
	public void setToolbarAction (ToolbarAction action)
	{
		if (getSupportActionBar () != null)
		{
			// The home button is hidden for NONE; in that case the last icon is left as it was.
			getSupportActionBar ().setDisplayHomeAsUpEnabled (action != ToolbarAction.NONE);

			if (action != ToolbarAction.NONE)
				if (action == ToolbarAction.OPTIONS)
					mToolbar.setNavigationIcon (R.drawable.ic_menu);
				else
					mToolbar.setNavigationIcon (R.drawable.ic_arrow_back);
		}

		// Stored even when there is no action bar, so the home handling still sees the latest
		// choice.
		mToolbarAction = action;
	}


	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void setToolbarElevation (float elevation)
	{
		// View.setElevation exists only from API 21, so older devices keep a flat toolbar.
		if (Versions.isLollipop ())
			mToolbar.setElevation (elevation);
	}


	@Override
	public void setToolbarTitle (String title)
	{
		mToolbar.setTitle (title);
	}


	@Override
	public void setToolbarSubtitle (String subtitle)
	{
		mToolbar.setSubtitle (subtitle);
	}


	@Override
	public void showMainScreen (int slowOptimalValue)
	{
		Log.d (TAG, "showMainScreen: " + slowOptimalValue);

		MainScreenFragment fragment = MainScreenFragment.newInstance (slowOptimalValue);
		setupFragment (fragment);
		// Not added to the back stack, so Back from the main screen is not undone by a pop.
		replaceFragment (fragment);
	}


	@Override
	public void showGift ()
	{
		// The dialog covers the ad load and is dismissed in both callbacks; the ad is shown only
		// once it has loaded.
		final ProgressDialog progress = new ProgressDialog (this, R.style.StyledDialog);
		progress.setMessage (getString (R.string.getting_gift));
		progress.show ();

		final InterstitialAd ad = new InterstitialAd (this);
		ad.setAdUnitId (getString (R.string.gift_ad));
		ad.setAdListener (new AdListener ()
		{
			@Override
			public void onAdLoaded ()
			{
				progress.dismiss ();
				ad.show ();
			}


			@Override
			public void onAdFailedToLoad (int i)
			{
				super.onAdFailedToLoad (i);

				progress.dismiss ();
			}
		});

		ad.loadAd (new AdRequest.Builder ().build ());
	}


	@Override
	public void showSafelist ()
	{
		SafelistFragment fragment = SafelistFragment.newInstance ();
		setupFragment (fragment);
		// Added to the back stack so that Back pops it and returns to the previous screen.
		replaceFragmentToBackStack (fragment);
	}


	@Override
	public void showSafelistAdd ()
	{
		SafelistAddFragment fragment = SafelistAddFragment.newInstance ();
		setupFragment (fragment);
		replaceFragmentToBackStack (fragment);
	}


	@Override
	public void startBoost (int startPercent)
	{
		BoostingFragment fragment = BoostingFragment.newInstance (startPercent);
		setupFragment (fragment);
		replaceFragment (fragment);
	}


	@Override
	public void showFinishWithResults (long cacheSize, int fasterPercent)
	{
		FinishFragment finishFragment = FinishFragment.newInstance ();
		setupFragment (finishFragment);
		// The finish screen goes in without a back-stack entry and the results go over it with
		// one, so Back from the results pops back to the finish screen.
		replaceFragment (finishFragment);

		ResultsFragment resultsFragment = ResultsFragment.newInstance (cacheSize, fasterPercent);
		setupFragment (resultsFragment);
		replaceFragmentToBackStack (resultsFragment);
	}


	@TargetApi (Build.VERSION_CODES.M)
	@Override
	public void requestPermissions ()
	{
		// Calls the framework two-argument overload (API 23+), not this method; the answer arrives
		// in onRequestPermissionsResult tagged REQUEST_STORAGE.
		requestPermissions (PERMISSIONS_STORAGE, REQUEST_STORAGE);
	}


	@Override
	public void gotoMarket ()
	{
		// The store URL resource is a format string that takes this package name.
		startActivity (new Intent (Intent.ACTION_VIEW, Uri.parse (getString (R.string.google_play_url, getPackageName ()))));
	}


	@Override
	public void gotoMarketPro ()
	{
		startActivity (new Intent (Intent.ACTION_VIEW, Uri.parse (getString (R.string.google_play_pro_url, getPackageName ()))));
	}


	@Override
	public void showFeedback ()
	{
		new FeedbackDialog ().show (getSupportFragmentManager (), null);
	}


	@Override
	public List<AppInfo> getAppList ()
	{
		return mApps;
	}


	@Override
	public void setAppList (List<AppInfo> apps)
	{
		Log.d (TAG, "setAppList: ");

		mApps = apps;
	}


	@Override
	public void sendFeedback (String name, String subject, String text)
	{
		Intent intent = new Intent (Intent.ACTION_SENDTO);
		intent.setType ("text/plain");
		intent.putExtra (Intent.EXTRA_SUBJECT, subject);
		// For example, name "A" and text "hi" become "A:\nhi".
		text = String.format ("%s:\n%s", name, text);
		intent.putExtra (Intent.EXTRA_TEXT, text);
		intent.setData (Uri.parse (getString (R.string.feedback_email)));
		intent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);

		try
		{
			startActivity (intent);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText (MainActivity.this, R.string.no_email_clients, Toast.LENGTH_SHORT).show ();
		}
	}


	private void startApp ()
	{
		// The permissions screen appears only on Marshmallow or later when external cache cannot
		// be cleaned; in every other case the scan starts at once.
		if (!Permissions.canCleanExternalCache (this) && Versions.isMarshmallow ())
			showPermissionsRequest ();
		else
			startScan ();
	}


	private void showPermissionsRequest ()
	{
		PermissionsFragment fragment = PermissionsFragment.newInstance ();
		setupFragment (fragment);
		replaceFragment (fragment);
	}


	private void startScan ()
	{
		ScanningFragment fragment = ScanningFragment.newInstance ();
		setupFragment (fragment);
		replaceFragment (fragment);
	}


	private void showOptionsMenu (View view)
	{
		PopupMenu popup = new PopupMenu (this, view);
		popup.inflate (R.menu.menu_main_screen_popup);
		// The remove-ads entry is forced visible whatever the menu resource declares.
		popup.getMenu ().findItem (R.id.action_remove_ads).setVisible (true);
		popup.setOnMenuItemClickListener (new PopupMenu.OnMenuItemClickListener ()
		{
			@Override
			public boolean onMenuItemClick (MenuItem item)
			{
				return onOptionsItemSelected (item);
			}
		});
		popup.show ();
	}


	@SuppressLint ("WrongConstant")
	private void initNotification ()
	{
		// Opening the app hides any notification that is showing.
		Notifications.hideNotification (this);

		// The first run is 24 h from now (86,400,000 ms), then it repeats every 48 h (172,800,000
		// ms). RTC does not wake the device.
		int hour = 24;
		AlarmManager alarmManager = (AlarmManager)getSystemService (Context.ALARM_SERVICE);
		alarmManager.setInexactRepeating (AlarmManager.RTC, System.currentTimeMillis () + hour * AlarmManager.INTERVAL_HOUR, hour * 2 * AlarmManager.INTERVAL_HOUR,
			PendingIntent.getService (getApplicationContext (), 7, new Intent (getApplicationContext (), NotificationService.class), Intent.FLAG_ACTIVITY_NEW_TASK));
	}


	private void setupFragment (BaseFragment fragment)
	{
		// Every screen gets this controller before it is committed; every show method here calls
		// this first.
		fragment.setAppController (this);
	}


	private void replaceFragment (BaseFragment fragment)
	{
		// commitAllowingStateLoss lets a transaction run after onSaveInstanceState, for example
		// from a permission or ad callback, at the cost of losing it if state is then restored.
		getSupportFragmentManager ().beginTransaction ().replace (R.id.container, fragment).commitAllowingStateLoss ();
	}


	private void replaceFragmentToBackStack (BaseFragment fragment)
	{
		getSupportFragmentManager ().beginTransaction ().replace (R.id.container, fragment).addToBackStack (null).commitAllowingStateLoss ();
	}
}
