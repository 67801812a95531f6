/*
 * Binds each room in roomInfos to a row_game_ba row. The name and video sign come from the room
 * itself. Connection state, table status, win counts, road chart and stake limit are read from the
 * GlobalData singleton by the room's mVid on every getView call. ViewHolder caches the row's child
 * views, so lookups happen only when a row is inflated. Rows show new GlobalData values only when
 * the list redraws them.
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

import java.util.List;

public class BaListAdapter extends ArrayAdapter<DORoomInfo> {
	/**
	 * Used both to inflate rows and to pick the display language for room names.
	 */
	final Activity context;
	/**
	 * The same list is passed to ArrayAdapter; getView indexes this field directly.
	 */
	public List<DORoomInfo> roomInfos;

	public BaListAdapter(Activity context, List<DORoomInfo> roomInfos) {
		super(context, R.layout.row_game_ba, roomInfos);
		this.context = context;
		this.roomInfos = roomInfos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A recycled row keeps its previous holder and texts, so every field below must be reset
		// or it shows another room's data.
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.row_game_ba, null);

			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tableNameText = (TextView) rowView
					.findViewById(R.id.tableNameText);
			viewHolder.noCommSign = (ImageView) rowView
					.findViewById(R.id.noCommSign);
			viewHolder.videoSign = (ImageView) rowView
					.findViewById(R.id.videoSign);
			viewHolder.stakeLimitText = (TextView) rowView
					.findViewById(R.id.stakeLimitText);
			viewHolder.statusText = (TextView) rowView
					.findViewById(R.id.statusText);
			viewHolder.bankerText = (TextView) rowView
					.findViewById(R.id.bankerText);
			viewHolder.playerText = (TextView) rowView
					.findViewById(R.id.playerText);
			viewHolder.tieText = (TextView) rowView
					.findViewById(R.id.tieText);
			viewHolder.gridChart = (GridBigRoadView) rowView.findViewById(R.id.gridChart);
			viewHolder.roomStatusText = (TextView) rowView.findViewById(R.id.roomStatusText);
			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.tableNameText.setText(roomInfos.get(position).getNameByLan(Util.getLanguage(context)));
		if (isVideoAvailable(roomInfos.get(position))) {
			holder.videoSign.setVisibility(View.VISIBLE);
		} else {
			holder.videoSign.setVisibility(View.GONE);
		}
		
		String vid = roomInfos.get(position).mVid;
		GlobalData gd = GlobalData.sharedGlobalData();
		// Each field is filled in its own try block, so missing data for one field does not stop
		// the others. A missing status or road clears its fields; any other field that fails keeps
		// whatever the recycled row last showed.
		try {
			int roomStatus = gd.getRoomStatus(vid);
			// A code other than 0–2, or a failed lookup, leaves roomStatusText as the recycled row
			// had it.
			switch (roomStatus) {
				case 0: // disconnected
					holder.roomStatusText.setVisibility(View.VISIBLE);
					holder.roomStatusText.setText(R.string.not_connected);
					break;
				case 1: // connected
					holder.roomStatusText.setVisibility(View.GONE);
					break;
				case 2: // maintaining
					holder.roomStatusText.setVisibility(View.VISIBLE);
					holder.roomStatusText.setText(R.string.maintaining);
					break;
			}
		} catch (Exception e) {}
		
		try {
			CMDVideoStatusResponse resp = gd.getVideoStatus(vid);
			// A null response throws a NullPointerException here, which the catch turns into empty
			// status text; unlisted codes keep the old text.
			switch (resp.mStatus) {
				case 0:
					holder.statusText.setText(R.string.clearing);
					break;
				case 11:
					holder.statusText.setText(R.string.shuffling);
					break;
				case 2:
					holder.statusText.setText(R.string.dealing);
					break;
				case 1: // betting: show remaining seconds
					int timeout = resp.mTimeout;
					// A negative countdown is shown as zero: -3 becomes "0".
					if (timeout < 0) timeout = 0;
					holder.statusText.setText(String.valueOf(timeout));
					break;
			}
		} catch (Exception e) {
			holder.statusText.setText("");
		}
		
		try {
			// If there is no road data for vid, the exception path clears the chart and all three
			// counts.
			CMDBACLuzhuResponse.BigLZInfo bankerInfo = gd.getBACLuzhu(vid).mBigLZInfo;
			holder.bankerText.setText(String.valueOf(bankerInfo.mBankerWinTimes));
			holder.playerText.setText(String.valueOf(bankerInfo.mPlayerWinTimes));
			holder.tieText.setText(String.valueOf(bankerInfo.mTieTimes));
			
			int[][] lzarray = bankerInfo.mLZMap;
			holder.gridChart.loadLzMap(lzarray);
		} catch (Exception e) {
			holder.gridChart.clearChart();
			holder.bankerText.setText("");
			holder.playerText.setText("");
			holder.tieText.setText("");
			// statusText was already set for this row above, so the log shows this room's status.
			Util.logv("chart crash : vid " + vid + " , status " + holder.statusText.getText());
		}
		
		try {
			CMDPersonalHandicapResponse phResp = gd.mCMDPlazaPersonalHandicapResponse;
			if (phResp != null) {
				// The limit comes from the global handicap map, not from vid, so every row shows
				// the same first entry in the map's iteration order; an empty map leaves the old
				// text.
				BetLimitInfo[] blinfos = phResp.mHandicapMap.values().toArray(new BetLimitInfo[0]);
				if (blinfos.length > 0) {
					BetLimitInfo blinfo = blinfos[0];
					holder.stakeLimitText.setText(blinfo.mMin + "-" + blinfo.mMax);
				}
			}
		} catch (Exception e) {}
		
		// Set on every call, so recycled rows switch the sign on and off correctly.
		if (gd.isNoComm(vid)) {
			holder.noCommSign.setVisibility(View.VISIBLE);
		} else {
			holder.noCommSign.setVisibility(View.GONE);
		}
		return rowView;
	}
	
	/**
	 * True only for a non-null room whose mMobileAddr is non-null and not empty.
	 */
	public boolean isVideoAvailable(DORoomInfo roomInfo) {
		return (roomInfo != null) && 
				roomInfo.mMobileAddr != null && !roomInfo.mMobileAddr.equals("");
	}

	static class ViewHolder {
		TextView tableNameText;
		ImageView noCommSign;
		ImageView videoSign;
		TextView statusText;
		TextView bankerText;
		TextView playerText;
		TextView tieText;
		ViewGroup lzTable;
		TextView stakeLimitText;
		TextView roomStatusText;
		GridBigRoadView gridChart;
	}
}
