/*
 * Keeps a blurred, tinted snapshot of the window content behind this view. A pre-draw listener,
 * registered only while attached, draws the root view into a bitmap one eighth the size, box-blurs
 * it and asks for a redraw when its pixels changed. onDraw stretches that bitmap over the view and
 * paints a translucent colour over it. The static counter makes every blur view skip its own
 * drawing during any capture, so none shows up in a snapshot.
 */
package com.tp.cuet.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * View that shows a blurred copy of whatever lies behind it. Before each frame it draws the
 * window's content under its bounds into a downscaled bitmap, blurs that and draws it scaled up.
 */
public class RealtimeBlurView extends View {

    private static final int DOWNSAMPLE = 8;
    private static final int RADIUS = 3;
    private static final int OVERLAY_COLOR = 0x66FFFFFF;
    /**
     * While above zero a capture is drawing, and every blur view skips itself.
     */
    private static int capturing = 0;

    private Bitmap blurredBitmap;
    private Bitmap previousBitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    private final int[] location = new int[2];
    private final int[] rootLocation = new int[2];

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // A hidden or zero-size view captures nothing; returning true lets the frame go on.
            if (isShown() && getWidth() > 0 && getHeight() > 0 && capturing == 0) {
                captureBehind();
            }
            return true;
        }
    };

    public RealtimeBlurView(Context context) {
        super(context);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    private void captureBehind() {
        // Dividing by 8 gives 0 for views under 8 px, and createBitmap rejects a zero size, hence
        // the floor of 1; a 400x240 view gives a 50x30 bitmap.
        int width = Math.max(1, getWidth() / DOWNSAMPLE);
        int height = Math.max(1, getHeight() / DOWNSAMPLE);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View root = getRootView();
        getLocationInWindow(location);
        root.getLocationInWindow(rootLocation);
        canvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        // The translation comes after the scale, so it is in full-size pixels: with the view at
        // (100,200) and the root at (0,0) it is (-100,-200), putting the view's top-left at the
        // bitmap origin.
        canvas.translate(rootLocation[0] - location[0], rootLocation[1] - location[1]);
        capturing++;
        try {
            // This view's draw returns early while capturing is above zero, so the snapshot holds
            // only what lies behind it.
            root.draw(canvas);
        } finally {
            capturing--;
        }
        blur(bitmap, RADIUS);
        previousBitmap = blurredBitmap;
        blurredBitmap = bitmap;
        // Redraw only when the content behind changed, so a still background costs one frame.
        if (previousBitmap == null || !previousBitmap.sameAs(blurredBitmap)) {
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing > 0) {
            return;
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredBitmap != null) {
            srcRect.set(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight());
            dstRect.set(0, 0, getWidth(), getHeight());
            // Stretches the small bitmap back to the view size; the paint's filter flag smooths
            // the eight-fold upscale.
            canvas.drawBitmap(blurredBitmap, srcRect, dstRect, paint);
        }
        canvas.drawColor(OVERLAY_COLOR);
    }

    /**
     * Box blur, one horizontal and one vertical pass, in place.
     */
    private static void blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first pass writes into out and the second back into pixels, so the finished result
        // is in the array copied back to the bitmap.
        boxPass(pixels, out, w, h, radius, true);
        boxPass(out, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the line, so edge pixels average fewer samples: with
                // radius 3, i = 0 covers k = 0..3 (n = 4), a middle pixel covers 7.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // >>> keeps alpha unsigned; >> would make alpha above 127 negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Each average stays within 0..255, so shifting it back cannot spill into the next
                // channel; integer division rounds down.
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
