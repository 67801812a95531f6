/*
 * Describes one room: ids, three addresses, names in three languages, image server details and an
 * optional host record, all tagged with a request id.
 */
package com.talrara.androidapp.dataobject;

import com.talrara.androidapp.util.Util;

//房间信息
public class DORoomInfo extends DOBase{
    private static final long serialVersionUID = -7384734569390337136L;
    // 游戏ID
    public String mVid;
    // 游戏类型ID
    public String mGameType;
    public String mPlatformType;
    public String mAddr1;
    public String mAddr2;
    public String mAddr3;
    // 房间名中文
    public String mRoomNameZh;
    // 房间名繁体
    public String mRoomNameTr;
    // 房间名英文
    public String mRoomNameEn;
    // 移动端视频流地址
    public String mMobileAddr;
    //图像服务器IP
    public String mServerIp;
    //图像服务器port
    public String mServerPort;
    //图像服务器ID
    public String mServerId;
    public String mServiceDll;
    public DOHTTPHost mHost;

    public DORoomInfo(int reqId) {
        super(reqId);
    }

    public String getNameByLan(int lan){
        String sRet = mRoomNameZh;
        // Index 0 selects the English name, 1 the Chinese name and 2 the Traditional Chinese name;
        // for example, lan 2 returns mRoomNameTr.
        String[] sListName = new String[]{mRoomNameEn,mRoomNameZh,mRoomNameTr};
        // A negative or too-large lan throws ArrayIndexOutOfBoundsException, which is swallowed,
        // so the Chinese default set above is returned; for example, lan 5 gives mRoomNameZh.
        try {
            sRet = sListName[lan];
        } catch (Exception e) {
            // 语言下标越界时使用中文名
        }
        return sRet;
    }
    @Override
    public String toString() {
        // Passes only the ids, platform type, names and mobile address to Util.createString; the
        // other addresses, server fields and host are not included.
        return Util.createString(mVid, mGameType, mPlatformType, mRoomNameZh, mRoomNameTr, mRoomNameEn, mMobileAddr);
    }
}
