package me.kareluo.imaging.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

import mosaic.MosaicMaterial;

/**
 * Stand-in for kareluo Imaging (the editor's picture, me.kareluo.imaging.core): the picture being
 * edited and the mosaic strokes drawn on it, in picture pixels, with undo and redo. A stroke
 * without material shows the picture pixelated under it; a stroke with a material shows the
 * material's texture.
 */
public class IMGImage {

    /**
     * Told each time a stroke is added.
     */
    public interface OnNewPathAddListener {
        void onNewPathAdd();
    }

    /**
     * Blocks of the pixelated picture per side, along its longer side.
     */
    private static final int MOSAIC_BLOCKS = 48;

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();

    private Bitmap bitmap;
    private Bitmap pixelated;
    private IMGMode mode = IMGMode.NONE;
    private MosaicMaterial material;

    private static class Stroke {
        final Path path;
        final float width;
        final MosaicMaterial material;
        /**
         * Picture pixels per view pixel when the stroke was drawn.
         */
        final float pictureScale;

        Stroke(Path path, float width, MosaicMaterial material, float pictureScale) {
            this.path = path;
            this.width = width;
            this.material = material;
            this.pictureScale = pictureScale;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Replaces the picture; the strokes stay and now show the new picture.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.pixelated = null;
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setMode(IMGMode mode) {
        this.mode = mode;
    }

    /**
     * The material later strokes use; null pixelates.
     */
    public void setMosaicMaterial(MosaicMaterial material) {
        this.material = material;
    }

    /**
     * Adds a stroke of the given width (both in picture pixels) with the current material, and
     * clears what could be redone.
     */
    public void addPath(Path path, float width, float pictureScale) {
        strokes.add(new Stroke(path, width, material, pictureScale));
        undone.clear();
    }

    /**
     * Takes back the last stroke.
     *
     * @return whether a stroke is left to take back
     */
    public boolean undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
        }
        return !strokes.isEmpty();
    }

    /**
     * Puts back the last stroke taken back.
     *
     * @return whether a stroke is left to put back
     */
    public boolean redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
        }
        return !undone.isEmpty();
    }

    /**
     * Draws the picture and its strokes in picture pixels.
     */
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (Stroke stroke : strokes) {
            drawStroke(canvas, stroke.path, stroke.width, stroke.material, stroke.pictureScale);
        }
    }

    /**
     * Draws a stroke in progress with the current material.
     */
    public void drawStroke(Canvas canvas, Path path, float width, float pictureScale) {
        drawStroke(canvas, path, width, material, pictureScale);
    }

    private void drawStroke(Canvas canvas, Path path, float width, MosaicMaterial material, float pictureScale) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(width);
        if (material == null) {
            paint.setShader(new BitmapShader(pixelated(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            Bitmap texture = material.getBitmap();
            BitmapShader shader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // The texture spans the material's width in view pixels.
            float scale = material.getWidth() * pictureScale / texture.getWidth();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * The picture in square blocks: shrunk, then enlarged back without smoothing.
     */
    private Bitmap pixelated() {
        if (pixelated == null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int block = Math.max(1, Math.max(width, height) / MOSAIC_BLOCKS);
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / block),
                    Math.max(1, height / block), false);
            pixelated = Bitmap.createScaledBitmap(small, width, height, false);
        }
        return pixelated;
    }

    /**
     * A new picture: this picture with its strokes painted in.
     */
    public Bitmap save() {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        draw(new Canvas(result));
        return result;
    }
}
