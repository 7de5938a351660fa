// Stand-in for the Titanium host: the log.
package org.appcelerator.kroll.common;

public class Log
{
	public static void d(String tag, String msg) {
		System.out.println("[DEBUG] " + tag + ": " + msg);
	}

	public static void e(String tag, String msg) {
		System.err.println("[ERROR] " + tag + ": " + msg);
	}
}
