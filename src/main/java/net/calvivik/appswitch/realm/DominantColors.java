/*
 * Mutable pair of colour ints, filled by IconLoader.buildDominantColors and copied onto the item.
 */
package net.calvivik.appswitch.realm;

final class DominantColors {
    public int dominantColor;
    public int color;

    DominantColors() {
    }

}
