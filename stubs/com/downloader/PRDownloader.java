// Stand-in for the PRDownloader library, which no registry here serves. It downloads over HTTP
// with OkHttp into dirPath/fileName on a background thread, resumes from the bytes already on
// disk with a Range request, and calls its listeners on the main thread. A finished download
// leaves the queue, so a later cancel keeps its file.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PRDownloader {
    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        // Writes straight to dirPath/fileName, so a partial download sits under the final name,
        // unlike the library, which writes to a .temp file and renames it once complete.
        return new DownloadRequest(url, new File(dirPath, fileName));
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null && request.status == Status.RUNNING) {
            request.status = Status.PAUSED;
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null && request.status == Status.PAUSED) {
            request.status = Status.RUNNING;
            executor.execute(request::run);
        }
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request != null) {
            request.status = Status.CANCELLED;
            request.file.delete();
        }
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request != null ? request.status : Status.UNKNOWN;
    }

    public static class DownloadRequest {
        private final String url;
        private final File file;
        private volatile Status status = Status.RUNNING;
        private OnStartOrResumeListener startListener;
        private OnPauseListener pauseListener;
        private OnProgressListener progressListener;
        private OnDownloadListener downloadListener;

        DownloadRequest(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public DownloadRequest build() {
            return this;
        }

        public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
            startListener = listener;
            return this;
        }

        public DownloadRequest setOnPauseListener(OnPauseListener listener) {
            pauseListener = listener;
            return this;
        }

        public DownloadRequest setOnProgressListener(OnProgressListener listener) {
            progressListener = listener;
            return this;
        }

        public int start(OnDownloadListener listener) {
            downloadListener = listener;
            int id = nextId.getAndIncrement();
            requests.put(id, this);
            executor.execute(this::run);
            return id;
        }

        private void post(Runnable runnable) {
            mainHandler.post(runnable);
        }

        private void run() {
            if (startListener != null) post(startListener::onStartOrResume);
            long done = file.length();
            Request.Builder request = new Request.Builder().url(url);
            if (done > 0) request.header("Range", "bytes=" + done + "-");
            try (Response response = client.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                if (response.code() != 206) done = 0;
                long total = done + response.body().contentLength();
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(file, done > 0)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (status == Status.CANCELLED) return;
                        if (status == Status.PAUSED) {
                            if (pauseListener != null) post(pauseListener::onPause);
                            return;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        Progress progress = new Progress(done, total);
                        if (progressListener != null) post(() -> progressListener.onProgress(progress));
                    }
                }
                if (status == Status.CANCELLED) return;
                status = Status.COMPLETED;
                requests.values().remove(this);
                post(downloadListener::onDownloadComplete);
            } catch (Exception e) {
                if (status == Status.CANCELLED) return;
                status = Status.UNKNOWN;
                // The Error passed here carries no details, unlike the library's, which tells
                // server errors from connection errors and holds the server's message.
                post(() -> downloadListener.onError(new Error()));
            }
        }
    }
}
