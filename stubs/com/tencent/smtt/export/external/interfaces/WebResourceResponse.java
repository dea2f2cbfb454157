package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for Tencent X5 (WebResourceResponse): the answer to a resource request.
 */
public class WebResourceResponse {
}
