/*
 * Sends shares to one social platform at a time through the Umeng social SDK, without opening a
 * chooser dialog. initShare registers the platform handlers. Each share2* method then builds that
 * platform's content object from the text, an optional title and an optional image, and attaches
 * the static url as the link. It stores that content in the single shared mController and calls
 * share2Internet, which starts the share and reports start and result as toasts. mController holds
 * only the content set last, so each share call replaces what an earlier call put there.
 */
package com.zenravex.renrenlicaishi.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.DoubanShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.zenravex.renrenlicaishi.R;

import java.lang.reflect.Method;

public class ShareUtils
{
	private static Class<?> shareClass;

	private static boolean canShareDialog;

	private static StringBuilder stringBuilder;

	// 友盟
	public static final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.renrenlicaishi.www");

	private static Method setShareMedia;

	private static Method setTitle;

	private static Method setContent;

	private static QZoneSsoHandler qZoneSsoHandler;
	/**
	 * Link attached to shares as their target. It is read at the moment each method runs, so
	 * assign it before initShare and before sharing.
	 */
	public static String url=null;
	/**
	 * Registers handlers for SMS, WeChat chats, WeChat Moments, QQ and QZone, and sets SSO
	 * handlers for Sina and Tencent Weibo on the controller's config. It must run before
	 * share2QZone, which uses the QZone handler stored here.
	 */
	public static void initShare(Activity activity) {
		// 添加短信分享
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		// 添加微信平台

		String weixinAppID = "YOUR_WEIXIN_APP_ID";
		String weixinAppSecret = "YOUR_WEIXIN_APP_SECRET";

		UMWXHandler wxHandler = new UMWXHandler(activity, weixinAppID,
				weixinAppSecret);

		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, weixinAppID,
				weixinAppSecret);

		// The second handler uses the same ID and secret as the first; this flag makes it post to
		// Moments instead of chats.
		wxCircleHandler.setToCircle(true);

		wxCircleHandler.addToSocialSDK();
		// 添加qq
		String QQAppID = "YOUR_QQ_APP_ID";
		String QQAppSecret = "YOUR_QQ_APP_SECRET";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, QQAppID,
				QQAppSecret);
		// Passes the current url reference, so reassigning url later does not change the link this
		// handler already holds.
		qqSsoHandler.setTargetUrl(url);
		qqSsoHandler.addToSocialSDK();
		// 新浪微博

		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// Kept in a static field rather than a local, because share2QZone later sets the target
		// url on this same handler.
		qZoneSsoHandler = new QZoneSsoHandler(activity, QQAppID,
				QQAppSecret);
		qZoneSsoHandler.addToSocialSDK();
		// Sets the config's platform list to Douban only.
		mController.getConfig().setPlatforms(SHARE_MEDIA.DOUBAN);
		// 腾讯微博
		TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
		mController.getConfig().setSsoHandler(tencentWBSsoHandler);
	}

	/**
	 * WeChat chat share: the title is set only when given, and the image comes from photoUrl or,
	 * when that is null, from the bundled share_img drawable.
	 */
	@Deprecated
	public static void share2Weixin(Activity activity, String title,
			String content, String photoUrl) {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(content);
		// 设置title
		if (title != null) {
			weixinContent.setTitle(title);
		}
		weixinContent
				.setTargetUrl(url);
		// 设置分享图片

		if (photoUrl != null) {
			weixinContent.setShareMedia(new UMImage(activity, photoUrl));
		} else {
			weixinContent.setShareMedia(new UMImage(activity,
					R.drawable.share_img));
		}

		mController.setShareMedia(weixinContent);
		share2Internet(mController, activity, SHARE_MEDIA.WEIXIN);
	}

	@Deprecated
	public static void share2QQ(Activity activity, String title,
			String content, String photoUrl) {
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		if (title != null) {
			qqShareContent.setTitle(title);
		} else {
			// A null title becomes a single space here rather than being left unset, as the
			// WeChat, Sina and QZone methods do.
			qqShareContent.setTitle(" ");
		}
		if (photoUrl != null) {
			qqShareContent.setShareMedia(new UMImage(activity,
					photoUrl));
		} else {
			qqShareContent.setShareMedia(new UMImage(activity,
					R.drawable.share_img));
		}
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);
		share2Internet(mController, activity, SHARE_MEDIA.QQ);
	}

	@Deprecated
	public static void share2Sina(Context context, String title,
			String content, String photoUrl) {
		// Sina gets the link twice, appended to the text with no separator (content "abc" and url
		// "xyz" give "abcxyz") and also as the target url.
		SinaShareContent sinaContent = new SinaShareContent();
		// 设置分享文字
		sinaContent.setShareContent(content+url);
		// 设置分享图片
		if (photoUrl != null) {
			sinaContent.setShareMedia(new UMImage(context,
					photoUrl));
		} else {
			sinaContent.setShareMedia(new UMImage(context,
					R.drawable.share_img));
		}
		// 设置title
		if (title != null) {
			sinaContent.setTitle(title);
		}
		sinaContent
				.setTargetUrl(url);
		mController.setShareMedia(sinaContent);
		share2Internet(mController, context, SHARE_MEDIA.SINA);
	}

	/**
	 * SMS carries only text: no title or image is set on the content.
	 */
	@Deprecated
	public static void share2Sms(Activity activity, String content) {
		// 短信分享
		SmsHandler smsHandler = new SmsHandler();

		SmsShareContent smsShareContent = new SmsShareContent();
		smsShareContent.setShareContent(content);
		smsHandler.setTargetUrl(url);
		mController.setShareMedia(smsShareContent);
		share2Internet(mController, activity, SHARE_MEDIA.SMS);

	}


	/**
	 * 分享到QQ空间
	 */
	@Deprecated
	public static void share2QZone(Context context, String title,
			String content, String photoUrl) {
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		qZoneShareContent.setShareContent(content);

		if (photoUrl != null) {
			qZoneShareContent.setShareMedia(new UMImage(context,
					photoUrl));
		} else {
			qZoneShareContent.setShareMedia(new UMImage(context,
					R.drawable.share_img));
		}
		if (title != null) {
			qZoneShareContent.setTitle(title);
		}
		// For QZone the link goes on the handler stored by initShare, not on the content object.
		qZoneSsoHandler.setTargetUrl(url);
		mController.setShareMedia(qZoneShareContent);
		share2Internet(mController, context, SHARE_MEDIA.QZONE);
	}
	/**
	 *douban 分享到豆瓣
	 */
	@Deprecated
	public static void share2Douban(Context context, String title,
			String content, String photoUrl)
	{
		DoubanShareContent doubanShareContent=new DoubanShareContent();
		
		doubanShareContent.setShareContent(content);

		if (photoUrl != null) {
			doubanShareContent.setShareMedia(new UMImage(context,
					photoUrl));
		} else {
			doubanShareContent.setShareMedia(new UMImage(context,
					R.drawable.share_img));
		}
		if (title != null) {
			doubanShareContent.setTitle(title);
		}
		doubanShareContent.setTargetUrl(url);
		mController.setShareMedia(doubanShareContent);
		share2Internet(mController, context, SHARE_MEDIA.DOUBAN);
		
	}
	/**
	 * 分享到腾讯微博
	 */
	@Deprecated
	public static void share2TencentWeibo(Context context, String title,
			String content, String photoUrl)
	{
		TencentWbShareContent tencentWbShareContent=new TencentWbShareContent();
		tencentWbShareContent.setShareContent(content);

		if (photoUrl != null) {
			tencentWbShareContent.setShareMedia(new UMImage(context,
					photoUrl));
		} else {
			tencentWbShareContent.setShareMedia(new UMImage(context,
					R.drawable.share_img));
		}
		if (title != null) {
			tencentWbShareContent.setTitle(title);
		}
		tencentWbShareContent.setTargetUrl(url);
		mController.setShareMedia(tencentWbShareContent);
		share2Internet(mController, context, SHARE_MEDIA.TENCENT);
	}

	@Deprecated
	public static void share2WeinxinCircle(Activity activity, String title,
			String content, String photoUrl) {
		canShareDialog = true;

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		if (title != null) {
			circleMedia.setTitle(title);
		} else {
			circleMedia.setTitle(" ");
		}
		if (photoUrl != null) {
			circleMedia.setShareMedia(new UMImage(activity,
					photoUrl));
		} else {
			circleMedia.setShareMedia(new UMImage(activity,
					R.drawable.share_img));
		}
		circleMedia
				.setTargetUrl(url);
		mController.setShareMedia(circleMedia);

		share2Internet(mController, activity, SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/**
	 * Generic form: the caller supplies the platform's content subclass and its SHARE_MEDIA. Title
	 * and photoUrl are passed through with no null fallback, and no target url is set here.
	 */
	public static void share2Platform(BaseShareContent shareContent,
			String title, String content, String photoUrl,
			Activity activity, SHARE_MEDIA media) {
		shareContent.setShareContent(content);
		shareContent.setTitle(title);
		shareContent.setShareMedia(new UMImage(activity, photoUrl));
		mController.setShareMedia(shareContent);
		share2Internet(mController, activity, media);
	}

	// 直接分享到指定平台，不打开分享框
	private static void share2Internet(UMSocialService mController, final Context mContext, SHARE_MEDIA platform) {

		// directShare posts straight to the given platform without a chooser; mContext is final so
		// the anonymous listener can use it for toasts.
		mController.directShare(mContext, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(mContext, "分享开始", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Result code 200 means success; any other code is shown after the failure text,
				// so code 500 shows "分享失败500".
				if (eCode == 200) {
					Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "分享失败" + eCode, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

}
