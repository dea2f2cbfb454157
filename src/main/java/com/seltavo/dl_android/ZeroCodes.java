/*
 * Holds a single shared integer constant equal to zero.
 */
package com.seltavo.dl_android;

public class ZeroCodes {
  public static final int ZERO = 0;
}
