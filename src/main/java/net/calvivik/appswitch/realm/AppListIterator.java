/*
 * Walks an AppList by index from 0, fetching each element through getItem so it gets cached, and
 * rereads the live result size on every hasNext.
 */
package net.calvivik.appswitch.realm;

import java.util.Iterator;

final class AppListIterator implements Iterator<AppItem> {
    final AppList owner;
    private int index;

    AppListIterator(AppList list) {
        this.owner = list;
        this.index = 0;
    }

    @Override
    public AppItem next() {
        return owner.getItem(index++);
    }

    @Override
    public boolean hasNext() {
        return index < owner.results.size();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
