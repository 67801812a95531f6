/*
 * Shows amount records as list rows. It reads them from the shared global amount response, not
 * from the list passed to the constructor. getCount reloads the record list from that response on
 * every call, and getView indexes into whatever getCount last loaded, so the count must be taken
 * before rows are drawn. Each inflated row keeps its text views in a holder so they are looked up
 * once. The type column prefers the transaction type description from the global type response and
 * falls back to the raw code.
 */
package com.talrara.androidapp.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.response.CMDGetAmountResponse;
import com.talrara.androidapp.response.CMDTransTypeResponse;
import com.talrara.androidapp.util.GlobalData;

import java.util.List;

public class QuotaRecordAdapter extends ArrayAdapter<CMDGetAmountResponse.AmountInfo> {
	private final Activity context;
	/**
	 * Starts as the constructor's list, but the first getCount replaces it with the global
	 * response's list, or null when there is none.
	 */
	private List<CMDGetAmountResponse.AmountInfo> amountInfos;

	static class ViewHolder {
		TextView transactionNoText;
		TextView operateTimeText;
		TextView recordTypeText;
		TextView incomeText;
		TextView outcomeText;
	}

	public QuotaRecordAdapter(Activity context, List<CMDGetAmountResponse.AmountInfo> amountInfosIn) {
		super(context, R.layout.row_record_quota, amountInfosIn);
		this.context = context;
		this.amountInfos = amountInfosIn;
	}

	@Override
	public int getCount() {
		int rtn = 0;
		CMDGetAmountResponse resp = GlobalData.sharedGlobalData().mCMDGetAmountResponse;
		amountInfos = null;
		if(resp != null && resp.mAmountInfos != null) {
			amountInfos = resp.mAmountInfos;
			rtn = amountInfos.size();
		}
		return rtn;
	}

	@Override
	public View getView(int position, View gridRowView, ViewGroup viewGroup) {
		View rowView = gridRowView;

		// reuse views
		if (rowView == null) {
			// configure view holder
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.row_record_quota, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.transactionNoText =  (TextView) rowView.findViewById(R.id.transactionNoText);
			viewHolder.operateTimeText =  (TextView) rowView.findViewById(R.id.operateTimeText);
			viewHolder.recordTypeText =  (TextView) rowView.findViewById(R.id.recordTypeText);
			viewHolder.incomeText =  (TextView) rowView.findViewById(R.id.incomeText);
			viewHolder.outcomeText =  (TextView) rowView.findViewById(R.id.outcomeText);
			rowView.setTag(viewHolder);
		}

		// fill data
		final CMDGetAmountResponse.AmountInfo info = amountInfos.get(position);
		
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.transactionNoText.setText(info.mTradeNo);
		holder.operateTimeText.setText(info.mJoinTime);
		holder.recordTypeText.setText(info.mCode);
		// The code is written first and overwritten only when a matching type entry exists, so an
		// unknown code still shows something.
		CMDTransTypeResponse transTypeResp = GlobalData.sharedGlobalData().mCMDTransTypeResponse;
		if(transTypeResp != null) {
			CMDTransTypeResponse.TransTypeInfo tinfo = transTypeResp.getTransTypeInfo(info.mCode);
			if(null != tinfo) {
				holder.recordTypeText.setText(tinfo.mDesc);
			}
		}
		// The amount's sign picks the column. For example "-12.5" goes to outcome and "30" goes to
		// income. The other column is cleared so a reused row keeps no stale figure. A null or
		// non-numeric amount throws here.
		if(Double.parseDouble(info.mTransAmount) >= 0) {
			holder.incomeText.setText(info.mTransAmount);
			holder.outcomeText.setText("");
		} else {
			holder.incomeText.setText("");
			holder.outcomeText.setText(info.mTransAmount);
		}
		return rowView;
	}

}
