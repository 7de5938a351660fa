// Stand-in for the Titanium host: converts values between script and Java.
package org.appcelerator.kroll.runtime.rhino;

import java.util.Map;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.KrollProxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * Converts values both ways between Rhino script values and Java: a Java proxy maps to one script
 * object, built once from the prototype class bound to its class and then stored on the proxy;
 * arrays and maps become script arrays and objects; script functions, arrays and plain objects
 * become KrollFunction, Object[] and KrollDict; numbers become Double.
 */
public class TypeConverter
{
	/** A Java proxy gets one script object, made from the prototype class bound to its class. */
	public static Object javaObjectToJsObject(Object value, Scriptable scope) {
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value;
		}
		if (value instanceof KrollProxy) {
			KrollProxy proxy = (KrollProxy) value;
			if (proxy.getKrollObject() == null) {
				Class<? extends Proxy> prototypeClass = KrollBindings.getBindings().get(value.getClass().getName());
				if (prototypeClass == null) {
					throw new IllegalArgumentException("No binding for " + value.getClass().getName());
				}
				Proxy object = KrollBindings.newObject(prototypeClass, scope);
				object.setProxy(proxy);
				proxy.setKrollObject(object);
			}
			return proxy.getKrollObject();
		}
		if (value instanceof Object[]) {
			return javaObjectArrayToJsArray((Object[]) value, scope);
		}
		Scriptable top = ScriptableObject.getTopLevelScope(scope);
		if (value instanceof Map) {
			Scriptable object = Context.getCurrentContext().newObject(top);
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				ScriptableObject.putProperty(object, String.valueOf(entry.getKey()), javaObjectToJsObject(entry.getValue(), scope));
			}
			return object;
		}
		return Context.javaToJS(value, top);
	}

	public static Object jsObjectToJavaObject(Object value, Scriptable scope) {
		if (value == null || value instanceof Undefined) {
			return null;
		}
		if (value instanceof Proxy) {
			return ((Proxy) value).getProxy();
		}
		if (value instanceof Wrapper) {
			return ((Wrapper) value).unwrap();
		}
		if (value instanceof Function) {
			return new KrollFunction((Function) value, ScriptableObject.getTopLevelScope(scope));
		}
		if (value instanceof NativeArray) {
			Object[] elements = Context.getCurrentContext().getElements((NativeArray) value);
			for (int i = 0; i < elements.length; i++) {
				elements[i] = jsObjectToJavaObject(elements[i], scope);
			}
			return elements;
		}
		if (value instanceof Scriptable) {
			Scriptable object = (Scriptable) value;
			KrollDict dict = new KrollDict();
			for (Object id : object.getIds()) {
				String key = String.valueOf(id);
				dict.put(key, jsObjectToJavaObject(ScriptableObject.getProperty(object, key), scope));
			}
			return dict;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value instanceof CharSequence) {
			return value.toString();
		}
		return value;
	}

	public static String jsObjectToJavaString(Object value, Scriptable scope) {
		return value == null || value instanceof Undefined ? null : Context.toString(value);
	}

	public static Boolean jsObjectToJavaBoolean(Object value, Scriptable scope) {
		return Context.toBoolean(value);
	}

	public static int jsObjectToJavaInt(Object value, Scriptable scope) {
		return (int) Context.toNumber(value);
	}

	public static Scriptable javaObjectArrayToJsArray(Object[] array, Scriptable scope) {
		if (array == null) {
			return null;
		}
		Object[] elements = new Object[array.length];
		for (int i = 0; i < array.length; i++) {
			elements[i] = javaObjectToJsObject(array[i], scope);
		}
		return Context.getCurrentContext().newArray(ScriptableObject.getTopLevelScope(scope), elements);
	}

	public static String[] jsArrayToJavaStringArray(Scriptable array, Scriptable scope) {
		if (array == null) {
			return null;
		}
		Object[] elements = Context.getCurrentContext().getElements(array);
		String[] strings = new String[elements.length];
		for (int i = 0; i < elements.length; i++) {
			strings[i] = jsObjectToJavaString(elements[i], scope);
		}
		return strings;
	}
}
