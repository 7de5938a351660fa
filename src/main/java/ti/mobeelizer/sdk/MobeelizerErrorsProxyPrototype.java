/*
 * Binds the errors proxy's two methods into Rhino script. A name looked up by script becomes an id
 * through findPrototypeId, initPrototypeId installs a function tagged with CLASS_TAG for that id,
 * and execIdCall dispatches calls to the wrapper with that id. Each wrapper converts any field
 * name to a Java string, calls the Java proxy and turns the returned array into a script array. A
 * static field holds the single shared prototype until dispose clears it.
 */
package ti.mobeelizer.sdk;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxyPrototype;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class MobeelizerErrorsProxyPrototype extends KrollProxyPrototype {
	private static final boolean DBG = TiConfig.LOGD;
	private static final String TAG = "MobeelizerErrorsProxyPrototype";
	private static final String CLASS_TAG = "MobeelizerErrorsProxy";
	/**
	 * Filled by the first exact instance constructed and reset to null by dispose.
	 */
	private static MobeelizerErrorsProxyPrototype mobeelizerErrorsProxyPrototype;

	public static MobeelizerErrorsProxyPrototype getProxyPrototype() {
		return mobeelizerErrorsProxyPrototype;
	}

	public static void dispose() {
		if (DBG) Log.d(TAG, "dispose()");
		mobeelizerErrorsProxyPrototype = null;
	}

	public MobeelizerErrorsProxyPrototype() {
		// The first instance of this exact class is the shared prototype.
		if (mobeelizerErrorsProxyPrototype == null && getClass().equals(MobeelizerErrorsProxyPrototype.class)) {
			mobeelizerErrorsProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	@Override
	public Scriptable getPrototype() {
		// The shared prototype chains to the base Kroll prototype; other instances chain to the
		// shared prototype.
		if (this == mobeelizerErrorsProxyPrototype) return KrollProxyPrototype.getProxyPrototype();
		return mobeelizerErrorsProxyPrototype;
	}

	@Override
	protected Class<? extends Proxy> getParent() {
		return KrollProxyPrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		// Creates the Java errors proxy for a construction from script, with its arguments and
		// creation URL.
		return KrollProxy.createProxy(MobeelizerErrorsProxy.class, getRhinoObject(), args, creationUrl);
	}

	public Object getInvalidFields(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "getInvalidFields()");
		try {
			MobeelizerErrorsProxy proxy = (MobeelizerErrorsProxy) ((Proxy) thisObj).getProxy();
			String[] result = proxy.getInvalidFields();
			// The field names become a script array of strings.
			return TypeConverter.javaObjectArrayToJsArray(result, this);
		} catch (Throwable t) {
			// throwAsScriptRuntimeEx always throws; the return below only satisfies Java.
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public Object getFieldErrors(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "getFieldErrors()");
		try {
			MobeelizerErrorsProxy proxy = (MobeelizerErrorsProxy) ((Proxy) thisObj).getProxy();
			// The field name is required. Without it the call fails before the proxy is asked
			// anything.
			if (args.length < 1) throw new IllegalArgumentException("getFieldErrors: Invalid number of arguments. Expected 1 but got " + args.length);
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			MobeelizerErrorProxy[] result = proxy.getFieldErrors(arg0);
			// Each error proxy in the array becomes one element of a script array.
			return TypeConverter.javaObjectArrayToJsArray(result, this);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	// findPrototypeId, initPrototypeId and execIdCall must agree on these ids.
	private static final int Id_constructor = 1, Id_getInvalidFields = 2, Id_getFieldErrors = 3;
	/**
	 * Ids 1 to 3 are used, so the maximum is 3.
	 */
	public static final int MAX_PROTOTYPE_ID = 3;
	public static final int MAX_INSTANCE_ID = -1;

	@Override
	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	@Override
	protected int findPrototypeId(String s) {
		int id = 0;
		String X = null;
		// The names have lengths 11, 14 and 16, so the length alone picks the candidate.
		// "getFieldError" has length 13 and no case, so its id is 0.
		switch (s.length()) {
		case 11: X = "constructor"; id = Id_constructor; break;
		case 14: X = "getFieldErrors"; id = Id_getFieldErrors; break;
		case 16: X = "getInvalidFields"; id = Id_getInvalidFields; break;
		}
		// A name with a matching length but different text, such as "getFieldNames", is reset to 0
		// here.
		if (X != null && X != s && !X.equals(s)) id = 0;
		return id;
	}

	@Override
	protected void initPrototypeId(int id) {
		int arity;
		String name;
		switch (id) {
		case Id_constructor: arity = 0; name = "constructor"; break;
		case Id_getInvalidFields: arity = 0; name = "getInvalidFields"; break;
		// getFieldErrors is the only method that takes an argument, the field name.
		case Id_getFieldErrors: arity = 1; name = "getFieldErrors"; break;
		default: super.initPrototypeId(id); return;
		}
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Functions with another tag belong to the parent prototype.
		if (!f.hasTag(CLASS_TAG)) return super.execIdCall(f, cx, scope, thisObj, args);
		// Walks the receiver up its chain to the first object of this class, ending at null if the
		// chain has none.
		while (thisObj != null && !(thisObj instanceof MobeelizerErrorsProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}
		int id = f.methodId();
		switch (id) {
		case Id_constructor: return jsConstructor(scope, args);
		case Id_getInvalidFields: return getInvalidFields(cx, thisObj, args);
		case Id_getFieldErrors: return getFieldErrors(cx, thisObj, args);
		}
		// Only reached by an id that carries this tag but has no case in the switch.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	public String getClassName() {
		return CLASS_TAG;
	}
}
