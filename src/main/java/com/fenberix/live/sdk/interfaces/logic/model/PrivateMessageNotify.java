package com.fenberix.live.sdk.interfaces.logic.model;

import com.fenberix.live.sdk.interfaces.logic.model.mic.UserData;

/**
 * Holds one private message notification: the text, both nicknames, an extra UTF-8 parameter, and
 * UserData for the sender and the receiver. Every field starts as null and stays null until its
 * setter runs.
 */
public class PrivateMessageNotify {

    /** 内容 */
    private String data;

    /** 麦上用户的昵称 */
    private String nickname;

    /** 接收方的昵称 */
    private String toNickname;

    /** UTF8的扩展参数2 */
    private String ext2;

    /** 发送端信息 */
    private UserData userData;

    /** 接收方信息 */
    private UserData toUserData;

    /**
     * getData:(文本消息).
     * 
     * @return the String
     */
    public String getData() {
        return data;
    }

    /**
     * getExt2:(UTF8的扩展参数2).
     * 
     * @return the String
     */
    public String getExt2() {
        return ext2;
    }

    /**
     * getNickname:(MIC上用户的昵称).
     * 
     * @return the String
     */
    public String getNickname() {
        return nickname;
    }


    /**
     * getToNickname:(接收方的昵称).
     * 
     * @return the String
     */
    public String getToNickname() {
        return toNickname;
    }

    /**
     * getToUserData:(接收方信息).
     * 
     * @return the UserData
     */
    public UserData getToUserData() {
        return toUserData;
    }

    /**
     * getUserData:(发送端信息).
     * 
     * @return the UserData
     */
    public UserData getUserData() {
        return userData;
    }

    /**
     * setData:(文本消息).
     * 
     * @param data
     *            the String
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * setExt2:(UTF8的扩展参数2).
     * 
     * @param ext2
     *            the String
     */
    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    /**
     * setNickname:(MIC上用户的昵称).
     * 
     * @param nickname
     *            the String
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    /**
     * setToNickname:(接收方的昵称).
     * 
     * @param toNickname
     *            the String
     */
    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    /**
     * setToUserData:(接收方信息).
     * 
     * @param toUserData
     *            the UserData
     */
    public void setToUserData(UserData toUserData) {
        // Only the UserData reference is stored, not a copy, so later changes to that object show
        // through getToUserData.
        this.toUserData = toUserData;
    }

    /**
     * setUserData:(发送端信息).
     * 
     * @param userData
     *            the UserData
     */
    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Each field is appended as it is, so an unset field prints as the text "null". userData and
     * toUserData print through their own toString.
     */
    @Override
    public String toString() {
        return "PrivateMessageNotify [data=" + data + ", nickname=" + nickname + ", toNickname=" + toNickname + ", ext2="
                + ext2 + ", userData=" + userData + ", toUserData=" + toUserData + "]";
    }

}
