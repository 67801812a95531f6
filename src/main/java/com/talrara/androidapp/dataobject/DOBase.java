/*
 * Abstract serializable base for the data objects, keeping the request id given to its constructor
 * as mRespId.
 */
package com.talrara.androidapp.dataobject;

import java.io.Serializable;

public abstract class DOBase implements Serializable{

    private static final long serialVersionUID = -7880569890697893308L;
    public int mRespId;
    public DOBase(int reqId) {
        mRespId = reqId;
    }
}
