package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector 2.x (PictureMimeType): the media kinds as the picker's int codes.
 */
public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofAudio() {
        return 3;
    }

    /**
     * The kind of a MIME type such as "image/jpeg": 1 image, 2 video, 3 audio.
     */
    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
