// Stand-in for the Mobeelizer SDK: a stored file.
package com.mobeelizer.mobile.android.api;

import java.io.InputStream;

public interface MobeelizerFile {

	String getName();

	String getGuid();

	InputStream getInputStream();
}
