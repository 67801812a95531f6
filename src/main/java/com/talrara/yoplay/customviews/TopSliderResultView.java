/*
 * Shows six match statistics side by side for home and away. bindStats first resets all twelve
 * labels to white, because a rebound view would otherwise keep the dimming from the previous
 * stats. For each statistic it then dims the side with the lower value, leaves both white on a
 * tie, and finally writes the numbers. Cards are compared by yellow plus red, so home 2/1 against
 * away 3/0 counts as a tie. Nothing changes when the stats object is null.
 */
package com.talrara.yoplay.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.yoplay.model.MatchStats;

public class TopSliderResultView extends FrameLayout {
    private LayoutInflater inflater;
    private Context context;

    private TextView homeShot, awayShot, homeOnTarget, awayOnTarget, homeFoul, awayFoul;
    private TextView homePassRate, awayPassRate, homePossession, awayPossession, homeCardNum, awayCardNum;

    public TopSliderResultView(Context context) {
        super(context);
        initViews(context);
    }

    public TopSliderResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Clickable so taps on the panel's background are consumed and not passed to views below it.
     * The layout is inflated without a parent and added as the only child.
     */
    private void initViews(Context con) {
        context = con;
        setClickable(true);
        setBackgroundColor(Color.parseColor("#1c2630"));
        inflater = LayoutInflater.from(con);
        View mainView = inflater.inflate(R.layout.view_top_slider_result, null, false);

        homeShot = (TextView) mainView.findViewById(R.id.homeShot);
        awayShot = (TextView) mainView.findViewById(R.id.awayShot);
        homeOnTarget = (TextView) mainView.findViewById(R.id.homeOnTarget);
        awayOnTarget = (TextView) mainView.findViewById(R.id.awayOnTarget);
        homeFoul = (TextView) mainView.findViewById(R.id.homeFoul);
        awayFoul = (TextView) mainView.findViewById(R.id.awayFoul);
        homePassRate = (TextView) mainView.findViewById(R.id.homePassRate);
        awayPassRate = (TextView) mainView.findViewById(R.id.awayPassRate);
        homePossession = (TextView) mainView.findViewById(R.id.homePossession);
        awayPossession = (TextView) mainView.findViewById(R.id.awayPossession);
        homeCardNum = (TextView) mainView.findViewById(R.id.homeCardNum);
        awayCardNum = (TextView) mainView.findViewById(R.id.awayCardNum);

        addView(mainView);
    }

    public final void bindStats(MatchStats ms) {
        if (ms != null) {
            homeShot.setTextColor(Color.WHITE);
            awayShot.setTextColor(Color.WHITE);
            homeOnTarget.setTextColor(Color.WHITE);
            awayOnTarget.setTextColor(Color.WHITE);
            homeFoul.setTextColor(Color.WHITE);
            awayFoul.setTextColor(Color.WHITE);
            homePassRate.setTextColor(Color.WHITE);
            awayPassRate.setTextColor(Color.WHITE);
            homePossession.setTextColor(Color.WHITE);
            awayPossession.setTextColor(Color.WHITE);
            homeCardNum.setTextColor(Color.WHITE);
            awayCardNum.setTextColor(Color.WHITE);

            // The lower value is dimmed for every statistic, fouls included. For example,
            // homeShots 8 against awayShots 5 dims only awayShot.
            if (ms.homeShots > ms.awayShots) {
                awayShot.setTextColor(Color.parseColor("#7a858c"));
            } else if (ms.homeShots < ms.awayShots) {
                homeShot.setTextColor(Color.parseColor("#7a858c"));
            }
            if (ms.homeOnTarget > ms.awayOnTarget) {
                awayOnTarget.setTextColor(Color.parseColor("#7a858c"));
            } else if (ms.homeOnTarget < ms.awayOnTarget) {
                homeOnTarget.setTextColor(Color.parseColor("#7a858c"));
            }
            if (ms.homeFouls > ms.awayFouls) {
                awayFoul.setTextColor(Color.parseColor("#7a858c"));
            } else if (ms.homeFouls < ms.awayFouls) {
                homeFoul.setTextColor(Color.parseColor("#7a858c"));
            }
            if (ms.homePassRate > ms.awayPassRate) {
                awayPassRate.setTextColor(Color.parseColor("#7a858c"));
            } else if (ms.homePassRate < ms.awayPassRate) {
                homePassRate.setTextColor(Color.parseColor("#7a858c"));
            }
            if (ms.homePossession > ms.awayPossession) {
                awayPossession.setTextColor(Color.parseColor("#7a858c"));
            } else if (ms.homePossession < ms.awayPossession) {
                homePossession.setTextColor(Color.parseColor("#7a858c"));
            }
            // Cards compare the total of yellow and red cards, not either count alone.
            if ((ms.homeYellowCards + ms.homeRedCards) > (ms.awayYellowCards + ms.awayRedCards)) {
                awayCardNum.setTextColor(Color.parseColor("#7a858c"));
            } else if ((ms.homeYellowCards + ms.homeRedCards) < (ms.awayYellowCards + ms.awayRedCards)) {
                homeCardNum.setTextColor(Color.parseColor("#7a858c"));
            }

            homeShot.setText(Integer.toString(ms.homeShots));
            awayShot.setText(Integer.toString(ms.awayShots));
            homeOnTarget.setText(Integer.toString(ms.homeOnTarget));
            awayOnTarget.setText(Integer.toString(ms.awayOnTarget));
            homeFoul.setText(Integer.toString(ms.homeFouls));
            awayFoul.setText(Integer.toString(ms.awayFouls));
            // Pass rate and possession are ints with a percent sign added, so 62 shows as 62%.
            homePassRate.setText(Integer.toString(ms.homePassRate) + "%");
            awayPassRate.setText(Integer.toString(ms.awayPassRate) + "%");
            homePossession.setText(Integer.toString(ms.homePossession) + "%");
            awayPossession.setText(Integer.toString(ms.awayPossession) + "%");
            // Cards show as yellow/red, so 2 yellow and 1 red shows as 2/1.
            homeCardNum.setText(ms.homeYellowCards + "/" + ms.homeRedCards);
            awayCardNum.setText(ms.awayYellowCards + "/" + ms.awayRedCards);
        }
    }
}
