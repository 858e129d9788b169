/*
 * Shows apps with cache in a RecyclerView, one row each with icon, label, total cache size and a
 * check box. A row tap works out the opposite of app.doClear, sets the check box to it and reports
 * it to the listener; the adapter never writes doClear itself. The list-changing methods do not
 * notify observers, so callers must call notifyDataSetChanged after them.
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

import com.quaranor.orangecleaner.R;
import com.quaranor.orangecleaner.classes.AppInfo;
import com.quaranor.orangecleaner.classes.Permissions;
import com.quaranor.orangecleaner.classes.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AppCacheAdapter extends RecyclerView.Adapter<AppCacheAdapter.ViewHolder>
{
	protected class ViewHolder extends RecyclerView.ViewHolder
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

	public interface AppCacheAdapterListener
	{
		void onAppCheck (AppInfo app, boolean isChecked);
		void onAppLongClick (AppInfo app);
	}

	private List<AppInfo> mDataset = new ArrayList<> ();
	private final String mBytesText;
	private final String mKbText;
	private final String mMbText;
	private final String mGbText;
	private String mTotalSizeText;
	private AppCacheAdapterListener mListener;
	/**
	 * Read once in the constructor; a permission granted later takes effect only in a new adapter.
	 */
	private boolean mCanCleanInternalCache;


	public AppCacheAdapter (Context context, AppCacheAdapterListener listener)
	{
		this (context, null, listener);
	}


	public AppCacheAdapter (Context context, Collection<AppInfo> apps, AppCacheAdapterListener listener)
	{
		mListener = listener;

		if (apps != null)
			mDataset.addAll (apps);

		mCanCleanInternalCache = Permissions.canCleanInternalCache (context);
		mBytesText = context.getString (R.string.bytes);
		mKbText = context.getString (R.string.kb);
		mMbText = context.getString (R.string.mb);
		mGbText = context.getString (R.string.gb);
		mTotalSizeText = context.getString (R.string.total_size);
	}


	@Override
	public AppCacheAdapter.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from (parent.getContext ()).inflate (R.layout.row_app, parent, false);

		return new ViewHolder (view);
	}


	@Override
	public void onBindViewHolder (AppCacheAdapter.ViewHolder holder, int position)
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
		// The id is the position, so ids move whenever the list order changes.
		return position;
	}


	public void clear ()
	{
		mDataset.clear ();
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

		holder.mNameText.setText (String.format (mTotalSizeText,
			Utils.getSizeText ((mCanCleanInternalCache ? app.cacheSize : 0) + app.externalCacheSize, mBytesText, mKbText, mMbText, mGbText)));
		holder.mNameText.setSelected (true);

		// Recycled rows get their check state reset from the model on every bind.
		holder.mCheckBox.setChecked (app.doClear);

		holder.itemView.setOnClickListener (new View.OnClickListener ()
		{
			@Override
			public void onClick (View view)
			{
				// Computed from the model rather than the check box, so repeated taps alternate
				// only if the listener stores the new value in app.doClear.
				boolean doClear = !app.doClear;
				holder.mCheckBox.setChecked (doClear);

				if (mListener != null)
					mListener.onAppCheck (app, doClear);
			}
		});

		holder.itemView.setOnLongClickListener (new View.OnLongClickListener ()
		{
			@Override
			public boolean onLongClick (View view)
			{
				// Returning false without a listener leaves the long press unconsumed.
				if (mListener == null)
					return false;

				mListener.onAppLongClick (app);
				return true;
			}
		});
	}
}
