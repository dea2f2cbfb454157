package me.kareluo.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import me.kareluo.imaging.core.IMGImage;
import me.kareluo.imaging.core.IMGMode;
import mosaic.MosaicMaterial;

/**
 * Stand-in for kareluo Imaging (me.kareluo.imaging.view.IMGView): the picture editor. It shows the
 * picture fitted and centred; in MOSAIC mode a finger stroke adds a mosaic stroke (pixelated, or
 * the material's texture) that undo and redo take back and put back. saveBitmap gives the picture
 * with the strokes painted in.
 */
public class IMGView extends View {

    private static final float BRUSH_WIDTH_DP = 24;

    private final IMGImage image = new IMGImage();
    private final Matrix pictureToView = new Matrix();
    private final Matrix viewToPicture = new Matrix();

    private IMGImage.OnNewPathAddListener onNewPathAddListener;
    private Path currentPath;
    private float lastX;
    private float lastY;

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setBitmap(bitmap);
        invalidate();
    }

    public void setOnNewPathAddListener(IMGImage.OnNewPathAddListener listener) {
        this.onNewPathAddListener = listener;
    }

    public void setMode(IMGMode mode) {
        image.setMode(mode);
    }

    public IMGMode getMode() {
        return image.getMode();
    }

    /**
     * The material of later mosaic strokes; null pixelates.
     */
    public void setImageBitmapMosaicMaterial(MosaicMaterial material) {
        image.setMosaicMaterial(material);
    }

    /**
     * Takes back the last stroke.
     *
     * @return whether a stroke is left to take back
     */
    public boolean undo() {
        boolean more = image.undo();
        invalidate();
        return more;
    }

    /**
     * Puts back the last stroke taken back.
     *
     * @return whether a stroke is left to put back
     */
    public boolean redo() {
        boolean more = image.redo();
        invalidate();
        return more;
    }

    /**
     * The edited picture, at the picture's own size; null before a picture is set.
     */
    public Bitmap saveBitmap() {
        return image.getBitmap() == null ? null : image.save();
    }

    /**
     * Fits the picture into the view, centred, and keeps the inverse for touches.
     */
    private void updateMatrix() {
        // The fit is recomputed on every draw and touch, and no gesture zooms or moves the
        // picture, unlike the kareluo Imaging IMGView, where two fingers scale and pan it.
        Bitmap bitmap = image.getBitmap();
        pictureToView.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(getWidth() * 1f / bitmap.getWidth(), getHeight() * 1f / bitmap.getHeight());
            pictureToView.setScale(scale, scale);
            pictureToView.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                    (getHeight() - bitmap.getHeight() * scale) / 2);
        }
        pictureToView.invert(viewToPicture);
    }

    /**
     * Picture pixels per view pixel.
     */
    private float pictureScale() {
        return viewToPicture.mapRadius(1f);
    }

    private float brushWidth() {
        return BRUSH_WIDTH_DP * getResources().getDisplayMetrics().density * pictureScale();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image.getBitmap() == null) {
            return;
        }
        updateMatrix();
        canvas.save();
        canvas.concat(pictureToView);
        Bitmap bitmap = image.getBitmap();
        canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        image.draw(canvas);
        if (currentPath != null) {
            image.drawStroke(canvas, currentPath, brushWidth(), pictureScale());
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image.getMode() != IMGMode.MOSAIC || image.getBitmap() == null) {
            return super.onTouchEvent(event);
        }
        updateMatrix();
        float[] point = {event.getX(), event.getY()};
        viewToPicture.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(point[0], point[1]);
                // A tap still marks a dot.
                currentPath.lineTo(point[0] + 0.1f, point[1]);
                lastX = point[0];
                lastY = point[1];
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    currentPath.quadTo(lastX, lastY, (lastX + point[0]) / 2, (lastY + point[1]) / 2);
                    lastX = point[0];
                    lastY = point[1];
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.lineTo(point[0], point[1]);
                    image.addPath(currentPath, brushWidth(), pictureScale());
                    currentPath = null;
                    if (onNewPathAddListener != null) {
                        onNewPathAddListener.onNewPathAdd();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                currentPath = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
