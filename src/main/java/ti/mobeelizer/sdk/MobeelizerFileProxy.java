/*
 * Wraps an SDK file for script, exposing its name, guid and content, while getFile hands the same
 * SDK object back to Java code. getBlob loads the entire stream into memory, so content size is
 * bounded by available heap.
 */
package ti.mobeelizer.sdk;

import com.mobeelizer.mobile.android.api.MobeelizerFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiBlob;

/**
 * A stored file as script sees it; an entity field may hold one.
 */
@Kroll.proxy
public class MobeelizerFileProxy extends KrollProxy
{
    private final MobeelizerFile file;

    public MobeelizerFileProxy(MobeelizerFile file) {
        this.file = file;
    }

    public MobeelizerFile getFile() {
        return file;
    }

    @Kroll.method
    public String getName() {
        return file.getName();
    }

    @Kroll.method
    public String getGuid() {
        return file.getGuid();
    }

    @Kroll.method
    public TiBlob getBlob() throws IOException {
        // The file's whole content, read into the blob.
        try (InputStream stream = file.getInputStream()) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            stream.transferTo(content);
            // An IOException from opening or reading leaves the method only after the stream has
            // been closed.
            return new TiBlob(content.toByteArray());
        }
    }
}
