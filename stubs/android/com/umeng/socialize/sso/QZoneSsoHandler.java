// Stand-in for Umeng social QZoneSsoHandler. There is no QQ app to log in to.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(0x5305);
	}
}
