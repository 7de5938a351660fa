/*
 * Binds the criteria builder proxy's methods into the Rhino script engine. When script looks up a
 * name, findPrototypeId turns it into a numeric id. initPrototypeId then installs a function for
 * that id with its arity and CLASS_TAG, and execIdCall routes calls on that function to the
 * wrapper with the same id. Each wrapper finds the Java proxy behind the script object, checks and
 * converts the arguments, calls the proxy and converts the result back, turning any throwable into
 * a script error. One instance, held in a static field, is the shared prototype of all script
 * objects of this class.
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

public class MobeelizerCriteriaBuilderProxyPrototype extends KrollProxyPrototype {
	private static final boolean DBG = TiConfig.LOGD;
	private static final String TAG = "MobeelizerCriteriaBuilderProxyPrototype";
	private static final String CLASS_TAG = "MobeelizerCriteriaBuilderProxy";
	/**
	 * The constructor sets this and dispose clears it, so getProxyPrototype returns null before
	 * the first construction and after dispose.
	 */
	private static MobeelizerCriteriaBuilderProxyPrototype mobeelizerCriteriaBuilderProxyPrototype;

	public static MobeelizerCriteriaBuilderProxyPrototype getProxyPrototype() {
		return mobeelizerCriteriaBuilderProxyPrototype;
	}

	public static void dispose() {
		if (DBG) Log.d(TAG, "dispose()");
		// Once this is cleared, the next instance constructed becomes the shared prototype again.
		mobeelizerCriteriaBuilderProxyPrototype = null;
	}

	public MobeelizerCriteriaBuilderProxyPrototype() {
		// The first instance of this exact class is the shared prototype.
		if (mobeelizerCriteriaBuilderProxyPrototype == null && getClass().equals(MobeelizerCriteriaBuilderProxyPrototype.class)) {
			mobeelizerCriteriaBuilderProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	@Override
	public Scriptable getPrototype() {
		// The chain is instance, then the shared prototype, then the base Kroll prototype; the
		// shared prototype must not point at itself.
		if (this == mobeelizerCriteriaBuilderProxyPrototype) return KrollProxyPrototype.getProxyPrototype();
		return mobeelizerCriteriaBuilderProxyPrototype;
	}

	@Override
	protected Class<? extends Proxy> getParent() {
		return KrollProxyPrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		// Builds the Java proxy for a construction from script, passing the constructor arguments
		// and the URL the call came from.
		return KrollProxy.createProxy(MobeelizerCriteriaBuilderProxy.class, getRhinoObject(), args, creationUrl);
	}

	public Object add(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "add()");
		try {
			// By now execIdCall has walked thisObj to an object of this class, so the cast to
			// Proxy reaches the Java proxy behind it.
			MobeelizerCriteriaBuilderProxy proxy = (MobeelizerCriteriaBuilderProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) throw new IllegalArgumentException("add: Invalid number of arguments. Expected 1 but got " + args.length);
			// Null passes this check and goes on to conversion. Any value that is not a proxy,
			// such as a number or a string, is logged and rejected.
			if (!(args[0] instanceof Proxy) && args[0] != null) {
				String errorStr = "Invalid value, expected type Proxy, got: " + args[0];
				Log.e(TAG, errorStr);
				throw new IllegalArgumentException(errorStr);
			}
			MobeelizerRestrictionProxy arg0 = (MobeelizerRestrictionProxy) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			MobeelizerCriteriaBuilderProxy result = proxy.add(arg0);
			// The builder returns the same proxy, which is converted back so script can keep
			// chaining.
			return TypeConverter.javaObjectToJsObject(result, this);
		} catch (Throwable t) {
			// throwAsScriptRuntimeEx always throws; the return below only satisfies Java.
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public Object addOrder(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "addOrder()");
		try {
			MobeelizerCriteriaBuilderProxy proxy = (MobeelizerCriteriaBuilderProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) throw new IllegalArgumentException("addOrder: Invalid number of arguments. Expected 1 but got " + args.length);
			if (!(args[0] instanceof Proxy) && args[0] != null) {
				String errorStr = "Invalid value, expected type Proxy, got: " + args[0];
				Log.e(TAG, errorStr);
				throw new IllegalArgumentException(errorStr);
			}
			MobeelizerOrderProxy arg0 = (MobeelizerOrderProxy) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			MobeelizerCriteriaBuilderProxy result = proxy.addOrder(arg0);
			return TypeConverter.javaObjectToJsObject(result, this);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public Object setFirstResult(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "setFirstResult()");
		try {
			MobeelizerCriteriaBuilderProxy proxy = (MobeelizerCriteriaBuilderProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) throw new IllegalArgumentException("setFirstResult: Invalid number of arguments. Expected 1 but got " + args.length);
			// The script value is converted to a Java int. No range check is made here, so the
			// builder receives the value as it is.
			int arg0 = TypeConverter.jsObjectToJavaInt(args[0], thisObj);
			MobeelizerCriteriaBuilderProxy result = proxy.setFirstResult(arg0);
			return TypeConverter.javaObjectToJsObject(result, this);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public Object setMaxResults(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "setMaxResults()");
		try {
			MobeelizerCriteriaBuilderProxy proxy = (MobeelizerCriteriaBuilderProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) throw new IllegalArgumentException("setMaxResults: Invalid number of arguments. Expected 1 but got " + args.length);
			int arg0 = TypeConverter.jsObjectToJavaInt(args[0], thisObj);
			MobeelizerCriteriaBuilderProxy result = proxy.setMaxResults(arg0);
			return TypeConverter.javaObjectToJsObject(result, this);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public Object list(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "list()");
		try {
			MobeelizerCriteriaBuilderProxy proxy = (MobeelizerCriteriaBuilderProxy) ((Proxy) thisObj).getProxy();
			MobeelizerEntityProxy[] result = proxy.list();
			// Becomes a script array with one element per entity.
			return TypeConverter.javaObjectArrayToJsArray(result, this);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public Object count(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "count()");
		try {
			MobeelizerCriteriaBuilderProxy proxy = (MobeelizerCriteriaBuilderProxy) ((Proxy) thisObj).getProxy();
			// Boxed so that Rhino receives a Number.
			return Integer.valueOf(proxy.count());
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	// findPrototypeId, initPrototypeId and execIdCall must agree on these ids.
	private static final int Id_constructor = 1, Id_add = 2, Id_addOrder = 3, Id_setFirstResult = 4, Id_setMaxResults = 5,
			Id_list = 6, Id_count = 7;
	/**
	 * Ids run from 1 to 7 with no gaps. A new method needs its own id, a higher maximum and a case
	 * in each of the three switches.
	 */
	public static final int MAX_PROTOTYPE_ID = 7;
	/**
	 * No instance property ids are declared for this class.
	 */
	public static final int MAX_INSTANCE_ID = -1;

	@Override
	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	@Override
	protected int findPrototypeId(String s) {
		// An id of 0 tells the caller that the name is not a method of this class.
		int id = 0;
		String X = null;
		// Each name has its own length.
		switch (s.length()) {
		case 3: X = "add"; id = Id_add; break;
		case 4: X = "list"; id = Id_list; break;
		case 5: X = "count"; id = Id_count; break;
		case 8: X = "addOrder"; id = Id_addOrder; break;
		case 11: X = "constructor"; id = Id_constructor; break;
		case 13: X = "setMaxResults"; id = Id_setMaxResults; break;
		case 14: X = "setFirstResult"; id = Id_setFirstResult; break;
		}
		// Example: "list" has length 4, so X becomes "list". The identity test fails for another
		// string object, but equals passes and the id stays 6. "lost" also has length 4, but it
		// fails equals and gets 0. "filter" has length 6, which has no case, so X stays null and
		// the id is 0.
		if (X != null && X != s && !X.equals(s)) id = 0;
		return id;
	}

	@Override
	protected void initPrototypeId(int id) {
		int arity;
		String name;
		// The arity is the parameter count Rhino gives the function as its length. It equals the
		// number of arguments each wrapper requires, for example 1 for add and 0 for list.
		switch (id) {
		case Id_constructor: arity = 0; name = "constructor"; break;
		case Id_add: arity = 1; name = "add"; break;
		case Id_addOrder: arity = 1; name = "addOrder"; break;
		case Id_setFirstResult: arity = 1; name = "setFirstResult"; break;
		case Id_setMaxResults: arity = 1; name = "setMaxResults"; break;
		case Id_list: arity = 0; name = "list"; break;
		case Id_count: arity = 0; name = "count"; break;
		// Ids that are not handled here go to the base prototype.
		default: super.initPrototypeId(id); return;
		}
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Functions with another tag belong to the parent prototype.
		if (!f.hasTag(CLASS_TAG)) return super.execIdCall(f, cx, scope, thisObj, args);
		// Walks up from the receiver to the first object of this class. If the chain has none,
		// thisObj ends as null, the wrapper's cast and getProxy call then throw, and the caller
		// sees a script error.
		while (thisObj != null && !(thisObj instanceof MobeelizerCriteriaBuilderProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}
		int id = f.methodId();
		switch (id) {
		// The constructor id is handed to the base class's jsConstructor with the call's scope and
		// arguments.
		case Id_constructor: return jsConstructor(scope, args);
		case Id_add: return add(cx, thisObj, args);
		case Id_addOrder: return addOrder(cx, thisObj, args);
		case Id_setFirstResult: return setFirstResult(cx, thisObj, args);
		case Id_setMaxResults: return setMaxResults(cx, thisObj, args);
		case Id_list: return list(cx, thisObj, args);
		case Id_count: return count(cx, thisObj, args);
		}
		// Reached only for an id that carries this class's tag but has no case here.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	public String getClassName() {
		// The same string is the class name script reports and the tag every function of this
		// class is installed with.
		return CLASS_TAG;
	}
}
