package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * 房间消息实体
 */
public class RoomMessageNotify {

    /** 房间内用户或第三方用户ID */
    private Long fenberixId;

    /** 文本消息 */
    private String message;

    /** 昵称 */
    private String nickname;

    /** 用户性别 */
    private byte sex;

    /** 用户头像URL <br/> */
    private String headIcon;

    /** 接收方的昵称 */
    private String toNickname;

    /** 接收者YunvaId */
    private Long toFenberixId;

    /** 动作 */
    private Byte act;

    /** UTF8的扩展参数2 */
    private String ext2;

    /** 消息类型 */
    private int messageType;

    /** richUrl */
    private String richUrl;

    /** 语音消息时长 */
    private String voiceDuration;

    /** 自定义内容色值 */
    private String msgContentColor;

    /** 用户角色 */
    private byte role;

    /** vip名称颜色 */
    private String vipTxtColor;

    /** vip等级 */
    private Integer vipLevel;

    /** 勋章信息链接*/
    private String medalIconUrl;

    /**
     * @return the act
     */
    public Byte getAct() {
        return act;
    }

    /**
     * @return the ext2
     */
    public String getExt2() {
        // ext2 is a String here, whereas RoomTextNotify keeps its ext2 as raw bytes.
        return ext2;
    }

    /**
     * @return the headIcon
     */
    public String getHeadIcon() {
        return headIcon;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the messageType
     */
    public int getMessageType() {
        // messageType is a primitive int and reads 0 until set. Unlike act, which is a Byte and
        // reads null, it can never be null.
        return messageType;
    }

    /**
     * @return the msgContentColor
     */
    public String getMsgContentColor() {
        return msgContentColor;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @return the richUrl
     */
    public String getRichUrl() {
        return richUrl;
    }

    /**
     * @return the role
     */
    public byte getRole() {
        // role and sex are primitive bytes, so they read 0 when never set and range from -128 to
        // 127. A stored 0 cannot be told apart from an unset value.
        return role;
    }

    /**
     * @return the sex
     */
    public byte getSex() {
        return sex;
    }

    /**
     * @return the toNickname
     */
    public String getToNickname() {
        return toNickname;
    }

    /**
     * @return the toFenberixId
     */
    public Long getToFenberixId() {
        return toFenberixId;
    }

    /**
     * getVipLevel:(vip等级). <br/>
     * 
     * @return
     */
    public Integer getVipLevel() {
        // vipLevel is a boxed Integer and returns null when no level was set, so check for null
        // before unboxing it.
        return vipLevel;
    }

    /**
     * getVipTxtColor:(vip名称颜色). <br/>
     * 
     * @return
     */
    public String getVipTxtColor() {
        return vipTxtColor;
    }

    /**
     * @return the voiceDuration
     */
    public String getVoiceDuration() {
        // voiceDuration is kept as a String. Parsing it with Integer.parseInt throws
        // NumberFormatException on text that is not numeric.
        return voiceDuration;
    }

    /**
     * @return the fenberixId
     */
    public Long getFenberixId() {
        return fenberixId;
    }

    /**
     * @param act
     *            the act to set
     */
    public void setAct(Byte act) {
        this.act = act;
    }

    /**
     * @param ext2
     *            the ext2 to set
     */
    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    /**
     * @param headIcon
     *            the headIcon to set
     */
    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    /**
     * @param message
     *            the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param messageType
     *            the messageType to set
     */
    public void setMessageType(int messageType) {
        // Any int is accepted here; no range check is made.
        this.messageType = messageType;
    }

    /**
     * @param msgContentColor
     *            the msgContentColor to set
     */
    public void setMsgContentColor(String msgContentColor) {
        this.msgContentColor = msgContentColor;
    }

    /**
     * @param nickname
     *            the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @param richUrl
     *            the richUrl to set
     */
    public void setRichUrl(String richUrl) {
        this.richUrl = richUrl;
    }

    /**
     * @param role
     *            the role to set
     */
    public void setRole(byte role) {
        this.role = role;
    }

    /**
     * @param sex
     *            the sex to set
     */
    public void setSex(byte sex) {
        this.sex = sex;
    }

    /**
     * @param toNickname
     *            the toNickname to set
     */
    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    /**
     * @param toFenberixId
     *            the toFenberixId to set
     */
    public void setToFenberixId(Long toFenberixId) {
        this.toFenberixId = toFenberixId;
    }

    /**
     * setVipLevel:(vip等级). <br/>
     * 
     * @param vipLevel
     *            the vipLevel to set
     */
    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * setVipTxtColor:(vip名称颜色). <br/>
     * 
     * @param vipTxtColor
     *            the vipTxtColor to set
     */
    public void setVipTxtColor(String vipTxtColor) {
        this.vipTxtColor = vipTxtColor;
    }

    /**
     * @param voiceDuration
     *            the voiceDuration to set
     */
    public void setVoiceDuration(String voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    /**
     * @param fenberixId
     *            the fenberixId to set
     */
    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    /**
     * @return the medalIconUrl
     */
    public String getMedalIconUrl() {
        // medalIconUrl, like headIcon and richUrl, is stored as given with no format check.
        return medalIconUrl;
    }

    /**
     * @param medalIconUrl the medalIconUrl to set
     */
    public void setMedalIconUrl(String medalIconUrl) {
        this.medalIconUrl = medalIconUrl;
    }

    /**
     * Unset reference fields print as "null", and messageType prints 0 when unset.
     */
    @Override
    public String toString() {
        return "RoomMessageNotify [fenberixId=" + fenberixId + ", message=" + message + ", nickname=" + nickname + ", headIcon=" + headIcon + ", toNickname="
                + toNickname + ", toFenberixId=" + toFenberixId + ", act=" + act + ", ext2=" + ext2 + ", messageType=" + messageType + ", richUrl=" + richUrl
                + ", voiceDuration=" + voiceDuration + ", msgContentColor=" + msgContentColor + "]";
    }
}
