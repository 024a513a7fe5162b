// Stand-in for the NoHttp library (com.yanzhenjie.nohttp, not served by Maven Central): a queue that runs downloads on a few worker threads
// over HttpURLConnection (resuming a partial file with a Range header when asked) and reports to
// the listener on the main thread.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {
    private final ExecutorService mExecutor;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadRequest> mRequests = new ArrayList<>();

    public DownloadQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize));
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        synchronized (mRequests) {
            mRequests.add(request);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } finally {
                    synchronized (mRequests) {
                        mRequests.remove(request);
                    }
                }
            }
        });
    }

    public int size() {
        synchronized (mRequests) {
            return mRequests.size();
        }
    }

    public void cancelAll() {
        synchronized (mRequests) {
            for (DownloadRequest request : mRequests) {
                request.cancel();
            }
        }
    }

    public void stop() {
        cancelAll();
        mExecutor.shutdownNow();
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    private void download(final int what, final DownloadRequest request, final DownloadListener listener) {
        HttpURLConnection connection = null;
        try {
            File folder = new File(request.fileFolder);
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            final File file = new File(folder, request.fileName);
            if (request.isDeleteOld && file.exists()) {
                file.delete();
            }
            final long rangeSize = request.isRange && file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (rangeSize > 0) {
                connection.setRequestProperty("Range", "bytes=" + rangeSize + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            final boolean resume = code == 206;
            final Headers headers = new Headers(connection.getHeaderFields());
            long length = connection.getContentLengthLong();
            final long allCount = length < 0 ? 0 : (resume ? rangeSize + length : length);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, resume, resume ? rangeSize : 0, headers, allCount);
                }
            });
            long done = resume ? rangeSize : 0;
            long start = System.currentTimeMillis();
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream();
                 FileOutputStream out = new FileOutputStream(file, resume)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (request.isCanceled()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCancel(what);
                            }
                        });
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (allCount > 0) {
                        final int progress = (int) (done * 100 / allCount);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            final long fileCount = done;
                            long ms = Math.max(1, System.currentTimeMillis() - start);
                            final long speed = fileCount * 1000 / ms;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(what, progress, fileCount, speed);
                                }
                            });
                        }
                    }
                }
            }
            final String path = file.getAbsolutePath();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(what, path);
                }
            });
        } catch (final Exception e) {
            // Any failure reaches onDownloadError as the exception that was thrown (a plain
            // IOException for an error status), unlike NoHttp, which hands the listener its own
            // error classes such as ServerError or TimeoutError.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadError(what, e);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
