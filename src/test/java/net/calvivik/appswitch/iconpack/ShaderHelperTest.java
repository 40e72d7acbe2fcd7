/*
 * Checks that ShaderHelper reads a pack's shader XML into a ColorInfo and applies it as a tint on
 * a new drawable. Native graphics mode makes drawing into a bitmap produce real pixels that can be
 * read back.
 */
package net.calvivik.appswitch.iconpack;

import static org.junit.Assert.assertEquals;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.StringReader;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class ShaderHelperTest {

    /** A pack's res/xml/shader as the loader hands it over: a parser over the file. */
    private static XmlResourceParser shaderXml(String xml) throws Exception {
        // The proxy forwards each parser call by name and parameter types to a plain XmlPullParser
        // over the string, and turns close, which XmlPullParser lacks, into a no-op.
        final XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        return (XmlResourceParser) Proxy.newProxyInstance(ShaderHelperTest.class.getClassLoader(),
                new Class[] {XmlResourceParser.class}, (proxy, method, args) -> "close".equals(method.getName()) ? null
                        : XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
    }

    /**
     * Draws the drawable over a 4 by 4 bitmap and reads pixel (2, 2); a uniform tint gives the
     * same colour there as anywhere else.
     */
    private static int centre(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 4, 4);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(2, 2);
    }

    @Test
    public void tintsACopyOfTheIconWithThePacksColour() throws Exception {
        Bitmap white = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        BitmapDrawable icon = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), white);

        ColorInfo shader = ShaderHelper.parse(shaderXml("<shader><tint color=\"#ff3366cc\"/></shader>"));
        Drawable shaded = ShaderHelper.apply(icon, shader);

        // MULTIPLY on white gives the colour itself; the caller's icon is left as it was.
        assertEquals(0xff3366cc, centre(shaded));
        // Reading the original after the shaded copy proves apply did not tint it in place.
        assertEquals(Color.WHITE, centre(icon));
    }
}
