// Stand-in for Umeng analytics AnalyticsConfig: holds the encryption switch.
package com.umeng.analytics;

public class AnalyticsConfig {
	static boolean encrypt;

	public static void enableEncrypt(boolean enable) {
		encrypt = enable;
	}
}
