/*
 * Holds a result code, a message and an untyped list, each stored by its setter and returned
 * unchanged by its getter.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

import java.util.List;

public class QueryUserMatResp {

    private Long result;
    private String msg;
    /**
     * Raw List: no element type is declared, so any element type compiles.
     */
    private List mats;

    public Long getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List getMats() {
        return mats;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMats(List mats) {
        this.mats = mats;
    }
}
