package com.zenravex.renrenlicaishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.zenravex.renrenlicaishi.activity.LoginActivity;
import com.zenravex.renrenlicaishi.app.RenRenLicaiApplication;
import com.zenravex.renrenlicaishi.server.StubServer;
import com.zenravex.renrenlicaishi.utils.NetworkManager;
import com.zenravex.renrenlicaishi.utils.SharedPreferenceUtils;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Shared test plumbing: the backend replacement, waiting for HTTP callbacks, reading screens. */
public final class TestSupport {
    private TestSupport() {
    }

    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);

    public static void startServer() {
        StubServer.startOnce();
    }

    /**
     * Forgets the app's statics that outlive a test in one JVM: the logged-in user, the "renren" preferences
     * cached from an earlier test's application, and the SMS handlers of earlier registration screens.
     */
    public static void reset() {
        RenRenLicaiApplication.setUser(null);
        ReflectionHelpers.setStaticField(SharedPreferenceUtils.class, "sp", null);
        ((List<?>) ReflectionHelpers.getStaticField(SMSSDK.class, "handlers")).clear();
    }

    /** A phone number no test has used yet. */
    public static String newPhone() {
        return String.valueOf(13000000000L + PHONES.incrementAndGet() % 1000000000L);
    }

    /**
     * Test set-up straight against the backend replacement (its back office included): posts the form
     * `key, value, key, value, ...` to the path and answers `returnedResult` as text.
     */
    public static String post(String path, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(NetworkManager.HOSTARESS + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
            }
            return new JSONObject(answer.toString("UTF-8")).getString("returnedResult");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a fresh user on the server and answers its phone (password "abc123"). */
    public static String newUser() {
        String phone = newPhone();
        post("/ajax/user/register", "phoneNumber", phone, "password", "abc123");
        return phone;
    }

    /** Logs in through LoginActivity, as the user would, and waits until the user is set. */
    public static void login(String phone, String password) {
        RenRenLicaiApplication.setUser(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitFor(() -> RenRenLicaiApplication.getUser_2() != null);
    }

    /** A fresh user, logged in through the app. */
    public static String loggedInUser() {
        String phone = newUser();
        login(phone, "abc123");
        return phone;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from a background thread). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in 10 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets posted and delayed messages run, e.g. the splash screen's timer. */
    public static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the screen that the given activity started last, as Android would. */
    public static Activity followStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return launch(next);
    }

    public static Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews (buttons included) of a screen, in layout order. */
    public static String visibleTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible TextViews under view, in layout order, each followed by " |". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    /** Takes the network away, as airplane mode would; answers the one there was, for coming back online. */
    public static NetworkInfo offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return online;
    }

    /** Gives back the network that offline() answered. */
    public static void online(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    /** How many rows of the app's local table (each kept in a database of the same name) meet the condition. */
    public static long cachedRows(String table, String where) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(table).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, table, where);
        } finally {
            db.close();
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The SMS code the SMSSDK stand-in logged for this phone, as the SMS would deliver it. */
    public static String smsCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            if (item.msg.contains(phone)) {
                Matcher m = Pattern.compile("(\\d{4,6})\\D*$").matcher(item.msg);
                if (m.find()) {
                    code = m.group(1);
                }
            }
        }
        if (code == null) {
            throw new AssertionError("no SMS code logged for " + phone);
        }
        return code;
    }

    /**
     * Taps the picture view, chooses 拍照 or 从相册选择 in the popup, writes a real JPEG of the colour where the camera
     * was told to, or offers one from the gallery, and returns it to the screen.
     */
    public static void photo(Activity activity, ActivityController<?> lifecycle, View target, boolean camera, int color) {
        photo(activity, lifecycle, target, camera, color, null);
    }

    /** As above, but the camera or the gallery answers `given` when it is not null. */
    public static void photo(Activity activity, ActivityController<?> lifecycle, View target, boolean camera, int color, Intent given) {
        Robolectric.buildContentProvider(Gallery.class).create("media");
        target.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(camera ? R.id.from_canma : R.id.from_local).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        File file;
        Intent answer = given;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
            file = new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        } else {
            assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
            file = new File(activity.getCacheDir(), "gallery" + Integer.toHexString(color) + ".jpg");
            answer = given != null ? given : new Intent().setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendPath("1").appendQueryParameter("path", file.getPath()).build());
        }
        try {
            // The forms decode at 1/6 size, so they upload 96x72: the size of the form's slots, which the image loader
            // then shows unscaled (Robolectric draws ARGB bitmaps scaled with a matrix blank).
            BufferedImage image = new BufferedImage(576, 432, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 576; x++) {
                for (int y = 0; y < 432; y++) {
                    image.setRGB(x, y, color);
                }
            }
            file.getParentFile().mkdirs();
            assertTrue(ImageIO.write(image, "jpg", file));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        if (lifecycle != null) {
            lifecycle.pause().stop();
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        if (lifecycle != null) {
            lifecycle.restart().resume();
        }
    }

    /** The media store: answers the file path of a picked picture (the test puts it into the picked Uri); its scanner
     * (asked when a camera intent carries a file Uri) keeps the file's Uri. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getQueryParameter("path")});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
