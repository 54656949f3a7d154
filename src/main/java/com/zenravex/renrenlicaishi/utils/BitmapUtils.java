/*
 * Shrinks a bitmap for upload by scaling it down and re-encoding it as JPEG under a size limit,
 * and writes bitmaps to files as JPEG.
 */
package com.zenravex.renrenlicaishi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与保存
 */
public class BitmapUtils {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;
    private static final int MAX_BYTES = 100 * 1024;

    /**
     * 按比例缩小到480x800以内，再降低JPEG质量直到不超过100KB
     */
    public static Bitmap comp(Bitmap image) {
        // The outer min with 1 means images are only ever scaled down: 960x1600 gives min(0.5,
        // 0.5) = 0.5 and becomes 480x800, while 300x400 keeps scale 1 and is not resized.
        float scale = Math.min(1f, Math.min(MAX_WIDTH / (float) image.getWidth(),
                MAX_HEIGHT / (float) image.getHeight()));
        Bitmap scaled = image;
        if (scale < 1f) {
            // Math.max keeps each side at least one pixel for very narrow or short images.
            scaled = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                    Math.max(1, Math.round(image.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down 90, 80, … and stops at 10, so a result can still be above 100KB when
        // even quality 10 is too large.
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        // Decoding the bytes gives a bitmap that carries the JPEG loss; if decoding fails, the
        // scaled but uncompressed bitmap is returned.
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        return result != null ? result : scaled;
    }

    /**
     * 以JPEG写入file并返回它；写入失败返回null
     */
    public static File saveBitmap(Bitmap bitmap, File file) {
        File parent = file.getParentFile();
        // Missing parent directories are created first so that opening the stream does not fail on
        // a new path.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtils.e("BitmapUtils", "saveBitmap: " + e.getMessage());
            return null;
        } finally {
            // The stream is closed on success and on failure alike; an error while closing is
            // ignored and does not change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
