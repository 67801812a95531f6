/*
 * Runs one HTTP request per task on a background thread, picking the request by the integer code
 * in args[0], wrapping the raw response text in a matching response object, and handing either
 * that object or the exception message to the listener on the UI thread. Each request reads URLs
 * and codes from the API parameters held in GlobalData. The static helpers build a fresh task, set
 * its listener and loading mode, and start it. Route responses are also saved to config before
 * they are parsed.
 */
package com.talrara.androidapp.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrara.androidapp.network.HTTPManager;
import com.talrara.androidapp.network.TCPClient;
import com.talrara.androidapp.response.HTTPApiParaResponse;
import com.talrara.androidapp.response.HTTPCheckVersionResponse;
import com.talrara.androidapp.response.HTTPGetBannerInfoResponse;
import com.talrara.androidapp.response.HTTPGetMobileConfigResponse;
import com.talrara.androidapp.response.HTTPLoginResponse;
import com.talrara.androidapp.response.HTTPRouteResponse;

import java.util.Random;

/**
 * Runs HTTP requests in the background and hands the result to a listener.
 */
public class MainAsyncTask extends AsyncTask<Object, Integer, Integer> {

	/**
	 * Read only by onPreExecute, where both branches are empty, so the mode has no visible effect
	 * in this class.
	 */
	private int mLoadingMode = LOADING_NULL;
	private Context mContext;
	private int mReqMode;

	private MainAsyncTaskListener mTaskListener;
	public static final int LOADING_NULL = 0;
	public static final int LOADING_NORMAL = 1;

	static final int SUCCESS = 0;
	static final int FAILED = 1;

	/**
	 * Holds the exception message on failure, which may be null. onPostExecute reads these fields
	 * after doInBackground finishes.
	 */
	private Object mErrorMsg;

	private Object mRespData;

	private byte[] mCMDBytes;

	public MainAsyncTask(Context ctxt) {
		mContext = ctxt;
	}

	/**
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Integer doInBackground(Object... args) {
		int status = SUCCESS;
		// args[0] must be an Integer request code. A missing or non-Integer value throws here,
		// outside the try, so it is not reported through the listener.
		mReqMode = (Integer) args[0];

		mRespData = null;
		try {
			// An unknown code falls to default and leaves mRespData null, so the listener gets
			// null with failed=false.
			switch (mReqMode) {
			// API parameters
			case APIManager.REQ_GET_API_PARAMETERS: {
				mRespData = new HTTPApiParaResponse(
						APIManager.REQ_GET_API_PARAMETERS,
						HTTPManager.GET(APIManager.getAPIParameterUrl()));
				break;
			}
			// route
			case APIManager.REQ_GET_ROUTE: {
				// Needs the API parameters already loaded into GlobalData. A NullPointerException
				// from them is caught below and reported as a failure.
				String url = APIManager
						.getRouteUrl(GlobalData
								.sharedGlobalData().mApiParameterObject.mGcPath);
				String resp = HTTPManager.GET(url);
				// The raw text is saved under "ROUTE_INFO" before parsing, so it is kept even if
				// the HTTPRouteResponse constructor throws.
				Util.saveConfig(mContext, "ROUTE_INFO", resp);
				mRespData = new HTTPRouteResponse(
						APIManager.REQ_GET_ROUTE, resp);
				break;
			}
			// login verification
			case APIManager.REQ_HTTP_LOGIN: {
				// For login, args[1] and args[2] must be the name and password strings.
				String loginName = (String) args[1];
				String loginPwd = (String) args[2];

				// pad the password with 4 leading digits and 6 trailing letters
				Random random = new Random(System.currentTimeMillis());
				// Each pass prepends one digit from 0 to 9, and the next loop appends six random
				// letters. For example "pw" could become "3817pwQaZbkT", always ten characters
				// longer.
				for (int i = 0; i < 4; i++) {
					loginPwd = random.nextInt(10) + loginPwd;
				}
				String randomLetters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
				for (int i = 0; i < 6; i++) {
					loginPwd += randomLetters
							.charAt(random.nextInt(randomLetters.length()));
				}

				// The request id is a timestamp. htmlEncode escapes the name and padded password
				// so characters such as <, & or " cannot break the XML.
				StringBuilder sb = new StringBuilder();
				sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request action=\"client_loginVerf\"><element id=\"");
				sb.append(DateUtil.getFullTimeStamp());
				sb.append("\"><properties name=\"pcode\">B21");
				sb.append("</properties><properties name=\"gcode\">");
				sb.append(GlobalData.sharedGlobalData().mApiParameterObject.mGCode);
				sb.append("</properties><properties name=\"userid\">");
				sb.append(TextUtils.htmlEncode(loginName));
				sb.append("</properties><properties name=\"pwd\">");
				sb.append(TextUtils.htmlEncode(loginPwd));
				sb.append("</properties></element></request>");
				mRespData = new HTTPLoginResponse(
						APIManager.REQ_HTTP_LOGIN,
						HTTPManager.POST(GlobalData.sharedGlobalData().mApiParameterObject.mAirLogin,
										sb.toString()));
				break;
			}
			// version check
			case APIManager.REQ_GET_APP_VERSION: {
				mRespData = new HTTPCheckVersionResponse(
						APIManager.REQ_GET_APP_VERSION,
						HTTPManager.GET(APIManager.getCheckVersionUrl()));
				break;
			}
			// route for mobile login
			case APIManager.REQ_MOBILE_GET_ROUTE: {
				String resp = HTTPManager
						.GET(APIManager.URL_MOBILE_LOGIN_GET_ROUTE);
				Util.saveConfig(mContext, "ROUTE_INFO", resp);
				// The mobile route is wrapped with REQ_GET_ROUTE and saved under the same key, so
				// it reaches the listener in the same form as a normal route.
				mRespData = new HTTPRouteResponse(
						APIManager.REQ_GET_ROUTE, resp);
				break;
			}
			// banner info
			case APIManager.REQ_GET_BANNER_INFO: {
				mRespData = new HTTPGetBannerInfoResponse(
						APIManager.REQ_GET_BANNER_INFO,
						HTTPManager.GET(APIManager.getBannerInfoUrl()));
				break;
			}
			// mobile config
			case APIManager.REQ_GET_MOBILE_CONFIG: {
				mRespData = new HTTPGetMobileConfigResponse(APIManager.REQ_GET_MOBILE_CONFIG, HTTPManager.GET("http://m.gameportal.example/mobile_config/mobile_config.xml"));
				break;
			}
			default:
				break;
			}

		} catch (Exception e) {
			// Any network or parsing exception becomes FAILED carrying its message.
			status = FAILED;
			mErrorMsg = e.getMessage();
		}
		return status;
	}

	/**
	 * @see android.os.AsyncTask#onCancelled()
	 */
	@Override
	protected void onCancelled(Integer result) {
	}

	/**
	 * @see android.os.AsyncTask#onPostExecute(Result)
	 */
	@Override
	protected void onPostExecute(Integer result) {
		// Runs on the UI thread. With no listener the result is dropped. Otherwise failure passes
		// mErrorMsg with true, and success passes mRespData with false.
		if (mTaskListener != null)
			if (result == FAILED)
				mTaskListener.handleReceivedMsg(mErrorMsg,
						result == FAILED ? true : false);
			else
				mTaskListener.handleReceivedMsg(mRespData,
						result == FAILED ? true : false);
	}

	/**
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		switch (mLoadingMode) {
		case LOADING_NULL:
			break;
		case LOADING_NORMAL:
			break;
		}
	}

	/**
	 * Receives the result of a task.
	 */
	public interface MainAsyncTaskListener {
		/**
		 * respObj is the response object when failed is false and the error message when it is
		 * true.
		 */
		void handleReceivedMsg(Object respObj, boolean failed);
	}

	/**
	 * static sendCMD:(). send command asynctask
	 * 
	 * @param ctxt
	 * @param tcpClient
	 * @param buf
	 * @param args
	 */
	public static void sendCMD(Context ctxt, TCPClient tcpClient, byte[] buf,
			Object... args) {
		// Runs with no listener, so any result is discarded. args still reach doInBackground,
		// where args[0] must be a request code.
		MainAsyncTask task = new MainAsyncTask(ctxt);
		task.setLoadingMode(LOADING_NULL);
		task.mCMDBytes = buf;
		task.execute(args);
	}

	/**
	 * static requestWithoutLoading:(). send http request asynctask without
	 * loading and without listener
	 * 
	 * @param ctx
	 * @param args
	 */
	public static void requestWithoutLoading(Context ctx, Object... args) {
		// Passes a null listener, so the response is fetched but never delivered.
		requestWithoutLoading(ctx, null, args);
	}

	/**
	 * @param ctx
	 * @param listener
	 * @param args
	 */
	public static void requestWithoutLoading(Context ctx,
			MainAsyncTaskListener listener, Object... args) {
		request(ctx, LOADING_NULL, listener, args);
	}

	/**
	 * @param ctx
	 * @param loadingMode
	 * @param listener
	 * @param args
	 */
	public static void request(Context ctx, int loadingMode,
			MainAsyncTaskListener listener, Object... args) {
		// A new task is needed on each call because an AsyncTask instance can only be executed
		// once.
		MainAsyncTask task = new MainAsyncTask(ctx);
		task.setTaskListener(listener);
		task.setLoadingMode(loadingMode);
		task.execute(args);
	}

	/**
	 * @return the loading mode
	 */
	public int getLoadingMode() {
		return mLoadingMode;
	}

	/**
	 * @param mLoadingMode
	 *            the loading mode to set
	 */
	public void setLoadingMode(int mLoadingMode) {
		this.mLoadingMode = mLoadingMode;
	}

	/**
	 * getTaskListener:(). task listener
	 * 
	 * @return
	 */
	public MainAsyncTaskListener getTaskListener() {
		return mTaskListener;
	}

	/**
	 * setTaskListener:(). set task listener
	 * 
	 * @param taskListener
	 */
	public void setTaskListener(MainAsyncTaskListener taskListener) {
		this.mTaskListener = taskListener;
	}

}
