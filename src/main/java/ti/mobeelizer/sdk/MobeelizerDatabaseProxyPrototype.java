/*
 * Binds the database proxy's find, get, save, delete and deleteAll into Rhino script.
 * findPrototypeId maps a property name to an id, initPrototypeId installs a tagged function with
 * that arity, and execIdCall sends calls on it to the matching wrapper. Each wrapper unwraps the
 * Java proxy, converts the string or proxy arguments and forwards them. The two void operations
 * return undefined to script. A static field holds the one shared prototype instance, which
 * dispose clears.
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

public class MobeelizerDatabaseProxyPrototype extends KrollProxyPrototype {
	private static final boolean DBG = TiConfig.LOGD;
	private static final String TAG = "MobeelizerDatabaseProxyPrototype";
	private static final String CLASS_TAG = "MobeelizerDatabaseProxy";
	/**
	 * The first exact instance of this class fills this field; dispose sets it back to null.
	 */
	private static MobeelizerDatabaseProxyPrototype mobeelizerDatabaseProxyPrototype;

	public static MobeelizerDatabaseProxyPrototype getProxyPrototype() {
		return mobeelizerDatabaseProxyPrototype;
	}

	public static void dispose() {
		if (DBG) Log.d(TAG, "dispose()");
		mobeelizerDatabaseProxyPrototype = null;
	}

	public MobeelizerDatabaseProxyPrototype() {
		// The first instance of this exact class is the shared prototype.
		if (mobeelizerDatabaseProxyPrototype == null && getClass().equals(MobeelizerDatabaseProxyPrototype.class)) {
			mobeelizerDatabaseProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	@Override
	public Scriptable getPrototype() {
		// The shared prototype chains to the base Kroll prototype, and every other instance chains
		// to the shared one.
		if (this == mobeelizerDatabaseProxyPrototype) return KrollProxyPrototype.getProxyPrototype();
		return mobeelizerDatabaseProxyPrototype;
	}

	@Override
	protected Class<? extends Proxy> getParent() {
		return KrollProxyPrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		// Creates the Java database proxy when script constructs one, passing the arguments and
		// the creation URL.
		return KrollProxy.createProxy(MobeelizerDatabaseProxy.class, getRhinoObject(), args, creationUrl);
	}

	public Object find(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "find()");
		try {
			MobeelizerDatabaseProxy proxy = (MobeelizerDatabaseProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) throw new IllegalArgumentException("find: Invalid number of arguments. Expected 1 but got " + args.length);
			// The model name arrives as a script value and is converted to a Java string.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			MobeelizerCriteriaBuilderProxy result = proxy.find(arg0);
			return TypeConverter.javaObjectToJsObject(result, this);
		} catch (Throwable t) {
			// throwAsScriptRuntimeEx always throws; the return below only satisfies Java.
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public Object get(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "get()");
		try {
			MobeelizerDatabaseProxy proxy = (MobeelizerDatabaseProxy) ((Proxy) thisObj).getProxy();
			// get needs both the model name and the guid. With fewer than two arguments it fails
			// before anything is converted.
			if (args.length < 2) throw new IllegalArgumentException("get: Invalid number of arguments. Expected 2 but got " + args.length);
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			String arg1 = TypeConverter.jsObjectToJavaString(args[1], thisObj);
			MobeelizerEntityProxy result = proxy.get(arg0, arg1);
			return TypeConverter.javaObjectToJsObject(result, this);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public Object save(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "save()");
		try {
			MobeelizerDatabaseProxy proxy = (MobeelizerDatabaseProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) throw new IllegalArgumentException("save: Invalid number of arguments. Expected 1 but got " + args.length);
			// Only a proxy or null gets past this check. A plain script object or a string is
			// logged and rejected.
			if (!(args[0] instanceof Proxy) && args[0] != null) {
				String errorStr = "Invalid value, expected type Proxy, got: " + args[0];
				Log.e(TAG, errorStr);
				throw new IllegalArgumentException(errorStr);
			}
			MobeelizerEntityProxy arg0 = (MobeelizerEntityProxy) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			MobeelizerErrorsProxy result = proxy.save(arg0);
			// A null result, meaning the save had no errors, is handed to the converter just as a
			// proxy would be.
			return TypeConverter.javaObjectToJsObject(result, this);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	/**
	 * Returns nothing; execIdCall supplies undefined to script in its place.
	 */
	public void delete(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "delete()");
		try {
			MobeelizerDatabaseProxy proxy = (MobeelizerDatabaseProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) throw new IllegalArgumentException("delete: Invalid number of arguments. Expected 1 but got " + args.length);
			if (!(args[0] instanceof Proxy) && args[0] != null) {
				String errorStr = "Invalid value, expected type Proxy, got: " + args[0];
				Log.e(TAG, errorStr);
				throw new IllegalArgumentException(errorStr);
			}
			MobeelizerEntityProxy arg0 = (MobeelizerEntityProxy) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			proxy.delete(arg0);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void deleteAll(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "deleteAll()");
		try {
			MobeelizerDatabaseProxy proxy = (MobeelizerDatabaseProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) throw new IllegalArgumentException("deleteAll: Invalid number of arguments. Expected 1 but got " + args.length);
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			proxy.deleteAll(arg0);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	// findPrototypeId, initPrototypeId and execIdCall must agree on these ids.
	private static final int Id_constructor = 1, Id_find = 2, Id_get = 3, Id_save = 4, Id_delete = 5, Id_deleteAll = 6;
	/**
	 * The highest method id; it must equal the largest Id_ constant, here 6 for deleteAll.
	 */
	public static final int MAX_PROTOTYPE_ID = 6;
	public static final int MAX_INSTANCE_ID = -1;

	@Override
	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	@Override
	protected int findPrototypeId(String s) {
		// Stays 0 for any name that is not one of this class's methods.
		int id = 0;
		String X = null;
		switch (s.length()) {
		case 3: X = "get"; id = Id_get; break;
		case 4:
			// Two names have length 4, so the first character picks between them. "find" gives 'f'
			// and "save" gives 's'. "fast" also gets X = "find" here but fails the equals check
			// later, and "list" has no case, so X stays null.
			switch (s.charAt(0)) {
			case 'f': X = "find"; id = Id_find; break;
			case 's': X = "save"; id = Id_save; break;
			}
			break;
		case 6: X = "delete"; id = Id_delete; break;
		case 9: X = "deleteAll"; id = Id_deleteAll; break;
		case 11: X = "constructor"; id = Id_constructor; break;
		}
		// The branches looked at a few characters only; the full name must still match.
		if (X != null && X != s && !X.equals(s)) id = 0;
		return id;
	}

	@Override
	protected void initPrototypeId(int id) {
		// get has arity 2, the only method with two arguments. The others take one, and the
		// constructor takes none.
		int arity;
		String name;
		switch (id) {
		case Id_constructor: arity = 0; name = "constructor"; break;
		case Id_find: arity = 1; name = "find"; break;
		case Id_get: arity = 2; name = "get"; break;
		case Id_save: arity = 1; name = "save"; break;
		case Id_delete: arity = 1; name = "delete"; break;
		case Id_deleteAll: arity = 1; name = "deleteAll"; break;
		default: super.initPrototypeId(id); return;
		}
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Functions with another tag belong to the parent prototype.
		if (!f.hasTag(CLASS_TAG)) return super.execIdCall(f, cx, scope, thisObj, args);
		// thisObj is replaced by the first object up its chain that is of this class, which is
		// what the wrappers cast.
		while (thisObj != null && !(thisObj instanceof MobeelizerDatabaseProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}
		int id = f.methodId();
		switch (id) {
		case Id_constructor: return jsConstructor(scope, args);
		case Id_find: return find(cx, thisObj, args);
		case Id_get: return get(cx, thisObj, args);
		case Id_save: return save(cx, thisObj, args);
		// The void wrappers give script undefined explicitly, so the call still returns a value.
		case Id_delete: delete(cx, thisObj, args); return Undefined.instance;
		case Id_deleteAll: deleteAll(cx, thisObj, args); return Undefined.instance;
		}
		// Only an id with this tag that no case handles ends here.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	public String getClassName() {
		return CLASS_TAG;
	}
}
