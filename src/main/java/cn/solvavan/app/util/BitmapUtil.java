package cn.solvavan.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BitmapUtil {

    /** A copy of the icon with the text drawn in white at its centre (the park's car count). */
    public static Bitmap drawText(Bitmap icon, String text) {
        Bitmap bitmap = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(bitmap.getHeight() / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
        return bitmap;
    }
}
