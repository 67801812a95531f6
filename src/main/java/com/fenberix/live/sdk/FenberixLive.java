/*
 * Serves as the single entry point of a live-room SDK: one process-wide instance wraps a
 * LiveSdkLogic object and forwards almost every public call to it, doing nothing or returning a
 * fallback while that object is null. Calls must come in order: initApplicationOnCreate records
 * the Application and appId, getInstance then builds the instance, which registers its EventBus
 * handlers and runs a version check, and only an UpdateSuccessEvent builds the logic object. Gift,
 * car-entry and temporary-gift events are handled here on EventBus threads, using the shared
 * GiftLists caches and TempGiftCache. Results go to the LvieRespondListener, either directly or
 * through a RevGifQueue created on room login.
 */
package com.fenberix.live.sdk;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

import com.google.gson.Gson;
import com.yaya.live.android.util.Log;
import com.fenberix.live.sdk.constant.LiveConstants;
import com.fenberix.live.sdk.gift.GiftLists;
import com.fenberix.live.sdk.gift.TempGiftCache;
import com.fenberix.live.sdk.gift.protocol.GiftInfo;
import com.fenberix.live.sdk.gift.protocol.TempGift;
import com.fenberix.live.sdk.gift.queue.RevGifQueue;
import com.fenberix.live.sdk.interfaces.config.LiveConfig;
import com.fenberix.live.sdk.interfaces.logic.LiveSdkLogic;
import com.fenberix.live.sdk.interfaces.logic.UpdateVersionLogic;
import com.fenberix.live.sdk.interfaces.logic.event.GetGiftInfoEvent;
import com.fenberix.live.sdk.interfaces.logic.event.MineGiftComeEvent;
import com.fenberix.live.sdk.interfaces.logic.event.UpdateGiftInfoEvent;
import com.fenberix.live.sdk.interfaces.logic.event.UpdateSuccessEvent;
import com.fenberix.live.sdk.interfaces.logic.model.GetPlayListResp;
import com.fenberix.live.sdk.interfaces.logic.model.QueryItemCartoonUrlResp;
import com.fenberix.live.sdk.interfaces.logic.model.ShowComeCarNotify;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;
import com.fenberix.live.sdk.interfaces.logic.model.UserInfo;
import com.fenberix.live.sdk.interfaces.service.VioceService;
import com.fenberix.live.sdk.interfaces.util.StringUtils;
import com.fenberix.live.sdk.interfaces.util.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 配置文件：AndroidManifest.xml 配置文件 需要配置服务类：	com.fenberix.live.sdk.interfaces.service.VioceService<br>
 * <br>
 * 操作习惯:
 * 		1、在Application中调用initApplicationOnCreate，再获取sdk实例
 * 		2、 进行登陆
 * 		3、显示视频控件
 * 		4、 收发消息
 * 		5、退出清理
 */
public class FenberixLive {
	
	/**
	 * Log tag, used only when another user's gift notice is queued.
	 */
	private final String TAG = "FenberixLive";
	
	/**
	 * Zero-length array that serves only as the monitor for the creation block in getInstance.
	 */
	private static byte[] syncKey = new byte[0];
	/**
	 * Set by the first successful seven-argument getInstance and cleared by onDestroy. The
	 * no-argument getInstance returns it as is, so it is null before creation and after destroy.
	 */
	private static FenberixLive		mInstance = null;
	
	/**
	 * Built in onUpdateSuccessEventMainThread and replaced by each later UpdateSuccessEvent.
	 */
	LiveSdkLogic fenberixLiveSdk = null;
	/**
	 * Target of direct callbacks. Each room login also hands its current value to
	 * RevGifQueue.getInstance, and setLvieRespondListener can replace it.
	 */
	LvieRespondListener 		listener;
	/**
	 * Static, and overwritten by each constructor run, so it holds the value passed to the most
	 * recent creation.
	 */
	public static boolean isNeedCloseChairAudio = false;

	public static boolean isCloseProgressDialog = false;
	
	/**
	 * Only stored and returned here, through setRechargeStatus and getRechargeStatus. It is false
	 * until set.
	 */
	private boolean 		isCloseRecharge;
	
	private 				UpdateVersionLogic 		updateVersionLogic;
	
	/**
	 * setCurrencyInfoList refills this list in place, so callers holding a reference to it see the
	 * new contents.
	 */
	public List 			currencyInfoList=new ArrayList();

	
	/**
	 * Not assigned anywhere in this class, so it stays null unless other code in the package sets
	 * it. Every method here that dereferences it checks for null first.
	 */
	UserInfo userInfo;
	Gson					mGson = new Gson();
	String         appId;
	/**
	 * screenWidth, screenHeight, isTest and appId are kept so they can be passed into LiveSdkLogic
	 * when an UpdateSuccessEvent arrives, long after the constructor returns.
	 */
	private int            screenWidth;
	private int            screenHeight;
	private boolean        isTest;
	/**
	 * Cleared by onDestroy. stopVioceService and the LiveSdkLogic build read it.
	 */
	Context 		context;
	public 					GetPlayListResp getPlayListResp;

	/**
	 * Recharge mode as last given to setRechargeType; 0 until then.
	 */
	private int 				rechargeType = 0;
	
	
	/** 无视频图片的浏览地址 */
	public String   NO_VIDEO_PIC_URL;
	
	
	/**
	 * Returns the current instance without creating one. It is null until the seven-argument
	 * overload has run, and null again after onDestroy.
	 */
	public static FenberixLive getInstance(){
		return mInstance;
	}

	/**
	 * Only the first call builds the instance; later calls ignore every argument, so a different
	 * appId or listener passed later has no effect. If the constructor throws, mInstance stays
	 * null and the next call tries again.
	 */
	public static FenberixLive getInstance(Context context, String appId, int screenWidth, int screenHeight, LvieRespondListener listener, boolean isNeedCloseChairAudio, boolean isTest) {
		// Holds the lock so that two threads calling at once cannot both see null and build two
		// instances.
		synchronized(syncKey) {
			if (mInstance == null) {
				mInstance = new FenberixLive(context,appId,screenWidth,screenHeight,listener,isNeedCloseChairAudio, isTest);
			}
		}
		return mInstance;
	}
	
	/**
	 * 在Application的onCreate中调用，启动语音服务并记录appId
	 */
	public static boolean initApplicationOnCreate(final Application application , String appId) {
		// Logging is disabled and the live config is forced out of test mode here. The isTest flag
		// given to getInstance is passed separately to UpdateVersionLogic and LiveSdkLogic.
		Log.setEnabled(false);
		Log.setTag("live_sdk");
		Log.setPolicy(0);
		LiveConfig.getInstance().setTestMode(false);
		// Starts VioceService with the appId as the "appId" extra before any instance exists.
		Intent intent = new Intent(application,VioceService.class);
		intent.putExtra("appId", appId);
		application.startService(intent);
		// Both values are checked by the constructor, which throws unless this method has run with
		// the same appId.
		mAppId = appId;
		mApplication = application;
		return true;
	}
	
	/**
	 * Static, so they outlive onDestroy; a later getInstance after destroy still passes the
	 * constructor checks without a second initApplicationOnCreate.
	 */
	private static String mAppId ;
	private static Application mApplication;
	
	
	/**
	 * Created per instance and handed to LiveSdkLogic when fenberixLiveSdk is built.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new LiveMessageHandler(this);
	
	/**
	 * Requires initApplicationOnCreate to have run with the same appId, or throws
	 * RuntimeException. It does not build fenberixLiveSdk; that happens only in
	 * onUpdateSuccessEventMainThread. Until then every wrapper below is a no-op and every getter
	 * returns its fallback.
	 */
	private FenberixLive(Context context, String appId, int screenWidth,
			int screenHeight, LvieRespondListener listener,
			boolean isNeedCloseChairAudio, boolean isTest) {
		
		// The Application check comes first, so a missing initApplicationOnCreate is reported as
		// such rather than as an appId mismatch.
		if (mApplication == null) {
			throw new RuntimeException("the application is null. Please create the Application class, and call the method for initApplicationOnCreate(Application application, String appId) ");
		}
		// Compared with equals, so the appId must match exactly: "abc" and "abc " fail.
		if (mAppId == null || !mAppId.equals(appId)) {
			throw new RuntimeException("the initApplicationOnCreate appId is null, or it and the getInstance appId is not the same appId.");
		}
		
		Log.setEnabled(false);
		Log.setTag("live_sdk");
		Log.setPolicy(0);
		
		EventBus.getDefault().unregister(this);
        // greenrobot EventBus treats each name as a handler-method prefix and matches methods by
        // that prefix plus the event parameter type. The suffix picks the thread:
        // onUpdateSuccessEventMainThread runs on the main thread, the Async handlers on a pool
        // thread, and onTempGiftBackgroundThread on the background thread.
        EventBus.getDefault().register(this, "onUpdateSuccessEvent");
        EventBus.getDefault().register(this, "onTempGift");
        EventBus.getDefault().register(this, "onGetGiftInfoEvent");
        EventBus.getDefault().register(this, "onUpdateGiftInfoEvent");
        EventBus.getDefault().register(this, "onMineGiftComeEvent");
        EventBus.getDefault().register(this, "onShowComeCarNotify");
        EventBus.getDefault().register(this, "onUserGiveGiftNotify");
        EventBus.getDefault().register(this, "onQueryItemCartoonUrlResp");
        
        
		// These fields are stored before checkUpdate runs, because an UpdateSuccessEvent delivered
		// during that call would read context, appId and the screen sizes to build LiveSdkLogic.
		this.context = context;
		this.appId = appId;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.listener = listener;
		// Writes the static flag, not an instance field, so every reader of
		// FenberixLive.isNeedCloseChairAudio sees this creation's value.
		FenberixLive.isNeedCloseChairAudio = isNeedCloseChairAudio;
		this.isTest = isTest;
		
		// init receives the context and test flag before checkUpdate is given the appId.
		updateVersionLogic = UpdateVersionLogic.getInstance(); 
		updateVersionLogic.init(context, isTest);
		updateVersionLogic.checkUpdate(appId); 

		}

	/**
	 * 检查manifest中是否配置了语音服务
	 * 
	 * @param context the   上下文对象
	 */
	private void readMetaDataFromService(Context context) {
		// The result of getServiceInfo is discarded. The call is made only for its
		// NameNotFoundException, which is turned into a RuntimeException naming the missing
		// manifest service.
		try {
			ComponentName cn = new ComponentName(context,
					VioceService.class);
			PackageManager pm = context.getPackageManager();
			pm.getServiceInfo(cn,
					PackageManager.GET_META_DATA);
			
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(
					"not found services 配置错误：AndroidManifest.xml 配置文件 缺少配置 services ---> com.fenberix.live.sdk.interfaces.service.VioceService 请配置后重试！！");
		}
	}

	
	/**
	 * 设置是否播放音频
	 */
	public void SetPlayAudioState(boolean isPlay) {
		// The value is forwarded as is; like the other wrappers, it is dropped without a trace
		// while fenberixLiveSdk is null.
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setPlayAudioState(isPlay);
		}
	}
	
	/**
	 * 上传心情
	 */
	public void addUserMoodsReq( ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.addUserMoodsReq();
		}
	}

	/**
	 * 上麦时间统计
	 * @param userId - 用户的云娃uid
	 */
	public void addWheatTimeReq(Long userId) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.addWheatTimeReq(userId);
		}
	}
	
	/**
	 * 上麦时间统计
	 * @param thirdId - 第三方标示号
	 */
	public void addWheatTimeReq(String thirdId) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.addWheatTimeReq(thirdId);
		}
	}
	
	/**
	 * 自动登录
	 */
	public void autoLogin( ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.autoLogin();
		}
	}
	
	/**
	 * <p>功能描述： 绑定Cp用户信息
	<p>
	 * @param cpAppUserId - cp用户的标识
	 * @param cpAppUserName - cp用户的昵称
	 */
	public void bindCpUserInfoReq(String cpAppUserId, String cpAppUserName) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.bindCpUserInfoReq(cpAppUserId, cpAppUserName);
		}
	}
	
	/**
	 * 绑定
	 */
	public void binding(String url) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.binding(url);
		}
	}

	/**
	 * 切换房间模式
	 * @param roomId - 房间Id
	 */
	public void changeRoomModeReq(Long roomId) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.changeRoomModeReq(roomId);
		}
	}
	
	/**
	 * 清麦
	 */
	public void clearWheatReq( ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.clearWheatReq();
		}
	}
	/**
	 * 关闭连麦
	 */
	public void closeLineMicReq( ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.closeLineMicReq();
		}
	}

	/**
	 * 关闭混音
	 */
	public void closeMixReq( ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.closeMixReq();
		}
	}
	
	
	
	/**
	 * 控制麦序
	 */
	public void controlWheatReq(Byte param) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.controlWheatReq(param);
		}
	}
 	
 	
	/**
	 * 删除指定用户麦序请求，用于管理员下麦其他用户
	 * @param childUserId - 下麦的子账户id
	 */
	public void delWheatReq(Long childUserId) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.delWheatReq(childUserId);
		}
	}
	
	/**
	 * 删除指定用户麦序请求，用于管理员下麦其他用户
	 * @param thirdId - 下麦的第三方标示号
	 */
	public void delWheatReq(String thirdId) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.delWheatReq(thirdId);
		}
	}
	
	/**
	 * 禁用麦序
	 */
	public void disableWheatReq(Byte param) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.disableWheatReq(param);
		}
	}
	
	/**
	 * 载具信息列表的查询
	 * @param isNeedForceFlush  是否强制刷新
	 */
	public List getCarGiftInfoList(boolean isNeedForceFlush, final String barType) {
		if(fenberixLiveSdk != null) {
			// An empty cache forces a refresh, as in getGiftInfoList. Without fenberixLiveSdk nothing
			// is requested and the cached list is returned as it is.
			if (GiftLists.carGiftInfoList.size() == 0) {
				isNeedForceFlush = true;
			}
			fenberixLiveSdk.getCarGiftInfoList(isNeedForceFlush, barType);
		}
		return GiftLists.carGiftInfoList;
	}
	
	
	
	/**
	 * 获取麦序信息
	 */
	public void getChairInfo( ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.getChairInfo();
		}
	}
	
	
	/**
	 * 功能描述：获取相应role的颜色数据 
	 * @param roleId - 角色Id
	 */
	public String getColorByRoleId(byte roleId) {
		if(fenberixLiveSdk != null) {
			return fenberixLiveSdk.getColorByRoleId(roleId);
		}
		// Null means no logic object exists yet, not that the role has no color.
		return null;
	}
	
	
	/**
	 * 查询当前麦的Id
	 */
	public Long getCurrentChairId( ) {
		if(fenberixLiveSdk != null) {
			return fenberixLiveSdk.getCurrentChairId();
		}
		// 0 is returned when fenberixLiveSdk is not built yet.
		return 0L;

	}
	
	/**
	 * 获取当前房间的类型
	 */
	public byte getCurrentRoomType( ) {
		if(fenberixLiveSdk != null) {
			// The value is passed through unchanged from LiveSdkLogic.
			return fenberixLiveSdk.getCurrentRoomType();
		}
		// -1 means no room type is available because fenberixLiveSdk is not built yet.
		return -1;
	}
	
	/**
	 * 获取下载服务器地址
	 */
	public String getDownloadServer( ) {
		if (fenberixLiveSdk != null) {
			return fenberixLiveSdk.getDownloadServer();
		}
		// Falls back to the configured download server when fenberixLiveSdk is not built yet.
		return LiveConfig.getInstance().getDownloadServer();
	}
		
	/**
	 * 礼物列表的查询
	 * 
	 * @param isForceFlush - 是否强制刷新
	 */
	public List getGiftInfoList(boolean isForceFlush, final String barType) {
		// If the cache is empty, a refresh is forced whatever the caller asked. Without
		// fenberixLiveSdk, nothing is requested and the cached list is returned as it is.
		if(fenberixLiveSdk != null) {
			if (GiftLists.giftInfoList.size() == 0 ) {
				isForceFlush = true;
			}
			// Unlike the other list getters, this one records barType. onTempGiftBackgroundThread
			// reuses it for the forced refresh after the temp-gift records expire.
			mBarType = barType;
			fenberixLiveSdk.getGiftInfoList(isForceFlush, barType);
		}
		
		// The shared GiftLists.giftInfoList itself is returned, not a copy. The temp-gift handlers
		// remove entries from this same list.
		return GiftLists.giftInfoList;
	}
	
	/**
	 * 获取当前房间的Listener
	 */
	public LvieRespondListener getLiveListener (){
		return listener;
	}
	
	/**
	 * 装备列表的查询
	 */
	public List getMatInfoList(boolean isForceFlush) {
		if(fenberixLiveSdk != null) {
			// An empty equipment cache forces a refresh, following the same rule as the gift list.
			if (GiftLists.matInfoList.size() == 0 ) {
				isForceFlush = true;
			}
			fenberixLiveSdk.getMatInfoList(isForceFlush);
		}
		return GiftLists.matInfoList;
	}
	
	/**
	 * 获取替代图地址
	 */
	public void getNoVedioPic( ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.getNoVedioPic();
		}
	}
	
	/**
	 * 获取点播歌曲列表
	 */
	public void getPlayListReq( ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.getPlayListReq();
		}
	}
	
	/**
	 * 权限列表查询
	 */
	public void getPowerListData(boolean isForce) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.getPowerListData(isForce);
		}
	}
	
	
	/**
	 * 根据权限值和登陆状态返回权限值
	 */
	public int getPowerValue(int powerStatus , int roleStatus){
		if(fenberixLiveSdk != null) {
			return fenberixLiveSdk.getPowerValue(powerStatus, roleStatus);
		}
		// 0 means no permission bits, and is also what callers get before the logic object exists.
		return 0;
	}
	
	/**
	 * 根据权限值和登陆状态返回权限值
	 */
	public int getPowerValue(int powerStatus , int roleStatus , int popernessStatus){
		if(fenberixLiveSdk != null) {
			return fenberixLiveSdk.getPowerValue(powerStatus, roleStatus , popernessStatus);
		}
		return 0;
	}
	
	
	
	/**
	 * 道具列表的查询
	 * @param isNeedForceFlush  是否强制刷新
	 */
	public List getPropertyInfoReqList(boolean isNeedForceFlush, final String barType) {
		if(fenberixLiveSdk != null) {
			if (GiftLists.propertyInfoList.size() == 0 ) {
				isNeedForceFlush = true;
			}
			fenberixLiveSdk.getPropertyInfoReqList(isNeedForceFlush,barType);
		}
		return GiftLists.propertyInfoList;
	}

	/**
	 * 获取是否关闭充值
	 */
	public boolean getRechargeStatus( ) {
		return isCloseRecharge;
	}

	/**
	 * 获取充值方式
	 */
	public int getRechargeType( ){	
		// Returns only what setRechargeType stored; no call here derives it.
		return rechargeType;
	}
	
	
	/**
	 * 角色列表查询
	 */
	public void getRoleListData(boolean isForce) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.getRoleListData(isForce);
		}
	}
	
	
	/**
	 * 功能描述：获取相应role的名称
	 * @param roleId - 角色Id
	 */
	public String getRoleName(byte roleId) {
		if(fenberixLiveSdk != null) {
			return fenberixLiveSdk.getRoleName(roleId);
		}
		
		return null;
	}
	
	/**
	 * 功能描述：获取相应role的url数据
	 * @param roleId - 角色Id
	 * @param LevelRoomId - 当前房间的等级
	 */
	public String getRoleUrl(byte roleId, byte LevelRoomId) {
		if(fenberixLiveSdk != null) {
			return fenberixLiveSdk.getRoleUrl(roleId, LevelRoomId);
		}
		
		return null;
	}
	
	/**
	 * 查询当前房间人数
	 */
	public void getRoomUserNumber( ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.getRoomUserNumber();
		}
	}
	/**
	 * 获取最后发送消息的时间
	 */
	public long getSendMsgLastTime() {
		if(fenberixLiveSdk != null) {
			return fenberixLiveSdk.getSendMsgLastTime();
		}
		// -2 is returned when fenberixLiveSdk is not built yet.
		return -2;
	}
	
	/**
	 * 座位列表的查询
	 * @param isForceFlush 是否强制刷新
	 */
	public List getSofaInfoListData(boolean isForceFlush, final String barType){
		if(fenberixLiveSdk != null) {
			// An empty seat cache forces a refresh. The returned list is the shared cache, read
			// after the request call.
			if (GiftLists.sofaInfoList.size() == 0 ) {
				isForceFlush = true;
			}
			fenberixLiveSdk.getSofaInfoListData(isForceFlush,barType);
		}
		return GiftLists.sofaInfoList;
	}
	
	/**
	 * Prefers the third-party name when it is non-null and non-empty, and otherwise uses the
	 * nickname, which may itself be null. For example, third name "" with nickname "Lee" gives
	 * "Lee". If userInfo is null, the initial value is returned.
	 */
	public String getThirdUserName() {
		String nickName = "";
		if (userInfo != null) {
			if(userInfo.getThirdUserName() != null && userInfo.getThirdUserName().length() > 0){
				nickName = userInfo.getThirdUserName();
			} else {
				nickName = userInfo.getNickName();
			}
		}
		return  nickName;
	}
	
	/**
	 * 获取用户信息 
	 */
	public UserInfo getUserInfo( ) {
		return userInfo;
	}
	
	/**
	 * 获取用户的心情
	 */
	public void getUserMoodsReq( ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.getUserMoodsReq();
		}
	}
	
	/**
	 * 获取视频的高
	 */
	public int getVideoHeight( ) {
		if(fenberixLiveSdk != null) {
			return fenberixLiveSdk.getVideoHeight();
		}
		// Falls back to the constant size when fenberixLiveSdk is not built yet.
		return LiveConstants.videoHeigth;
	}
	
	/**
	 * 获取视频的宽
	 */
	public int getVideoWidth( ) {
		if(fenberixLiveSdk != null) {
			return fenberixLiveSdk.getVideoWidth();
		}
		
		return LiveConstants.videoWidth;
	}
	
	/**
	 * VIP列表的查询
	 */
	public List getVipInfoReqList(boolean isNeedForceFlush, final String barType) {
		if(fenberixLiveSdk != null) {
			// An empty VIP cache forces a refresh, and the shared cache list is returned.
			if (GiftLists.vipInfoList.size() == 0 ) {
				isNeedForceFlush = true;
			}
			fenberixLiveSdk.getVipInfoReqList(isNeedForceFlush, barType);
		}
		return GiftLists.vipInfoList;
	}
	
	/**
	 * 判断权限值是否包含指定的权限位
	 * @param powerStatus  - 权限值
	 * @param roleStatus   - 需要判断的权限位
	 * @return true--有权限，false--没权限
	 */
	public boolean isPower(int powerStatus, int roleStatus){
		// True only when every bit of roleStatus is set in powerStatus. powerStatus 0b1011 with
		// roleStatus 0b0011 gives true, but with 0b0110 the AND is 0b0010 and the result is false.
		// A roleStatus of 0 always gives true.
		return ((powerStatus & roleStatus) == roleStatus);
	}
	
	/**
	 * 登陆
	 * @param userId - 用户的云娃uid
	 * @param token - 登陆的标识
	 */
	public void login(Long userId, String token) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.login(userId, token);
		}
	}
	
	
	/**
	 * 通过房间号直接进入到房间
	 * @param roomId - 房间号
	 */
	public void loginRoom(Long roomId ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.loginRoom(roomId);
			// The gift queue is created only on a login that reaches fenberixLiveSdk. Until then,
			// onUserGiveGiftNotifyAsync drops other users' gift notices.
			revGifQueue=RevGifQueue.getInstance(listener, LiveConstants.CACHE_GIFT_COUNT);
		}
	}
	
	/**
	 * 通过房间号直接进入到房间
	 * @param roomId - 房间Id
	 * @param password - 房间的密码
	 */
	public void loginRoom(Long roomId, String password) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.loginRoom(roomId, password);
			// Same queue setup as the one-argument login, with the shared gift cache size from
			// LiveConstants.
			revGifQueue=RevGifQueue.getInstance(listener, LiveConstants.CACHE_GIFT_COUNT);
		}
	}
	
	/**
	 * 退出房间
	 */
	public void logoutRoom( ) {
		// Pending car notices still waiting for a cartoon URL are discarded before leaving, so a
		// late response matches nothing. This happens even when fenberixLiveSdk is null.
		listCarNotify.clear();
		if(fenberixLiveSdk != null)
			fenberixLiveSdk.logoutRoom();
		// The queue is destroyed and nulled, so other users' gifts are no longer queued until the
		// next loginRoom.
		if(revGifQueue!=null){
			revGifQueue.onDestroy();
			revGifQueue=null;
		}
	}
	
	/**
	 * 修改用户的个人信息
	 */
	public void modifyUserInfo(String nickName,String DecData) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.modifyUserInfo(nickName,DecData);
		}
	}

	/** 
	 * 释放资源，退出时调用
	 */
	public void onDestroy() {
		// Unregistering first stops further event handlers from running against the fields cleared
		// below.
		EventBus.getDefault().unregister(this);
		if(fenberixLiveSdk != null)
			fenberixLiveSdk.onDestroy();
		if(updateVersionLogic != null)
			updateVersionLogic.onDestroy();
		if(revGifQueue != null) {
			revGifQueue.onDestroy();
			revGifQueue = null;
		}
		// Clears the context kept in LiveConstants as well as this object's own reference.
		LiveConstants.context = null;
		listCarNotify.clear();
		context = null;
		// After this, the no-argument getInstance returns null and the next seven-argument call
		// builds a fresh instance. The static appId and Application from initApplicationOnCreate
		// remain.
		mInstance = null;
	}

	
	/**
	 * 获取礼物信息
	 */
	public void onGetGiftInfoEventAsync(GetGiftInfoEvent getGiftInfoEvent) {
		// A null or non-numeric id makes parseLong throw; the exception is swallowed, gift_id
		// stays null, and nothing is posted.
		Long gift_id = null;
		try {
			gift_id = Long.parseLong(getGiftInfoEvent.getId());
		} catch (Exception e) {
		}
		try {
			if (gift_id != null) {
				// Only the first gift in giftInfoList with the same id is used. The posted
				// TempGift carries that gift's use limit and the current time, and
				// onTempGiftBackgroundThread handles it.
				for (GiftInfo giftInfo : GiftLists.giftInfoList) {
					if(gift_id.equals(giftInfo.getId())){
						TempGift tempGift = new TempGift();
						tempGift.setId(gift_id);
						tempGift.setTime(System.currentTimeMillis());
						tempGift.setUseTimes(giftInfo.getUseTimes());
						EventBus.getDefault().post(tempGift);
						return;
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 礼物通知
	 * @param mineGiftComeEvent
	 */
	public void onMineGiftComeEventAsync(MineGiftComeEvent mineGiftComeEvent) {

		//当前面礼物动画正在播放进行等待延时，否则会冲突
		while(LiveConstants.IS_GIFT_ANIM_ISRUNNING){
			// Polls every 2 ms until the animation flag clears. The handler runs on an EventBus
			// async thread, so the wait does not hold the main thread.
			SystemClock.sleep(2);
		}
		listener.onRoomGiftMessageNotify(mineGiftComeEvent.getUserGiveGiftNotify());
	}
	
	/**
	 * 查询动画资源的响应
	 * @param queryItemCartoonUrlResp
	 */
	 public void onQueryItemCartoonUrlRespAsync(QueryItemCartoonUrlResp queryItemCartoonUrlResp){
		  // A null response or a null item id ends the method without touching the pending list.
		  if(queryItemCartoonUrlResp != null && queryItemCartoonUrlResp.getItemId() != null){
			   int i = 0;
			   // The index i tracks the loop position so that remove(int) takes the matched
			   // element. The immediate return keeps the loop from going on over the changed list.
			   for (ShowComeCarNotify showComeCarNotify : listCarNotify) {
				// The item id is compared as text: item 105 matches a notice whose goods id is
				// "105". Only the first such notice is delivered.
				if (showComeCarNotify.getGoodsId() != null && showComeCarNotify.getGoodsId().equals(queryItemCartoonUrlResp.getItemId() + "")) {
					listCarNotify.remove(i);
					// Without a listener the notice is still removed, so it is not delivered
					// later.
					if (listener != null) {
						showComeCarNotify.setCartoonUrl(queryItemCartoonUrlResp.getCartoonUrl());
						listener.onShowComeCarNotify(showComeCarNotify);
					}
					
					return;
				}
				i++;
			  }
		  }else{
			  return;
		  }
	 }
	 
	
	
	 
	/**
	 * 座驾进场通知
	 * @param showComeCarNotify
	 */
	public void onShowComeCarNotifyAsync(ShowComeCarNotify showComeCarNotify) {
			// Notices that are null or have an empty goods id skip the lookup and go straight to
			// the listener at the end.
			if(showComeCarNotify != null && StringUtils.isNotEmpty(showComeCarNotify.getGoodsId())){
				// Cleared first, so only a URL found in the cache or from the server is used,
				// never one the notice already carried.
				showComeCarNotify.setCartoonUrl(null);
				boolean isgetCartoonUrl = false;
				// Searches the car cache for a top-level entry, then its son entries, whose id as
				// text equals the goods id. A match with an empty URL still stops the search and
				// leaves the URL null.
				if (GiftLists.carGiftInfoList != null && GiftLists.carGiftInfoList.size() > 0) {
					 for (GiftInfo giftInfo : GiftLists.carGiftInfoList) {
						if (showComeCarNotify.getGoodsId().equals(giftInfo.getId()+"")) {
							isgetCartoonUrl = true;
							if (StringUtils.isNotEmpty(giftInfo.getCartoonUrl())) {
								showComeCarNotify.setCartoonUrl(giftInfo.getCartoonUrl());
							}
							break;
						}
						if (giftInfo.getSonGiftInfoList() != null && giftInfo.getSonGiftInfoList().size() > 0) {
							 for (GiftInfo giftInfo2 : giftInfo.getSonGiftInfoList()) {
								if (showComeCarNotify.getGoodsId().equals(giftInfo2.getId() + "")) {
									isgetCartoonUrl = true;
									if (StringUtils.isNotEmpty(giftInfo2.getCartoonUrl())) {
										showComeCarNotify.setCartoonUrl(giftInfo2.getCartoonUrl());
									}
									break;
								}
							 }
							 // Stops the outer loop once a son entry matched, even if its URL was
							 // empty.
							 if (isgetCartoonUrl) {
								break;
							}
						}
					 }
					 
				}
				// Reached when no cached entry matched or the match had no URL.
				if(StringUtils.isEmpty(showComeCarNotify.getCartoonUrl())){
					//去服务器查询
					try {
						if (fenberixLiveSdk != null) {
							// Added before the query so the response handler can find it. If the
							// goods id is not a number, parseInt throws, the notify is taken back
							// out and delivered below without a URL. If fenberixLiveSdk is null, it
							// is delivered at once without a URL.
							listCarNotify.add(showComeCarNotify);
							fenberixLiveSdk.queryItemCartoonUrl(Integer.parseInt(showComeCarNotify.getGoodsId()));
							return;
						}
					} catch (Exception e) {
						listCarNotify.remove(showComeCarNotify);
					}
				}
			}
			// Reached with a cached URL, with no URL when the query could not be sent, or
			// unchanged for a null or id-less notice. A null notice is passed to the listener as
			// it is.
			if(listener != null){
				listener.onShowComeCarNotify(showComeCarNotify);
			}
	}
	

	/**
	 * Car notices waiting for a cartoon URL from the server. onShowComeCarNotifyAsync adds to it,
	 * onQueryItemCartoonUrlRespAsync drains it, and logout and destroy clear it. Both handlers run
	 * on EventBus async threads.
	 */
	private List<ShowComeCarNotify>  listCarNotify=new ArrayList<>();

	/**
	 * Created on room login, and destroyed and nulled by logoutRoom and onDestroy.
	 */
	private RevGifQueue revGifQueue;
	
	/**
	 * 记录临时礼物的使用次数，用完的礼物从礼物列表中移除
	 */
	public void onTempGiftBackgroundThread(TempGift tempGift) {
	try {
	    // Slot 1 of TempGiftCache holds the usage records. Expiry is judged only from the first
	    // record's time: when it is no longer valid, all records are dropped and the gift list is
	    // re-requested with the last bar type.
	    List list = TempGiftCache.getTempGifts(1);
	    if (list.size() > 0) {
	      if (!TimeUtils.isValidTime(((TempGift)list.get(0)).getTime())) {
					list.clear();
					TempGiftCache.clearTempGifts(1);
					if (fenberixLiveSdk != null) {
						fenberixLiveSdk.getGiftInfoList(true, mBarType);
					}
				}
				// A gift with no use limit is not recorded. When records exist, this check comes
				// after the expiry purge, so an expired cache is still cleared.
				if (tempGift.getUseTimes() == null) {
					return;
				}
				for (Iterator iterator2 = list.iterator(); iterator2.hasNext();) {
					TempGift tGift = (TempGift) iterator2.next();
					// An earlier record for the same gift passes its used count on and is taken
					// out, so each gift has only one record.
					if (tGift.getId().equals(tempGift.getId())) {
						tempGift.setUsedTimes(tGift.getUsedTimes());
						list.remove(tGift);
						break;
					}
				}
			} else if (tempGift.getUseTimes() == null) {
				return;
			}
			
			// The slot is cleared and the whole list saved back, so the cache holds exactly this
			// list.
			TempGiftCache.clearTempGifts(1);
			// Adds one use to the count: a gift whose earlier record had usedTimes 2 is saved with
			// 3, at the end of the list.
			tempGift.setUsedTimes(Integer.valueOf(1 + tempGift.getUsedTimes()));
			list.add(tempGift);
			
	    TempGiftCache.saveTempGifts(1, list);
	    
	    List<TempGift> tempGiftList = list;
			for (TempGift tempGift2 : tempGiftList) {
				// Any record whose count has reached its limit removes its gift from giftInfoList;
				// useTimes 3 and usedTimes 3 is enough. The record stays cached, so
				// onUpdateGiftInfoEventAsync can remove the same gift again from a refreshed list.
				if (tempGift2.getUsedTimes() >= tempGift2.getUseTimes()) {
					
					for (GiftInfo giftInfo : GiftLists.giftInfoList) {
						if (tempGift2.getId().equals(giftInfo.getId())) {
							GiftLists.giftInfoList.remove(giftInfo);
							break;
						}
					}
					
					
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 更新礼物信息事件
	 * @param updateGiftInfoEvent
	 */
	public void onUpdateGiftInfoEventAsync(UpdateGiftInfoEvent updateGiftInfoEvent) {
		// Reapplies the used-up rule to giftInfoList without reading the event. Still-valid
		// records remove each gift whose uses are spent; expired records are dropped and nothing
		// is removed.
		try {
		    List<TempGift> list = TempGiftCache.getTempGifts(1);
		    if (list.size() > 0) {
		      // As in onTempGiftBackgroundThread, only the first record's time decides expiry. No
		      // refresh is requested here.
		      if (!TimeUtils.isValidTime(list.get(0).getTime())) {
						list.clear();
						TempGiftCache.clearTempGifts(1);
					}else {
						List<TempGift> tempGiftList = list;
						for (TempGift tempGift2 : tempGiftList) {
							// Same comparison as after a use: usedTimes at or above useTimes means
							// the gift is used up.
							if (tempGift2.getUsedTimes() >= tempGift2.getUseTimes()) {
								
								for (GiftInfo giftInfo : GiftLists.giftInfoList) {
									if (tempGift2.getId().equals(giftInfo.getId())) {
										GiftLists.giftInfoList.remove(giftInfo);
										break;
									}
								}
								
								
							}
						}
					}
				}
			} catch (Exception e) {
				
			}
	}
	
	
	/**
	 * 更新成功事件
	 * @param updateSuccessEvent
	 */
	public void onUpdateSuccessEventMainThread(UpdateSuccessEvent updateSuccessEvent) {
		// Throws RuntimeException if VioceService is not declared in the manifest, before the
		// logic object is built. Each call replaces fenberixLiveSdk with a new LiveSdkLogic.
		readMetaDataFromService(context);
		fenberixLiveSdk = new LiveSdkLogic(context,handler, appId, screenWidth, screenHeight,isTest);
	}
	
	/**
	 * 接受礼物通知
	 * @param userGiveGiftNotify
	 */
	public void onUserGiveGiftNotifyAsync(UserGiveGiftNotify userGiveGiftNotify) {
		// Notices without goods items are ignored entirely and are not forwarded or queued.
		if (userGiveGiftNotify.getGoodsItems() != null) {
			// The same cache lookup as for car notices, but against giftInfoList. No server query
			// follows, so an unmatched gift keeps a null cartoon URL.
			userGiveGiftNotify.setCartoonUrl(null);
			boolean isgetCartoonUrl = false;
			if (StringUtils.isNotEmpty(userGiveGiftNotify.getGoodsId()) && GiftLists.giftInfoList != null && GiftLists.giftInfoList.size() > 0) {
				for (GiftInfo giftInfo : GiftLists.giftInfoList) {
					if (userGiveGiftNotify.getGoodsId().equals(giftInfo.getId()+"")) {
						isgetCartoonUrl = true;
						if (StringUtils.isNotEmpty(giftInfo.getCartoonUrl())) {
							userGiveGiftNotify.setCartoonUrl(giftInfo.getCartoonUrl());
						}
						break;
					}
					if(giftInfo.getSonGiftInfoList() != null && giftInfo.getSonGiftInfoList().size() > 0){
						for (GiftInfo giftInfo2 : giftInfo.getSonGiftInfoList()) {
							if (userGiveGiftNotify.getGoodsId().equals(giftInfo2.getId()+"")) {
								isgetCartoonUrl = true;
								if (StringUtils.isNotEmpty(giftInfo2.getCartoonUrl())) {
									userGiveGiftNotify.setCartoonUrl(giftInfo2.getCartoonUrl());
								}
								break;
							}
						}
						if (isgetCartoonUrl) {
							break;
						}
					}
				}
			}
			//同时判断自己是否赠送的是礼物，还是别人赠送的礼物，不同情况，不同列队处理
			if(userInfo != null && userInfo.getFenberixId().equals(userGiveGiftNotify.getFenberixId())){
				RevGifQueue.isOpenQueue=false;
				MineGiftComeEvent mineGiftComeEvent=new MineGiftComeEvent();
				mineGiftComeEvent.setUserGiveGiftNotify(userGiveGiftNotify);
				EventBus.getDefault().post(mineGiftComeEvent);
				
			}else{
				//别人赠送的礼物放入队列
				if(revGifQueue!=null){
					Log.i(TAG, "收到礼物通知！"+userGiveGiftNotify);
					revGifQueue.pushGifNotify(userGiveGiftNotify);
				}
			}
		}
	}
	
	
	/**
	 * 开启连麦
	 */
	public void openLineMicReq( ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.openLineMicReq();
		}
	}
	
	/**
	 * 开启混音
	 */
	public void openMixReq( ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.openMixReq();
		}
	}
	
	/**
	 * 排麦
	 */
	public void putWheatReq( ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.putWheatReq();
		}
	}
	
	/**
	 * 当前麦的魅力值排行榜
	 * @param roomId   房间Id
	 */
	public void queryChairCharmBillboard(String roomId) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.queryChairCharmBillboard(roomId);
		}
	}

	/**
	 * 查询个人的资产信息
	 * @param userId - 用户的云娃Id
	 */
	public void queryMineWealth(String userId) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.queryMineWealth(userId);
		}
	}
	
	/**
	 * 查询其他指定用户的资产信息
	 * @param userId - 用户的云娃Id
	 * @param thirdId - 第三方标示号
	 */
	public void queryOtherUserWealth(Long userId, String thirdId) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.queryOtherUserWealth(userId, thirdId);
		}
	}
	
	/**
	 * 充值对应支持价格列表
	 */
	public void querySupportPriceListReq( ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.querySupportPriceListReq();
		}
	}
	
	/**
	 * 查询用户的货币
	 * @param currencyType - 货币类型
	 */
	public void queryUserCurrency(List currencyType) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.queryUserCurrency(currencyType);
		}
	}
	
	/**
	 * 查询用户相关道具使用情况
	 */
	public List queryUserPropReq(boolean isForce) {
		if(fenberixLiveSdk != null) {
			// An empty prop cache forces a refresh; the shared cache list is returned.
			if (GiftLists.userPropList.size() == 0 ) {
				isForce = true;
			}
			fenberixLiveSdk.queryUserPropReq(isForce);
		}
		return GiftLists.userPropList;
	}
	
	/**
	 * 当前麦的财富值排行榜
	 * @param roomId - 房间Id
	 */
	public void queryUserWealthBillboard(String roomId) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.queryUserWealthBillboard(roomId);
		}
	}
	
	/**
	 * 充值的结果通知
	 */
	public void rechargeByMsgReportServerReq(Integer rechargeType,String orderId, String uid,
			Integer userId,String notifyUrl, String ext) {
		if(fenberixLiveSdk != null) {
			// All six values are forwarded unchanged. Neither this call nor its parameters touch
			// the stored rechargeType field.
			fenberixLiveSdk.rechargeByMsgReportServerReq(rechargeType,orderId, uid,userId,notifyUrl,ext);
		}
		
	}
	
	/**
	 * 重新获取音视频
	 */
	public void resetAvType(byte type) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.resetAvType(type);
		}
	}
	
	/**
	 * 重置混音
	 * @param mixType 混音的类型
	 */
	public void resetMixReq(Byte mixType ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.resetMixReq(mixType);
		}
	}
	
	/**
	 * 抢麦
	 */

	public void robWheatReq() {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.robWheatReq();
		}
	}
	/**
	 * 抢麦
	 */
	public void robWheatReq(int albumId,byte[] albumName) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.robWheatReq(albumId,albumName);
		}
	}
	
	/**
	 * 发送私信
	 * @param desUserId - 目标用户的Id（云娃的uid）
	 * @param msg - 发送的消息
	 * @param allMsg - 扩展内容
	 */
	public void sendPrivateMessageReq(String desUserId, String msg, String allMsg) {
		if(fenberixLiveSdk != null) {
			try {
				// Strings become UTF-8 bytes and a null stays null. UTF-8 is a charset every Java
				// platform must support, so the catch only prints a trace.
				fenberixLiveSdk.sendPrivateMessageReq(desUserId, 
						msg != null ?msg.getBytes("UTF-8"):null, 
								allMsg != null?allMsg.getBytes("UTF-8"):null);
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			}
		}
		
		
	}

	/**
	 * 直播聊天信息的发送
	 * @param roomId - 房间Id
	 * @param msg - 发送的文本信息
	 * @param msgType - 消息的类型
	 * @param allMsg - 扩展信息
	 */
	public void sendText(Long roomId, String msg,byte msgType, String allMsg) {
		if(fenberixLiveSdk != null) {
			try {
				// Same encoding as for private messages. msgType is passed as given.
				fenberixLiveSdk.sendText(roomId,
						msg != null ?msg.getBytes("UTF-8"):null,
								msgType,
						allMsg != null?allMsg.getBytes("UTF-8"):null);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 语音消息的发送
	 * @param voiceMsg - 以UTF-8编码发送的文本
	 * @param ext - 扩展信息
	 */
	public void sendVoiceMessage(Long recordTime,String recordTime2 ,long sizeTime ,byte byte1,String voiceMsg ,final String ext) {
		if(fenberixLiveSdk != null) {
			try {
				// Only voiceMsg is encoded; ext goes through as a String.
				fenberixLiveSdk.sendVoiceMessage(recordTime,recordTime2,sizeTime,byte1,
								voiceMsg != null?voiceMsg.getBytes("UTF-8"):null,ext);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置是否关闭文字聊天
	 */
	public void setCloseImChat(boolean isClose ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setCloseImChat(isClose);
		}
	}
	
	/**
	 * 设置是否关闭小窗口视频
	 */
	public void setCloseSmallVedio(boolean isClose ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setCloseSmallVedio(isClose);
		}
	}
	
	/**
	 * 设置是否关闭视频
	 */
	public void setCloseVedio(boolean isClose ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setCloseVedio(isClose);
		}
	}
	
	/**
	 * CP信息的设置
	 */
	public void setCpExt1(String cp_platform_ext_1) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setCpExt1(cp_platform_ext_1);
		}
	}
	
	/**
	 * CP信息的设置
	 */
	public void setCpId(String cp_platform_mo_id) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setCpId(cp_platform_mo_id);
		}
	}
	
	public void setCurrencyInfoList(List currencyInfoList){
		// Refills the existing list rather than replacing it. A null argument throws from addAll
		// after the old contents are already cleared.
		this.currencyInfoList.clear();
		this.currencyInfoList.addAll(currencyInfoList);
	}
	
	/**
	 * 标记用户数据中是否存储麦序信息
	 */
	public void setHasWheatInfoUserData(boolean hasWheatInfo) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setHasWheatInfoUserData(hasWheatInfo);
		}
	}
	
	/**
	 * 设置用户头像信息
	 */
	public boolean setHeadUrl(String url) {
		boolean retVal = false; 
		if(fenberixLiveSdk != null) {
			// The local userInfo icon is updated only when the logic reports success. The method
			// returns false while fenberixLiveSdk is null.
			retVal = fenberixLiveSdk.setHeadUrl(url);
			
			if (userInfo!=null && retVal) {
				userInfo.setIconUrl(url);
			}
		}
		
		return retVal;
	}
	
	/**
	 * 设置接口监听
	 * @param listener  成功之后回调
	 */
	public void setLvieRespondListener(LvieRespondListener listener){
		// Replaces only this field. A RevGifQueue made at an earlier login was handed the listener
		// current at that time.
		this.listener = listener;
	}
	
	/**
	 * 设置存储消息的最大值
	 */
	public void setMessageMaxSize(int maxSize) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setMessageMaxSize(maxSize);
		}
	}
	
	/**
	 * 设置两次发言的最小时间间隔
	 */
	public void setMinSendMessageFrequencyTime(long time ) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setMinSendMessageFrequencyTime(time);
		}
	}
	
	/**
	 * 设置Surface与native层交流
	 */
	public void setNativeSurface(Surface surface, int oW, int oH, int x) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setNativeSurface(surface, oW, oH, x);
		}
	}
	
	/**
	 * 设置Surface与native层交流
	 */
	public void setNativeSurface1(Surface surface, int oW, int oH, int x) {

		if (fenberixLiveSdk != null) {
			fenberixLiveSdk.setNativeSurface1(surface, oW, oH, x);
		}
	}
	
	/**
	 * 设置三方系统的用户昵称
	 * 
	 * @param nickName 昵称
	 * @param isModified 是否修改
	 * @return true or false
	 */
	public boolean setNickname(String nickName,boolean isModified) {
		boolean retVal = false;
		// A null or empty name returns false at once, with nothing changed.
		if(StringUtils.isEmpty(nickName)){
			return retVal;
		}
		
		// userInfo gets the name locally as both the third-party name and the nickname, whether or
		// not the logic call below runs or succeeds.
		if (userInfo!=null) {
			userInfo.setThirdUserName(nickName);
			userInfo.setNickName(nickName);
		}
		
		if (fenberixLiveSdk != null) {
			// The result is false when fenberixLiveSdk is null, even though userInfo was already
			// updated.
			retVal = fenberixLiveSdk.setNickname(nickName,isModified);
		}
		return retVal;
	}
	
	/**
	 * 设置是否关闭充值
	 */
	public void setRechargeStatus(boolean isCloseRecharge) {
		this.isCloseRecharge = isCloseRecharge;
	}
	
	public void setRechargeType(int type){
		this.rechargeType = type;
	}
	
	/**
	 * 设置的房间的参数
	 * @param roomId - 房间ID
	 */
	public void setRoomParamReq(Long roomId) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setRoomParamReq(roomId);
		}
	}
	
	/**
	 * 锁屏后自动关闭音视频
	 */
	public void setScreenOffCloseAudioVideo(boolean isClose) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setScreenOffCloseAudioVideo(isClose);
		}
	}
	
	/**
	 * 设置三方系统的用户昵称
	 * 
	 * @param nickName 昵称
	 * @return true or false
	 */
	public boolean setThirdUserName(String nickName) {
		boolean retVal = false;
		if(StringUtils.isEmpty(nickName)){
			return retVal;
		}
		
		// Unlike setNickname, this leaves userInfo untouched and only reports the logic object's
		// result.
		if (fenberixLiveSdk != null) {
			retVal = fenberixLiveSdk.setThirdUserName(nickName);
		}
		return retVal;
	}
	
	/**
	 * 置顶麦序
	 * @param childUserId - 子账户id
	 */
	public void setTopWheatReq(Long childUserId) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setTopWheatReq(childUserId);
		}
	}
	
	/**
	 * 置顶麦序
	 * @param thirdId - 第三方id
	 */
	public void setTopWheatReq(String thirdId) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setTopWheatReq(thirdId);
		}
	}
	
	/**
	 * 使用装备请求
	 */
	public void setUserMatReq(String matsId) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setUserMatReq(matsId);
		}
	}
	
	/**
	 * 设置发送者(用户)识别信息
	 * @param userSourceType - 用户的来源
	 */
	public void setUsourceType(byte userSourceType) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setUsourceType(userSourceType);
		}

	}
	
	/**
	 * 设置Vip等级
	 */
	public void setVipLevel(Integer vipLevel) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setVipLevel(vipLevel);
		}
	}
	
	/**
	 * 设置Vip颜色
	 */
	public void setVipTxtColor(String vipTxtColor) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setVipTxtColor(vipTxtColor);
		}
	}
	
	/**
	 * 设置云娃的配置文件信息
	 * 
	 * @param domain 域名
	 * @param port 端口
	 * @param gamesKey 密钥
	 * @param gamesSecret 密钥
	 */
	public void setYayaLiveConfig(String domain, int port , String gamesKey,String gamesSecret) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.setYayaLiveConfig(domain, port, gamesKey, gamesSecret);
		}
	}
	
	/**
	 * 发送录音消息
	 * @param btBuf 需要发送的录音
	 * @param chairorderId 麦序
	 */
	public void speakAacReq(byte[] btBuf ,Byte chairorderId) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.speakAacReq(btBuf, chairorderId);
		}
	}
	
	/**
	 * 终止语音(后台)服务
	 */
	public void stopVioceService( ) {
		// Uses the context stored at construction, so after onDestroy clears it this call does
		// nothing.
		if(context != null){
			Intent stopVoiceService = new Intent(context,VioceService.class);
			context.stopService(stopVoiceService);
		}
	}
	
	/**
	 * 三方厂商信息的校验
	 * @param userId - 用户的云娃Id
	 * @param openId - 三方页面的openId
	 * @param accessToken - 三方页面的校验码
	 * @param type - 三方厂商的类型
	 */
	public void thirdAuth(Long userId, String openId, String accessToken, String type) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.thirdAuth(userId, openId, accessToken, type);
		}
	}
	
	/**
	 * 使用道具
	 * @param propId - 道具的Id
	 * @param propName - 道具的名称
	 */
	public void usePropReq(Integer propId, String propName, Long selType, Long showDays, Integer userId, final String extra) {
		if(fenberixLiveSdk != null) {
			fenberixLiveSdk.usePropReq(propId, propName, selType, showDays, userId, extra);
		}
	}
	
	/**
	 * 赠送礼物
	 * @param giftInfo - 礼物信息
	 * @param num - 数量
	 * @param toUserId - 接受礼物人的云娃号
	 */
	public void userGiveGift(GiftInfo giftInfo,Integer num,String toUserId,String playId,
			final String ext,final String mRoomId) {
		// This overload spreads giftInfo's fields into the call, passing the currency type twice
		// and null for the consumption type. It adds giftInfo.getExtOne() as the last argument.
		if (fenberixLiveSdk == null || giftInfo == null) {
			return;
		}
		fenberixLiveSdk.userGiveGift(String.valueOf(giftInfo.getId()),giftInfo.getName(),String.valueOf(giftInfo.getVersionId()),
				giftInfo.getType(),giftInfo.getPrice(),giftInfo.getCheckCode(),giftInfo.getChatMsg(),
				giftInfo.getChatPicUrl(),giftInfo.getCartoonType(),giftInfo.getCartoonUrl(),giftInfo.getVoiceUrl(),giftInfo.getIconUrl(),
				giftInfo.getCurrencyType(),giftInfo.getCurrencyType(),
				num,toUserId, playId, ext, 
				giftInfo.getNoticeType(),giftInfo.getValidTime(), giftInfo.getUseTimes(), 
				giftInfo.getCharmValue(),giftInfo.getCharmValueSwitch(),null,mRoomId,giftInfo.getExt(),giftInfo.getBuyRequest(),giftInfo.getExtOne());
	}

	
	/**
	 * 赠送礼物，消耗类型取自setConsumptionType
	 * @param giftInfo - 礼物信息
	 * @param num - 数量
	 * @param toUserId - 接受礼物人的云娃号
	 */

	public void userGiveGift(GiftInfo giftInfo,Integer num,String toUserId,String rid,
			final String extraOum,final String showTxt,final String extra) {
		if (fenberixLiveSdk == null || giftInfo == null) {
			return;
		}
		// Whatever setConsumptionType last stored, or null if it was never called. It goes where
		// the other overload passes null.
		String currencyname = consumptionType;
		fenberixLiveSdk.userGiveGift(String.valueOf(giftInfo.getId()),giftInfo.getName(),String.valueOf(giftInfo.getVersionId()),
				giftInfo.getType(),giftInfo.getPrice(),giftInfo.getCheckCode(),giftInfo.getChatMsg(),
				giftInfo.getChatPicUrl(),giftInfo.getCartoonType(),giftInfo.getCartoonUrl(),giftInfo.getVoiceUrl(),giftInfo.getIconUrl(),
				giftInfo.getCurrencyType(),giftInfo.getCurrencyType(),
				num,toUserId, rid, extraOum, 
				giftInfo.getNoticeType(),giftInfo.getValidTime(), giftInfo.getUseTimes(), 
				giftInfo.getCharmValue(),giftInfo.getCharmValueSwitch(),currencyname,extra,giftInfo.getExt(),giftInfo.getBuyRequest());
	}
	
	/**
	 * Last bar type given to getGiftInfoList while fenberixLiveSdk existed, and null before that.
	 */
	private String mBarType;
	/**
	 * Read only by the seven-argument userGiveGift.
	 */
	private String consumptionType;

	public void setConsumptionType(String consumptionType) {
		this.consumptionType = consumptionType;
	}
	
	
}
