/*
 * Buffers incoming gift notifications in a priority queue drained by one background thread. The
 * first getInstance call builds the shared instance; its constructor creates the queue, ordered by
 * GiftPriorityComparator, and starts GiftNotifyTask on a single-thread executor. pushGifNotify
 * fills the queue, dealGiftShowTime blocks its caller for a time set by the gift count, and
 * onDestroy stops the thread and clears the queue and singleton.
 */
package com.fenberix.live.sdk.gift.queue;

import android.os.SystemClock;

import com.yaya.live.android.util.Log;
import com.fenberix.live.sdk.LvieRespondListener;
import com.fenberix.live.sdk.interfaces.logic.model.UserGiveGiftNotify;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 礼物消息队列
 */
public class RevGifQueue {
	/** 日志标示 */
	final static String TAG = RevGifQueue.class.getSimpleName();
	private static RevGifQueue revGifQueue;
	/** 礼物通知队列 */
	public PriorityBlockingQueue getGifDataQueue;
	/** 队列的最大容量 */
	public static final int QUEUE_MAX_SIZE = 100;
	/** 是否允许出队列 */
	public static Boolean toGetGigt = false;
	/** 队列是否开启添加礼物 */
	public static Boolean isOpenQueue = true;
	/** 获取礼物数据线程睡眠间隔 */
	public static final int GET_GIF_SLEEP_INTERVAL = 1500;
	/** 是否开启出队列 */
	Boolean isStart = true;
	LvieRespondListener listener;

	/** 出队列线程池 */
	private ExecutorService getGifNotiryService = Executors.newSingleThreadExecutor(new GiftThreadFactory(this));

	private RevGifQueue(LvieRespondListener listener,int receiveGiftNotifyDelay) {
		Log.i(TAG, "初始化队列成功");
		// receiveGiftNotifyDelay becomes the queue's initial capacity. PriorityBlockingQueue
		// throws IllegalArgumentException for a value below 1.
		getGifDataQueue = new PriorityBlockingQueue(receiveGiftNotifyDelay, new GiftPriorityComparator(this));
		this.listener = listener;
		// 出队列
		getGifNotiryService.execute(new GiftNotifyTask(this));
	}

	/**
	 * Later calls return the existing instance and ignore their arguments until onDestroy resets
	 * revGifQueue.
	 */
	public static RevGifQueue getInstance(LvieRespondListener listener, int receiveGiftNotifyDelay) {
		if (revGifQueue == null) {
			revGifQueue = new RevGifQueue(listener, receiveGiftNotifyDelay);
		}
		return revGifQueue;
	}
	
	/**
	 * 清除队列中所有数据
	 */
	public void clear(){
		if(getGifDataQueue != null){
			getGifDataQueue.clear();
		}
	}

	/**
	 * 礼物动画播放时间（按照动画最长时间计算）
	 * @param notify 送礼物通知
	 */
	public void dealGiftShowTime(UserGiveGiftNotify notify){
		// For example, 66 items sleeps 3.4 s and an unlisted count such as 10 sleeps 1.9 s.
		switch(notify.getGoodsItems())
		{
		case 30:
			SystemClock.sleep(2400);
			break;
		case 66:
			SystemClock.sleep(3400);
			break;
		case 188:
			SystemClock.sleep(4400);
			break;
		case 520:
			SystemClock.sleep(5400);
			break;
		case 1314:
			SystemClock.sleep(5900);
			break;
		default:
			SystemClock.sleep(1900);
			break;
		}
	}
	
	/**
	 * 停止线程，释放资源
	 */
	public void onDestroy() {
		isStart = false;
		if(getGifNotiryService != null){
			getGifNotiryService.shutdownNow();
		}
		if(getGifDataQueue != null){
			getGifDataQueue.clear();
		}
		// After this, pushGifNotify on this object does nothing because the queue is null, and the
		// next getInstance builds a new queue and thread.
		getGifNotiryService = null;
		getGifDataQueue = null;
		revGifQueue = null;
	}

	/**
	 * 添加礼物到队列中
	 * @param notify 送礼物通知
	 */
	public void pushGifNotify(UserGiveGiftNotify notify) {
		try {
			if (getGifDataQueue != null) {
				Log.i(TAG, "添加礼物到队列");
				// The offer is allowed below size 100, so the queue holds at most 100 entries.
				// Beyond that, gifts are dropped without any notice.
				if (getGifDataQueue.size() < QUEUE_MAX_SIZE) {
					getGifDataQueue.offer(notify);
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
