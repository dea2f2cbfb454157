package me.kareluo.imaging.core;

/**
 * Stand-in for kareluo Imaging (me.kareluo.imaging.core.IMGMode): what touches on the editor do.
 * NONE draws nothing; MOSAIC draws mosaic strokes.
 */
public enum IMGMode {
    /**
     * Only these two here; the kareluo Imaging IMGMode also has DOODLE and CLIP.
     */
    NONE,
    MOSAIC
}
