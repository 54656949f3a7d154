// Stand-in for Umeng social UMSocialService. The share platforms are other apps, so directShare logs the platform
// and the content set for it, then reports onStart and onComplete(platform, 200, entity) on the main thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private final SocializeEntity entity;
	private BaseShareContent shareContent;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public boolean setShareMedia(BaseShareContent content) {
		shareContent = content;
		return true;
	}

	public void directShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		Log.i("UMSocialService", "share to " + platform + ": " + shareContent);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onStart();
				listener.onComplete(platform, 200, entity);
			}
		});
	}
}
