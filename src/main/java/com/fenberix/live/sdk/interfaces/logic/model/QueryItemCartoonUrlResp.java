package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * 文 件 名:  QueryItemCartoonUrlResp.java <br/>
 * 功能说明: 查询道具卡通消息响应数据 <br/>
 */
public class QueryItemCartoonUrlResp {

    /**
     * 结果 <br/>
     */
    private Long result;

    /**
     * 错误描述 <br/>
     */
    private String msg;

    /**
     * 卡通url <br/>
     */
    private String cartoonUrl;

    /** 道具id */
    private Integer itemId;

    /**
     * getCartoonUrl:(卡通url). <br/>
     * 
     * @return the String
     */
    public String getCartoonUrl() {
        return cartoonUrl;
    }

    /**
     * getResult:(结果). <br/>
     * 
     * @return the Long
     */
    public Long getResult() {
        // result is a boxed Long and stays null until set, so test it for null before unboxing it.
        // msg holds the error text to read alongside it.
        return result;
    }

    /**
     * getItemId:(道具id). <br/>
     * 
     * @return
     */
    public Integer getItemId() {
        // itemId is a boxed Integer, so null means it was never set.
        return itemId;
    }

    /**
     * 
     * getMsg:(错误描述). <br/>
     * 
     * @return the String
     */
    public String getMsg() {
        return msg;
    }

    /**
     * setCartoonUrl:(卡通url). <br/>
     * 
     * @param cartoonUrl
     *            the cartoonUrl to set
     */
    public void setCartoonUrl(String cartoonUrl) {
        this.cartoonUrl = cartoonUrl;
    }

    /**
     * setResult:(结果). <br/>
     * 
     * @param result
     *            the result to set
     */
    public void setResult(Long result) {
        this.result = result;
    }

    /**
     * setItemId:(道具id). <br/>
     * 
     * @param itemId
     *            the itemId to set
     */
    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    /**
     * setMsg:(错误描述). <br/>
     * 
     * @param msg
     *            the msg to set
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Unset fields print as the text "null".
     */
    @Override
    public String toString() {
        return "QueryItemCartoonUrlResp [result=" + result + ", msg=" + msg + ", cartoonUrl=" + cartoonUrl + ", itemId=" + itemId + "]";
    }

}
