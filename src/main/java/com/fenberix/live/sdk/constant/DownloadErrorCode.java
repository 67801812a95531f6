/*
 * Names three ways a download can fail, as plain constants without fields.
 */
package com.fenberix.live.sdk.constant;

public enum DownloadErrorCode {
	DOWNLOAD_FAIL, OUT_RECONNECT_TIMES, DOWNLOAD_NETWORK_ERROR
}
