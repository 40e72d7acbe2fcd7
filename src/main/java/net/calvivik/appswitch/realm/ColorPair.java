/*
 * Carries extractColors results: a coarse bucket color and the picked dominant color.
 */
package net.calvivik.appswitch.realm;

public final class ColorPair {
    public int color;
    public int dominantColor;

    public ColorPair(int color, int dominantColor) {
        this.color = color;
        this.dominantColor = dominantColor;
    }
}
