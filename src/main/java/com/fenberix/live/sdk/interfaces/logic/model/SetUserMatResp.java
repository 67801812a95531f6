package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * 设置用户头像框响应对象
 * 
 */
public class SetUserMatResp {

    /**
     * 结果 <br/>
     */
    private Long result;

    /**
     * 错误描述 <br/>
     */
    private String msg;

    /**
     * 
     * 返回 result
     * 
     * @return the result
     */
    public Long getResult() {
        // result has no default value and stays null until set, so check for null before unboxing
        // it.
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

    @Override
    public String toString() {
        // Unset fields print as the text "null".
        return "SetUserMatResp [result=" + result + ", msg=" + msg + "]";
    }

}
