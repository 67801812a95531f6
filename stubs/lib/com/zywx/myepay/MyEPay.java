// Stand-in for the SMS billing SDK: there is no SIM here, so every payment answers unpaid.
package com.zywx.myepay;

import android.app.Activity;

import java.util.Vector;

public class MyEPay {
	private static final MyEPay instance = new MyEPay();

	public static MyEPay getInstance() {
		return instance;
	}

	public void init(Activity activity, OnDefrayListener listener) {
		listener.onInitFinished(101);
	}

	public Vector getIMSI() {
		return new Vector();
	}

	public void startPay(Activity activity, int feeType, String feeDes, String serial, String serialSvr, OnDefrayListener listener) {
		listener.onDefrayFinished(102);
	}
}
