// Stand-in for Umeng social UMImage: a share image given by URL or drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final String source;

	public UMImage(Context context, String url) {
		source = url;
	}

	public UMImage(Context context, int resId) {
		source = "drawable://" + resId;
	}

	@Override
	public String toString() {
		return source;
	}
}
