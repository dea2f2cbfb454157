package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for Tencent X5 (IX5WebChromeClient): holds the full-screen view callback.
 */
public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
