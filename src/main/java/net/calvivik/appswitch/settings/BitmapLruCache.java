package net.calvivik.appswitch.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;

import net.calvivik.appswitch.app.AppSwapApplication;

/**
 * Bitmap cache keyed by string and bounded by total byte size. Once the total goes over maxSize,
 * the least recently used entries are evicted first.
 */
public final class BitmapLruCache {

    public final LinkedHashMap<String, Bitmap> map;
    /**
     * Total byte size of the cached bitmaps.
     */
    private int size;
    private final int maxSize;

    private int putCount;
    private int evictionCount;
    private int hitCount;
    private int missCount;
    private static boolean cacheFullReported = false;
    private static int memoryClass = 0;

    /**
     * Sizes the cache as a share of the app's heap class, in bytes. Example: memoryClass 64 gives
     * div 4, so 64*1024*1024/14/4 = 1198372 bytes (about 1170 KB). memoryClass 256 gives div 1, so
     * 19173961 bytes.
     */
    private static int computeMaxSize(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = manager.getMemoryClass();

        BitmapLruCache.memoryClass = memoryClass;

        if (Fabric.isInitialized()) {
            Crashlytics.setString("memoryClass", "" + memoryClass);
        }

        // With the large-heap flag, the large memory class replaces the normal one, both for the
        // budget and for the stored static.
        if (largeHeap) {
            memoryClass = manager.getLargeMemoryClass();
            BitmapLruCache.memoryClass = memoryClass;
            if (Fabric.isInitialized()) {
                Crashlytics.setString("memoryClass.largeHeap", "" + memoryClass);
            }
        }

        // Small heaps get a smaller share: a quarter up to 96, half up to 128, and the full share
        // above that.
        int div = 1;
        if (memoryClass <= 96) {
            div = 4;
        } else if (memoryClass <= 128) {
            div = 2;
        }

        // This is int arithmetic, so memoryClass*1024*1024 fits only while memoryClass is below
        // 2048.
        int max = memoryClass * 1024 * 1024 / 14 / div;
        if (Fabric.isInitialized()) {
            Crashlytics.setInt("lru", max / 1024);
        }
        return max;
    }

    public BitmapLruCache(Context context) {
        this(computeMaxSize(context));
    }
    /**
     * @param maxSize the maximum total byte size of the cached bitmaps.
     */
    private BitmapLruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive.");
        }
        this.maxSize = maxSize;
        // The map is access-ordered because the third argument is true, so get and put move an
        // entry to the tail. trimToSize relies on the first entry being the least recently used.
        this.map = new LinkedHashMap<>(0, 0.75f, true);
    }

    /**
     * The byte count used for size accounting. It must match between put and eviction, or size
     * drifts and trimToSize resets the cache.
     */
    private static int sizeOf(Bitmap value) {
        long result = value.getByteCount();
        if (result < 0) {
            throw new IllegalStateException("Negative size: " + value);
        }
        return (int)result;
    }

    /**
     * Returns the bitmap cached for {@code key}, or null if none is cached.
     * A returned bitmap is marked as most recently used.
     */
    public final Bitmap get(String key) {
        //noinspection ConstantConditions
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        // A get reorders an access-ordered map, so it needs the same lock as put and trim.
        synchronized (this) {
            Bitmap mapValue = map.get(key);
            if (mapValue != null) {
                hitCount++;
                return mapValue;
            }
            missCount++;
        }

        return null;
    }

    /**
     * Caches {@code value} for {@code key}, replacing any previous value,
     * then evicts the eldest entries if the cache grew too large.
     */
    public final void put(String key, Bitmap value) {
        //noinspection ConstantConditions
        if (key == null || value == null) {
            throw new NullPointerException("key == null || bitmap == null");
        }


        synchronized (this) {
            putCount++;
            // The new bitmap is added and the replaced one is subtracted, so a key that is put
            // twice is counted once.
            size += sizeOf(value);
            Bitmap previous = map.put(key, value);
            if (previous != null) {
                size -= sizeOf(previous);
            }
        }

        // Runs outside the put lock. trimToSize takes the lock per eviction, so other threads may
        // interleave between evictions.
        trimToSize(maxSize);
    }

    /**
     * Remove the eldest entries until the total of remaining entries is at or
     * below the requested size.
     *  @param maxSize the maximum size of the cache before returning. May be -1
     *                 to evict even 0-sized elements.
     *
     */
    private void trimToSize(int maxSize) {
        // Counts evictions in this call; it is only used in the error message.
        int evicted = 0;
        while (true) {
            String key;
            Bitmap value;
            synchronized (this) {
                // A negative size, or a nonzero size with no entries, means the byte counts
                // disagreed. The cache is reported and wiped instead of looping, and the static
                // cacheFullReported is reset for every instance.
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    IllegalStateException exception = new IllegalStateException(getClass().getName()
                            + ".sizeOf() is reporting inconsistent results! (#" + evicted + ":" + size + "" + " "+map.size() + ")");
                    CrashReporter.report(exception);
                    map.clear();
                    size = 0;
                    putCount = 0;
                    evictionCount = 0;
                    hitCount = 0;
                    missCount = 0;
                    cacheFullReported = false;
                    return;
                }

                // An empty map here implies size 0. With maxSize -1, size 0 never passes the first
                // test, so clear() runs until the map is empty.
                if (size <= maxSize || map.isEmpty()) {
                    break;
                }

                Map.Entry<String, Bitmap> toEvict = map.entrySet().iterator().next();
                key = toEvict.getKey();
                value = toEvict.getValue();
                map.remove(key);
                size -= sizeOf(value);
                evictionCount++;

                // The cachefull event goes out once per process, on the first eviction that does
                // not come from clear().
                if (maxSize != -1 && !cacheFullReported) {
                    AppSwapApplication.sendEvent("cachefull", "size_"+map.size(), "class_"+memoryClass, 1L);
                    cacheFullReported = true;
                }

                evicted++;
            }
        }
    }

    /**
     * Returns the total byte size of the cached bitmaps.
     */
    private synchronized int size() {
        return size;
    }

    /**
     * Evicts all entries from the cache.
     */
    public final synchronized void clear() {
        // clear() holds the monitor while trimToSize takes it again; Java monitors are reentrant.
        trimToSize(-1); // -1 will evict 0-sized elements
    }
}
