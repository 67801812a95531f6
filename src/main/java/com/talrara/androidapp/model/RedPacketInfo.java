package com.talrara.androidapp.model;

import java.util.ArrayList;

/** The red-packet event's notices: each one the addresses of its image by language (0 en, 1 zh-CN, 2 zh-TW). */
public class RedPacketInfo {
    public ArrayList<String[]> notices = new ArrayList<String[]>();
}
