/*
 * Draws a circular initials avatar: a filled coloured disc, a translucent white ring, and one or
 * two white thin sans-serif letters centred on it. create() derives the initials from a name and
 * caches tiles statically by those initials. Each letter string is therefore built once, and later
 * calls get the same instance at the size it was first made with. The fill colour is picked from a
 * fixed palette by the letters' offsets from 'A'.
 */
package net.calvivik.appswitch.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.util.HashMap;

import net.calvivik.lite.appswitch.R;

public final class LetterTileDrawable extends Drawable {

    /**
     * A map from contact letters to tile drawables.
     */
    private final static HashMap drawableCache = new HashMap();

    /**
     * 27 colours; the last, grey, is the fallback for out-of-range indexes.
     */
    private final static int[] palette = {
        Color.parseColor("#E57373"),
                Color.parseColor("#C62828"),
                Color.parseColor("#F48FB1"),
                Color.parseColor("#D81B60"),
                Color.parseColor("#8E24AA"),
                Color.parseColor("#9575CD"),
                Color.parseColor("#4527A0"),
                Color.parseColor("#7986CB"),
                Color.parseColor("#283593"),
                Color.parseColor("#64B5F6"),
                Color.parseColor("#0D47A1"),
                Color.parseColor("#29B6F6"),
                Color.parseColor("#0277BD"),
                Color.parseColor("#26C6DA"),
                Color.parseColor("#4DB6AC"),
                Color.parseColor("#004D40"),
                Color.parseColor("#558B2F"),
                Color.parseColor("#558B2F"),
                Color.parseColor("#827717"),
                Color.parseColor("#FDD835"),
                Color.parseColor("#FF6F00"),
                Color.parseColor("#E65100"),
                Color.parseColor("#FF5722"),
                Color.parseColor("#795548"),
                Color.parseColor("#E53935"),
                Color.parseColor("#4A148C"),
                Color.parseColor("#424242")
    };

    private final Paint fillPaint;
    private final Paint strokePaint;
    private final Paint textPaint;
    private final Rect textBounds;

    private final String letter;
    private final float center;
    private final float radius;
    private final float size;

    private LetterTileDrawable(Context context, String letter, float size) {
        fillPaint = new Paint();
        strokePaint = new Paint();
        textPaint = new TextPaint();
        textBounds = new Rect();
        this.letter = letter;

        int index;
        if (letter.length() == 1) {
            // Offsets from 'A' (65); for example, "C" gives 2, and "JD" gives 9 + 3 = 12.
            index = (letter.charAt(0) - 65) % palette.length;
        } else if (letter.length() == 2) {
            index = (letter.charAt(0) - 65 + letter.charAt(1) - 65) % palette.length;
        } else {
            index = palette.length - 1;
        }
        // Characters below 'A' give a negative remainder; for example, "?" gives (63 - 65) % 27 =
        // -2, which falls back to grey.
        if (index < 0 || index >= palette.length)
            index = palette.length - 1;

        textPaint.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.contact_letter_size));
        textPaint.setAntiAlias(true);
        // Measured once here so draw can centre the text without re-measuring.
        textPaint.getTextBounds(letter, 0, letter.length(), textBounds);

        fillPaint.setColor(palette[index]);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint.setColor(Color.WHITE);
        strokePaint.setAlpha(125);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.contact_letter_border));
        strokePaint.setAntiAlias(true);

        setBounds(0, 0, (int) size, (int) size);

        this.size = size;
        center = this.size / 2f;
        // The radius is inset by the stroke width so the ring stays inside the bounds; for
        // example, size 96 and stroke 4 give centre 48 and radius 44.
        radius = center - strokePaint.getStrokeWidth();

        drawableCache.put(letter, this);
    }

    /**
     * name must be non-null. It is uppercased with the default locale, trimmed and split on single
     * spaces; "ann lee" becomes "AL", "ann  lee" splits into an empty second part and falls back
     * to "A", and "" gives "?".
     */
    public static Drawable create(Context context, String name, int size) {
        String letter;
        final String[] split = name.toUpperCase().trim().split(" ");
        if (split.length == 1 && split[0].length() > 0)
            letter = String.valueOf(split[0].charAt(0));
        else if (split.length > 1) {
            try {
                letter = String.valueOf(split[0].charAt(0)) + String.valueOf(split[1].charAt(0));
            } catch (StringIndexOutOfBoundsException e) {
                try {
                    letter = String.valueOf(split[0].charAt(0));
                } catch (StringIndexOutOfBoundsException e2) {
                    letter = String.valueOf(split[1].charAt(0));
                }
            }
        } else {
            letter = "?";
        }
        LetterTileDrawable tile = (LetterTileDrawable) drawableCache.get(letter);
        if (tile == null) {
            tile = new LetterTileDrawable(context, letter, size);
        }
        return tile;
    }

    @Override
    public final void draw(Canvas canvas) {
        // The ring is drawn over the disc's edge; the text's left edge is offset by half its
        // measured width and its baseline by half its height, both in integer division.
        canvas.drawCircle(center, center, radius, fillPaint);
        canvas.drawCircle(center, center, radius, strokePaint);
        canvas.drawText(letter,
                center - (textBounds.width() / 2),
                center + (textBounds.height() / 2),
                textPaint);
    }

    @Override
    public final void setAlpha(int alpha) {
        // Replaces the ring's alpha of 125 as well, and because tiles are shared through the
        // cache, the change affects every user of that letter.
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        // Only the disc's fill takes the filter; the ring and text keep their colours.
        fillPaint.setColorFilter(cf);
    }

    @Override
    public final int getOpacity() {
        // Pixels outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

}
