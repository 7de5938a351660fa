/*
 * Binds the file proxy's getName, getGuid and getBlob to script through a Rhino id-based
 * prototype. Rhino asks findPrototypeId for a name, initPrototypeId installs the matching
 * function, and execIdCall routes each call by id to a wrapper that unpacks the Java proxy from
 * the receiver and converts the result. One shared instance, held statically from its first
 * construction until dispose, sits on the chain between proxy objects and the base Kroll
 * prototype.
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
import org.appcelerator.titanium.TiBlob;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class MobeelizerFileProxyPrototype extends KrollProxyPrototype {
	/**
	 * Debug logging is on only when TiConfig.LOGD is set at the moment the class loads.
	 */
	private static final boolean DBG = TiConfig.LOGD;
	private static final String TAG = "MobeelizerFileProxyPrototype";
	private static final String CLASS_TAG = "MobeelizerFileProxy";
	/**
	 * Null before the first construction and after dispose, so getProxyPrototype can return null.
	 */
	private static MobeelizerFileProxyPrototype mobeelizerFileProxyPrototype;

	public static MobeelizerFileProxyPrototype getProxyPrototype() {
		return mobeelizerFileProxyPrototype;
	}

	public static void dispose() {
		if (DBG) Log.d(TAG, "dispose()");
		mobeelizerFileProxyPrototype = null;
	}

	public MobeelizerFileProxyPrototype() {
		// The first instance of this exact class is the shared prototype.
		if (mobeelizerFileProxyPrototype == null && getClass().equals(MobeelizerFileProxyPrototype.class)) {
			mobeelizerFileProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	@Override
	public Scriptable getPrototype() {
		// The shared instance chains to the base Kroll prototype; every other instance chains to
		// the shared one, so lookups reach these methods.
		if (this == mobeelizerFileProxyPrototype) return KrollProxyPrototype.getProxyPrototype();
		return mobeelizerFileProxyPrototype;
	}

	@Override
	protected Class<? extends Proxy> getParent() {
		return KrollProxyPrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		// Script construction builds a MobeelizerFileProxy with the caller's arguments and
		// creation URL.
		return KrollProxy.createProxy(MobeelizerFileProxy.class, getRhinoObject(), args, creationUrl);
	}

	public Object getName(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "getName()");
		try {
			// The receiver must wrap a MobeelizerFileProxy; any other proxy fails this cast and,
			// like every throwable caught here, is rethrown to script.
			MobeelizerFileProxy proxy = (MobeelizerFileProxy) ((Proxy) thisObj).getProxy();
			String result = proxy.getName();
			return result;
		} catch (Throwable t) {
			// throwAsScriptRuntimeEx always throws; the return below only satisfies Java.
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public Object getGuid(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "getGuid()");
		try {
			MobeelizerFileProxy proxy = (MobeelizerFileProxy) ((Proxy) thisObj).getProxy();
			String result = proxy.getGuid();
			return result;
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public Object getBlob(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "getBlob()");
		try {
			MobeelizerFileProxy proxy = (MobeelizerFileProxy) ((Proxy) thisObj).getProxy();
			TiBlob result = proxy.getBlob();
			// Strings go back as they are, but the blob has to be converted into a script object
			// first.
			return TypeConverter.javaObjectToJsObject(result, this);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	// findPrototypeId, initPrototypeId and execIdCall must agree on these ids.
	private static final int Id_constructor = 1, Id_getName = 2, Id_getGuid = 3, Id_getBlob = 4;
	public static final int MAX_PROTOTYPE_ID = 4;
	public static final int MAX_INSTANCE_ID = -1;

	@Override
	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	@Override
	protected int findPrototypeId(String s) {
		int id = 0;
		String X = null;
		switch (s.length()) {
		case 7:
			// Index 3 separates getName, getGuid and getBlob.
			switch (s.charAt(3)) {
			case 'N': X = "getName"; id = Id_getName; break;
			case 'G': X = "getGuid"; id = Id_getGuid; break;
			case 'B': X = "getBlob"; id = Id_getBlob; break;
			}
			break;
		case 11: X = "constructor"; id = Id_constructor; break;
		}
		// The length and letter only pick a candidate; this full comparison rejects near misses,
		// so "getNone" picks getName by its 'N' at index 3 but ends with id 0.
		if (X != null && X != s && !X.equals(s)) id = 0;
		return id;
	}

	@Override
	protected void initPrototypeId(int id) {
		int arity;
		String name;
		switch (id) {
		case Id_constructor: arity = 0; name = "constructor"; break;
		case Id_getName: arity = 0; name = "getName"; break;
		case Id_getGuid: arity = 0; name = "getGuid"; break;
		case Id_getBlob: arity = 0; name = "getBlob"; break;
		// Ids beyond this class's range are left to the parent.
		default: super.initPrototypeId(id); return;
		}
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Functions with another tag belong to the parent prototype.
		if (!f.hasTag(CLASS_TAG)) return super.execIdCall(f, cx, scope, thisObj, args);
		// Walks up from the receiver to the first object of this prototype class; if none exists,
		// thisObj ends as null and the wrapper's cast fails inside its try.
		while (thisObj != null && !(thisObj instanceof MobeelizerFileProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}
		int id = f.methodId();
		switch (id) {
		case Id_constructor: return jsConstructor(scope, args);
		case Id_getName: return getName(cx, thisObj, args);
		case Id_getGuid: return getGuid(cx, thisObj, args);
		case Id_getBlob: return getBlob(cx, thisObj, args);
		}
		// Reached only for an id carrying this class's tag that the switch lacks.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	public String getClassName() {
		return CLASS_TAG;
	}
}
