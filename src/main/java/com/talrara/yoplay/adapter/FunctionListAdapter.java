/*
 * Shows each item of a raw list as a white TextView row built in code, and reports taps by
 * position to one optional listener.
 */
package com.talrara.yoplay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** The drawer's function list: one row of text per function. */
public class FunctionListAdapter extends RecyclerView.Adapter<FunctionListAdapter.Holder> {
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private final Context context;
	/**
	 * Rows show String.valueOf of each item; a null list counts as empty.
	 */
	private final List items;
	private OnItemClickListener listener;

	public FunctionListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView row = new TextView(context);
		row.setTextColor(Color.WHITE);
		// Padding is in raw pixels, not dp.
		row.setPadding(24, 16, 24, 16);
		return new Holder(row);
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		((TextView) holder.itemView).setText(String.valueOf(items.get(position)));
		// The listener is read at tap time, so one set after binding still gets the tap.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the holder's current adapter position, not the one it was bound at, so a
				// moved row reports where it now is.
				if (listener != null)
					listener.onItemClick(holder.getAdapterPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View itemView) {
			super(itemView);
		}
	}
}
