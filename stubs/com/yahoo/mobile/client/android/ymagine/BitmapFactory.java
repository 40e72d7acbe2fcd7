// Stand-in for Yahoo's ymagine BitmapFactory: decoding hands on to android.graphics.BitmapFactory, quantizing to the support library's Palette.
package com.yahoo.mobile.client.android.ymagine;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BitmapFactory {

    public static Bitmap decodeStream(InputStream stream) {
        return android.graphics.BitmapFactory.decodeStream(stream);
    }

    // A bitmap larger than maxWidth x maxHeight is scaled down to fit, keeping its aspect ratio.
    public static Bitmap decode(InputStream stream, int maxWidth, int maxHeight) {
        Bitmap bitmap = decodeStream(stream);
        if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    // The RGB of at most maxColors colours, the most populous first.
    public static int[] quantize(Bitmap bitmap, int maxColors) {
        List<Palette.Swatch> swatches = new ArrayList<>(Palette.from(bitmap).maximumColorCount(maxColors).generate().getSwatches());
        Collections.sort(swatches, new Comparator<Palette.Swatch>() {
            @Override
            public int compare(Palette.Swatch a, Palette.Swatch b) {
                return b.getPopulation() - a.getPopulation();
            }
        });
        int[] colors = new int[Math.min(maxColors, swatches.size())];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = swatches.get(i).getRgb();
        }
        return colors;
    }
}
