/*
 * A side drawer with a user header and a list of functions. The constructor inflates the layout,
 * gives the list a linear layout manager, and shows the avatar whose index is stored in the
 * "talrara" preferences. setFunctions supplies the list items and the item-click handling.
 * showMenu makes the drawer visible and runs animateMenu from the menu width down to 0. hideMenu
 * runs it from 0 up to the width and attaches a MenuCloseListener, and each animation update goes
 * to a MenuAnimationListener given this view and the width.
 */
package com.talrara.yoplay.customviews;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrara.androidapp.R;
import com.talrara.androidapp.customviews.AutoResizeTextView;
import com.talrara.androidapp.lobby.AvatarHelper;
import com.talrara.yoplay.adapter.FunctionListAdapter;

import java.util.List;

public class YoPlayDrawerMenu extends RelativeLayout {
    private FunctionListAdapter adapter;
    private RecyclerView functionList;
    private TextView userNameText;
    private AutoResizeTextView balanceText;
    private ImageView userIcon;
    private FrameLayout container;
    private Context context;
    private List items;
    DrawerMenuListener menuListener = null;
    View menuContainer;

    public YoPlayDrawerMenu(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        context = cxt;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView = inflater.inflate(R.layout.yo_play_menu_function, null);

        addView(mainView);
        setClickable(true);
        mainView.setClickable(true);

        container = (FrameLayout) mainView.findViewById(R.id.container);
        menuContainer = mainView.findViewById(R.id.menuContainer);
        userIcon = (ImageView) mainView.findViewById(R.id.userIcon);
        userNameText = (TextView) mainView.findViewById(R.id.userNameTxt);
        balanceText = (AutoResizeTextView) mainView.findViewById(R.id.balanceTxt);
        functionList = (RecyclerView) mainView.findViewById(R.id.funcList);

        functionList.setLayoutManager(new LinearLayoutManager(getContext()));

        container.setOnClickListener(new MenuClickListener(this));

        // Show the avatar saved in the preferences
        SharedPreferences sharedPrefs = getContext().getSharedPreferences("talrara", Context.MODE_PRIVATE);
        // Falls back to avatar index 0 when nothing is saved under "avator".
        int currentAvatar = sharedPrefs.getInt("avator", 0);
        userIcon.setImageResource(AvatarHelper.getAvatarResId(currentAvatar));
    }

    /**
     * Animates a float over 200 ms: opening runs from menuWidth to 0 and closing from 0 to
     * menuWidth. Callers pass getMeasuredWidth, which is 0 before the container has been measured,
     * and the range is then empty.
     */
    private void animateMenu(float menuWidth, boolean open, final Animator.AnimatorListener animListener) {
        float startRange, endRange;
        if (open) {
            startRange = menuWidth; endRange = 0f;
        } else {
            startRange = 0; endRange = menuWidth;
        }
        ValueAnimator transAnim = ValueAnimator.ofFloat(startRange, endRange);
        transAnim.setDuration(200);
        transAnim.setTarget(menuContainer);

        transAnim.addUpdateListener(new MenuAnimationListener(this, menuWidth));

        if (animListener != null) {
            transAnim.addListener(animListener);
        }

        transAnim.start();
    }

    public final void hideMenu() {
        animateMenu(menuContainer.getMeasuredWidth(), false, new MenuCloseListener(this));
    }

    public final void setMenuListener(DrawerMenuListener listener) {
        menuListener = listener;
    }

    public final void setUserName(String userName) {
        if (userName != null) {
            userNameText.setText(userName);
        }
    }

    /**
     * Each call builds a new adapter over the given list and registers a fresh item click
     * listener, replacing the previous ones.
     */
    public final void setFunctions(List functions) {
        items = functions;
        adapter = new FunctionListAdapter(getContext(), items);

        functionList.setAdapter(adapter);
        functionList.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Visibility is set before animating so the drawer is visible during the opening animation.
     */
    public final void showMenu() {
        setVisibility(View.VISIBLE);
        animateMenu(menuContainer.getMeasuredWidth(), true, null);
    }

    /**
     * A null balance leaves the previous text. Otherwise the text is the balance label followed
     * directly by balance.
     */
    public final void setBalance(String balance) {
        if (balance != null) {
            balanceText.setText(getContext().getString(R.string.setting_balance) + balance);
        }
    }
}
