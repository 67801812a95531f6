package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * Reply to sending a private message: a Long result code and an error text, both null until set.
 */
public class SendPrivateMessageResp {
    /**
     * 结果 <br/>
     */
    private Long result;

    /**
     * 错误描述 <br/>
     */
    private String msg;


    /**
     * @return the result
     */
    public Long getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(Long result) {
        this.result = result;
    }

    /**
     * @return the msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @param msg the msg to set
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "SendPrivateMessageResp [result=" + result + ", msg=" + msg + "]";
    }

}
