package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for Tencent X5 (WebResourceError): a failed resource load.
 */
public interface WebResourceError {
}
