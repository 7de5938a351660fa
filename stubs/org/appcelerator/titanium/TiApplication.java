// Stand-in for the Titanium host: the running app.
package org.appcelerator.titanium;

import java.io.File;

public class TiApplication
{
	private final File appDir;

	public TiApplication(File appDir) {
		this.appDir = appDir;
	}

	/** The app folder: its script, settings and files. */
	public File getAppDir() {
		return appDir;
	}
}
