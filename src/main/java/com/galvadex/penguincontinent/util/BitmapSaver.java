/*
 * Bitmap and small device helpers. Both saveBitmap variants go through writeBitmap, which writes a
 * full-quality JPEG named by the current time and returns its path, or null on failure. The
 * gallery variant then asks the media scanner to index the file. The capture methods draw views
 * into new ARGB_8888 bitmaps, and compressBitmap trades JPEG quality for size.
 */
package com.galvadex.penguincontinent.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片截取、保存、压缩等工具
 */
public class BitmapSaver {

    /**
     * 保存到sdcard缓存目录（pet/cache，MainActivity退出时清空），用于分享
     *
     * @return 文件路径，失败时为null
     */
    public static String saveBitmap(Bitmap bitmap) {
        return writeBitmap(new File(Environment.getExternalStorageDirectory(), "pet/cache"), bitmap);
    }

    /**
     * 保存到sdcard的pet目录并通知相册
     *
     * @return 文件路径，失败时为null
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        String path = writeBitmap(new File(Environment.getExternalStorageDirectory(), "pet"), bitmap);
        if (path != null) {
            // Broadcast only after a successful write, so the scanner is never pointed at a
            // missing file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        return path;
    }

    private static String writeBitmap(File dir, Bitmap bitmap) {
        // The result of mkdirs is not checked. If it fails, the FileOutputStream below throws, and
        // the method returns null.
        dir.mkdirs();
        // Names are millisecond timestamps, so two saves into one directory within the same
        // millisecond overwrite each other.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 截取布局
     */
    public static Bitmap captureLayout(RelativeLayout layout) {
        // The layout must already be laid out; a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 截取ScrollView的全部内容（包括未显示的部分）
     */
    public static Bitmap captureView(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // A ScrollView holds at most one child, so this is that child's full height, including
            // any content scrolled out of view.
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 复制到剪贴板
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter true smooths the result. At 90 or 270 degrees the width and height swap, so
        // 400×300 becomes 300×400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 降低JPEG质量，直到不超过maxSize（KB）
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Size is compared in whole KB, rounded down: with maxSize 100, 103,423 bytes counts as
        // 100 and passes. Quality steps down 100, 90, …, 10 and stops there even if the image is
        // still too large.
        while (out.size() / 1024 > maxSize && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // Decoding restores the original pixel size and only JPEG detail is lost, so memory use
        // does not shrink.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static float dpToPx(Context context, float dp) {
        // Multiplies dp by the display density, so 10 dp is 30 px at density 3.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
