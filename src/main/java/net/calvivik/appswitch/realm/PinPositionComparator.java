package net.calvivik.appswitch.realm;

import java.util.Comparator;

final class PinPositionComparator implements Comparator {
    final RealmHelper owner;

    PinPositionComparator(RealmHelper owner) {
        this.owner = owner;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return ((AppItem)obj).installed.getPinPosition() - ((AppItem)obj2).installed.getPinPosition();
    }
}
