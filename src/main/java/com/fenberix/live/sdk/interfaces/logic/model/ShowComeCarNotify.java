package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * @ClassName:ShowComeCarNotify 座驾对象
 * 
 */
public class ShowComeCarNotify {

    /** 消耗道具ID */
    private String goodsId;

    /** 座驾名字 */
    private String carName;

    /** 座驾图片URL */
    private String carIconUrl;

    /** 昵称 */
    private String nickname;

    /** 头像URL */
    private String iconUrl;

    /** 用户ID */
    private Long fenberixId;

    /** VIP图片 */
    private String vipIconUrl;

    /** 勋章图片 */
    private String medalIconUrl;

    /** 卡通特效 */
    private String cartoonUrl;

    /**
     * @return the carIconUrl
     */
    public String getCarIconUrl() {
        return carIconUrl;
    }

    /**
     * @return the carName
     */
    public String getCarName() {
        return carName;
    }

    /**
     * getCartoonUrl:卡通特效
     * 
     * @return the cartoonUrl
     */
    public String getCartoonUrl() {
        // cartoonUrl, like the other URL fields, is stored as given with no format check.
        return cartoonUrl;
    }

    /**
     * @return the goodsId
     */
    public String getGoodsId() {
        // goodsId is a String, not a number, so compare ids with equals. Any numeric conversion is
        // left to the caller.
        return goodsId;
    }

    /**
     * @return the iconUrl
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * 
     * getMedalIconUrl:(勋章图片URL).
     * 
     * @return the medalIconUrl
     */
    public String getMedalIconUrl() {
        return medalIconUrl;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @return the vipIconUrl
     */
    public String getVipIconUrl() {
        return vipIconUrl;
    }

    /**
     * @return the fenberixId
     */
    public Long getFenberixId() {
        // fenberixId is the only numeric field. It is a boxed Long and stays null until set.
        return fenberixId;
    }

    /**
     * @param carIconUrl
     *            the carIconUrl to set
     */
    public void setCarIconUrl(String carIconUrl) {
        this.carIconUrl = carIconUrl;
    }

    /**
     * @param carName
     *            the carName to set
     */
    public void setCarName(String carName) {
        this.carName = carName;
    }

    /**
     * @param cartoonUrl
     *            the cartoonUrl to set
     */
    public void setCartoonUrl(String cartoonUrl) {
        this.cartoonUrl = cartoonUrl;
    }

    /**
     * @param goodsId
     *            the goodsId to set
     */
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * @param iconUrl
     *            the iconUrl to set
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * 
     * 设置 medalIconUrl(勋章图片URL).
     * 
     * @param medalIconUrl
     *            the medalIconUrl to set
     */
    public void setMedalIconUrl(String medalIconUrl) {
        this.medalIconUrl = medalIconUrl;
    }

    /**
     * @param nickname
     *            the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @param vipIconUrl
     *            the vipIconUrl to set
     */
    public void setVipIconUrl(String vipIconUrl) {
        this.vipIconUrl = vipIconUrl;
    }

    /**
     * @param fenberixId
     *            the fenberixId to set
     */
    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    /**
     * toString prints fenberixId before iconUrl, which is not the declaration order. Unset fields
     * print as "null".
     */
    @Override
    public String toString() {
        return "ShowComeCarNotify [goodsId=" + goodsId + ", carName=" + carName + ", carIconUrl=" + carIconUrl + ", nickname=" + nickname + ", fenberixId=" + fenberixId + ", iconUrl=" + iconUrl
                + ", vipIconUrl=" + vipIconUrl + ", medalIconUrl=" + medalIconUrl + ", cartoonUrl=" + cartoonUrl + "]";
    }
}
