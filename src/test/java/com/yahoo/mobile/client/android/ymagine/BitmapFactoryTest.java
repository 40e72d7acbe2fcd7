package com.yahoo.mobile.client.android.ymagine;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class BitmapFactoryTest {

    @Test
    public void quantizeGivesTheDominantColourFirst() {
        // Three quarters blue, one quarter red (channels in steps of 8, which quantizing keeps).
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(32, 64, 200));
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 40; x++) {
                bitmap.setPixel(x, y, Color.rgb(208, 16, 16));
            }
        }

        int[] colors = BitmapFactory.quantize(bitmap, 8);

        assertEquals(2, colors.length);
        assertEquals(Color.rgb(32, 64, 200), colors[0]);
        assertEquals(Color.rgb(208, 16, 16), colors[1]);
    }
}
