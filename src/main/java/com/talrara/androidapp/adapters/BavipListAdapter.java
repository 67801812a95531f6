/*
 * Binds each DORoomInfo in the list to a recycled VIP room row. For the room's mVid it reads live
 * state from the GlobalData singleton: connection status, table status and countdown, the player's
 * balance, the mobile config permissions, road counts with the grid chart, and the stake limits.
 * Each part sits in its own try block. When global state is missing or incomplete, that part of
 * the row is cleared or left as it was, and the other parts still bind. A ViewHolder is stored on
 * the row's tag, so recycled rows skip repeated findViewById lookups.
 */
package com.talrara.androidapp.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.GridBigRoadView;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.response.CMDBACLuzhuResponse;
import com.talrara.androidapp.response.CMDClientInfoResponse;
import com.talrara.androidapp.response.CMDUpdatePlayerAmountResponse;
import com.talrara.androidapp.response.CMDVIPBACVideoStatusResponse;
import com.talrara.androidapp.response.CMDVIPVideoListResponse;
import com.talrara.androidapp.response.CMDVideoRealtimeInfoResponse;
import com.talrara.androidapp.response.HTTPGetMobileConfigResponse;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

import java.util.List;

/**
 * ArrayAdapter gets the same list reference, so the count it reports and the rows read by position
 * here come from one list.
 */
public class BavipListAdapter extends ArrayAdapter<DORoomInfo> {
	final Activity context;
	public List<DORoomInfo> roomInfos;

	public BavipListAdapter(Activity context, List<DORoomInfo> roomInfos) {
		super(context, R.layout.row_game_bavip, roomInfos);
		this.context = context;
		this.roomInfos = roomInfos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row. Any field not set on every path below keeps
		// the value from whichever room last used this row.
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			// The row is inflated with a null parent, so root layout params are not resolved
			// against the list.
			rowView = inflater.inflate(R.layout.row_game_bavip, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tableNameText = (TextView) rowView
					.findViewById(R.id.tableNameText);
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
			viewHolder.tieText = (TextView) rowView.findViewById(R.id.tieText);
			viewHolder.gridChart = (GridBigRoadView) rowView
					.findViewById(R.id.gridChart);
			viewHolder.loginTypeText = (TextView) rowView
					.findViewById(R.id.loginTypeText);
			viewHolder.loginTypeSign = (ImageView) rowView
					.findViewById(R.id.loginTypeSign);
			viewHolder.exclusiveView = (ImageView) rowView
					.findViewById(R.id.exclusiveView);
			viewHolder.roomStatusText = (TextView) rowView
					.findViewById(R.id.roomStatusText);
			rowView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.tableNameText.setText(roomInfos.get(position).getNameByLan(
				Util.getLanguage(context)));
		if (isVideoAvailable(roomInfos.get(position))) {
			holder.videoSign.setVisibility(View.VISIBLE);
		} else {
			holder.videoSign.setVisibility(View.GONE);
		}

		// Room status 0 shows "not connected", 1 hides the label and 2 shows "maintaining". Other
		// values leave the label as the recycled row had it, and any exception is swallowed.
		try {
			switch (GlobalData.sharedGlobalData().getRoomStatus(
					roomInfos.get(position).mVid)) {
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
			CMDVIPBACVideoStatusResponse videoStatus = GlobalData
					.sharedGlobalData().getVipVideoStatus(
							roomInfos.get(position).mVid);
			// Status 1 is a countdown that shows mTimeout, with negative values clamped, so -3
			// shows "0". Status 0, 2 and 11 show fixed strings, and unknown codes leave the text
			// unchanged.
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

			// vInfo is null when the VIP video map has no entry for this room. It is only
			// dereferenced in the subscribed branch, where a null throws into the catch below.
			CMDVIPVideoListResponse.VideoInfo vInfo = GlobalData.sharedGlobalData().mCMDVIPVideoListResponse.mVIPVideoMap
					.get(roomInfos.get(position).mVid);

			CMDUpdatePlayerAmountResponse upaResp = GlobalData
					.sharedGlobalData().mCMDUpdatePlayerAmountResponse;
			CMDClientInfoResponse ciResp = GlobalData.sharedGlobalData().mCMDClientInfoResponse;
			// The balance starts at 0, takes the client-info account when present, and is then
			// overwritten by the update-player-amount value when that exists. The newer update
			// wins.
			double UserAmout = 0;
			if (ciResp != null)
				UserAmout = ciResp.mAccount;
			if (upaResp != null)
				UserAmout = upaResp.mVal;

			// All permissions stay false until a mobile config response has been stored.
			boolean canReserve = false, canJoin = false, canSideBet = false;
			HTTPGetMobileConfigResponse mHTTPGetMobileConfigResponse = GlobalData
					.sharedGlobalData().mHTTPGetMobileConfigResponse;
			if (mHTTPGetMobileConfigResponse != null) {
				canReserve = mHTTPGetMobileConfigResponse.canReserve;
				canJoin = mHTTPGetMobileConfigResponse.canJoin;
				canSideBet = mHTTPGetMobileConfigResponse.canSideBet;
			}

			// 预定了是区分正常房间和预定房间的标志
			if (videoStatus.isExclusive) {
				// Exclusive rooms only show the badge. The login text, sign and colour are left
				// unchanged here.
				holder.exclusiveView.setVisibility(View.VISIBLE);
			} else {
				holder.exclusiveView.setVisibility(View.GONE);
				if (videoStatus.isSubscribe) {
					// vrInfo.mNum is compared with 7, the seat count behind the "full" branch
					// below.
					CMDVideoRealtimeInfoResponse vrInfo = GlobalData
							.sharedGlobalData().getVideoRealtimeInfo(
									roomInfos.get(position).mVid);

					// 七人已满
					if (vrInfo.mNum < 7) {
						// Joining needs canEnter and a balance of at least mMinCredit. For
						// example, a balance of 500 against a minimum of 1000 falls through to the
						// visit check.
						if (vInfo.canEnter
								&& UserAmout >= vInfo.mMinCredit * 1.0) {
							// 可以进入&&金额足够
							if (canJoin) {
								holder.loginTypeText.setText(R.string.sit_down);
								holder.loginTypeSign
										.setImageResource(R.drawable.hall_dollar_sign);
							} else {
								// With neither canJoin nor canSideBet, the login text and sign
								// keep their previous values.
								if (canSideBet) {
									holder.loginTypeText
											.setText(R.string.stand_by);
									holder.loginTypeSign
											.setImageResource(R.drawable.hall_eye_sign);
								}
							}
						} else {
							// This branch checks canVisit alone, while the full-room branch also
							// requires canSideBet.
							if (vInfo.canVisit) {
								// 可以围观
								holder.loginTypeText
										.setText(R.string.stand_by);
								holder.loginTypeSign
										.setImageResource(R.drawable.hall_eye_sign);
							}
						}
					} else {
						// 房间已满
						if (vInfo.canVisit && canSideBet) { // 可围观
							holder.loginTypeText.setText(R.string.stand_by);
							holder.loginTypeSign
									.setImageResource(R.drawable.hall_eye_sign);
						}
					}
					// Subscribed rooms get white login text, whichever of the branches above set
					// it.
					holder.loginTypeText.setTextColor(Color.WHITE);
				} else {
					// Unsubscribed rooms always show the reserve prompt in yellow with the VIP
					// sign, whatever the config flags are.
					holder.loginTypeText.setTextColor(Color.YELLOW);
					holder.loginTypeText.setText(R.string.reserve_table);
					holder.loginTypeSign
							.setImageResource(R.drawable.hall_vip_sign);
				}
			}

		} catch (Exception e) {
			// A room with no status yet shows none.
			if (GlobalData.sharedGlobalData().getVipVideoStatus(roomInfos.get(position).mVid) == null)
				holder.statusText.setText("");
		}
		;

		try {
			// If the room has no road data, any failure clears the chart and the win counters.
			CMDBACLuzhuResponse.BigLZInfo bigLZInfo = GlobalData.sharedGlobalData()
					.getBACLuzhu(roomInfos.get(position).mVid).mBigLZInfo;

			holder.bankerText.setText(String.valueOf(bigLZInfo.mBankerWinTimes));
			holder.playerText.setText(String.valueOf(bigLZInfo.mPlayerWinTimes));
			holder.tieText.setText(String.valueOf(bigLZInfo.mTieTimes));

			int[][] mLZMap = bigLZInfo.mLZMap;
			// The two-dimensional road grid is handed to the chart view as is. An exception thrown
			// while loading it clears the counters in the catch.
			holder.gridChart.loadLzMap(mLZMap);

		} catch (Exception e) {
			holder.gridChart.clearChart();
			holder.bankerText.setText("");
			holder.playerText.setText("");
			holder.tieText.setText("");
		}

		try {

			// The stake limit is shown as "min-max", so 100 and 5000 give "100-5000". A missing
			// entry or response leaves the previous text.
			CMDVIPVideoListResponse.VideoInfo vinfo = GlobalData.sharedGlobalData().mCMDVIPVideoListResponse.mVIPVideoMap
					.get(roomInfos.get(position).mVid);

			if (vinfo != null)
				holder.stakeLimitText.setText(new StringBuilder(
						String.valueOf(vinfo.mMinLimit)).append("-")
						.append(vinfo.mMaxLimit).toString());
		} catch (Exception e) {
		}
		;
		return rowView;
	}

	/**
	 * Video counts as available only when the room and its mMobileAddr are non-null and the
	 * address is non-empty.
	 */
	public boolean isVideoAvailable(DORoomInfo roomInfo) {
		if (roomInfo == null || roomInfo.mMobileAddr == null
				|| roomInfo.mMobileAddr.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Child views are looked up once per inflated row and reused on every later bind.
	 */
	static class ViewHolder {
		TextView roomStatusText;
		TextView tableNameText;
		ImageView videoSign;
		TextView stakeLimitText;
		TextView statusText;
		TextView bankerText;
		TextView playerText;
		TextView tieText;
		GridBigRoadView gridChart;
		TextView loginTypeText;
		ImageView loginTypeSign;
		ImageView exclusiveView;
	}

}
