/*
 * Runs a chained login where each step starts the next only on success and reports progress or
 * failure through `LoginListener`. `login()` clears `GlobalData` and requests the route over HTTP.
 * The route is stored, and a TCP connection to its login host sends the mobile login command on
 * connect. When both the login reply and client info arrive, they go to `GlobalData`, the listener
 * hears of success, mobile config is fetched and the socket closes. A parallel chain
 * (`getAPIParameters`, `httpLogin`, `getRoute`, `socketLogin`) follows the same pattern with the
 * non-mobile commands. Both socket steps share one lazily created `TCPConnectionManager`.
 */
package com.talrara.androidapp.util;

import android.content.Context;

import com.talrara.androidapp.network.TCPClient.TCPClientListener;
import com.talrara.androidapp.network.TCPConnectionManager;
import com.talrara.androidapp.response.CMDClientInfoResponse;
import com.talrara.androidapp.response.CMDLoginResponse;
import com.talrara.androidapp.response.CMDMobileLoginResponse;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.response.HTTPApiParaResponse;
import com.talrara.androidapp.response.HTTPGetMobileConfigResponse;
import com.talrara.androidapp.response.HTTPLoginResponse;
import com.talrara.androidapp.response.HTTPRouteResponse;
import com.talrara.androidapp.util.MainAsyncTask.MainAsyncTaskListener;

public class LoginManager {
    /**
     * Step ids passed to every listener callback, where 1 to 4 belong to the API-parameter/HTTP
     * chain and 5 and 6 to the mobile chain.
     */
    public static int LOGIN_STEP_GET_API_PARAMETERS = 1;
    public static int LOGIN_STEP_HTTP_LOGIN = 2;
    public static int LOGIN_STEP_GET_ROUTE = 3;
    public static int LOGIN_STEP_SOCKET_LOGIN = 4;

    public static int LOGIN_STEP_MOBILE_GET_ROUTE = 5;
    public static int LOGIN_STEP_MOBILE_SOCKET_LOGIN = 6;

    /**
     * Set by `login()` and read later by `httpLogin` and by the mobile socket's `didConnected`, so
     * they must be stored before the chain starts.
     */
    String mUserName;
    String mUserPassword;
    /**
     * `login()` overwrites this default before any request uses it.
     */
    byte mMobileLoginType = 1;

    /**
     * Created by the first socket login and then reused. Its listener is set only at creation, so
     * whichever socket method creates it decides which replies it handles.
     */
    TCPConnectionManager mTCPConnectionManager;

    /**
     * Reply holders that complete a socket login only when both are non-null. Each socket login
     * resets them first, so a stale pair cannot finish a new attempt.
     */
    CMDLoginResponse mCMDLoginResponse;
    CMDMobileLoginResponse mCMDMobileLoginResponse;
    CMDClientInfoResponse mCMDClientInfoResponse;

    Context mContext;

    /**
     * Each successful step gets one `didStepDone` call, and `connectionError` carries network
     * trouble. `didLoginFailed` carries a server rejection with an error string, and
     * `didLoginSuccessfully` follows the final socket step.
     */
    public interface LoginListener {
        void didStepDone(int step);
        void connectionError(int step, String error);
        void didLoginFailed(int step, Object result);
        void didLoginSuccessfully();
    }

    private LoginListener mLoginListener;
    public void setLoginListener(LoginListener loginListener) {
        this.mLoginListener = loginListener;
    }

    /**
     * The connection is created and started only when no manager exists yet. Otherwise, just the
     * reply fields are reset.
     */
    private void socketLogin() {
        mCMDLoginResponse = null;
        mCMDClientInfoResponse = null;

        if(mTCPConnectionManager == null) {
            mTCPConnectionManager = new TCPConnectionManager(mContext, GlobalData.sharedGlobalData().getRoute(mContext).mLoginHost, false);
            mTCPConnectionManager.setClientListener(new TCPClientListener() {
                @Override
                public void didReceivedMessage(DataResponseBase msg) {
                    switch(msg.mRespId) {
                        case APIManager.REQ_CMD_CLIENT_LOGIN_R:
                            mCMDLoginResponse = (CMDLoginResponse)msg;
                            // A rejecting code stops the socket and reports failure. The stored
                            // reply keeps that code, so the combined check below never reports
                            // success.
                            if(mCMDLoginResponse.mCode != Constants.RSP_CODE_SUCCESS) {
                                mTCPConnectionManager.stopSocket();
                                if(mLoginListener != null)
                                    mLoginListener.didLoginFailed(LOGIN_STEP_SOCKET_LOGIN, Util.getErrorString(mContext, mCMDLoginResponse.mCode));
                            }
                            break;
                        case APIManager.REQ_CMD_CLIENT_INFO:
                            mCMDClientInfoResponse = (CMDClientInfoResponse)msg;
                            break;
                    }

                    // Login reply and client info may arrive in either order. For example, client
                    // info arriving first is stored and waits until a login reply with code 0
                    // completes the pair.
                    if(mCMDLoginResponse != null && mCMDClientInfoResponse!= null) {
                        if(mCMDLoginResponse.mCode == Constants.RSP_CODE_SUCCESS) {
                            // Results are published to `GlobalData` before the listener is
                            // notified, so its callbacks can read them.
                            GlobalData.sharedGlobalData().mCMDClientInfoResponse = mCMDClientInfoResponse;
                            GlobalData.sharedGlobalData().mCMDLoginResponse = mCMDLoginResponse;

                            if(mLoginListener != null) {
                                mLoginListener.didStepDone(LOGIN_STEP_SOCKET_LOGIN);
                                mLoginListener.didLoginSuccessfully();
                            }

                            mTCPConnectionManager.stopSocket();
                        }
                    }
                }

                @Override
                public void didConnected() {
                    try {
                        // The login command is sent as soon as the connection opens, and a send
                        // failure is only printed.
                        mTCPConnectionManager.sendMessage(APIManager.getCMDClientLogin());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void didDisconnected() {
                    Util.logv("Login manager didDisconnected");
                }

                @Override
                public void didFailedConntect2Server() {
                    // Every failed connect reports an error and immediately calls `startSocket`
                    // again, so this callback may fire repeatedly.
                    if(mLoginListener != null)
                        mLoginListener.connectionError(LOGIN_STEP_SOCKET_LOGIN, "socket login error, reconnecting...");
                    mTCPConnectionManager.startSocket();
                }
            });
            mTCPConnectionManager.startSocket();
        }
    }

    /**
     * On a network error `resultObj` is the error message string. On success the route goes to
     * `GlobalData`, where `socketLogin` reads `mLoginHost` from it.
     */
    private void getRoute() {
        MainAsyncTask.requestWithoutLoading(mContext, new MainAsyncTaskListener() {

            @Override
            public void handleReceivedMsg(Object resultObj, boolean hasNetworkError) {
                if(hasNetworkError) {
                    if(mLoginListener != null)
                        mLoginListener.connectionError(LOGIN_STEP_GET_ROUTE, (String)resultObj);
                } else {
                    HTTPRouteResponse routeObj = (HTTPRouteResponse)resultObj;
                    GlobalData.sharedGlobalData().setRoute(routeObj);

                    if(mLoginListener != null)
                        mLoginListener.didStepDone(LOGIN_STEP_GET_ROUTE);

                    socketLogin();
                }
            }
        }, new Object[]{Integer.valueOf(APIManager.REQ_GET_ROUTE)});
    }

    /**
     * `mLoginObject` is stored before the status check, so even a rejected login leaves its data
     * in `GlobalData`. Only status 0 continues to `getRoute`, and other values are mapped to an
     * error string for `didLoginFailed`.
     */
    private void httpLogin() {
        MainAsyncTask.requestWithoutLoading(mContext, new MainAsyncTaskListener() {

            @Override
            public void handleReceivedMsg(Object resultObj, boolean hasNetworkError) {
                if(hasNetworkError) {
                    if(mLoginListener != null)
                        mLoginListener.connectionError(LOGIN_STEP_HTTP_LOGIN, (String)resultObj);
                } else {
                    HTTPLoginResponse httpLoginResponse = (HTTPLoginResponse)resultObj;
                    GlobalData.sharedGlobalData().mLoginObject = httpLoginResponse.mHTTPLoginData;
                    Util.logv(httpLoginResponse.mHTTPLoginData.toString());
                    if(httpLoginResponse.mHTTPLoginData.mStatus == 0) {
                        if(mLoginListener != null)
                            mLoginListener.didStepDone(LOGIN_STEP_HTTP_LOGIN);

                        getRoute();
                    } else {
                        if(mLoginListener != null)
                            mLoginListener.didLoginFailed(LOGIN_STEP_HTTP_LOGIN, Util.getHttpLoginErrorString(mContext, httpLoginResponse.mHTTPLoginData.mStatus));
                    }
                }
            }
        }, new Object[]{Integer.valueOf(APIManager.REQ_HTTP_LOGIN), mUserName, mUserPassword});
    }

    /**
     * First step of the HTTP chain. It stores the API parameters in `GlobalData` and then starts
     * `httpLogin`.
     */
    private void getAPIParameters() {
        MainAsyncTask.requestWithoutLoading(mContext, new MainAsyncTaskListener() {

            @Override
            public void handleReceivedMsg(Object resultObj, boolean hasNetworkError) {
                if(hasNetworkError) {
                    if(mLoginListener != null)
                        mLoginListener.connectionError(LOGIN_STEP_GET_API_PARAMETERS, (String)resultObj);
                } else {
                    HTTPApiParaResponse apiParaResponse = (HTTPApiParaResponse)resultObj;
                    GlobalData.sharedGlobalData().mApiParameterObject = apiParaResponse.mApiParameterObject;

                    if(mLoginListener != null)
                        mLoginListener.didStepDone(LOGIN_STEP_GET_API_PARAMETERS);

                    httpLogin();
                }
            }
        }, new Object[]{Integer.valueOf(APIManager.REQ_GET_API_PARAMETERS)});
    }

    /**
     * Unlike `socketLogin`, an existing manager is restarted here, reusing the listener it was
     * created with.
     */
    private void mobileSocketLogin() {
        mCMDMobileLoginResponse = null;
        mCMDClientInfoResponse = null;

        if(mTCPConnectionManager == null) {
            mTCPConnectionManager = new TCPConnectionManager(mContext, GlobalData.sharedGlobalData().getRoute(mContext).mLoginHost, false);
            mTCPConnectionManager.setClientListener(new TCPClientListener() {
                @Override
                public void didReceivedMessage(DataResponseBase msg) {
                    switch(msg.mRespId) {
                        case APIManager.REQ_CMD_CLIENT_MOBILE_LOGIN_R:
                            mCMDMobileLoginResponse = (CMDMobileLoginResponse)msg;
                            // A rejection stops the socket and reports failure, leaving the stored
                            // reply non-null so the success branch below stays closed.
                            if(mCMDMobileLoginResponse.mCode != Constants.RSP_CODE_SUCCESS) {
                                mTCPConnectionManager.stopSocket();
                                if(mLoginListener != null)
                                    mLoginListener.didLoginFailed(LOGIN_STEP_MOBILE_SOCKET_LOGIN, Util.getErrorString(mContext, mCMDMobileLoginResponse.mCode));
                            }
                            break;
                        case APIManager.REQ_CMD_CLIENT_INFO:
                            mCMDClientInfoResponse = (CMDClientInfoResponse)msg;
                            break;
                    }

                    if(mCMDMobileLoginResponse != null && mCMDClientInfoResponse!= null) {
                        if(mCMDMobileLoginResponse.mCode == Constants.RSP_CODE_SUCCESS) {
                            GlobalData.sharedGlobalData().mCMDClientInfoResponse = mCMDClientInfoResponse;
                            GlobalData.sharedGlobalData().mCMDMobileLoginResponse = mCMDMobileLoginResponse;

                            if(mLoginListener != null) {
                                mLoginListener.didStepDone(LOGIN_STEP_MOBILE_SOCKET_LOGIN);
                                mLoginListener.didLoginSuccessfully();
                            }

                            // Mobile config is requested after `didLoginSuccessfully`, so
                            // `mHTTPGetMobileConfigResponse` in `GlobalData` may still be unset
                            // while the listener handles success.
                            getMobileConfig();

                            mTCPConnectionManager.stopSocket();
                        }
                    }
                }

                @Override
                public void didConnected() {
                    try {
                        // Sends the name, login type and password stored by `login()`. A failure
                        // to send stops the socket instead of waiting for a reply.
                        mTCPConnectionManager.sendMessage(APIManager.getCMDMobileClientLogin(mUserName, mMobileLoginType, mUserPassword));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mTCPConnectionManager.stopSocket();
                    }
                }

                @Override
                public void didDisconnected() {
                    // The null check below keeps disconnects that follow any login reply, success
                    // or rejection, from being reported as errors.
                    Util.logv("Login manager didDisconnected");
                    // A connection that ends before the login reply, e.g. after a failed write of
                    // the login, gets no reply.
                    if(mCMDMobileLoginResponse == null && mLoginListener != null)
                        mLoginListener.connectionError(LOGIN_STEP_MOBILE_SOCKET_LOGIN, "socket login error");
                }

                @Override
                public void didFailedConntect2Server() {
                    if(mLoginListener != null)
                        mLoginListener.connectionError(LOGIN_STEP_MOBILE_SOCKET_LOGIN, "socket login error, reconnecting...");
                    mTCPConnectionManager.startSocket();
                }
            });
            // Exceptions from the first start are swallowed without any listener call.
            try {
                mTCPConnectionManager.startSocket();
            } catch (Exception e) {
            }
        } else {
            mTCPConnectionManager.startSocket();
        }
    }

    /**
     * Fire-and-forget: a network error is ignored, the listener is never called, and the response
     * is stored only on success.
     */
    private void getMobileConfig() {
        MainAsyncTask.requestWithoutLoading(mContext, new MainAsyncTaskListener() {

            @Override
            public void handleReceivedMsg(Object resultObj, boolean hasNetworkError) {
                if(!hasNetworkError) {
                    HTTPGetMobileConfigResponse getMobileConfigResponse = (HTTPGetMobileConfigResponse) resultObj;
                    GlobalData.sharedGlobalData().mHTTPGetMobileConfigResponse = getMobileConfigResponse;
                }
            }
        }, new Object[]{Integer.valueOf(APIManager.REQ_GET_MOBILE_CONFIG)});
    }

    /**
     * First step of the mobile chain. The route must be stored before `mobileSocketLogin` reads
     * its login host, which is why `setRoute` comes before the call.
     */
    private void mobileGetRoute() {
        MainAsyncTask.requestWithoutLoading(mContext, new MainAsyncTaskListener() {

            @Override
            public void handleReceivedMsg(Object resultObj, boolean hasNetworkError) {
                if(hasNetworkError) {
                    if(mLoginListener != null)
                        mLoginListener.connectionError(LOGIN_STEP_MOBILE_GET_ROUTE, (String)resultObj);
                } else {
                    HTTPRouteResponse routeObj = (HTTPRouteResponse)resultObj;
                    GlobalData.sharedGlobalData().setRoute(routeObj);

                    if(mLoginListener != null)
                        mLoginListener.didStepDone(LOGIN_STEP_MOBILE_GET_ROUTE);

                    mobileSocketLogin();
                }
            }
        }, new Object[]{Integer.valueOf(APIManager.REQ_MOBILE_GET_ROUTE)});
    }

    public LoginManager(Context context, LoginListener loginListener) {
        this.mContext = context;
        this.mLoginListener = loginListener;
    }

    /**
     * Clears `GlobalData` so results from an earlier session cannot linger, stores the credentials
     * the later steps read, then starts the mobile chain. A repeated call reuses any existing
     * `TCPConnectionManager`.
     */
    public void login(String userName, String userPwd, byte mobileLoginType) {
        GlobalData.sharedGlobalData().clear();
        this.mUserName = userName;
        this.mUserPassword = userPwd;
        this.mMobileLoginType = mobileLoginType;

        mobileGetRoute();
    }
}
