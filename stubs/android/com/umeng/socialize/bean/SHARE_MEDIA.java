// Stand-in for Umeng social SHARE_MEDIA: the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, SMS, QQ, QZONE, TENCENT, DOUBAN
}
