// Stand-in for Umeng social SocializeEntity: the share subject, named by its service descriptor.
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final String mDescriptor;

	public SocializeEntity(String descriptor) {
		mDescriptor = descriptor;
	}
}
