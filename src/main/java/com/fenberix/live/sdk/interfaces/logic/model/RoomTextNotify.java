package com.fenberix.live.sdk.interfaces.logic.model;

import java.util.Arrays;

/**
 * 文 件 名:  RoomTextNotify.java <br/>
 * 功能说明: 文本消息结构 <br/>
 */
public class RoomTextNotify {

    /** 房间内用户或第三方用户ID */
    private Long fenberixId;

    /** 内容 */
    private byte[] data;

    /** 昵称 */
    private String nickname;

    /** 接收方的昵称 */
    private String toNickname;

    /** 接收方的userId */
    private Long toFenberixId;

    /** 动作 */
    private Byte act;

    /** 扩展参数1 */
    private MessageExt ext;

    /** UTF8的扩展参数2 */
    private byte[] ext2;

    /** 
     * 获取:动作
     * @return the act
     */
    public Byte getAct() {
        return act;
    }

    /** 
     * 获取:内容
     * @return the data
     */
    public byte[] getData() {
        // Returns the stored array itself, not a copy, so writing into it changes this object's
        // content.
        return data;
    }

    /** 
     * 获取:扩展参数1
     * @return the ext
     */
    public MessageExt getExt() {
        return ext;
    }

    /** 
     * 获取:UTF8的扩展参数2
     * @return the ext2
     */
    public byte[] getExt2() {
        // ext2 is held as raw bytes, and decoding them as UTF-8 text is left to the caller.
        return ext2;
    }

    /** 
     * 获取:昵称
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /** 
     * 获取:接收方的昵称
     * @return the toNickname
     */
    public String getToNickname() {
        return toNickname;
    }

    /** 
     * 获取:接收方的userId
     * @return the toFenberixId
     */
    public Long getToFenberixId() {
        return toFenberixId;
    }

    /** 
     * 获取:房间内用户或第三方用户ID
     * @return the fenberixId
     */
    public Long getFenberixId() {
        return fenberixId;
    }

    /** 
     * 设置:动作
     * @param act the act to set
     */
    public void setAct(Byte act) {
        this.act = act;
    }

    /** 
     * 设置:内容
     * @param data the data to set
     */
    public void setData(byte[] data) {
        // The caller's array is kept by reference, so later changes to it show through getData and
        // toString.
        this.data = data;
    }

    /** 
     * 设置:扩展参数1
     * @param ext the ext to set
     */
    public void setExt(MessageExt ext) {
        this.ext = ext;
    }

    /** 
     * 设置:UTF8的扩展参数2
     * @param ext2 the ext2 to set
     */
    public void setExt2(byte[] ext2) {
        this.ext2 = ext2;
    }

    /** 
     * 设置:昵称
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** 
     * 设置:接收方的昵称
     * @param toNickname the toNickname to set
     */
    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    /** 
     * 设置:接收方的userId
     * @param toFenberixId the toFenberixId to set
     */
    public void setToFenberixId(Long toFenberixId) {
        this.toFenberixId = toFenberixId;
    }

    /** 
     * 设置:房间内用户或第三方用户ID
     * @param fenberixId the fenberixId to set
     */
    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    /** 
    * 获取:toString
    * @return 
    * @see java.lang.Object#toString()
    */
    @Override
    public String toString() {
        // Arrays.toString prints each byte as a signed number, for example [104, -1], and prints
        // "null" for an unset array. ext prints under the label "ext1".
        return "RoomTextNotify [fenberixId=" + fenberixId + ", data=" + Arrays.toString(data) + ", nickname=" + nickname + ", toNickname=" + toNickname + ", toFenberixId="
                + toFenberixId + ", act=" + act + ", ext1=" + ext + ", ext2=" + Arrays.toString(ext2) + "]";
    }

}
