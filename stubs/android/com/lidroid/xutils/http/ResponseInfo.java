// Stand-in for xUtils 2 ResponseInfo: carries the response body of a successful request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
