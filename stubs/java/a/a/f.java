// Stand-in for the disk cache library's snapshot, whose names were shortened: hands on to
// com.jakewharton:disklrucache's DiskLruCache.Snapshot.
package a.a;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.InputStream;

public final class f {

    private final DiskLruCache.Snapshot snapshot;

    public f(DiskLruCache.Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    public InputStream a(int index) {
        return snapshot.getInputStream(index);
    }
}
