/*
 * Orders AppItems by their installed entry's pin position, lowest first, by subtracting the two
 * positions.
 */
package net.calvivik.appswitch.realm;

import java.util.Comparator;

final class PinPositionComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((AppItem)first).installed.getPinPosition() - ((AppItem)second).installed.getPinPosition();
    }
}
