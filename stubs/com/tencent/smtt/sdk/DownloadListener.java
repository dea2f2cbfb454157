package com.tencent.smtt.sdk;

/**
 * Stand-in for Tencent X5 (com.tencent.smtt.sdk.DownloadListener): told when a page asks for a
 * download.
 */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
