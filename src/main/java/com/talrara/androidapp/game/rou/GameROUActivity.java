package com.talrara.androidapp.game.rou;

// PLACEHOLDER until issue 6 lands: the screen's class, so that its callers compile.
public class GameROUActivity extends com.talrara.androidapp.activities.BottomMenuActivity {
}
