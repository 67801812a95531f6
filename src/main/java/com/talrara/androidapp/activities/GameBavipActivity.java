package com.talrara.androidapp.activities;

// PLACEHOLDER until issue 7 lands: the screen's class, so that its callers compile.
public class GameBavipActivity extends BottomMenuActivity {
}
