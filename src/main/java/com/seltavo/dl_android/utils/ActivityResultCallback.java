/*
 * Callback contract for passing on an activity's request code, result code and returned intent.
 */
package com.seltavo.dl_android.utils;

import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
