package com.zenravex.renrenlicaishi.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 通过继承WXCallbackActivity，接收微信对应的回调
 */
public class WXEntryActivity extends WXCallbackActivity {

}
