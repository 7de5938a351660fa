/*
 * Binds asc and desc of the order proxy to script through a Rhino id-based prototype:
 * findPrototypeId maps a name to an id, initPrototypeId installs the function, and execIdCall
 * routes calls by id to wrappers that check and convert arguments before calling the Java proxy. A
 * single shared instance, kept statically from first construction until dispose, links proxy
 * objects to the base Kroll prototype.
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

public class MobeelizerOrderProxyPrototype extends KrollProxyPrototype {
	private static final boolean DBG = TiConfig.LOGD;
	private static final String TAG = "MobeelizerOrderProxyPrototype";
	private static final String CLASS_TAG = "MobeelizerOrderProxy";
	/**
	 * Set by the first exact-class construction and cleared by dispose; getProxyPrototype returns
	 * it as is, null included.
	 */
	private static MobeelizerOrderProxyPrototype mobeelizerOrderProxyPrototype;

	public static MobeelizerOrderProxyPrototype getProxyPrototype() {
		return mobeelizerOrderProxyPrototype;
	}

	public static void dispose() {
		if (DBG) Log.d(TAG, "dispose()");
		mobeelizerOrderProxyPrototype = null;
	}

	public MobeelizerOrderProxyPrototype() {
		// The first instance of this exact class is the shared prototype.
		if (mobeelizerOrderProxyPrototype == null && getClass().equals(MobeelizerOrderProxyPrototype.class)) {
			mobeelizerOrderProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	@Override
	public Scriptable getPrototype() {
		// Only the shared instance links to the base Kroll prototype; others link to the shared
		// one.
		if (this == mobeelizerOrderProxyPrototype) return KrollProxyPrototype.getProxyPrototype();
		return mobeelizerOrderProxyPrototype;
	}

	@Override
	protected Class<? extends Proxy> getParent() {
		return KrollProxyPrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		// Script construction yields a MobeelizerOrderProxy built from the call's arguments and
		// creation URL.
		return KrollProxy.createProxy(MobeelizerOrderProxy.class, getRhinoObject(), args, creationUrl);
	}

	public Object asc(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "asc()");
		try {
			MobeelizerOrderProxy proxy = (MobeelizerOrderProxy) ((Proxy) thisObj).getProxy();
			// The declared arity does not stop a short call, so this check does; extra arguments
			// are ignored.
			if (args.length < 1) throw new IllegalArgumentException("asc: Invalid number of arguments. Expected 1 but got " + args.length);
			// The field argument is turned into a Java string before the proxy sees it.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			MobeelizerOrderProxy result = proxy.asc(arg0);
			// The new proxy is converted to a script object; the receiver itself is left
			// unchanged.
			return TypeConverter.javaObjectToJsObject(result, this);
		} catch (Throwable t) {
			// throwAsScriptRuntimeEx always throws; the return below only satisfies Java.
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public Object desc(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "desc()");
		try {
			MobeelizerOrderProxy proxy = (MobeelizerOrderProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) throw new IllegalArgumentException("desc: Invalid number of arguments. Expected 1 but got " + args.length);
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			MobeelizerOrderProxy result = proxy.desc(arg0);
			return TypeConverter.javaObjectToJsObject(result, this);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	// findPrototypeId, initPrototypeId and execIdCall must agree on these ids.
	private static final int Id_constructor = 1, Id_asc = 2, Id_desc = 3;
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
		switch (s.length()) {
		// Each name has its own length, so the length alone picks the candidate; "foo" maps to asc
		// and is then rejected by the comparison below, giving 0.
		case 3: X = "asc"; id = Id_asc; break;
		case 4: X = "desc"; id = Id_desc; break;
		case 11: X = "constructor"; id = Id_constructor; break;
		}
		if (X != null && X != s && !X.equals(s)) id = 0;
		return id;
	}

	@Override
	protected void initPrototypeId(int id) {
		int arity;
		String name;
		switch (id) {
		case Id_constructor: arity = 0; name = "constructor"; break;
		// Arity 1 is what script sees as the function's length.
		case Id_asc: arity = 1; name = "asc"; break;
		case Id_desc: arity = 1; name = "desc"; break;
		default: super.initPrototypeId(id); return;
		}
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Functions with another tag belong to the parent prototype.
		if (!f.hasTag(CLASS_TAG)) return super.execIdCall(f, cx, scope, thisObj, args);
		// Climbs from the receiver to the nearest object of this prototype class, leaving null if
		// there is none, which makes the wrapper fail inside its try.
		while (thisObj != null && !(thisObj instanceof MobeelizerOrderProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}
		int id = f.methodId();
		switch (id) {
		case Id_constructor: return jsConstructor(scope, args);
		case Id_asc: return asc(cx, thisObj, args);
		case Id_desc: return desc(cx, thisObj, args);
		}
		// Reached only for an own-tagged id missing from the switch.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	public String getClassName() {
		return CLASS_TAG;
	}
}
