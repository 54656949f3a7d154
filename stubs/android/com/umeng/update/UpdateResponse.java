// Stand-in for Umeng update UpdateResponse: a version offered by the update server.
package com.umeng.update;

public class UpdateResponse {
	public String version;
	public String updateLog;
}
