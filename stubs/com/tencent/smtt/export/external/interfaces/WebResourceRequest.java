package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for Tencent X5 (WebResourceRequest): a resource request of a page.
 */
public interface WebResourceRequest {
}
