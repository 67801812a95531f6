/*
 * Carries a line-mic invite: a nullable Byte invite type and a single ZlineInviteInfo holding the
 * invitee's details.
 */
package com.fenberix.live.sdk.interfaces.logic.model.zline;

public class ZlineInviteMic {
	
	private Byte inviteType;
	
	private ZlineInviteInfo zlineInviteInfos;

	public Byte getInviteType() {
		return inviteType;
	}

	public ZlineInviteInfo getZlineInviteInfos() {
		return zlineInviteInfos;
	}

	public void setInviteType(Byte inviteType) {
		this.inviteType = inviteType;
	}

	public void setZlineInviteInfos(ZlineInviteInfo zlineInviteInfos) {
		this.zlineInviteInfos = zlineInviteInfos;
	}


	@Override
	public String toString() {
		// The nested info prints through ZlineInviteInfo's own toString, so the output includes
		// lineId, fenberixId, nickName and inviteIcon, or "null" when no info is set.
		return "ZlineInviteMic [inviteType=" + inviteType + ", zlineInviteInfos=" + zlineInviteInfos + "]";
	}


}
