package com.fenberix.live.sdk.interfaces.logic.model;

import java.util.ArrayList;

/**
 * 查询魅力版行榜广播消息数据类
 * 
 */
public class QueryChairCharmBillboardResp {

    /**
     * 结果 <br/>
     */
    private Long result;

    /**
     * 错误描述 <br/>
     */
    private String msg;

    /**
     * 魅力类型 <br/>
     */
    private String type;

    /**
     * 滚动的魅力排行榜 <br/>
     */
    private ArrayList billboards;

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
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the billboards
     */
    public ArrayList getBillboards() {
        // billboards is a raw ArrayList, so its element type is not checked here and callers must
        // cast each entry. The getter returns the stored list itself, not a copy.
        return billboards;
    }

    /**
     * @param billboards
     *            the billboards to set
     */
    public void setBillboards(ArrayList billboards) {
        this.billboards = billboards;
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
     * @param type
     *            the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * The list prints through ArrayList.toString, for example "[a, b]", or as "null" when unset.
     */
    @Override
    public String toString() {
        return "QueryChairCharmBillboardResp [result=" + result + ", msg=" + msg + ", type=" + type + ", billboards=" + billboards + "]";
    }

}
