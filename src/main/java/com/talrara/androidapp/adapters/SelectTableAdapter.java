/*
 * Offers a list of baccarat tables for picking one of three seat slots. Each row shows the name,
 * round status, big-road chart and a no-commission sign. Tables whose ids are already in the given
 * id list show their slot number and cannot be tapped. Tapping any other row records it as
 * selected and redraws, which shows that row's overlay with three position buttons. A position
 * button reports its slot index and the table id to the listener set with
 * setOnSelectTableListener.
 */
package com.talrara.androidapp.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.GridBigRoadView;
import com.talrara.androidapp.dataobject.DORoomInfo;
import com.talrara.androidapp.game.IndexedOnClickListener;
import com.talrara.androidapp.response.CMDBACLuzhuResponse;
import com.talrara.androidapp.response.CMDVideoStatusResponse;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SelectTableAdapter extends ArrayAdapter<DORoomInfo> {
    private final Activity context;
    /**
     * Ids already placed; an id's index in this list gives its one-based slot label.
     */
    private final ArrayList<String> existedVids;
    private final List<DORoomInfo> roomInfos;
    /**
     * Index of the row whose position overlay is open; -1 means none.
     */
    private int selectedIndex = -1;
    /**
     * Must be set before any position button is tapped, since the click handler calls it directly.
     */
    private OnSelectTableListener selectTableListener;

    private static class ViewHolder {
        GridBigRoadView gridBigRoadView;
        TextView positionLabel;
        TextView tableNameLabel;
        TextView timeLabel;
        ImageView noCommSign;
        ImageView selectedBg;
        View positionBg;
        View[] positionBtns = new View[3];
    }

    public SelectTableAdapter(Activity context, List<DORoomInfo> roomInfos, ArrayList<String> vids) {
        super(context, R.layout.row_select_table, roomInfos);
        this.context = context;
        this.roomInfos = roomInfos;
        this.existedVids = vids;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        View rowView = contentView;

        if(rowView == null) {
            //init view
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.row_select_table, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.gridBigRoadView = (GridBigRoadView) rowView.findViewById(R.id.gridBigRoadView);
            viewHolder.positionLabel = (TextView) rowView.findViewById(R.id.positionLabel);
            viewHolder.tableNameLabel = (TextView) rowView.findViewById(R.id.tableNameLabel);
            viewHolder.timeLabel = (TextView) rowView.findViewById(R.id.timeLabel);
            viewHolder.noCommSign = (ImageView) rowView.findViewById(R.id.noCommSign);
            viewHolder.selectedBg = (ImageView) rowView.findViewById(R.id.selectedBg);
            viewHolder.positionBg = rowView.findViewById(R.id.positionBg);
            viewHolder.positionBtns[0] = rowView.findViewById(R.id.positionBtn1);
            viewHolder.positionBtns[1] = rowView.findViewById(R.id.positionBtn2);
            viewHolder.positionBtns[2] = rowView.findViewById(R.id.positionBtn3);

            rowView.setTag(viewHolder);
        }

        //fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.tableNameLabel.setText(roomInfos.get(position).getNameByLan(Util.getLanguage(context)));
        final String vid = roomInfos.get(position).mVid;

        try {
            CMDVideoStatusResponse videoStatus = GlobalData.sharedGlobalData().getVideoStatus(vid);
            int status = videoStatus.mStatus;
            switch (status) {
                // Unlike the room list adapter, code 2 shows the dealing text here, and a negative
                // timeout is shown as it is.
                case 0: //CLEARING
                    holder.timeLabel.setText(R.string.clearing);
                    break;
                case 1: //BETTING
                    int time = videoStatus.mTimeout;
                    holder.timeLabel.setText(String.valueOf(time));
                    break;
                case 2: //DEALING
                    holder.timeLabel.setText(R.string.dealing);
                    break;
                case 11: //SHUFFLING
                    holder.timeLabel.setText(R.string.shuffling);
                    break;
            }
        } catch (Exception err) {
            holder.timeLabel.setText("");
        }

        try {
            // Any missing step in the chain, such as no result data for the table, throws and
            // clears the chart, so a reused row shows no other table's road.
            CMDBACLuzhuResponse.BigLZInfo bigLZInfo = GlobalData.sharedGlobalData().getBACLuzhu(vid).mBigLZInfo;
            int[][] mLZMap = bigLZInfo.mLZMap;
            holder.gridBigRoadView.loadLzMap(mLZMap);
        } catch (Exception err) {
            holder.gridBigRoadView.clearChart();
        }

        if (GlobalData.sharedGlobalData().isNoComm(vid)) {
            holder.noCommSign.setVisibility(View.VISIBLE);
        } else {
            holder.noCommSign.setVisibility(View.GONE);
        }

        // Only the row at selectedIndex shows the overlay; every other row hides it, including one
        // reused from the selected row.
        if (position == selectedIndex) {
            holder.positionBg.setVisibility(View.VISIBLE);
        } else {
            holder.positionBg.setVisibility(View.GONE);
        }

        // Consuming every touch stops taps on the open overlay from reaching the row's click
        // listener underneath.
        holder.positionBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Each of the three buttons gets a listener built with its slot number 0 to 2, which it
        // passes as the position.
        for(int i=0;i<3;i++) {
            holder.positionBtns[i].setOnClickListener(new IndexedOnClickListener(i) {
                @Override
                public void onClick(View view) {
                    selectTableListener.onSelectTable(index, vid);
                }
            });
        }

        // For example, an id at index 1 is labelled "2". Its click listener is removed so a table
        // already placed cannot be picked again.
        int index = existedVids.indexOf(vid);
        if(index >= 0) {
            //existed( selected )
            holder.positionLabel.setVisibility(View.VISIBLE);
            String positionLabel = "" + (index + 1);
            holder.positionLabel.setText(positionLabel);
            holder.selectedBg.setVisibility(View.VISIBLE);
            rowView.setOnClickListener(null);
        } else {
            holder.positionLabel.setVisibility(View.GONE);
            // Setting the index and redrawing all rows moves the overlay here and hides it on the
            // previously picked row.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });
            holder.selectedBg.setVisibility(View.GONE);
        }

        return rowView;
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnSelectTableListener(OnSelectTableListener listener) {
        selectTableListener = listener;
    }

    /**
     * position is the slot index 0 to 2, not the row position.
     */
    public interface OnSelectTableListener {
        void onSelectTable(int position, String vid);
    }


}
