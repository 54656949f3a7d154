// Stand-in for Umeng social BaseShareContent: text, title, image and link of one share.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
	private String content, title, targetUrl;
	private UMImage image;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{content=" + content + ", title=" + title + ", image=" + image
				+ ", targetUrl=" + targetUrl + "}";
	}
}
