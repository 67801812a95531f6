/*
 * Shows a ranking list in a container that slides horizontally between rest and hiddenOffset when
 * the show-list button is pressed. updateRanking filters the icon, region and server id lists in
 * place against the mode, then gives all the lists and the mode to RankingAdapter and notifies it.
 * For modes below 12, the icon and region lists are cleared and passed to the adapter as null.
 */
package com.talrara.androidapp.redpocket;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;

import java.util.List;

public class RedPocketLeaderboardView extends RelativeLayout {

    View listContainer;
    ListView rankingList;
    private ImageButton showListButton;
    public View.OnClickListener collapseListener = null;

    private RankingAdapter rankingAdapter;

    int hiddenOffset;

    public RedPocketLeaderboardView(Context context) {
        super(context);
        initViews();
    }

    public RedPocketLeaderboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RedPocketLeaderboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public RedPocketLeaderboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.view_redpocket_leaderboard, this);

        listContainer = view.findViewById(R.id.listContainer);

        View topCover = view.findViewById(R.id.imageView_TopCover);

        rankingList = (ListView) view.findViewById(R.id.listView_RedPocket);
        showListButton = (ImageButton) view.findViewById(R.id.button_ShowRPList);

        view.getViewTreeObserver().addOnGlobalLayoutListener(new LeaderboardLayoutListener(this, view, topCover));

        rankingAdapter = new RankingAdapter(getContext());
        rankingList.setAdapter(rankingAdapter);

        showListButton.setOnClickListener(new ShowListClickListener(this));

        rankingList.setOnItemClickListener(new RankingItemClickListener(this));
    }

    /**
     * A positive translation means the list is away from rest, so this animates it back to 0 and
     * calls collapseListener with showListButton as the view; otherwise it slides the list to
     * hiddenOffset. The 200 ms ValueAnimator only produces values, and SlideUpdateListener applies
     * them.
     */
    public final void toggleList() {
        float beginTranslationX = listContainer.getTranslationX();
        float endTranslationX;

        if (beginTranslationX > 0) {
            endTranslationX = 0; // reset

            if (collapseListener != null) {
                collapseListener.onClick(showListButton);
            }
        } else {
            endTranslationX = hiddenOffset;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(beginTranslationX, endTranslationX);
        animator.setDuration(200);
        animator.setTarget(listContainer);
        animator.addUpdateListener(new SlideUpdateListener(this));

        animator.start();

    }

    /**
     * The lists are changed in place, so the caller's own lists change too. serverIdList entries
     * are unboxed as Integer before being compared with mode.
     */
    public final void updateRanking(List rankingIdList, List playerIdList, List iconList, List regionList, List serverIdList, final int mode) {
        List iteratorList = null;

        if (rankingAdapter != null) {
            if (serverIdList.size() > 0) {
                // When the last server id equals mode and there are more than two entries, every
                // entry but the last is removed from all three parallel lists. For example, [7, 8,
                // 9] with mode 9 leaves [9].
                if (((Integer) serverIdList.get(serverIdList.size() - 1)) == mode && serverIdList.size() > 2) {
                    // Clear all but last value

                    for (int i = serverIdList.size() - 2; i >= 0; --i) {
                        iconList.remove(i);
                        regionList.remove(i);
                        serverIdList.remove(i);
                    }

                } else {

                    // Walking backward, an entry whose predecessor equals mode makes the loop skip
                    // that entry, its predecessor and the entry before that; other entries are
                    // removed. For example, [5, 9, 4, 6] with mode 9 removes 6, then at index 2
                    // finds 9 before it and stops, leaving [5, 9, 4].
                    for (int i = serverIdList.size() - 1; i >= 0; --i) {
                        if (i > 0) {
                            if (((Integer) serverIdList.get(i - 1)) == mode) {
                                i -= 2;
                            } else {
                                iconList.remove(i);
                                regionList.remove(i);
                                serverIdList.remove(i);
                            }
                        } else {
                            iconList.remove(i);
                            regionList.remove(i);
                            serverIdList.remove(i);
                        }
                    }
                }
            }

            // This drops 11-mode leading entries: 2 for mode 9, 1 for 10, none for 11. If the lists
            // hold fewer entries, all of them are dropped. The rest is appended to
            // the ranking and player lists.
            if ((mode >= 9) && (mode <= 11)) {
                int rankingCopy = 11 - mode;

                for (int rankingCopyIter = 0; rankingCopyIter < rankingCopy && !serverIdList.isEmpty(); ++rankingCopyIter) {
                    iconList.remove(0);
                    regionList.remove(0);
                    serverIdList.remove(0);
                }

                rankingIdList.addAll(iconList);
                playerIdList.addAll(regionList);
            }

            // Modes 12 and above give the filtered icon and region lists to the adapter; lower
            // modes empty both lists and pass null.
            if (mode < 12) {
                iconList.clear();
                regionList.clear();
                regionList = null;
            } else {
                iteratorList = iconList;
            }

            rankingAdapter.rankingIdList = rankingIdList;
            rankingAdapter.playerIdList = playerIdList;
            rankingAdapter.iconList = iteratorList;
            rankingAdapter.regionList = regionList;
            rankingAdapter.serverIdList = serverIdList;
            rankingAdapter.mode = mode;

            rankingAdapter.notifyDataSetChanged();
        }
    }


}
