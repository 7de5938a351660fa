// Stand-in for the Titanium host: a script function that Java calls back.
package org.appcelerator.kroll;

import java.util.HashMap;

import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class KrollFunction
{
	private final Function function;
	private final Scriptable scope;

	public KrollFunction(Function function, Scriptable scope) {
		this.function = function;
		this.scope = scope;
	}

	/** Calls the function on the calling thread with the map as its one (object) argument. */
	public Object call(Scriptable thisObj, HashMap<String, Object> args) {
		Context cx = Context.enter();
		try {
			return function.call(cx, scope, thisObj == null ? scope : thisObj,
				new Object[] { TypeConverter.javaObjectToJsObject(args, scope) });
		} finally {
			Context.exit();
		}
	}
}
