// Stand-in for the disk cache library's editor, whose names were shortened: hands on to
// com.jakewharton:disklrucache's DiskLruCache.Editor.
package a.a;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.OutputStream;

public final class c {

    private final DiskLruCache.Editor editor;

    public c(DiskLruCache.Editor editor) {
        this.editor = editor;
    }

    public OutputStream a(int index) throws IOException {
        return editor.newOutputStream(index);
    }

    public void a() throws IOException {
        editor.commit();
    }

    public void b() throws IOException {
        editor.abort();
    }
}
