/*
 * An adapter backed directly by the caller's list. Each row is inflated from option_item once and
 * its views are cached in a ViewHolder tag. Clicks become Messages on the caller's Handler instead
 * of being handled here.
 */
package com.talrara.androidapp.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrara.androidapp.R;

import java.util.ArrayList;

/**
 * Saved login names for the login dropdown. Tapping a row sends what=1, its remove icon what=2,
 * both with the row index as "selIndex".
 */
public class OptionsAdapter extends BaseAdapter {
	private final Context context;
	private final Handler handler;
	/**
	 * Held by reference, not copied, so the owner must call notifyDataSetChanged after changing
	 * it.
	 */
	private final ArrayList<String> list;

	static class ViewHolder {
		TextView itemText;
		ImageView itemRemove;
	}

	public OptionsAdapter(Context context, Handler handler, ArrayList<String> list) {
		this.context = context;
		this.handler = handler;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A recycled row already carries its holder, so inflation and findViewById run only for
		// new rows.
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(R.layout.option_item, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.itemText = (TextView) rowView.findViewById(R.id.item_text);
			viewHolder.itemRemove = (ImageView) rowView.findViewById(R.id.item_remove);
			rowView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.itemText.setText(list.get(position));
		// Listeners are set again on every bind, because a recycled row would otherwise report the
		// position it showed before.
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSelection(1, position);
			}
		});
		holder.itemRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSelection(2, position);
			}
		});
		return rowView;
	}

	private void sendSelection(int what, int position) {
		// obtainMessage takes a Message from the pool with its target set to this handler. For
		// example, tapping the remove icon on row 3 sends what=2 with selIndex 3.
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt("selIndex", position);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
