// Stand-in for Umeng social TencentWbShareContent.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
