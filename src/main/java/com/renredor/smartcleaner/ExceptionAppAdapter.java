package com.renredor.smartcleaner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter of the exception apps list: icon, name and checkbox of each app.
 */
final class ExceptionAppAdapter extends BaseAdapter {

	final ExceptionAppActivity activity;
	private final LayoutInflater inflater;

	/**
	 * The list given is not kept: the rows always come from activity.appList, which
	 * SearchFilterWatcher replaces on every change of the search text.
	 */
	ExceptionAppAdapter(ExceptionAppActivity activity, Context context, List list) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return activity.appList.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.appList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = inflater.inflate(R.layout.exception_row, parent, false);
			activity.scaleTree((ViewGroup) row);
		}
		AppItem item = (AppItem) getItem(position);
		((ImageView) row.findViewById(R.id.EXCEPTION_ROW_ICON)).setImageDrawable(item.icon);
		((TextView) row.findViewById(R.id.EXCEPTION_ROW_LABEL)).setText(item.label);
		View checkbox = row.findViewById(R.id.EXCEPTION_ROW_CKBOX);
		checkbox.setTag(item.packageName);
		checkbox.setOnClickListener(activity.clickListener);
		checkbox.setBackgroundResource(activity.prefs.getBoolean(item.packageName, false)
				? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
		return row;
	}
}
