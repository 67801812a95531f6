// Stand-in for the SMS billing SDK's result listener.
package com.zywx.myepay;

public interface OnDefrayListener {
	void onInitFinished(int result);

	void onDefrayFinished(int result);
}
