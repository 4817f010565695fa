// Stands in for the maker's helper library com.bellatia.libjee (HTTP file downloader), rewritten from its callers.
package com.bellatia.libjee.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches URLs into files on a background thread and reports on the main thread. */
public class HttpDownloader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int nextId;
    private int running;

    public void download(final String url, final String destPath, final HttpDownloadListener l) {
        final long id;
        synchronized (this) {
            id = nextId++;
            running++;
        }
        new Thread(() -> {
            final int code = fetch(url, destPath);
            handler.post(() -> {
                synchronized (HttpDownloader.this) {
                    if (--running == 0)
                        nextId = 0;
                }
                l.onHttpDownloadResult(code == 0 ? DownloadResult.SUCCESS : DownloadResult.FAIL, code, id);
            });
        }).start();
    }

    /** 0 on success, the HTTP status when it is not 200, -1 on an I/O error. */
    private static int fetch(String url, String destPath) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK)
                return status;
            File tmp = new File(destPath + ".tmp");
            try (InputStream in = conn.getInputStream()) {
                FileUtils.copyToFile(in, tmp.getPath());
            }
            return tmp.renameTo(new File(destPath)) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
