// Stand-in for Umeng update UmengUpdateAgent. There is no update server: update() answers the listener on the main
// thread with status 1 (no update). The other members act on this stand-in's own state.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";
	private static boolean updateOnlyWifi = true, updateCheckConfig, updateAutoPopup = true;
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;
	private static final Set<String> ignored = new HashSet<String>();

	public static void update(Context context) {
		// The three switches are only logged: Umeng's agent applies them, reporting status 2 when
		// off wifi and showing its own dialog when auto popup is on.
		Log.i(TAG, "update check: no update (onlyWifi=" + updateOnlyWifi + ", checkConfig=" + updateCheckConfig
				+ ", autoPopup=" + updateAutoPopup + ")");
		new Handler(Looper.getMainLooper()).post(() -> {
			if (updateListener != null)
				updateListener.onUpdateReturned(1, null);
		});
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateCheckConfig(boolean check) {
		updateCheckConfig = check;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + response.version).setMessage(response.updateLog)
				.setPositiveButton("立即更新", (d, w) -> clicked(5))
				.setNeutralButton("忽略该版", (d, w) -> clicked(7))
				.setNegativeButton("以后再说", (d, w) -> clicked(6)).show();
	}

	private static void clicked(int status) {
		if (dialogListener != null)
			dialogListener.onClick(status);
	}

	private static File apkFile(Context context, UpdateResponse response) {
		return new File(context.getCacheDir(), "update_" + response.version + ".apk");
	}

	public static File downloadedFile(Context context, UpdateResponse response) {
		File f = apkFile(context, response);
		return f.exists() ? f : null;
	}

	public static void startDownload(Context context, UpdateResponse response) {
		// Nothing is downloaded, unlike Umeng's agent, so downloadedFile finds a file only when
		// one is already in the cache directory under that name.
		Log.i(TAG, "download of " + response.version + " to " + apkFile(context, response) + ": no update server");
	}

	public static void startInstall(Context context, File file) {
		context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void ignoreUpdate(Context context, UpdateResponse response) {
		// The version is kept in memory only and update() does not consult it, while Umeng's agent
		// stores it so later checks skip that version.
		ignored.add(response.version);
	}
}
