/*
 * Retrofit interface that fetches an absolute url as a streamed response body Observable.
 */
package com.midero.libcommon.http.download.service;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 自定义文件下载请求
 */
public interface DownloadFileService {

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
