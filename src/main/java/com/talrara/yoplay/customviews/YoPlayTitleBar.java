/*
 * A title bar whose optional parts are switched on by setters. setTitle, setRecordTabs and
 * setTeamNames each make their own section visible, and showMenuBackBtn and showMenuFuncBtn reveal
 * their buttons. No method in this class hides those sections again. The constructor inflates the
 * layout, wires the icon, back, function and two tab buttons to listener objects built with this
 * view, and adds the layout as its only child.
 */
package com.talrara.yoplay.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.AutoResizeTextView;

public class YoPlayTitleBar extends RelativeLayout {
    private LayoutInflater inflater;
    private Context context;
    private ImageView titleIcon;
    private TextView titleLabel, centerTitleLabel;
    private ImageButton menuBackBtn, menuFuncBtn;
    private View rootView;
    private LinearLayout oddsNumLayout, recordTabLayout;
    private Button menuRecordNumBtn;
    private TextView homeOddsNumTxt, awayOddsNumTxt;
    private AutoResizeTextView homeTeamText, awayTeamText;
    /**
     * Package-private, as is titleBarListener, so other classes in the same package can read them.
     */
    Button recordLeftTabBtn, recordRightTabBtn;
    TitleBarListener titleBarListener = null;

    public YoPlayTitleBar(Context con, AttributeSet attrs) {
        super(con, attrs);
        context = con;
        inflater = LayoutInflater.from(con);
        rootView = inflater.inflate(R.layout.yo_play_title_bar, null, false);

        titleIcon = (ImageView) rootView.findViewById(R.id.titleIcon);
        titleLabel = (TextView) rootView.findViewById(R.id.titleLabel);
        centerTitleLabel = (TextView) rootView.findViewById(R.id.centerTitleLabel);
        menuBackBtn = (ImageButton) rootView.findViewById(R.id.menuBackBtn);
        menuFuncBtn = (ImageButton) rootView.findViewById(R.id.menuFuncBtn);
        oddsNumLayout = (LinearLayout) rootView.findViewById(R.id.oddsNumLayout);
        homeTeamText = (AutoResizeTextView) rootView.findViewById(R.id.teamName1);
        awayTeamText = (AutoResizeTextView) rootView.findViewById(R.id.teamName2);
        homeOddsNumTxt = (TextView) rootView.findViewById(R.id.oddsNumTxt1);
        awayOddsNumTxt = (TextView) rootView.findViewById(R.id.oddsNumTxt2);
        menuRecordNumBtn = (Button) rootView.findViewById(R.id.menuRecordNum);
        recordTabLayout = (LinearLayout) rootView.findViewById(R.id.recordTabLayout);
        recordLeftTabBtn = (Button) rootView.findViewById(R.id.recordLeftTabBtn);
        recordRightTabBtn = (Button) rootView.findViewById(R.id.recordRightTabBtn);

        titleIcon.setOnClickListener(new TitleIconClickListener(this));
        menuBackBtn.setOnClickListener(new TitleMenuBackClickListener(this));
        menuFuncBtn.setOnClickListener(new TitleMenuFuncClickListener(this));

        recordLeftTabBtn.setOnClickListener(new TitleLeftTabClickListener(this));
        recordRightTabBtn.setOnClickListener(new TitleRightTabClickListener(this));

        addView(rootView);
    }

    public final void showMenuFuncBtn() {
        menuFuncBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the unread badge: a count of 0 or below hides it with GONE, while a count of 3 shows it
     * with the text 3.
     */
    public final void setRecordNum(int unread) {
        if (unread <= 0) {
            menuRecordNumBtn.setVisibility(View.GONE);
        } else {
            menuRecordNumBtn.setVisibility(View.VISIBLE);
            menuRecordNumBtn.setText(Integer.toString(unread));
        }
    }

    /**
     * Both lifecycle overrides only call the superclass.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public final void setListener(TitleBarListener listener) {
        titleBarListener = listener;
    }

    /**
     * Makes the center title visible even when title is null, in which case it shows an empty
     * string.
     */
    public final void setTitle(String title) {
        centerTitleLabel.setVisibility(View.VISIBLE);
        if (title == null) {
            centerTitleLabel.setText("");
        } else {
            centerTitleLabel.setText(title);
        }
    }

    /**
     * Marks the left tab selected and leaves the right tab's selected state as it was.
     */
    public final void setRecordTabs(String left, String right) {
        recordTabLayout.setVisibility(View.VISIBLE);
        recordLeftTabBtn.setText(left);
        recordLeftTabBtn.setSelected(true);
        recordRightTabBtn.setText(right);
    }

    /**
     * Shows the team row and sets the names and odds texts exactly as given, with no formatting.
     */
    public final void setTeamNames(String home, String away, String homeOdds, String awayOdds) {
        oddsNumLayout.setVisibility(View.VISIBLE);
        homeTeamText.setText(home);
        awayTeamText.setText(away);
        homeOddsNumTxt.setText(homeOdds);
        awayOddsNumTxt.setText(awayOdds);
    }

    public final void showMenuBackBtn() {
        menuBackBtn.setVisibility(View.VISIBLE);
    }
}
