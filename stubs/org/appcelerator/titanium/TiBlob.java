// Stand-in for the Titanium host: binary data passed between script and Java.
package org.appcelerator.titanium;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class TiBlob
{
	private final byte[] data;

	public TiBlob(byte[] data) {
		this.data = data;
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(data);
	}

	/** Read in script as blob.text. */
	public String getText() {
		return new String(data, StandardCharsets.UTF_8);
	}
}
