/*
 * Draws a 96 px letter tile into a bitmap with native graphics, checks the palette colour near its
 * top centre, and checks that the corner pixel (1, 1) is left transparent.
 */
package net.calvivik.appswitch.letter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class LetterTileDrawableTest {

    @Test
    public void drawsTheInitialsTileInThePaletteColour() {
        Context context = RuntimeEnvironment.getApplication();
        // "john smith" gives "JS": (9 + 18) % 27 = 0, the first colour, #E57373.
        Drawable tile = LetterTileDrawable.create(context, "john smith", 96);
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        tile.draw(new Canvas(bitmap));

        // (48, 12) lies on the tile's vertical centre line, 12 px below its top edge.
        assertEquals(Color.parseColor("#E57373"), bitmap.getPixel(48, 12));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1));
    }
}
