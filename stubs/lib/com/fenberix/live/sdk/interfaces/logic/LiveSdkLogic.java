// Stand-in for the live platform's engine that FenberixLive wraps: no room server here, so calls are taken and a gift or cartoon query is answered as the room would.
package com.fenberix.live.sdk.interfaces.logic;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.fenberix.live.sdk.constant.LiveConstants;
import com.fenberix.live.sdk.interfaces.config.LiveConfig;
import com.fenberix.live.sdk.interfaces.logic.model.QueryItemCartoonUrlResp;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LiveSdkLogic {
	private Long roomId;
	private long sendMsgLastTime;

	public LiveSdkLogic(Context context, Handler handler, String appId, int screenWidth, int screenHeight, boolean isTest) {
	}

	public void setPlayAudioState(boolean b) {}
	public void addUserMoodsReq() {}
	public void addWheatTimeReq(Long id) {}
	public void addWheatTimeReq(String id) {}
	public void autoLogin() {}
	public void bindCpUserInfoReq(String id, String name) {}
	public void binding(String url) {}
	public void changeRoomModeReq(Long id) {}
	public void clearWheatReq() {}
	public void closeLineMicReq() {}
	public void closeMixReq() {}
	public void controlWheatReq(Byte b) {}
	public void delWheatReq(Long id) {}
	public void delWheatReq(String id) {}
	public void disableWheatReq(Byte b) {}
	public void getCarGiftInfoList(boolean force, String barType) {}
	public void getChairInfo() {}
	public String getColorByRoleId(byte roleId) { return null; }
	public Long getCurrentChairId() { return 0L; }
	public byte getCurrentRoomType() { return 0; }
	public String getDownloadServer() { return LiveConfig.getInstance().getDownloadServer(); }
	public void getGiftInfoList(boolean force, String barType) {}
	public void getMatInfoList(boolean force) {}
	public void getNoVedioPic() {}
	public void getPlayListReq() {}
	public void getPowerListData(boolean force) {}
	public int getPowerValue(int power, int role) { return 0; }
	public int getPowerValue(int power, int role, int properness) { return 0; }
	public void getPropertyInfoReqList(boolean force, String barType) {}
	public void getRoleListData(boolean force) {}
	public String getRoleName(byte roleId) { return null; }
	public String getRoleUrl(byte roleId, byte level) { return null; }
	public void getRoomUserNumber() {}
	public long getSendMsgLastTime() { return sendMsgLastTime; }
	public void getSofaInfoListData(boolean force, String barType) {}
	public void getUserMoodsReq() {}
	public int getVideoHeight() { return LiveConstants.videoHeigth; }
	public int getVideoWidth() { return LiveConstants.videoWidth; }
	public void getVipInfoReqList(boolean force, String barType) {}
	public void login(Long userId, String token) {}
	public void loginRoom(Long roomId) { this.roomId = roomId; }
	public void loginRoom(Long roomId, String password) { this.roomId = roomId; }
	public void logoutRoom() { roomId = null; }
	public void modifyUserInfo(String nickName, String data) {}
	public void onDestroy() { roomId = null; }
	public void openLineMicReq() {}
	public void openMixReq() {}
	public void putWheatReq() {}
	public void queryChairCharmBillboard(String roomId) {}
	public void queryMineWealth(String userId) {}
	public void queryOtherUserWealth(Long userId, String thirdId) {}
	public void querySupportPriceListReq() {}
	public void queryUserCurrency(List types) {}
	public void queryUserPropReq(boolean force) {}
	public void queryUserWealthBillboard(String roomId) {}
	public void rechargeByMsgReportServerReq(Integer type, String orderId, String uid, Integer userId, String notifyUrl, String ext) {}
	public void resetAvType(byte type) {}
	public void resetMixReq(Byte type) {}
	public void robWheatReq() {}
	public void robWheatReq(int albumId, byte[] albumName) {}
	public void sendPrivateMessageReq(String userId, byte[] msg, byte[] allMsg) { sendMsgLastTime = System.currentTimeMillis(); }
	public void sendText(Long roomId, byte[] msg, byte type, byte[] allMsg) { sendMsgLastTime = System.currentTimeMillis(); }
	public void sendVoiceMessage(Long time, String time2, long size, byte b, byte[] msg, String ext) { sendMsgLastTime = System.currentTimeMillis(); }
	public void setCloseImChat(boolean b) {}
	public void setCloseSmallVedio(boolean b) {}
	public void setCloseVedio(boolean b) {}
	public void setCpExt1(String s) {}
	public void setCpId(String s) {}
	public void setHasWheatInfoUserData(boolean b) {}
	public boolean setHeadUrl(String url) { return true; }
	public void setMessageMaxSize(int size) {}
	public void setMinSendMessageFrequencyTime(long time) {}
	public void setNativeSurface(Surface s, int w, int h, int x) {}
	public void setNativeSurface1(Surface s, int w, int h, int x) {}
	public boolean setNickname(String name, boolean modified) { return true; }
	public void setRoomParamReq(Long roomId) {}
	public void setScreenOffCloseAudioVideo(boolean b) {}
	public boolean setThirdUserName(String name) { return true; }
	public void setTopWheatReq(Long id) {}
	public void setTopWheatReq(String id) {}
	public void setUserMatReq(String id) {}
	public void setUsourceType(byte type) {}
	public void setVipLevel(Integer level) {}
	public void setVipTxtColor(String color) {}
	public void setYayaLiveConfig(String domain, int port, String key, String secret) {}
	public void speakAacReq(byte[] buf, Byte chair) {}
	public void thirdAuth(Long userId, String openId, String token, String type) {}
	public void usePropReq(Integer id, String name, Long selType, Long days, Integer userId, String extra) {}

	/** The room hands every gift given in it on to everyone there, the giver included. */
	public void userGiveGift(String id, String name, String versionId, String type, Integer price, String checkCode, String chatMsg, String chatPicUrl,
			String cartoonType, String cartoonUrl, String voiceUrl, String iconUrl, String currencyType, String currencyType2, Integer num, String toUserId,
			String playId, String ext, String noticeType, Integer validTime, Integer useTimes, Integer charmValue, String charmValueSwitch,
			String currencyName, String roomId, String giftExt, String buyRequest, String extOne) {
		giveGift(id, name, num, chatMsg, ext);
	}

	public void userGiveGift(String id, String name, String versionId, String type, Integer price, String checkCode, String chatMsg, String chatPicUrl,
			String cartoonType, String cartoonUrl, String voiceUrl, String iconUrl, String currencyType, String currencyType2, Integer num, String toUserId,
			String rid, String ext, String noticeType, Integer validTime, Integer useTimes, Integer charmValue, String charmValueSwitch,
			String consumptionType, String extra, String giftExt, String buyRequest) {
		giveGift(id, name, num, chatMsg, ext);
	}

	private void giveGift(String id, String name, Integer num, String chatMsg, String ext) {
		if (roomId == null)
			return;
		UserGiveGiftNotify notify = new UserGiveGiftNotify();
		notify.setGoodsId(id);
		notify.setGoodsName(name);
		notify.setGoodsItems(num);
		notify.setChatMsg(chatMsg);
		notify.setExt(ext);
		notify.setRoomId(roomId);
		EventBus.getDefault().post(notify);
	}

	public void queryItemCartoonUrl(int itemId) {
		QueryItemCartoonUrlResp resp = new QueryItemCartoonUrlResp();
		resp.setItemId(itemId);
		resp.setResult(LiveConstants.RESULT_FAIL);
		EventBus.getDefault().post(resp);
	}
}
