/*
 * One-method callback invoked when a message payment fails.
 */
package com.fenberix.live.sdk.interfaces.recharge.msg;

public interface OnSMSFailListener {
	void onMessagePayFail();
}
