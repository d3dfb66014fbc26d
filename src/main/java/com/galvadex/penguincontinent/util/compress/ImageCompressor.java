/*
 * Builds a compression job for one image file and runs it lazily: nothing is read until the
 * returned Observable is subscribed. Then compress() decodes the file at a reduced sample size,
 * scales the longer side down to the level's limit, and writes a JPEG into a compress folder under
 * the cache directory. with, load and setLevel only store settings, so load must be called before
 * subscribing.
 */
package com.galvadex.penguincontinent.util.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Compresses a photo into a JPEG in the app's cache: ImageCompressor.with(context).load(file)
 * .setLevel(level).asObservable() gives the compressed file when subscribed to. Level 1 keeps the
 * longer side within 1280 px, level 2 within 1920 px, level 3 keeps the size and only re-encodes.
 */
public class ImageCompressor {
    private static final int QUALITY = 80;
    private final Context context;
    private File file;
    private int level = 1;

    private ImageCompressor(Context context) {
        // Only the application context is kept, so a pending job holds no reference to the
        // Activity or view that created it.
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File file) {
        this.file = file;
        return this;
    }

    public ImageCompressor setLevel(int level) {
        this.level = level;
        return this;
    }

    public Observable<File> asObservable() {
        // fromCallable defers compress() until subscription and runs it on the subscribing thread;
        // an IOException thrown there reaches the subscriber as an error.
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress();
            }
        });
    }

    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + file);
        }
        // Any level other than 1 or 2 means no limit, so the loop below stops at once and no
        // scaling happens.
        int maxSide = level == 1 ? 1280 : level == 2 ? 1920 : Integer.MAX_VALUE;
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Decodes at the largest power-of-two reduction that stays at or above maxSide, then scales
        // down to maxSide exactly.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: a 3000x4000 photo at level 1 gets sample size 2, since 4000/4 is under 1280. It
        // decodes to 1500x2000 and then scales by 0.64 to 960x1280.
        while (longSide / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        int decodedLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (decodedLong > maxSide) {
            float scale = (float) maxSide / decodedLong;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The millisecond prefix keeps repeated runs on the same source from sharing one output
        // name.
        File out = new File(dir, System.currentTimeMillis() + "_" + file.getName() + ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
