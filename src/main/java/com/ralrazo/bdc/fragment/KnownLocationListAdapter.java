/*
 * Lists saved locations, each row showing the location name and a remove button. The adapter reads
 * straight from the list it is given, which FrgmSettings passes from AppState, so row positions
 * match that list. Remove clicks go to the listener set through setRemoveClickListener, carrying
 * the row position as the button's tag.
 */
package com.ralrazo.bdc.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrazo.bdc.Act.R;
import com.ralrazo.bdc.weather.WoeidInfo;

import java.util.ArrayList;

public class KnownLocationListAdapter extends ArrayAdapter<WoeidInfo> {

	private ArrayList<WoeidInfo> mListItems;
	private int mLayoutResourceId;
	private Activity mActivity;
	private OnClickListener mOnClickListener;

	public KnownLocationListAdapter(Activity pActivity, int pLayoutResourceId, ArrayList<WoeidInfo> pListItem) {
		super(pActivity, pLayoutResourceId, pListItem);
		mListItems = pListItem;
		mActivity = pActivity;
		mLayoutResourceId = pLayoutResourceId;
	}

	/**
	 * The listener is only attached when a row is inflated, so it has to be set before the list
	 * first draws rows.
	 */
	public void setRemoveClickListener(OnClickListener pOnCLickListener) {
		mOnClickListener = pOnCLickListener;
	}

	private static class ViewHolder {
		public TextView mTvLocName;
		public ImageButton mBtnRemove;
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}

	@Override
	public WoeidInfo getItem(int pPosition) {
		return mListItems.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition) {
		return pPosition;
	}

	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParentView) {
		View row = pConvertView;
		if (row == null) {
			try {
				LayoutInflater inflater = mActivity.getLayoutInflater();
				row = inflater.inflate(mLayoutResourceId, pParentView, false);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.mBtnRemove = (ImageButton) row.findViewById(R.id.btn_item_known_loc);
				viewHolder.mBtnRemove.setOnClickListener(mOnClickListener);
				// A focusable button inside a row stops ListView item clicks. Clearing
				// focusability keeps row taps reaching onItemClick.
				viewHolder.mBtnRemove.setFocusable(false);
				viewHolder.mTvLocName = (TextView) row.findViewById(R.id.tv_item_known_loc);
				row.setTag(viewHolder);
			} catch (ClassCastException e) {
				throw e;
			}
		}

		WoeidInfo item = mListItems.get(pPosition);
		if (item != null) {
			ViewHolder viewHolder = (ViewHolder) row.getTag();
			if (viewHolder != null) {
				// The position tag is reset on each bind because recycled rows move to new
				// positions. A null item leaves the old tag and text in place.
				viewHolder.mBtnRemove.setTag(pPosition);
				viewHolder.mTvLocName.setText(item.printLocationName());
			}
		}
		return row;
	}

}
