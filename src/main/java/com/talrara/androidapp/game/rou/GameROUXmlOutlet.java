/*
 * Keeps references to the views of a betting screen (video container, info and function boards,
 * chip bar, bet area, bet grid, repeat/confirm/cancel buttons, labels) so game code can read them
 * from public fields. Every field stays null until findViews looks it up in the Activity's current
 * layout. Each lookup is cast to the widget type the field expects, so a view with a matching id
 * but another type makes findViews throw ClassCastException, while an id absent from the layout
 * leaves its field null.
 */
package com.talrara.androidapp.game.rou;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.GridRouView;
import com.talrara.androidapp.game.ChipBarView;

public class GameROUXmlOutlet {
    public RelativeLayout wholeContainer = null;
    public RelativeLayout videoContainer = null;

    public View funcBtn = null;
    public View infoBoard = null;
    public View funcBoard = null;

    public TextView tableNameLabel = null;
    public TextView gameCodeLabel = null;
    public TextView balanceLabel = null;
    public TextView timeLabel = null;
    public TextView stakeLimitLabel = null;
    public TextView notifyLabel = null;

    public ChipBarView chipBarView = null;
    public RouBetAreaView rouBetAreaView = null;

    public GridRouView gridRouView = null;

    public Button repeatBtn = null;
    public Button confirmBtn = null;
    public Button cancelBtn = null;

    public GameROUXmlOutlet() {}

    /**
     * Must run after the activity has called setContentView with the game layout, since
     * findViewById only searches the view hierarchy already attached; calling it earlier fills
     * every field with null.
     */
    public void findViews(Activity activity) {

        // These three are held as plain View, so any widget type in the layout is accepted here
        // without a cast.
        this.funcBtn = activity.findViewById(R.id.funcBtn);
        this.infoBoard = activity.findViewById(R.id.infoBoard);
        this.funcBoard = activity.findViewById(R.id.funcBoard);

        //labels
        this.tableNameLabel = (TextView) activity.findViewById(R.id.tableNameLabel);
        this.gameCodeLabel = (TextView) activity.findViewById(R.id.gameCodeLabel);
        this.balanceLabel = (TextView) activity.findViewById(R.id.balanceLabel);
        this.stakeLimitLabel = (TextView) activity.findViewById(R.id.stakeLimitLabel);
        this.timeLabel = (TextView) activity.findViewById(R.id.timeLabel);

        //containers
        this.wholeContainer = (RelativeLayout) activity.findViewById(R.id.wholeContainer);
        // The field name and the layout id differ here: the field is videoContainer but the id
        // looked up is videoViewContainer.
        this.videoContainer = (RelativeLayout) activity.findViewById(R.id.videoViewContainer);

        //chips
        this.chipBarView = (ChipBarView) activity.findViewById(R.id.chipBarView);

        //betting
        this.rouBetAreaView = (RouBetAreaView) activity.findViewById(R.id.rouBetAreaView);
        this.gridRouView = (GridRouView) activity.findViewById(R.id.gridRouView);

        //buttons
        this.repeatBtn = (Button) activity.findViewById(R.id.repeatBtn);
        this.confirmBtn = (Button) activity.findViewById(R.id.confirmBtn);
        this.cancelBtn = (Button) activity.findViewById(R.id.cancelBtn);

        //notification
        this.notifyLabel = (TextView) activity.findViewById(R.id.notifyLabel);
    }
}
