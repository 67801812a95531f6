/*
 * Mutable response holder for a gift-giving call. It carries a result code and message, the goods,
 * room and receiver involved, a transaction id, a balance and SMS recharge extras. Most fields are
 * private behind plain getters and setters. enableMsgRecharge, smsPrice and tipMessage are also
 * public, so they can be read or written directly without the accessors. Nothing here validates
 * values or ties fields together.
 */
package com.fenberix.live.sdk.interfaces.logic.model;

/**
 * 用户赠送礼物响应
 */
public class UserGiveGiftResp {
	/**
	 * 结果
	 */
	private int result;
	private String msg;
	private Long recevierFenberixId;
	private String goodsId;
	private String goodsName;
	private String goodsVersion;
	private String goodsType;
	/**
	 * goodsPrice, goodsItems and balance are Integer and default to null, so arithmetic on them
	 * needs a null check before unboxing.
	 */
	private Integer goodsPrice;
	private Integer goodsItems;
	private Long roomId;
	private String transactionId;
	/**
	 * 余额
	 */
	private Integer balance;
	private String recevierNickname;
	/**
	 * 是否包含短信充值信息
	 */
	public Byte enableMsgRecharge;
	/**
	 * 短信充值的价格
	 */
	public Integer smsPrice;
	/**
	 * 提示信息
	 */
	public String tipMessage;
	/**
	 * 扩展字段
	 */
	private String ext;
	
	public Integer getBalance() {
		return balance;
	}
	/**
	 * Stored as a Byte rather than a boolean, so it holds whatever byte the caller set, or null
	 * when never set. This class gives no meaning to particular values.
	 */
	public Byte getEnableMsgRecharge() {
		return enableMsgRecharge;
	}
	public String getExt() {
		return ext;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public Integer getGoodsItems() {
		return goodsItems;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public Integer getGoodsPrice() {
		return goodsPrice;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public String getGoodsVersion() {
		return goodsVersion;
	}
	public String getMsg() {
		return msg;
	}
	public String getRecevierNickname() {
		return recevierNickname;
	}
	public Long getRecevierFenberixId() {
		return recevierFenberixId;
	}
	/**
	 * Returns a primitive int, so an unset response reports 0. Every other numeric getter here
	 * returns a boxed value that may be null.
	 */
	public int getResult() {
		return result;
	}
	public Long getRoomId() {
		return roomId;
	}
	public Integer getSmsPrice() {
		return smsPrice;
	}
	public String getTipMessage() {
		return tipMessage;
	}
	public String getTransactionId() {
		return transactionId;
	}
	
	public void setBalance(Integer balance) {
		this.balance = balance;
	}
	public void setEnableMsgRecharge(Byte enableMsgRecharge) {
		this.enableMsgRecharge = enableMsgRecharge;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public void setGoodsItems(Integer goodsItems) {
		this.goodsItems = goodsItems;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public void setGoodsPrice(Integer goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public void setGoodsVersion(String goodsVersion) {
		this.goodsVersion = goodsVersion;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setRecevierNickname(String recevierNickname) {
		this.recevierNickname = recevierNickname;
	}
	public void setRecevierFenberixId(Long recevierFenberixId) {
		this.recevierFenberixId = recevierFenberixId;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}
	public void setSmsPrice(Integer smsPrice) {
		this.smsPrice = smsPrice;
	}
	public void setTipMessage(String tipMessage) {
		this.tipMessage = tipMessage;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	
	@Override
	public String toString() {
		// Lists the fields from result through ext but leaves out enableMsgRecharge, smsPrice and
		// tipMessage, so those three never show in logged output.
		return "UserGiveGiftResp [result=" + result + ", msg=" + msg
				+ ", recevierFenberixId=" + recevierFenberixId + ", goodsId="
				+ goodsId + ", goodsName=" + goodsName + ", goodsVersion="
				+ goodsVersion + ", goodsType=" + goodsType + ", goodsPrice="
				+ goodsPrice + ", goodsItems=" + goodsItems + ", roomId="
				+ roomId + ", transactionId=" + transactionId + ", balance="
				+ balance + ", recevierNickname=" + recevierNickname
				+ ", ext=" + ext + "]";
	}
	
	
	
}
