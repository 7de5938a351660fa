// Stand-in for the Mobeelizer SDK: a file whose content is kept by guid while the program runs.
package com.mobeelizer.mobile.android;

import com.mobeelizer.mobile.android.api.MobeelizerFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MobeelizerFileImpl implements MobeelizerFile {

	private static final Map<String, byte[]> CONTENTS = new HashMap<String, byte[]>();

	private final String name;
	private final String guid;
	private final byte[] content;

	/** Reads the stream fully and stores it under a new guid. */
	public MobeelizerFileImpl(String name, InputStream stream) {
		this.name = name;
		this.guid = UUID.randomUUID().toString();
		try {
			this.content = stream.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		CONTENTS.put(guid, content);
	}

	/** The stored file of that guid. */
	public MobeelizerFileImpl(String name, String guid) {
		this.name = name;
		this.guid = guid;
		this.content = CONTENTS.get(guid);
		if (content == null) {
			throw new IllegalArgumentException("File with guid '" + guid + "' does not exist");
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getGuid() {
		return guid;
	}

	@Override
	public InputStream getInputStream() {
		return new ByteArrayInputStream(content);
	}
}
