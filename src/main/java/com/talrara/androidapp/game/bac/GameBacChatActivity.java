/*
 * A GameBacActivity with no added or overridden members, so it behaves the same.
 */
package com.talrara.androidapp.game.bac;

public class GameBacChatActivity extends GameBacActivity {

}
