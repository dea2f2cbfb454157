package com.luck.picture.lib.tools;

import java.util.Locale;

/**
 * Stand-in for PictureSelector 2.x (tools.DateUtils): media durations as text.
 */
public class DateUtils {
    /**
     * A duration in ms as "mm:ss", e.g. 65000 gives "01:05".
     */
    public static String timeParse(long duration) {
        long minutes = duration / 60000;
        long seconds = Math.round((duration % 60000) / 1000f);
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
