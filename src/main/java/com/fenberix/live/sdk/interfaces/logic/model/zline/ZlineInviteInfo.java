package com.fenberix.live.sdk.interfaces.logic.model.zline;

public class ZlineInviteInfo {

	private String lineId;

	/**
	 * fenberixId is a Long that reads null until set, and lineId is a String, so compare ids with
	 * equals.
	 */
	private Long fenberixId;

	private String nickName;

	private String inviteIcon;

	public String getInviteIcon() {
		return inviteIcon;
	}

	public String getLineId() {
		return lineId;
	}

	public String getNickName() {
		return nickName;
	}

	public Long getFenberixId() {
		return fenberixId;
	}

	public void setInviteIcon(String inviteIcon) {
		this.inviteIcon = inviteIcon;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	@Override
	public String toString() {
		return "ZlineInviteInfo [lineId=" + lineId + ", fenberixId=" + fenberixId + ", nickName=" + nickName + ", inviteIcon="
				+ inviteIcon + "]";
	}

}
