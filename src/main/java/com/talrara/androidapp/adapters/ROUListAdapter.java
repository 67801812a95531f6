/*
 * Builds one row per roulette room for a room list. Each row shows the name in the device
 * language, the connection state, the round status or countdown, the result grid with even, odd
 * and zero counts, a stake limit and a no-commission sign. All live values are pulled by room id
 * from the shared global data at draw time. The adapter keeps no state of its own, so calling
 * notifyDataSetChanged after global data changes redraws rows with fresh values.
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
import com.talrara.androidapp.customviews.GridRouView;
import com.talrara.androidapp.dataobject.BetLimitInfo;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.response.CMDPersonalHandicapResponse;
import com.talrara.androidapp.response.CMDROULuzhuResponse;
import com.talrara.androidapp.response.CMDVideoStatusResponse;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ROUListAdapter extends ArrayAdapter<DORoomInfo> {
    final Activity context;
    /**
     * Public, and the same list given to ArrayAdapter, so changes made through either are seen by
     * getView.
     */
    public List<DORoomInfo> roomInfos = null;

    static class ViewHolder {
        TextView tableNameText;
        ImageView noCommSign;
        TextView stakeLimitText;
        TextView statusText;
        TextView evenLabel;
        TextView oddLabel;
        TextView zeroLabel;
        GridRouView gridRouView;
        TextView roomStatusText;
    }

    public ROUListAdapter(Activity context, List<DORoomInfo> objects) {
        super(context, R.layout.row_game_rou, objects);
        this.context = context;
        this.roomInfos = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        View rowView = convertView;

        if(rowView == null){
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.row_game_rou, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tableNameText = (TextView) rowView.findViewById(R.id.tableNameText);
            viewHolder.noCommSign = (ImageView) rowView.findViewById(R.id.noCommSign);
            viewHolder.stakeLimitText = (TextView) rowView.findViewById(R.id.stakeLimitText);
            viewHolder.statusText = (TextView) rowView.findViewById(R.id.statusText);
            viewHolder.evenLabel = (TextView) rowView.findViewById(R.id.evenLabel);
            viewHolder.oddLabel = (TextView) rowView.findViewById(R.id.oddLabel);
            viewHolder.zeroLabel = (TextView) rowView.findViewById(R.id.zeroLabel);
            viewHolder.gridRouView = (GridRouView) rowView.findViewById(R.id.gridRouView);
            viewHolder.roomStatusText = (TextView) rowView.findViewById(R.id.roomStatusText);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.tableNameText.setText(roomInfos.get(position).getNameByLan(Util.getLanguage(context)));

        String vid = roomInfos.get(position).mVid;

        // Each block has its own try so a missing entry for one part leaves the others filled. A
        // swallowed failure in the room status or limit block keeps whatever the recycled row
        // showed before.
        try {
            // Codes 0 and 2 show a message and 1 hides it. Any other code leaves the view as the
            // recycled row had it.
            int rmStatus = GlobalData.sharedGlobalData().getRoomStatus(vid);
            switch(rmStatus) {
                case 0: //NOT CONNECTED
                    holder.roomStatusText.setVisibility(View.VISIBLE);
                    holder.roomStatusText.setText(R.string.not_connected);
                    break;
                case 1: //NORMAL
                    holder.roomStatusText.setVisibility(View.GONE);
                    break;
                case 2: //MAINTAINING
                    holder.roomStatusText.setVisibility(View.VISIBLE);
                    holder.roomStatusText.setText(R.string.maintaining);
                    break;
            }
        } catch (Exception e) {
        }

        try {
            CMDVideoStatusResponse videoStatus = GlobalData.sharedGlobalData().getVideoStatus(vid);
            int status = videoStatus.mStatus;
            // Codes 0 and 2 both show the clearing text. An unlisted code leaves the previous
            // text. A missing status object throws and blanks the text through the catch below.
            switch(status) {
                case 0: //CLEARING
                    holder.statusText.setText(R.string.clearing);
                    break;
                case 1: //BETTING
                    int time = videoStatus.mTimeout;
                    // A negative timeout is shown as 0; for example -3 becomes "0".
                    if(time < 0) {
                        time = 0;
                    }
                    holder.statusText.setText(String.valueOf(time));
                    break;
                case 2: //CLEARING
                    holder.statusText.setText(R.string.clearing);
                    break;
                case 11: //SHUFFLING
                    holder.statusText.setText(R.string.shuffling);
                    break;
            }
        } catch (Exception e) {
            holder.statusText.setText("");
        }


        try {
            CMDROULuzhuResponse mCMDROULuzhuResponse = GlobalData.sharedGlobalData().getROULuzhu(vid);
            // Any failure, such as no result data for this room, resets the grid to an empty list
            // and blanks all three counts, so no other room's history stays on a reused row.
            holder.gridRouView.setLzInfos(mCMDROULuzhuResponse.infos);
            holder.evenLabel.setText(mCMDROULuzhuResponse.evenCount + "");
            holder.oddLabel.setText(mCMDROULuzhuResponse.oddCount + "");
            holder.zeroLabel.setText(mCMDROULuzhuResponse.zeroCount + "");
        } catch (Exception e) {
            holder.gridRouView.setLzInfos(new ArrayList<CMDROULuzhuResponse.ROULZInfo>());
            holder.evenLabel.setText("");
            holder.oddLabel.setText("");
            holder.zeroLabel.setText("");
        }

        try {
            // The same plaza-wide limit is shown on every row. It takes the first entry in the
            // handicap map's iteration order and formats it as "min-max". An empty map leaves the
            // text unchanged.
            CMDPersonalHandicapResponse phResp = GlobalData.sharedGlobalData().mCMDPlazaPersonalHandicapResponse;
            if(phResp != null) {
                Collection<BetLimitInfo> infos = phResp.mHandicapMap.values();
                if(infos.size() > 0) {
                    BetLimitInfo blinfo = (BetLimitInfo) infos.toArray()[0];
                    holder.stakeLimitText.setText(blinfo.mMin + "-" + blinfo.mMax);
                }
            }
        } catch (Exception e) {
        }

        // Both branches set visibility, so a recycled row never keeps the sign from another room.
        if(GlobalData.sharedGlobalData().isNoComm(vid)) {
            holder.noCommSign.setVisibility(View.VISIBLE);
        } else {
            holder.noCommSign.setVisibility(View.GONE);
        }

        return rowView;
    }

}
