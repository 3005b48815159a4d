/*
 * Downloads one URL into a file with Retrofit and OkHttp, resuming from the bytes the file already
 * holds. Set the listener before calling startDownload. startDownload requests the range after the
 * file's current length, lets ProgressInterceptor write the body and report progress, and posts
 * success or a server error to the main thread. After pauseDownload, calling startDownload again
 * resumes from the file's new length.
 */
package com.meltavia.dlstore.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FileDownloader {

    private String baseUrl = "https://google.com/";
    File destinationFile;
    private Call<ResponseBody> currentCall;
    final Handler mainHandler = new Handler(Looper.getMainLooper()); // Handler để đẩy callback về Main Thread
    DownloadListener listener;
    private String url;

    public FileDownloader(String url, File file) {
        this.url = url;
        this.destinationFile = file;
    }

    public void onDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * The cancel also fails the call, but onFailure drops cancelled calls, so the listener only
     * gets onPause.
     */
    public void pauseDownload() {
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
            mainHandler.post(() -> listener.onPause(this));
        }
    }

    public void startDownload() {
        long downloadLength = 0;
        if (destinationFile.exists()) {
            downloadLength = destinationFile.length();
        }

        // Effectively final copy for the interceptor lambda.
        long finalDownloadLength = downloadLength;
        mainHandler.post(() -> listener.onCreate(this));

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // With 5242880 bytes on disk the request carries Range: bytes=5242880-, and with no file
        // it carries bytes=0-.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Range", "bytes=" + finalDownloadLength + "-").build()))
                .addNetworkInterceptor(new ProgressInterceptor(destinationFile, finalDownloadLength, listener)).build();

        Retrofit api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client).build();

        DownloadApi downloadService = api.create(DownloadApi.class);
        currentCall = downloadService.downloadFile(url);
        currentCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The network interceptor has already written the whole body to the file before
                // this runs.
                if (response.isSuccessful()) {
                    mainHandler.post(() -> listener.onSuccessful(destinationFile));
                }else {
                    mainHandler.post(() -> listener.onError(new Exception("Lỗi Server: " + response.code())));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!call.isCanceled()) {
                    mainHandler.post(() -> listener.onError(t));
                }
            }
        });
    }
}
