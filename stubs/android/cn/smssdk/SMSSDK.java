// Stand-in for Mob SMSSDK, the SMS verification gateway. getVerificationCode makes a random code for the phone and
// logs it (tag "SMSSDK") where the SMS would deliver it; submitVerificationCode checks it. Results reach the
// registered EventHandlers on the main looper.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
	public static final int RESULT_ERROR = 0;
	public static final int RESULT_COMPLETE = -1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	private static final String TAG = "SMSSDK";
	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	public static void initSDK(Context context, String appKey, String appSecret, boolean warnOnReadContact) {
		Log.i(TAG, "initSDK " + appKey);
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * Any country and phone get a code and the call always completes. The real SDK sends a request
	 * to its server and can report RESULT_ERROR for this event.
	 */
	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (SMSSDK.class) {
			codes.put(country + phone, code);
		}
		Log.i(TAG, "SMS to +" + country + " " + phone + ": verification code " + code);
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		String expected;
		synchronized (SMSSDK.class) {
			expected = codes.get(country + phone);
		}
		if (expected != null && expected.equals(code)) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
			return;
		}
		String message;
		try {
			message = new JSONObject().put("status", 468).put("description", "验证码错误").toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable(message));
	}

	private static void report(final int event, final int result, final Object data) {
		// Handlers are called on the main looper here, while the real SDK calls afterEvent on a
		// background thread, so code that works in these tests may still need its own hop to the
		// UI thread on a device.
		new Handler(Looper.getMainLooper()).post(() -> {
			List<EventHandler> copy;
			synchronized (SMSSDK.class) {
				copy = new ArrayList<EventHandler>(handlers);
			}
			for (EventHandler h : copy)
				h.afterEvent(event, result, data);
		});
	}
}
