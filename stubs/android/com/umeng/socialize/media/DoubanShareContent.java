// Stand-in for Umeng social DoubanShareContent.
package com.umeng.socialize.media;

public class DoubanShareContent extends BaseShareContent {
}
