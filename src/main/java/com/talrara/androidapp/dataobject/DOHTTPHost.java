/*
 * Holds a host list, a vid list and three labels for one request id, and compares two instances by
 * their first host only.
 */
package com.talrara.androidapp.dataobject;

import java.util.List;

public class DOHTTPHost extends DOBase {

    private static final long serialVersionUID = 8133538893526828966L;
    public List<String> mHosts;
    public List<String> mVid;
    public String mHostType;
    public String mPlatform;
    public String mGameType;
    public DOHTTPHost(int reqId) {
        super(reqId);
    }
    public String toString() {
        // Reads size() and get(0), so this throws when mHosts is null or empty.
        return mHostType + " , " + mPlatform + " , " + mGameType + " , " + mHosts.size() + " , " + mHosts.get(0) + " , " + mVid;
    }
    public boolean isEqualTo(DOHTTPHost host) {
        // A case-insensitive match of the first entries; the result is false when either list is
        // empty, whatever the other fields hold.
        if(!mHosts.isEmpty() && !host.mHosts.isEmpty()){
            return mHosts.get(0).equalsIgnoreCase(host.mHosts.get(0));
        }
        return false;
    }
}
