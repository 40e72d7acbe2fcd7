/*
 * Presents a Realm query result of AppInstalled rows as a read-only List of AppItem, building each
 * AppItem only when its index is first read and keeping it both in a SparseArray and in a parallel
 * array. AppQuery registers each AppList as a Realm change listener, and onChange drops both
 * caches so later reads rebuild items from the updated results. Iteration goes through
 * AppListIterator, which calls getItem index by index, so walking the list also fills the cache;
 * populateCache and toArray rely on that.
 */
package net.calvivik.appswitch.realm;

import android.util.SparseArray;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import net.calvivik.appswitch.settings.CrashReporter;

public final class AppList implements RealmChangeListener, List<AppItem> {
    final RealmResults<AppInstalled> results;
    private AppItem[] items;
    private SparseArray<AppItem> cache;

    @Override
    public AppItem get(int location) {
        return getItem(location);
    }

    AppList(RealmResults<AppInstalled> results) {
        this.results = results;
        cache = new SparseArray<AppItem>(results.size());
        items = new AppItem[results.size()];
    }

    @Override
    public void onChange() {
        // Both caches are replaced rather than cleared, resized to the current result count, so
        // items built from old rows are discarded and the array length follows the new size.
        cache = new SparseArray<AppItem>(results.size());
        items = new AppItem[results.size()];
    }

    public void populateCache() {
        // Example: 5 results with indices 0 and 3 already read gives a cache size of 2, not 5, so
        // the loop reads all 5; indices 0 and 3 come from the cache and the other three are built.
        if (items.length != cache.size()) {
            // iterating loads every item into the cache
            for (AppItem item : this) {

            }
        }
    }

    @Override
    public boolean addAll(int location, Collection<? extends AppItem> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection<? extends AppItem> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    public AppItem getItem(int index) {
        AppItem item;
        try {
            // The AppItem is built from the Realm row only on a cache miss; a hit returns the
            // stored object, so repeated gets of one index return the same instance until the next
            // onChange.
            if ((item = cache.get(index)) == null && (item = new AppItem(results.get(index))) != null) {
                cache.put(index, item);
                items[index] = item;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // An index at or past items.length ends up here: the error is reported and the shared
            // placeholder is returned instead of throwing to the caller.
            CrashReporter.report(e);
            item = ShortcutStore.EMPTY_APP;
        }
        return item;
    }

    @Override
    public int indexOf(Object object) {
        // Only items already read can be found, and SparseArray.indexOfValue compares by
        // reference, so an equal but different AppItem, or one never fetched, gives -1; a
        // non-AppItem argument fails the cast.
        int index = cache.indexOfValue((AppItem) object);
        return index < 0 ? -1 : cache.keyAt(index);
    }

    @Override
    public boolean isEmpty() {
        return results.size() == 0;
    }

    @Override
    public Iterator<AppItem> iterator() {
        return new AppListIterator(this);
    }

    @Override
    public int lastIndexOf(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator<AppItem> listIterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator<AppItem> listIterator(int location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return results.size();
    }

    @Override
    public List<AppItem> subList(int start, int end) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] toArray() {
        populateCache();
        return items;
    }

    @Override
    public <T> T[] toArray(T[] array) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppItem set(int location, AppItem object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AppItem remove(int location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean add(AppItem object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(int location, AppItem object) {
        throw new UnsupportedOperationException();
    }
}
