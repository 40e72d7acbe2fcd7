package net.calvivik.appswitch.iconpack;

import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a pack's res/xml "shader" and applies it to fallback icons. The first element with a
 * "color" attribute gives the tint, for example
 * {@code <shader color="#ff3366cc" mode="multiply"/>}; "mode" names a PorterDuff mode and
 * defaults to MULTIPLY, which keeps the icon's shading and alpha.
 */
public final class ShaderHelper {

    /**
     * Returns null when no element carries a colour.
     */
    public static ColorInfo parse(XmlResourceParser parser) throws IOException, XmlPullParserException {
        try {
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                String color = eventType == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "color") : null;
                if (color != null) {
                    String mode = parser.getAttributeValue(null, "mode");
                    return new ColorInfo(Color.parseColor(color),
                            mode == null ? PorterDuff.Mode.MULTIPLY : PorterDuff.Mode.valueOf(mode.toUpperCase()));
                }
            }
            return null;
        } finally {
            parser.close();
        }
    }

    /**
     * The icon belongs to the caller, so the tint goes on a copy of it. Returns null when the
     * drawable cannot be copied.
     */
    public static Drawable apply(Drawable icon, ColorInfo shader) {
        if (icon.getConstantState() == null) {
            return null;
        }
        Drawable tinted = icon.getConstantState().newDrawable().mutate();
        tinted.setColorFilter(new PorterDuffColorFilter(shader.color, shader.mode));
        return tinted;
    }
}
