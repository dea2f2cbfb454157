/*
 * Marker with no fields; its arrival alone asks for the main footer to be shown.
 */
package com.seltavo.dl_android.model.event;

public class EventShowMainFooter {
}
