// Stand-in for the app's disk cache library, whose names were shortened (lib.cache.DiskCache,
// a.a.c, a.a.f): each call hands on to com.jakewharton:disklrucache.
package lib.cache;

import a.a.c;
import a.a.f;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

public final class DiskCache {

    private final DiskLruCache cache;

    private DiskCache(DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskCache open(File dir, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskCache(DiskLruCache.open(dir, appVersion, valueCount, maxSize));
    }

    /** The cached entry, or null. */
    public f a(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new f(snapshot);
    }

    /** An editor for the entry, or null while another edit is under way. */
    public c b(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new c(editor);
    }

    public void a() throws IOException {
        cache.flush();
    }
}
