/*
 * setSource decodes the bitmap on the calling thread and setCapInsets stores the insets; both then
 * invalidate, so onDraw repaints. onDraw cuts the image and the view into matching 3 x 3 grids and
 * draws each image cell into the view cell with the same row and column. The insets are the same
 * pixel counts in both grids, so the corners keep their size.
 */
package com.brirodor.rn_modules.n9view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Draws its image as a nine-patch: the corners keep their size, the edges stretch along their
 * side and the centre both ways.
 */
public class RCTImageCapInsetView extends View {

    /**
     * Bitmap filtering smooths the patches that get stretched.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect capInsets = new Rect();
    private Bitmap bitmap;

    public RCTImageCapInsetView(Context context) {
        super(context);
    }

    public void setSource(String uri) {
        // Anything else is taken as a name relative to the app's assets.
        boolean isFile = uri.startsWith("/") || uri.startsWith("file://");
        try (InputStream in = isFile ? new FileInputStream(Uri.parse(uri).getPath()) : getContext().getAssets().open(uri)) {
            // decodeStream gives null for data it cannot decode, and onDraw then draws nothing.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing file or asset clears the earlier image rather than keeping it.
            bitmap = null;
        }
        invalidate();
    }

    public void setCapInsets(int left, int top, int right, int bottom) {
        capInsets.set(left, top, right, bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Column and row edges of the 3 x 3 patches, in the image and in the view.
        int[] srcX = {0, capInsets.left, bitmap.getWidth() - capInsets.right, bitmap.getWidth()};
        int[] srcY = {0, capInsets.top, bitmap.getHeight() - capInsets.bottom, bitmap.getHeight()};
        // For example, a 300 px wide view with left 20 and right 30 gives dstX {0, 20, 270, 300}.
        // A 100 px wide image gives srcX {0, 20, 70, 100}, so the middle column stretches from 50
        // to 250 px.
        int[] dstX = {0, capInsets.left, getWidth() - capInsets.right, getWidth()};
        int[] dstY = {0, capInsets.top, getHeight() - capInsets.bottom, getHeight()};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                canvas.drawBitmap(bitmap,
                        new Rect(srcX[col], srcY[row], srcX[col + 1], srcY[row + 1]),
                        new Rect(dstX[col], dstY[row], dstX[col + 1], dstY[row + 1]), paint);
            }
        }
    }
}
