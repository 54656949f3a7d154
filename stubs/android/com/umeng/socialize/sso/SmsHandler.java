// Stand-in for Umeng social SmsHandler.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
	public SmsHandler() {
		super(0x5303);
	}
}
