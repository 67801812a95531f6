/*
 * Singleton that switches the download server address between two hosts by one flag.
 */
package com.fenberix.live.sdk.interfaces.config;

/**
 * 直播配置：测试模式与下载服务器
 */
public class LiveConfig {
	private static final LiveConfig instance = new LiveConfig();
	/**
	 * Defaults to false, so the non-test address is returned until setTestMode(true) is called.
	 */
	private boolean testMode;

	public static LiveConfig getInstance() {
		return instance;
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

	public String getDownloadServer() {
		return testMode ? "http://test.download.live.example/" : "http://download.live.example/";
	}
}
