/*
 * Tracks the tables in view by vid. tableList keeps their order, so a position is a slot index,
 * and tableMap holds one TableInfo per vid. addTable, removeTable and replaceTableByIndex change
 * both collections together. Each setter changes only a vid already in the list. Host lookups,
 * game codes and pool updates read the per-table info back through these collections, and
 * updatePool hands each table the pool players that belong to it.
 */
package com.talrara.androidapp.util;

import android.util.Log;

import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.dataobject.GamePoolBetInfo;
import com.talrara.androidapp.response.CMDBACResultResponse;
import com.talrara.androidapp.response.CMDGameServerConfig;
import com.talrara.androidapp.response.CMDMultiGamePayoutResponse;
import com.talrara.androidapp.response.CMDVideoPoolPlayerInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultiGameBaManager {

	/**
	 * Order gives each table's index. Adding a vid twice gives two list entries but only one map
	 * entry.
	 */
	private ArrayList<String> tableList;
	private Map<String, TableInfo> tableMap;

	public MultiGameBaManager() {
		tableList = new ArrayList<String>();
		tableMap = new HashMap<String, TableInfo>();
	}

	public class TableInfo {
		public String vid;
		public String updatedGmCode;
		public DORoomInfo roomInfo;
		public DOHTTPHost host;
		public CMDMultiGamePayoutResponse payoutResp;
		public CMDBACResultResponse resultResp;
		public GamePoolBetInfo gamePoolBetInfo;
		
		TableInfo(String mVid) {
			vid = mVid;
		}
	}

	public void addTable(String vid) {
		tableList.add(vid);

		// Replaces any existing info for this vid with an empty one.
		tableMap.put(vid, new TableInfo(vid));
	}

	public void removeTable(String vid) {
		// List.remove(Object) removes only the first occurrence.
		tableList.remove(vid);
		tableMap.remove(vid);
	}

	public void replaceTableByIndex(int index, String vid, TableInfo tableInfo) {
		if (index < 0 || index >= tableList.size())
			return;

		if (tableInfo == null)
			tableInfo = new TableInfo(vid);
		// The old vid's info is dropped before the new one is stored. For example, with [A,B],
		// replaceTableByIndex(1,C,null) leaves [A,C] with a fresh TableInfo for C and none for B.
		tableMap.remove(tableList.get(index));
		tableMap.put(vid, tableInfo);

		tableList.set(index, vid);
	}

	public boolean contains(String vid) {
		return tableList.contains(vid);
	}

	public String getVidByTableCode(String table) {
		// Returns "wrong vid" when there is no config or no table code matches,
		// case-insensitively. The break exits only the inner loop, so a match in a later game
		// overwrites an earlier one.
		String table_vid = "wrong vid";
		CMDGameServerConfig config = GlobalData.sharedGlobalData().mCMDGameServerConfig;
		if (config != null) {
			for (CMDGameServerConfig.GameInfo gameInfo : config.mGameInfos) {
				for (CMDGameServerConfig.TableInfo tableInfo : gameInfo.mTableInfoList) {
					if (tableInfo.mCode.equalsIgnoreCase(table)) {
						table_vid = tableInfo.mVid;
						break;
					}
				}
			}
		}
		return table_vid;
	}

	public boolean containsTableCode(String table) {
		return contains(getVidByTableCode(table));
	}

	public int getTableIndex(String vid) {
		if (tableList.contains(vid))
			return tableList.indexOf(vid);
		else
			return -1;
	}

	/**
	 * Changes only the list. The map keeps its old keys, so getTableInfoByIndex(i) can return null
	 * until setTableInfo is called. An out-of-range i throws.
	 */
	public void setVidByIndex(int i, String vid) {
		tableList.set(i, vid);
	}

	public ArrayList<String> getVidList() {
		// Returns the live list, so changes made by the caller change this manager.
		return tableList;
	}

	public ArrayList<String> getVidList(DOHTTPHost mHost) {
		ArrayList<String> vidList = new ArrayList<String>();
		for (String vid : tableList) {
			// Each table's info must have a host set, or this throws.
			if (getTableInfo(vid).host.isEqualTo(mHost))
				vidList.add(vid);
		}
		return vidList;
	}

	public String getVidByIndex(int i) {
		if (i < 0 || i >= tableList.size())
			return "";
		else
			return tableList.get(i);
	}

	public TableInfo getTableInfoByIndex(int i) {
		if (i < 0 || i >= tableList.size())
			return null;
		else
			return tableMap.get(tableList.get(i));
	}

	public TableInfo getTableInfo(String vid) {
		return tableMap.get(vid);
	}

	public String getGameCode(String vid) {
		// The vid must be in the map. An unset game code gives "".
		return tableMap.get(vid).updatedGmCode != null ? tableMap.get(vid).updatedGmCode
				: "";
	}

	public boolean hostExist(DOHTTPHost host) {
		boolean exist = false;
		for (DOHTTPHost mHost : getHostList()) {
			if (mHost.isEqualTo(host)) {
				exist = true;
				break;
			}
		}
		return exist;
	}

	public DOHTTPHost getHost(String vid) {
		return getTableInfo(vid).host;
	}

	/**
	 * Collects distinct hosts by isEqualTo in first-seen order. A table with no host adds a null
	 * entry.
	 */
	public ArrayList<DOHTTPHost> getHostList() {
		ArrayList<DOHTTPHost> hostList = new ArrayList<DOHTTPHost>();
		for (String vid : tableList) {
			boolean host_exist = false;
			for (DOHTTPHost host : hostList) {
				if (host.isEqualTo(tableMap.get(vid).host)) {
					host_exist = true;
					break;
				}
			}
			if (!host_exist)
				hostList.add(tableMap.get(vid).host);
		}
		return hostList;
	}

	public void setTableInfo(String vid, TableInfo tableInfo) {
		if (tableList.contains(vid))
			tableMap.put(vid, tableInfo);
	}

	public void setGmCode(String vid, String GmCode) {
		if (tableList.contains(vid)) {
			TableInfo tableInfo = tableMap.get(vid);
			tableInfo.updatedGmCode = GmCode;
			// The put stores the same object again, since the field was already changed in place.
			tableMap.put(vid, tableInfo);
		}
	}

	public void setHost(String vid, DOHTTPHost mHost) {
		if (tableList.contains(vid)) {
			TableInfo tableInfo = tableMap.get(vid);
			tableInfo.host = mHost;
			tableMap.put(vid, tableInfo);
		}
	}

	public void setRoomInfo(String vid, DORoomInfo mRoomInfo) {
		if (tableList.contains(vid)) {
			TableInfo tableInfo = tableMap.get(vid);
			tableInfo.roomInfo = mRoomInfo;
			tableMap.put(vid, tableInfo);
		}
	}

	public void setPayoutResp(String vid, CMDMultiGamePayoutResponse mPayoutResp) {
		if (tableList.contains(vid)) {
			TableInfo tableInfo = tableMap.get(vid);
			tableInfo.payoutResp = mPayoutResp;
			tableMap.put(vid, tableInfo);
		}
	}

	public void setResultResponse(String vid, CMDBACResultResponse mResultResp) {
		if (tableList.contains(vid)) {
			TableInfo tableInfo = tableMap.get(vid);
			tableInfo.resultResp = mResultResp;
			tableMap.put(vid, tableInfo);
		}
	}

	public void setGamePoolBetInfo(String vid, GamePoolBetInfo mGamePoolBetInfo) {
		if (tableList.contains(vid)) {
			TableInfo tableInfo = tableMap.get(vid);
			tableInfo.gamePoolBetInfo = mGamePoolBetInfo;
			tableMap.put(vid, tableInfo);
		}
	}

	public void updatePool(CMDVideoPoolPlayerInfoResponse videoPoolPlayerInfoResponse)
			throws Exception {
		// For each table, this makes sure pool info exists, copies the play type, and keeps only
		// players whose table matches this vid. Tables with no match keep their previous pool
		// state.
		for (String vid : tableList) {
				if (getTableInfo(vid).gamePoolBetInfo == null) {
					setGamePoolBetInfo(vid, new GamePoolBetInfo());
				}

				CMDVideoPoolPlayerInfoResponse mVideoPoolPlayerInfoResponse = new CMDVideoPoolPlayerInfoResponse(
						0);
				mVideoPoolPlayerInfoResponse.mPlaytype = videoPoolPlayerInfoResponse.mPlaytype;
				mVideoPoolPlayerInfoResponse.mPlayerInfos = new ArrayList<CMDVideoPoolPlayerInfoResponse.PlayerInfo>();
				for (CMDVideoPoolPlayerInfoResponse.PlayerInfo playerInfo : videoPoolPlayerInfoResponse.mPlayerInfos) {
					// A player matches if mTable equals the vid, or if its table code maps to the
					// vid, in both cases ignoring case.
					if (playerInfo.mTable.equalsIgnoreCase(vid) || getVidByTableCode(playerInfo.mTable).equalsIgnoreCase(vid)) {
						mVideoPoolPlayerInfoResponse.mPlayerInfos
								.add(playerInfo);
						Log.i("","playerInfo.mLoginName:"+playerInfo.mLoginName+" "+GlobalData.sharedGlobalData().mLoginName);
					}
				}
				if (mVideoPoolPlayerInfoResponse.mPlayerInfos.size() > 0)
					getTableInfo(vid).gamePoolBetInfo.update(mVideoPoolPlayerInfoResponse);
		}
	}

	public void clearPool(String mVid) {
		for (String vid : tableList) {
			// Resets the pool of every list entry equal to mVid, ignoring case.
			if (vid.equalsIgnoreCase(mVid)) {
				getTableInfo(vid).gamePoolBetInfo = new GamePoolBetInfo();
			}
		}
	}

}
