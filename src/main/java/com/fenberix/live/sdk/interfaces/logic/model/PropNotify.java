package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * 道具通知的数据结构
 */
public class PropNotify {

    /** 用户ID <br/> */
    private Long fenberixId;

    /** 用户昵称 <br/> */
    private String nickName;

    /** 操作ID <br/> */
    private Long operateId;

    /** 操作者昵称 <br/> */
    private String operateName;

    /** 显示自定义内容 <br/> */
    private String extMsg;

    /** 道具名称 <br/> */
    private String propName;

    /** 消息状态 <br/> */
    private String msgType;

    /** 用户头像 <br/> */
    private String iconUrl;

    /**
     * getExtMsg:(显示自定义内容). <br/>
     * 
     * @return
     */
    public String getExtMsg() {
        return extMsg;
    }

    /**
     * getIconUrl:(用户头像). <br/>
     * 
     * @return
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * getMsgType:(消息状态). <br/>
     * 
     * @return
     */
    public String getMsgType() {
        // msgType is kept as a String, unlike the Integer msgType of RechargeResultRespond, so
        // compare it with equals, not ==.
        return msgType;
    }

    /**
     * getNickName:(用户昵称). <br/>
     * 
     * @return
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * getOperateId:(操作ID). <br/>
     * 
     * @return
     */
    public Long getOperateId() {
        // operateId is also a boxed Long, so it needs the same null check before unboxing.
        return operateId;
    }

    /**
     * getOperateName:(操作者昵称). <br/>
     * 
     * @return
     */
    public String getOperateName() {
        return operateName;
    }

    /**
     * getPropName:(道具名称). <br/>
     * 
     * @return
     */
    public String getPropName() {
        return propName;
    }

    /**
     * getFenberixId:(用户ID). <br/>
     * 
     * @return
     */
    public Long getFenberixId() {
        // fenberixId is a boxed Long and returns null until set, so unboxing it into a long throws
        // NullPointerException.
        return fenberixId;
    }

    /**
     * setExtMsg:(显示自定义内容). <br/>
     * 
     * @param extMsg
     */
    public void setExtMsg(String extMsg) {
        this.extMsg = extMsg;
    }

    /**
     * setIconUrl:(用户头像). <br/>
     * 
     * @param iconUrl
     */
    public void setIconUrl(String iconUrl) {
        // iconUrl is stored as given, and nothing in this class checks its format.
        this.iconUrl = iconUrl;
    }

    /**
     * setMsgType:(消息状态). <br/>
     * 
     * @param msgType
     */
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * setNickName:(用户昵称). <br/>
     * 
     * @param nickName
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * setOperateId:(操作ID). <br/>
     * 
     * @param operateId
     */
    public void setOperateId(Long operateId) {
        this.operateId = operateId;
    }

    /**
     * setOperateName:(操作者昵称). <br/>
     * 
     * @param operateName
     */
    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    /**
     * setPropName:(道具名称). <br/>
     * 
     * @param propName
     */
    public void setPropName(String propName) {
        this.propName = propName;
    }

    /**
     * setFenberixId:(用户ID). <br/>
     * 
     * @param fenberixId
     */
    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

}
