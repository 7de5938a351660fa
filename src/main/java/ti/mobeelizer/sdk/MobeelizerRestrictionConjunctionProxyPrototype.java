/*
 * Wires the add method of the conjunction proxy into script, on a prototype that sits below the
 * restriction prototype. Rhino resolves add and constructor here by id through findPrototypeId and
 * initPrototypeId; any other name falls through to the restriction prototype, and execIdCall hands
 * calls tagged for other classes to it. The wrapper checks the argument, unwraps both proxies and
 * returns the receiver's proxy, so script can chain add calls.
 */
package ti.mobeelizer.sdk;

import org.appcelerator.kroll.KrollProxy;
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

/**
 * Adds add() to the restriction prototype; every other restriction method is found up the chain.
 */
public class MobeelizerRestrictionConjunctionProxyPrototype extends MobeelizerRestrictionProxyPrototype {
	private static final boolean DBG = TiConfig.LOGD;
	private static final String TAG = "MobeelizerRestrictionConjunctionProxyPrototype";
	private static final String CLASS_TAG = "MobeelizerRestrictionConjunctionProxy";
	/**
	 * Held statically from the first exact-class construction until dispose; other instances link
	 * to it.
	 */
	private static MobeelizerRestrictionConjunctionProxyPrototype mobeelizerRestrictionConjunctionProxyPrototype;

	public static MobeelizerRestrictionConjunctionProxyPrototype getProxyPrototype() {
		return mobeelizerRestrictionConjunctionProxyPrototype;
	}

	public static void dispose() {
		if (DBG) Log.d(TAG, "dispose()");
		mobeelizerRestrictionConjunctionProxyPrototype = null;
	}

	public MobeelizerRestrictionConjunctionProxyPrototype() {
		// The first instance of this exact class is the shared prototype.
		if (mobeelizerRestrictionConjunctionProxyPrototype == null && getClass().equals(MobeelizerRestrictionConjunctionProxyPrototype.class)) {
			mobeelizerRestrictionConjunctionProxyPrototype = this;
			// Registered once, for the shared instance only.
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	@Override
	public Scriptable getPrototype() {
		// The shared one chains to the restriction prototype, which holds the inherited methods.
		if (this == mobeelizerRestrictionConjunctionProxyPrototype) return MobeelizerRestrictionProxyPrototype.getProxyPrototype();
		return mobeelizerRestrictionConjunctionProxyPrototype;
	}

	@Override
	protected Class<? extends Proxy> getParent() {
		// Names the restriction prototype as parent, matching the chain that getPrototype builds.
		return MobeelizerRestrictionProxyPrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		// Script construction builds a MobeelizerRestrictionConjunctionProxy from the call's
		// arguments and creation URL.
		return KrollProxy.createProxy(MobeelizerRestrictionConjunctionProxy.class, getRhinoObject(), args, creationUrl);
	}

	public Object add(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "add()");
		try {
			MobeelizerRestrictionConjunctionProxy proxy = (MobeelizerRestrictionConjunctionProxy) ((Proxy) thisObj).getProxy();
			// Arity alone does not guard a short call; extra arguments are ignored.
			if (args.length < 1) throw new IllegalArgumentException("add: Invalid number of arguments. Expected 1 but got " + args.length);
			// Null passes this check; a number or string is logged and rejected.
			if (!(args[0] instanceof Proxy) && args[0] != null) {
				String errorStr = "Invalid value, expected type Proxy, got: " + args[0];
				Log.e(TAG, errorStr);
				throw new IllegalArgumentException(errorStr);
			}
			// A proxy of a class other than MobeelizerRestrictionProxy or its subclasses fails
			// this cast and becomes a script error.
			MobeelizerRestrictionProxy arg0 = (MobeelizerRestrictionProxy) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			// The criterion is added into the receiver's junction, so the receiver changes in
			// place.
			MobeelizerRestrictionConjunctionProxy result = proxy.add(arg0);
			return TypeConverter.javaObjectToJsObject(result, this);
		} catch (Throwable t) {
			// throwAsScriptRuntimeEx always throws; the return below only satisfies Java.
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	// Own ids only: the parent's methods live on the parent's shared prototype.
	private static final int Id_constructor = 1, Id_add = 2;
	public static final int MAX_PROTOTYPE_ID = 2;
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
		// "add" and "constructor" differ in length, so length picks the candidate and the
		// comparison below confirms it: "all" gives 0.
		case 3: X = "add"; id = Id_add; break;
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
		case Id_add: arity = 1; name = "add"; break;
		// Any other id is handed to the restriction prototype.
		default: super.initPrototypeId(id); return;
		}
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Functions with another tag belong to the parent prototype.
		if (!f.hasTag(CLASS_TAG)) return super.execIdCall(f, cx, scope, thisObj, args);
		// Climbs to the nearest conjunction prototype; none on the chain leaves null and the
		// wrapper's cast fails inside its try.
		while (thisObj != null && !(thisObj instanceof MobeelizerRestrictionConjunctionProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}
		int id = f.methodId();
		switch (id) {
		case Id_constructor: return jsConstructor(scope, args);
		case Id_add: return add(cx, thisObj, args);
		}
		// Reached only for an own-tagged id missing from the switch.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	public String getClassName() {
		return CLASS_TAG;
	}
}
