/*
 * Holds shared `static final` constants: name length limits, timeouts, broadcast action strings,
 * VIP login type codes, the success response code, byte play-type codes in three numeric groups,
 * and game type strings. All are primitives or `String` literals, so they are compile-time
 * constants inlined into each class that uses them, and changing a value means recompiling every
 * user.
 */
package com.talrara.androidapp.util;

public class Constants {
    public static final int NICKNAME_LENGTH = 16;
    public static final int USER_NAME_LENGTH = 30;
    public static final String AG_ACCOUNT_PREFIX = "AG";

    /**
     * Only `REQUEST_TIMEOUT` and `CHECK_NOTICE_TIMER_DURATION` state their unit as milliseconds.
     */
    public static final long REQUEST_TIMEOUT = 30000; // 30 seconds
    public static final long EXIT_TIMEOUT = 1500;
    public static final long STOP_BGM_TIMEOUT = 1500;
    /**
     * 5 * 60 * 1000 is computed in `int` as 300000 and then widened to `long`, which is five
     * minutes.
     */
    public static final long CHECK_NOTICE_TIMER_DURATION = 5 * 60 * 1000; // in millisecond

    public static final int SUGGEST_CHIPS_NUMBER = 10;

    public static final String CONFIG_KEY_ROUTE = "ROUTE_INFO";

    /**
     * Senders and receivers must match these string values exactly, not the field names.
     */
    public static final String BROADCAST_NOTICE_EXIT_TO_ROOT = "BROADCAST_NOTICE_EXIT_TO_ROOT";
    public static final String BROADCAST_NOTICE_PLAZA_NOTICE = "BROADCAST_NOTICE_PLAZA_NOTICE";
    public static final String BROADCAST_NOTICE_PLAYERCHIP_RESPONSE = "BROADCAST_NOTICE_PLAYERCHIP_RESPONSE";
    /**
     * The two force-leave values carry a "GMIN_" prefix that the field names lack, so a receiver
     * registered with the bare name text would not match.
     */
    public static final String BROADCAST_NOTICE_FORCE_LEAVE_GAME = "GMIN_BROADCAST_NOTICE_FORCE_LEAVE_GAME";
    public static final String BROADCAST_NOTICE_FORCE_LEAVE_GAME_WARN = "GMIN_BROADCAST_NOTICE_FORCE_LEAVE_GAME_WARN";

    public static final int VIP_LOGIN_TYPE_VISIT = 1;
    public static final int VIP_LOGIN_TYPE_ENTER_TABLE = 2;
    public static final int VIP_LOGIN_TYPE_SUBSCRIBE = 3;

    /**
     * `LoginManager` compares the `mCode` of socket login replies against this value, and any
     * other code is treated as a rejected login.
     */
    public static final int RSP_CODE_SUCCESS = 0;

    public static final byte PLAY_TYPE_BANKER = 0x01;
    public static final byte PLAY_TYPE_PLAYER = 0x02;
    public static final byte PLAY_TYPE_TIE = 0x03;
    public static final byte PLAY_TYPE_BANKER_PAIR = 0x04;
    public static final byte PLAY_TYPE_PLAYER_PAIR = 0x05;
    public static final byte PLAY_TYPE_BIG = 0x06;
    public static final byte PLAY_TYPE_SMALL = 0x07;
    public static final byte PLAY_TYPE_BANKER_NO_COMMISSION = 0x0B;

    public static final byte PLAY_TYPE_DRAGON = 0x15;
    public static final byte PLAY_TYPE_TIGER = 0x16;
    public static final byte PLAY_TYPE_DT_TIE = 0x17;

    /**
     * Values 101 to 119 are all at most 127, so each `(byte)` cast keeps the number unchanged.
     */
    public static final byte PLAY_TYPE_COL_1 = (byte)107;
    public static final byte PLAY_TYPE_COL_2 = (byte)108;
    public static final byte PLAY_TYPE_COL_3 = (byte)109;
    public static final byte PLAY_TYPE_LINE = (byte)110;//	二条
    public static final byte PLAY_TYPE_DOZEN_1 = (byte)111;
    public static final byte PLAY_TYPE_DOZEN_2 = (byte)112;
    public static final byte PLAY_TYPE_DOZEN_3 = (byte)113;
    public static final byte PLAY_TYPE_RED = (byte)114;
    public static final byte PLAY_TYPE_BLACK = (byte)115;
    public static final byte PLAY_TYPE_ROU_BIG = (byte)116;
    public static final byte PLAY_TYPE_ROU_SMALL = (byte)117;
    public static final byte PLAY_TYPE_ODD = (byte)118;
    public static final byte PLAY_TYPE_EVEN = (byte)119;
    public static final byte PLAY_TYPE_DIRECT = (byte)101;//	直注
    public static final byte PLAY_TYPE_SEPARATE = (byte)102;//	分注
    public static final byte PLAY_TYPE_STREET = (byte)103;//	街注
    public static final byte PLAY_TYPE_THREE = (byte)104;//	扒胆
    public static final byte PLAY_TYPE_CORNER = (byte)105;//	四个码
    public static final byte PLAY_TYPE_FOUR	= (byte)106;// 四个码

    /**
     * Game type identifiers as short strings, compared by value wherever they are used.
     */
    public static final String GAME_BAC = "BAC";
    public static final String GAME_DT = "DT";
    public static final String GAME_ROU = "ROU";
    public static final String GAME_VBAC = "VBAC";
    public static final String GAME_CBAC = "CBAC";
    public static final String GAME_SHB = "SHB";
    public static final String GAME_LINK = "LINK";
    public static final String GAME_FT = "FT";

}
