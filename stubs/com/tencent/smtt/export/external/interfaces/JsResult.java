package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for Tencent X5 (JsResult): the pending answer to a page's alert or confirm dialog.
 */
public interface JsResult {
}
