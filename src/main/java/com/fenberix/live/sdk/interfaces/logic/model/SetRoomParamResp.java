package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * 设置房间参数返回结果
 * 
 */
public class SetRoomParamResp {


    /**
     * 结果 <br/>
     */
    private Long result = 0L;

    /**
     * 错误描述 <br/>
     */
    private String msg;

    /**
     * 时间戳 <br/>
     */
    private Long sequenceTime;

    /**
     * 
     * 返回 result
     * 
     * @return the result
     */
    public Long getResult() {
        // result starts at 0L, so this returns a non-null value unless setResult(null) is called.
        // The other replies here start result at null.
        return result;
    }

    /**
     * 
     * 返回 msg
     * 
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * getSequenceTime:( 时间戳 ). <br/>
     * 
     * @return
     */
    public Long getSequenceTime() {
        // sequenceTime is a boxed Long and stays null until set.
        return sequenceTime;
    }

    /**
     * 
     * 设置 result
     * 
     * @param result
     *            the result to set
     */
    public void setResult(Long result) {
        this.result = result;
    }

    /**
     * 
     * 设置 msg
     * 
     * @param msg
     *            the msg to set
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * setSequenceTime: 时间戳 . <br/>
     * 
     * @param sequenceTime
     *            the sequenceTime to set
     */
    public void setSequenceTime(Long sequenceTime) {
        this.sequenceTime = sequenceTime;
    }

    @Override
    public String toString() {
        return "SetRoomParamResp [result=" + result + ", msg=" + msg + ", sequenceTime=" + sequenceTime + "]";
    }

}
