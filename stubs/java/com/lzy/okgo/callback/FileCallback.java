package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo 3.x's FileCallback (see com.lzy.okgo.OkGo): saves the body as destFileName in the
 * download folder of the external storage, reporting progress on the main thread.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileName;

    public FileCallback(String destFileName) {
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File folder = new File(Environment.getExternalStorageDirectory(), "download");
        folder.mkdirs();
        // A null destFileName throws here, where OkGo takes the name from the response or the URL.
        File file = new File(folder, destFileName);
        ResponseBody body = response.body();
        long total = body.contentLength();
        Handler main = new Handler(Looper.getMainLooper());
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long current = 0;
            int percent = -1;
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                current += read;
                final Progress progress = new Progress();
                progress.fraction = total > 0 ? (float) current / total : 0;
                // A new value is posted on each whole-percent change, where OkGo posts at most
                // once every 300 ms.
                if ((int) (progress.fraction * 100) != percent) {
                    percent = (int) (progress.fraction * 100);
                    main.post(() -> downloadProgress(progress));
                }
            }
        }
        return file;
    }
}
