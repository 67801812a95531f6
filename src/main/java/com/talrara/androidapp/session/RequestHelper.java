package com.talrara.androidapp.session;

import android.content.Context;

import com.talrara.androidapp.response.HTTPApiParaResponse;
import com.talrara.androidapp.util.GlobalData;
import com.talrara.androidapp.util.MainAsyncTask;
import com.talrara.androidapp.util.MainAsyncTask.MainAsyncTaskListener;
import com.talrara.androidapp.util.APIManager;

public class RequestHelper {
    /**
     * Runs the HTTP request code with its arguments and hands the result to callback. Request 515
     * posts to the address the API parameters (513) give, so it loads them first when none are held.
     */
    public static void sendRequest(final Context context, final MainAsyncTaskListener callback, int code, String... args) {
        final Object[] params = new Object[args.length + 1];
        params[0] = code;
        System.arraycopy(args, 0, params, 1, args.length);
        if (code != APIManager.REQ_HTTP_LOGIN || GlobalData.sharedGlobalData().mApiParameterObject != null) {
            MainAsyncTask.requestWithoutLoading(context, callback, params);
            return;
        }
        MainAsyncTask.requestWithoutLoading(context, new MainAsyncTaskListener() {
            @Override
            public void handleReceivedMsg(Object respObj, boolean failed) {
                if (failed) {
                    callback.handleReceivedMsg(respObj, true);
                    return;
                }
                GlobalData.sharedGlobalData().mApiParameterObject = ((HTTPApiParaResponse) respObj).mApiParameterObject;
                MainAsyncTask.requestWithoutLoading(context, callback, params);
            }
        }, APIManager.REQ_GET_API_PARAMETERS);
    }
}
