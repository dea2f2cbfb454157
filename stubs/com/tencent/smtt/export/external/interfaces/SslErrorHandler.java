package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for Tencent X5 (SslErrorHandler): decides a load that hit a certificate error.
 */
public interface SslErrorHandler {
    /**
     * X5's handler also has proceed(); this stub has only cancel.
     */
    void cancel();
}
