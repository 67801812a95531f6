package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * Reply to a wealth query: a result code, an error text and a single Medal, all null until set.
 */
public class QueryUserWealthResp {

    /**
     * 结果 <br/>
     */
    private Long result;

    /**
     * 错误描述 <br/>
     */
    private String msg;

    /**
     * 财富对象 <br/>
     */
    private Medal medal;

    /**
     * 
     * 返回 result
     * 
     * @return the result
     */
    public Long getResult() {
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
     * 获取medal
     * 
     * @return the medal
     */
    public Medal getMedal() {
        return medal;
    }

    /**
     * 设置medal
     * 
     * @param calcUserWealthMedal
     *            the medal to set
     */
    public void setMedal(Medal calcUserWealthMedal) {
        // The parameter is named calcUserWealthMedal, but it is stored in the medal field.
        this.medal = calcUserWealthMedal;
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
     * The medal field prints under the label "medals", so a search through logs must use that
     * spelling.
     */
    @Override
    public String toString() {
        return "QueryUserWealthResp [result=" + result + ", msg=" + msg + ", medals=" + medal + "]";
    }

}
