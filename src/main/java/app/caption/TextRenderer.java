/*
 * Draws a string into a bitmap as outlined text. A stroke pass draws the outline in a fixed
 * outline color, then a fill pass draws the requested color on top. Both passes use the same
 * origin, so the fill sits inside the outline.
 */
package app.caption;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class TextRenderer {

    public static Bitmap renderText(String text, int text_size, int text_color, Typeface typeface,float scale) {

        Paint text_paint = new Paint();

        text_paint.setColor(text_color);
        text_paint.setTypeface(typeface);
        text_paint.setTextSize(text_size);

        // Saves the requested color so the fill pass can restore it after the outline color
        // replaces it.
        int color = text_paint.getColor();

        text_paint.setStyle(Paint.Style.STROKE);

        // The outline is a tenth of the text size, at least 1; for example, size 48 gives 4 and
        // size 8 gives 1.
        int stroke_width = (text_size / 10);

        if(stroke_width < 1) stroke_width = 1;

        text_paint.setStrokeWidth(stroke_width);
        text_paint.setColor(0xf0000000);

        Rect bounds = new Rect();
        text_paint.getTextBounds(text, 0, text.length(), bounds);

        int spacer = stroke_width;

        // Sized to the measured glyph bounds plus one stroke width of padding on each side, so the
        // outline is not clipped.
        Bitmap image = Bitmap.createBitmap(bounds.right - bounds.left + (spacer * 2), bounds.bottom - bounds.top + (spacer * 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        // Subtracting bounds.left and bounds.top moves the glyph box to the bitmap origin, and
        // adding spacer shifts it inside the padding.
        canvas.drawText(text, (-bounds.left) + spacer, (-bounds.top) + spacer, text_paint);

        text_paint.setColor(color);
        text_paint.setStyle(Paint.Style.FILL);
        text_paint.setStrokeWidth(0.0f);

        canvas.drawText(text, (-bounds.left) + spacer, (-bounds.top) + spacer, text_paint);

        return image;
    }
}
