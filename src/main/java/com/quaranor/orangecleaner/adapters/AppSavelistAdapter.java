/*
 * Lists apps for the safelist with icon, label and package name, and keeps the check state in the
 * adapter as a list of package names rather than in AppInfo. A row tap adds or removes the name,
 * updates the check box and tells the listener, and getCheckedApps maps the names back to AppInfo
 * objects from the current data. The list-changing methods do not notify observers, so callers
 * refresh the view themselves.
 */
package com.quaranor.orangecleaner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.quaranor.orangecleaner.R;
import com.quaranor.orangecleaner.classes.AppInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AppSavelistAdapter extends RecyclerView.Adapter<AppSavelistAdapter.ViewHolder>
{
	public class ViewHolder extends RecyclerView.ViewHolder
	{
		private ImageView mIconImage;
		private TextView mTitleText;
		private TextView mNameText;
		private CheckBox mCheckBox;

		public ViewHolder (View itemView)
		{
			super (itemView);
			mIconImage = itemView.findViewById (R.id.ivIcon);
			mTitleText = itemView.findViewById (R.id.tvTitle);
			mNameText = itemView.findViewById (R.id.tvName);
			mCheckBox = itemView.findViewById (R.id.cbCheck);
		}
	}

	public interface AppSafelistAdapterListener
	{
		void onAppCheck (AppInfo app, boolean isChecked);
	}

	private List<AppInfo> mDataset = new ArrayList<> ();
	/**
	 * An app counts as checked when its name is in this list; contains and remove are linear
	 * scans.
	 */
	private List<String> mCheckedNames = new ArrayList<> ();
	private AppSafelistAdapterListener mListener;


	public AppSavelistAdapter (Context context, AppSafelistAdapterListener listener)
	{
		this (context, null, listener);
	}


	public AppSavelistAdapter (Context context, Collection<AppInfo> apps, AppSafelistAdapterListener listener)
	{
		mListener = listener;

		if (apps != null)
			mDataset.addAll (apps);
	}


	@Override
	public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from (parent.getContext ()).inflate (R.layout.row_app, parent, false);

		return new ViewHolder (view);
	}


	@Override
	public void onBindViewHolder (ViewHolder holder, int position)
	{
		fillData (holder, mDataset.get (position), position);
	}


	@Override
	public int getItemCount ()
	{
		return mDataset.size ();
	}


	@Override
	public long getItemId (int position)
	{
		return position;
	}


	public void clear ()
	{
		mDataset.clear ();
		// Only clear resets the checks; addAll and replaceAll keep the checked names.
		mCheckedNames.clear ();
	}


	public void addAll (Collection<AppInfo> src)
	{
		mDataset.addAll (src);
	}


	public void replaceAll (Collection<AppInfo> src)
	{
		mDataset.clear ();
		mDataset.addAll (src);
	}


	public int getCheckedCount ()
	{
		// Counts stored names, including any whose app is no longer in the data, so it can exceed
		// getCheckedApps().size().
		return mCheckedNames.size ();
	}


	public List<AppInfo> getCheckedApps ()
	{
		// Results follow the order in which apps were checked, each name takes its first match in
		// the data, and names with no match are skipped.
		List<AppInfo> checkedApps = new ArrayList<> ();

		for (final String name : mCheckedNames)
		{
			AppInfo app = Iterators.find (mDataset.iterator (), new Predicate<AppInfo> ()
			{
				@Override
				public boolean apply (AppInfo app) { return app.name.equals (name); }
			}, null);

			if (app != null)
				checkedApps.add (app);
		}

		return checkedApps;
	}


	protected void fillData (final ViewHolder holder, final AppInfo app, int index)
	{
		if (app.icon != null)
		{
			holder.mIconImage.setImageDrawable (app.icon);
			holder.mIconImage.setVisibility (View.VISIBLE);
		}
		else
			holder.mIconImage.setVisibility (View.INVISIBLE);

		holder.mTitleText.setText (app.label);
		holder.mTitleText.setSelected (true);

		holder.mNameText.setText (app.name);
		holder.mNameText.setSelected (true);

		// Bound from the name list because recycled rows would otherwise show a stale check.
		holder.mCheckBox.setChecked (mCheckedNames.contains (app.name));
		holder.itemView.setOnClickListener (new View.OnClickListener ()
		{
			@Override
			public void onClick (View view)
			{
				boolean isChecked;

				if (mCheckedNames.contains (app.name))
				{
					// The argument is a String, so this is remove(Object), which drops one
					// matching entry and not the item at an index.
					mCheckedNames.remove (app.name);
					isChecked = false;
				}
				else
				{
					mCheckedNames.add (app.name);
					isChecked = true;
				}

				holder.mCheckBox.setChecked (isChecked);

				if (mListener != null)
					mListener.onAppCheck (app, isChecked);
			}
		});
	}
}
