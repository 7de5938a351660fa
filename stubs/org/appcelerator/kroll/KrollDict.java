// Stand-in for the Titanium host: a script object handed to Java as a map.
package org.appcelerator.kroll;

import java.util.HashMap;
import java.util.Map;

public class KrollDict extends HashMap<String, Object>
{
	public KrollDict() {
	}

	public KrollDict(Map<? extends String, ? extends Object> map) {
		super(map);
	}
}
