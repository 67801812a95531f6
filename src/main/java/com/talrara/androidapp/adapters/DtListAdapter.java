/*
 * Binds each DORoomInfo in the list to a recycled row of the row_game_dt layout. For the room's
 * mVid it reads live state from the GlobalData singleton: connection status, table status and
 * countdown, road counts with the grid chart from the DT road lookup, and a stake limit. The stake
 * limit is taken from the shared personal handicap response, so it is the same on every row. Each
 * part is bound inside its own try block, so a failure in one part leaves the others bound. A
 * ViewHolder on the row's tag avoids repeated view lookups on recycled rows.
 */
package com.talrara.androidapp.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.GridBigRoadView;
import com.talrara.androidapp.dataobject.BetLimitInfo;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.response.CMDBACLuzhuResponse;
import com.talrara.androidapp.response.CMDPersonalHandicapResponse;
import com.talrara.androidapp.response.CMDVideoStatusResponse;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

import java.util.Collection;
import java.util.List;

/**
 * ArrayAdapter is given this same list, so the count it reports matches the rows read here by
 * position.
 */
public class DtListAdapter extends ArrayAdapter<DORoomInfo> {
	final Activity context;
	public List<DORoomInfo> roomInfos;

	public DtListAdapter(Activity context, List<DORoomInfo> roomInfos) {
		super(context, R.layout.row_game_dt, roomInfos);
		this.context = context;
		this.roomInfos = roomInfos;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A new row is inflated and its holder built only when no recycled row is passed in.
		// Otherwise the cached holder is reused.
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.row_game_dt, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tableNameText = (TextView) rowView.findViewById(R.id.tableNameText);
			viewHolder.videoSign = (ImageView) rowView.findViewById(R.id.videoSign);
			viewHolder.stakeLimitText = (TextView) rowView.findViewById(R.id.stakeLimitText);
			viewHolder.statusText = (TextView) rowView.findViewById(R.id.statusText);
			viewHolder.bankerText = (TextView) rowView.findViewById(R.id.bankerText);
			viewHolder.playerText = (TextView) rowView.findViewById(R.id.playerText);
			viewHolder.tieText = (TextView) rowView.findViewById(R.id.tieText);
			viewHolder.gridChart = (GridBigRoadView) rowView.findViewById(R.id.gridChart);
			viewHolder.roomStatusText = (TextView) rowView.findViewById(R.id.roomStatusText);
			rowView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.tableNameText.setText(roomInfos.get(position).getNameByLan(Util.getLanguage(context)));
		if (isVideoAvailable(roomInfos.get(position))) {
			holder.videoSign.setVisibility(View.VISIBLE);
		} else {
			holder.videoSign.setVisibility(View.GONE);
		}
		try {
			// Room status 0 shows "not connected", 1 hides the label and 2 shows "maintaining".
			// Other codes and exceptions leave the label as it was.
			switch (GlobalData.sharedGlobalData().getRoomStatus(roomInfos.get(position).mVid)) {
			case 0:
				holder.roomStatusText.setVisibility(View.VISIBLE);
				holder.roomStatusText.setText(R.string.not_connected);
				break;
			case 1:
				holder.roomStatusText.setVisibility(View.GONE);
				break;
			case 2:
				holder.roomStatusText.setVisibility(View.VISIBLE);
				holder.roomStatusText.setText(R.string.maintaining);
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		;

		try {
			CMDVideoStatusResponse videoStatus = GlobalData.sharedGlobalData().getVideoStatus(
					roomInfos.get(position).mVid);
			// Unknown status codes leave the previous text; a missing status clears it. A negative
			// countdown is shown as 0.
			switch (videoStatus.mStatus) {
			case 0:
				holder.statusText.setText(R.string.clearing);
				break;
			case 1:
				int timeout = videoStatus.mTimeout;
				if (timeout < 0)
					timeout = 0;
				holder.statusText.setText(String.valueOf(timeout));
				break;
			case 2:
				holder.statusText.setText(R.string.dealing);
				break;
			case 11:
				holder.statusText.setText(R.string.shuffling);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			holder.statusText.setText("");
		};

		try {
			// The road data reuses the BigLZInfo shape, with counts in bankerText, playerText and
			// tieText. If anything fails, the chart and the counts are cleared.
			CMDBACLuzhuResponse.BigLZInfo bigLZInfo = GlobalData.sharedGlobalData().getDTLuzhu(roomInfos.get(position).mVid).mBigLZInfo;

			holder.bankerText.setText(String.valueOf(bigLZInfo.mBankerWinTimes));
			holder.playerText.setText(String.valueOf(bigLZInfo.mPlayerWinTimes));
			holder.tieText.setText(String.valueOf(bigLZInfo.mTieTimes));

			int[][] mLZMap = bigLZInfo.mLZMap;
			holder.gridChart.loadLzMap(mLZMap);

		} catch (Exception e) {
			holder.gridChart.clearChart();
			holder.bankerText.setText("");
			holder.playerText.setText("");
			holder.tieText.setText("");
		}

		try {
			// The limit comes from the first value in the handicap map's iteration order, not from
			// this room. mMin 10 with mMax 1000 shows "10-1000". A null response or an empty map
			// leaves the previous text.
			CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData().mCMDPlazaPersonalHandicapResponse;
			if (phResp != null) {
				Collection<BetLimitInfo> infos = phResp.mHandicapMap.values();
				if (infos.size() > 0) {
					BetLimitInfo blinfo = (BetLimitInfo) infos.toArray()[0];
					holder.stakeLimitText.setText(new StringBuilder(String.valueOf(blinfo.mMin)).append("-")
							.append(blinfo.mMax).toString());
				}
			}
		} catch (Exception e) {
		}
		return rowView;
	}

	/**
	 * Video counts as available only when the room and its mMobileAddr are non-null and the
	 * address is non-empty.
	 */
	public boolean isVideoAvailable(DORoomInfo roomInfo) {
		if (roomInfo == null || roomInfo.mMobileAddr == null || roomInfo.mMobileAddr.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Child views are looked up once per inflated row and reused on every later bind.
	 */
	static class ViewHolder {
		TextView tableNameText;
		ImageView videoSign;
		TextView stakeLimitText;
		TextView statusText;
		TextView bankerText;
		TextView playerText;
		TextView tieText;
		TextView roomStatusText;
		GridBigRoadView gridChart;
	}
}
