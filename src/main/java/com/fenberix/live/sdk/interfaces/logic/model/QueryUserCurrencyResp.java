/*
 * Holds a result code, a message and an untyped list of balances, each stored by its setter and
 * returned as is by its getter, with no checks or copying.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

import java.util.List;

public class QueryUserCurrencyResp {

    private Long result;
    private String msg;
    private List balances;


    public List getBalances() {
        return balances;
    }
    public String getMsg() {
        return msg;
    }

    public Long getResult() {
        return result;
    }
    public void setBalances(List balances) {
        this.balances = balances;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public void setResult(Long result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Unset fields print as null, and the list prints through its own toString.
        return "QueryUserCurrencyResp:{result:"+result+"|msg:"+msg+"|balances:"+balances+"}";
    }
   
}
