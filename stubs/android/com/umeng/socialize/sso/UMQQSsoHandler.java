// Stand-in for Umeng social UMQQSsoHandler. There is no QQ app to log in to.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(0x5304);
	}
}
