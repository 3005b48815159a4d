package com.meltavia.dlstore.downloader;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    // @Streaming: Giúp tải file lớn trực tiếp xuống ổ đĩa, không bị OutOfMemory
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
