/*
 * Pairs a game id and code with its own stake pool instance.
 */
package com.talrara.androidapp.dataobject;

import com.talrara.androidapp.game.StakePool;

/** 
 * 自定义对象 ：押注池
 */
public class MultiGameStakePool {
    
    public String vid;
    public String gmCode;
    public StakePool stakePool;
    
    public MultiGameStakePool(String mVid,String mGMCode,StakePool mStakePool) {
        // new String throws NullPointerException when mVid or mGMCode is null.
        this.vid = new String(mVid);
        this.gmCode = new String(mGMCode);
        // Builds a separate StakePool with a fixed byte list and fills it through copy from the
        // passed pool, instead of keeping the caller's reference.
        this.stakePool = new StakePool(new byte[]{1,2,3,4,5});
        this.stakePool.copy(mStakePool);
    }
    
}
