// Stand-in for the Titanium host: build settings.
package org.appcelerator.kroll.common;

public class TiConfig
{
	/** Debug logging, off as in a release build. */
	public static boolean LOGD = false;
}
