// Stand-in for xUtils 2 HttpException: an HTTP status other than 2xx, or the IO error behind a failed request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
