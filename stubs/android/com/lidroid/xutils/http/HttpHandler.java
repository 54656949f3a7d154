// Stand-in for xUtils 2 HttpHandler: one request done with HttpURLConnection on a background thread; its result
// is posted to the main looper. A cancelled request gets onCancelled() and never onSuccess/onFailure.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile State state = State.WAITING;
	private volatile HttpURLConnection connection;

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
	}

	public State getState() {
		return state;
	}

	/**
	 * This cancel reports onCancelled on the main thread only, and only if the request has not
	 * already finished; it also cuts the connection, so a request that is still running ends in an
	 * IOException whose result the posted lambda drops.
	 */
	public void cancel() {
		synchronized (this) {
			if (state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED)
				return;
			state = State.CANCELLED;
		}
		HttpURLConnection c = connection;
		if (c != null)
			c.disconnect();
		if (callBack != null)
			mainHandler.post(callBack::onCancelled);
	}

	private synchronized boolean moveTo(State next) {
		if (state == State.CANCELLED)
			return false;
		state = next;
		return true;
	}

	@Override
	public void run() {
		if (!moveTo(State.STARTED))
			return;
		String body = null;
		HttpException error = null;
		String msg = null;
		int code = 0;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			connection = c;
			c.setConnectTimeout(15000);
			c.setReadTimeout(30000);
			c.setRequestMethod(method.name());
			byte[] data = params == null ? new byte[0] : params.getBody();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", params == null ? "application/x-www-form-urlencoded; charset=UTF-8"
					: params.getContentType());
			c.setFixedLengthStreamingMode(data.length);
			OutputStream out = c.getOutputStream();
			out.write(data);
			out.close();
			code = c.getResponseCode();
			// Moving to STARTED and LOADING calls no callback here, while xUtils 2 also reports
			// onStart and onLoading to the RequestCallBack.
			moveTo(State.LOADING);
			InputStream in = code / 100 == 2 ? c.getInputStream() : c.getErrorStream();
			String text = read(in);
			if (code / 100 == 2) {
				body = text;
			} else {
				// A failing status reports the response body as msg when there is one, and falls
				// back to the reason phrase; xUtils 2 reports the reason phrase.
				msg = text.isEmpty() ? c.getResponseMessage() : text;
				error = new HttpException(msg);
			}
			c.disconnect();
		} catch (IOException e) {
			error = new HttpException(e);
			msg = e.getMessage() != null ? e.getMessage() : e.toString();
		}
		final String fBody = body, fMsg = msg;
		final HttpException fError = error;
		mainHandler.post(() -> {
			if (!moveTo(fError == null ? State.SUCCESS : State.FAILURE) || callBack == null)
				return;
			if (fError == null) {
				@SuppressWarnings("unchecked")
				T result = (T) fBody;
				callBack.onSuccess(new ResponseInfo<T>(result));
			} else {
				callBack.onFailure(fError, fMsg);
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		if (in == null)
			return "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toString("UTF-8");
	}
}
