// Stand-in for Umeng social QQShareContent.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
