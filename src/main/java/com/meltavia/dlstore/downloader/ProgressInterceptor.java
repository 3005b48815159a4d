/*
 * Network interceptor that writes a successful response body straight into the destination file
 * while reporting progress to the listener on the main thread. Progress counts from the bytes
 * already on disk when the server answers 206, or from zero on 200, in which case the file is
 * overwritten. The whole body is drained to disk inside intercept, on the OkHttp call's thread,
 * before the response is passed on.
 */
package com.meltavia.dlstore.downloader;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressInterceptor implements Interceptor {
    private final File destinationFile;
    private final long existingBytes;
    private final DownloadListener listener;
    // Handler để đảm bảo callback luôn chạy trên Main Thread
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressInterceptor(File file, long existingBytes, DownloadListener listener) {
        this.destinationFile = file;
        this.existingBytes = existingBytes;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());

        ResponseBody responseBody = originalResponse.body();
        // Errors and empty bodies pass through untouched, so the caller sees the server code and
        // the file is left as it was.
        if (responseBody == null || !originalResponse.isSuccessful()) return originalResponse;
        // Only a 206 continues the bytes on disk; a 200 carries the whole file, which replaces them.
        final long keptBytes = originalResponse.code() == 206 ? existingBytes : 0;

        // On a 206, contentLength is only the remaining part: with 1000000 bytes kept and 3000000
        // sent, totalBytes is 4000000.
        final long totalBytes = responseBody.contentLength() + keptBytes;
        final String totalMB = String.format(Locale.US, "%.2f mb", totalBytes / (1024.0 * 1024.0));

        ForwardingSource progressSource = new ForwardingSource(responseBody.source()) {
            long bytesReadTotal = keptBytes;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);

                if (bytesRead != -1) {
                    bytesReadTotal += bytesRead;
                    // Continuing that example, after 1000000 more bytes bytesReadTotal is 2000000
                    // and progress is 50; each read's values are captured for its posted lambda.
                    int progress = (int) (bytesReadTotal * 100 / totalBytes);
                    String downloadMB = String.format(Locale.US, "%.2f mb", bytesReadTotal / (1024.0 * 1024.0));
                    // Gửi cập nhật về Main Thread
                    if (listener != null) {
                        mainHandler.post(() ->
                                listener.onProgress(progress, downloadMB, totalMB)
                        );
                    }
                }
                return bytesRead;
            }
        };

        // Appends only when earlier bytes are kept; otherwise Okio.sink starts the file from
        // empty.
        try (BufferedSink bufferedSink = Okio.buffer(keptBytes > 0 ? Okio.appendingSink(destinationFile) : Okio.sink(destinationFile))) {
            bufferedSink.writeAll(progressSource);
        }

        return originalResponse.newBuilder()
                .body(ResponseBody.create(responseBody.contentType(), responseBody.contentLength(), Okio.buffer(progressSource)))
                .build();
    }
}
