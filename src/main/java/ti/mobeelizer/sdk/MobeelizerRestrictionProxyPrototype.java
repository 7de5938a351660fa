/*
 * Exposes restriction-building calls from the Rhino JavaScript runtime as functions on a shared
 * prototype object, and forwards each one to a Java MobeelizerRestrictionProxy. A property name is
 * first turned into an integer id by findPrototypeId, initPrototypeId then registers that id as a
 * function with a name and arity under CLASS_TAG, and execIdCall later routes each tagged call by
 * id to one wrapper method. Every wrapper unwraps the native proxy behind the script object,
 * checks and converts the arguments with TypeConverter, calls the Java method of the same name,
 * and converts the returned restriction back into a script object. The first instance built of
 * exactly this class is kept in a static field that getPrototype and getProxyPrototype read and
 * dispose clears. Any failure inside a wrapper reaches the script as a Rhino runtime exception.
 */
package ti.mobeelizer.sdk;

import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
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

/**
 * Prototype shared by restriction proxies in the script runtime; besides the dispatch tables it
 * defines four match-mode string constants on every instance.
 */
public class MobeelizerRestrictionProxyPrototype extends KrollProxyPrototype {
	/**
	 * Returns the static singleton, which is null before the first instance of exactly this class
	 * is constructed and again after dispose.
	 */
	public static MobeelizerRestrictionProxyPrototype getProxyPrototype() {
		return mobeelizerRestrictionProxyPrototype;
	}

	/**
	 * Read once when the class loads; every debug log line in the wrappers is skipped when it is
	 * false.
	 */
	private static final boolean DBG = TiConfig.LOGD;
	private static final String TAG = "MobeelizerRestrictionProxyPrototype";
	/**
	 * Serves both as the class name reported to scripts and as the tag put on every function this
	 * prototype registers, which execIdCall tests to decide whether a call belongs here or to the
	 * superclass.
	 */
	private static final String CLASS_TAG = "MobeelizerRestrictionProxy";
	/**
	 * Singleton shared by all instances; the constructor sets it, dispose resets it, and
	 * getPrototype uses it to build the prototype chain.
	 */
	private static MobeelizerRestrictionProxyPrototype mobeelizerRestrictionProxyPrototype;

	public MobeelizerRestrictionProxyPrototype() {
		super();
		// Only the first instance whose runtime class is exactly this one becomes the singleton
		// and registers its class with the generated bindings; subclass instances and later
		// instances skip this but still receive the constants below.
		if ((mobeelizerRestrictionProxyPrototype == null) && (getClass().equals(MobeelizerRestrictionProxyPrototype.class))) {
			mobeelizerRestrictionProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
		// Defines the match-mode names as constant properties whose values are plain strings, e.g.
		// MATCH_MODE_START reads as "START"; like converts its optional third argument to a
		// string, so these values can be passed there.
		putConst("MATCH_MODE_START", this, "START");
		putConst("MATCH_MODE_END", this, "END");
		putConst("MATCH_MODE_ANYWHERE", this, "ANYWHERE");
		putConst("MATCH_MODE_EXACT", this, "EXACT");

	}

	/**
	 * The singleton chains to the base proxy prototype, and any other instance chains to the
	 * singleton so the registered functions resolve through it; while the singleton is null, a
	 * non-singleton instance returns null here.
	 */
	public Scriptable getPrototype() {
		if (this == mobeelizerRestrictionProxyPrototype) {
			return KrollProxyPrototype.getProxyPrototype();
		} else {
			return mobeelizerRestrictionProxyPrototype;
		}

	}

	/**
	 * After this runs, getProxyPrototype returns null until another instance of exactly this class
	 * is constructed and takes the singleton slot again.
	 */
	public static void dispose() {
		if (DBG) {
			Log.d(TAG, "dispose()");
		}
		mobeelizerRestrictionProxyPrototype = null;

	}

	/**
	 * Names the base prototype class as this prototype's parent in the proxy hierarchy.
	 */
	@Override
	protected Class<? extends Proxy> getParent() {
		return KrollProxyPrototype.class;
	}

	/**
	 * Creates a MobeelizerRestrictionProxy tied to this prototype's Rhino object, passing the
	 * script's constructor arguments and creation URL through unchanged.
	 */
	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {

		return KrollProxy.createProxy(MobeelizerRestrictionProxy.class, getRhinoObject(), args, creationUrl);

	}

	/**
	 * Ids run contiguously from 1 to 34, and findPrototypeId, initPrototypeId and execIdCall must
	 * use the same number for each name; 0 is kept to mean "no such name".
	 */
	private static final int Id_constructor = 1;
	private static final int Id_inArray = 2;
	private static final int Id_isNull = 3;
	private static final int Id_isNotNull = 4;
	private static final int Id_isNotConflicted = 5;
	private static final int Id_disjunction = 6;
	private static final int Id_groupEq = 7;
	private static final int Id_conjunction = 8;
	private static final int Id_createAnd = 9;
	private static final int Id_ge = 10;
	private static final int Id_lt = 11;
	private static final int Id_ownerEq = 12;
	private static final int Id_allEq = 13;
	private static final int Id_eqField = 14;
	private static final int Id_createNot = 15;
	private static final int Id_geField = 16;
	private static final int Id_createOr = 17;
	private static final int Id_belongsToObject = 18;
	private static final int Id_ltField = 19;
	private static final int Id_between = 20;
	private static final int Id_neField = 21;
	private static final int Id_gtField = 22;
	private static final int Id_groupNe = 23;
	private static final int Id_like = 24;
	private static final int Id_ownerNe = 25;
	private static final int Id_belongsTo = 26;
	private static final int Id_leField = 27;
	private static final int Id_le = 28;
	private static final int Id_ne = 29;
	private static final int Id_gt = 30;
	private static final int Id_guidNe = 31;
	private static final int Id_guidEq = 32;
	private static final int Id_isConflicted = 33;
	private static final int Id_eq = 34;
	/**
	 * Returned by getMaxPrototypeId, so it has to equal the highest id above; a new function needs
	 * a fresh id and a raised maximum here.
	 */
	public static final int MAX_PROTOTYPE_ID = 34;
	public static final int MAX_INSTANCE_ID = -1;

	/**
	 * Function inArray Parameters: 2
	 */
	public Object inArray(Context cx, Scriptable thisObj, Object[] args) {
		// Each wrapper logs its name only when debug logging is enabled.
		if (DBG) {
			Log.d(TAG, "inArray()");
		}

		try {
			// execIdCall has already walked thisObj up to an instance of this prototype class, and
			// getProxy yields the Java restriction the call operates on; a null or non-Proxy
			// thisObj fails here and is turned into a script error by the catch below.
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			// Only the field name is mandatory; the values after it may be absent, which yields an
			// empty value array.
			if (args.length < 1) {
				throw new IllegalArgumentException("inArray: Invalid number of arguments. Expected 1 but got "+args.length);
			}
			// The first argument is always taken as the field name string.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			
			// Every argument after the field name is collected into the value array, e.g.
			// inArray("status", 1, 2, 3) gives arg0 "status" and arg1 holding the converted 1, 2
			// and 3.
			int i1 = args.length - 1;
			if (i1 < 0) {
				i1 = 0;
			}
			Object arg1[] = new Object[i1];
			for (int i = 0; i < i1; i++) {
				arg1[i] = TypeConverter.jsObjectToJavaObject(args[i+1], this);
			}
			
			// The Java call returns a restriction, which is handed back to the script so calls can
			// be chained.
			MobeelizerRestrictionProxy result = proxy.inArray(arg0, arg1);
			
			// The result is converted back into a script object and cast to Proxy before
			// returning.
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		// throwAsScriptRuntimeEx always throws, so this return only satisfies the compiler.
		return Undefined.instance;
	}

	/**
	 * Function isNull Parameters: 1
	 */
	public Object isNull(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "isNull()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			// One argument, the field name, is required; extra arguments are ignored.
			if (args.length < 1) {
				throw new IllegalArgumentException("isNull: Invalid number of arguments. Expected 1 but got "+args.length);
			}
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			
			// Builds the null test for the named field on the Java side.
			MobeelizerRestrictionProxy result = proxy.isNull(arg0);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function isNotNull Parameters: 1
	 */
	public Object isNotNull(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "isNotNull()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 1) {
				throw new IllegalArgumentException("isNotNull: Invalid number of arguments. Expected 1 but got "+args.length);
			}
			// The field name is converted with the same string conversion used by isNull.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.isNotNull(arg0);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function isNotConflicted Parameters: 0
	 */
	public Object isNotConflicted(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "isNotConflicted()");
		}

		try {
			// No arguments are read, so any passed by the script are ignored.
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			MobeelizerRestrictionProxy result = proxy.isNotConflicted();
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function disjunction Parameters: 0
	 */
	public Object disjunction(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "disjunction()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			// Returns a disjunction proxy rather than a plain restriction, converted back to a
			// script object the same way.
			MobeelizerRestrictionDisjunctionProxy result = proxy.disjunction();
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function groupEq Parameters: 1
	 */
	public Object groupEq(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "groupEq()");
		}

		try {
			// Unwraps the native proxy in the same way as every other wrapper.
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 1) {
				throw new IllegalArgumentException("groupEq: Invalid number of arguments. Expected 1 but got "+args.length);
			}
			// The group name is passed to the Java side as a string.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.groupEq(arg0);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function conjunction Parameters: 0
	 */
	public Object conjunction(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "conjunction()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			// Like disjunction, this returns a distinct proxy type that goes through the same
			// conversion.
			MobeelizerRestrictionConjunctionProxy result = proxy.conjunction();
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function createAnd Parameters: 1
	 */
	public Object createAnd(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "createAnd()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			// There is no count check: all arguments are converted, so createAnd() passes an empty
			// array, and createAnd(a, b, c) passes three converted elements.
			int i0 = args.length;
			Object arg0[] = new Object[i0];
			for (int i = 0; i < i0; i++) {
				arg0[i] = TypeConverter.jsObjectToJavaObject(args[i], this);
			}
			
			MobeelizerRestrictionProxy result = proxy.createAnd(arg0);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function ge Parameters: 2
	 */
	public Object ge(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "ge()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			// Comparisons need the field name and a value; a third argument is ignored.
			if (args.length < 2) {
				throw new IllegalArgumentException("ge: Invalid number of arguments. Expected 2 but got "+args.length);
			}
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			// The value is converted to a generic Java object rather than a string, so numbers and
			// other values keep their converted type.
			Object arg1 = TypeConverter.jsObjectToJavaObject(args[1], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.ge(arg0, arg1);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function lt Parameters: 2
	 */
	public Object lt(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "lt()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 2) {
				throw new IllegalArgumentException("lt: Invalid number of arguments. Expected 2 but got "+args.length);
			}
			// Same field-and-value conversion as ge, and the same two-argument minimum.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			Object arg1 = TypeConverter.jsObjectToJavaObject(args[1], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.lt(arg0, arg1);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function ownerEq Parameters: 1
	 */
	public Object ownerEq(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "ownerEq()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 1) {
				throw new IllegalArgumentException("ownerEq: Invalid number of arguments. Expected 1 but got "+args.length);
			}
			// The owner value is taken as a string.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.ownerEq(arg0);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function allEq Parameters: 1
	 */
	public Object allEq(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "allEq()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 1) {
				throw new IllegalArgumentException("allEq: Invalid number of arguments. Expected 1 but got "+args.length);
			}
			// A null argument yields a null dictionary; anything else must convert to a HashMap,
			// and a value that does not fails the cast, which the catch turns into a script error.
			KrollDict arg0 = (args[0] == null) ? null : new KrollDict((HashMap)TypeConverter.jsObjectToJavaObject(args[0], thisObj));

			MobeelizerRestrictionProxy result = proxy.allEq(arg0);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function eqField Parameters: 2
	 */
	public Object eqField(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "eqField()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 2) {
				throw new IllegalArgumentException("eqField: Invalid number of arguments. Expected 2 but got "+args.length);
			}
			// Both arguments are field names, so both are converted to strings, unlike eq where
			// the second is a value.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			String arg1 = TypeConverter.jsObjectToJavaString(args[1], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.eqField(arg0, arg1);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function createNot Parameters: 1
	 */
	public Object createNot(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "createNot()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 1) {
				throw new IllegalArgumentException("createNot: Invalid number of arguments. Expected 1 but got "+args.length);
			}
			// The argument must be a Proxy or null; any other value is logged at error level and
			// rejected before conversion.
			if (!((args[0] instanceof Proxy)) && (args[0] != null)) {
				String errorStr = "Invalid value, expected type Proxy, got: "+ args[0];
				Log.e(TAG, errorStr);
				throw new IllegalArgumentException(errorStr);
			}
			// A Proxy that converts to something other than a restriction fails this cast and
			// reaches the script as an error through the catch.
			MobeelizerRestrictionProxy arg0 = (MobeelizerRestrictionProxy) TypeConverter.jsObjectToJavaObject(args[0], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.createNot(arg0);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function geField Parameters: 2
	 */
	public Object geField(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "geField()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 2) {
				throw new IllegalArgumentException("geField: Invalid number of arguments. Expected 2 but got "+args.length);
			}
			// Both field names are required and are compared field against field.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			String arg1 = TypeConverter.jsObjectToJavaString(args[1], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.geField(arg0, arg1);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function createOr Parameters: 1
	 */
	public Object createOr(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "createOr()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			// Same handling as createAnd: no count check, and every argument is converted into the
			// array.
			int i0 = args.length;
			Object arg0[] = new Object[i0];
			for (int i = 0; i < i0; i++) {
				arg0[i] = TypeConverter.jsObjectToJavaObject(args[i], this);
			}
			
			MobeelizerRestrictionProxy result = proxy.createOr(arg0);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function belongsToObject Parameters: 2
	 */
	public Object belongsToObject(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "belongsToObject()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 2) {
				throw new IllegalArgumentException("belongsToObject: Invalid number of arguments. Expected 2 but got "+args.length);
			}
			// The first argument names the field holding the relation.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			// The second argument has to be a Proxy or null; other values are logged and rejected.
			if (!((args[1] instanceof Proxy)) && (args[1] != null)) {
				String errorStr = "Invalid value, expected type Proxy, got: "+ args[1];
				Log.e(TAG, errorStr);
				throw new IllegalArgumentException(errorStr);
			}
			// The converted object is cast to an entity proxy, so a restriction or other proxy
			// passed here fails the cast.
			MobeelizerEntityProxy arg1 = (MobeelizerEntityProxy) TypeConverter.jsObjectToJavaObject(args[1], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.belongsToObject(arg0, arg1);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function ltField Parameters: 2
	 */
	public Object ltField(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "ltField()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 2) {
				throw new IllegalArgumentException("ltField: Invalid number of arguments. Expected 2 but got "+args.length);
			}
			// Field-versus-field comparison with two string names.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			String arg1 = TypeConverter.jsObjectToJavaString(args[1], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.ltField(arg0, arg1);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function between Parameters: 3
	 */
	public Object between(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "between()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			// Needs the field name and both bounds; the bounds are converted as generic objects.
			if (args.length < 3) {
				throw new IllegalArgumentException("between: Invalid number of arguments. Expected 3 but got "+args.length);
			}
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			Object arg1 = TypeConverter.jsObjectToJavaObject(args[1], thisObj);
			Object arg2 = TypeConverter.jsObjectToJavaObject(args[2], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.between(arg0, arg1, arg2);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function neField Parameters: 2
	 */
	public Object neField(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "neField()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 2) {
				throw new IllegalArgumentException("neField: Invalid number of arguments. Expected 2 but got "+args.length);
			}
			// Two field names, converted to strings.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			String arg1 = TypeConverter.jsObjectToJavaString(args[1], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.neField(arg0, arg1);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function gtField Parameters: 2
	 */
	public Object gtField(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "gtField()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 2) {
				throw new IllegalArgumentException("gtField: Invalid number of arguments. Expected 2 but got "+args.length);
			}
			// Two field names, converted to strings.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			String arg1 = TypeConverter.jsObjectToJavaString(args[1], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.gtField(arg0, arg1);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function groupNe Parameters: 1
	 */
	public Object groupNe(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "groupNe()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 1) {
				throw new IllegalArgumentException("groupNe: Invalid number of arguments. Expected 1 but got "+args.length);
			}
			// The group name is taken as a string.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.groupNe(arg0);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function like Parameters: 3
	 */
	public Object like(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "like()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			// Only two arguments are required even though three are registered; the third, a match
			// mode, is optional.
			if (args.length < 2) {
				throw new IllegalArgumentException("like: Invalid number of arguments. Expected 2 but got "+args.length);
			}
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			String arg1 = TypeConverter.jsObjectToJavaString(args[1], thisObj);
			// A missing third argument becomes null, e.g. like("name", "abc") passes null, while
			// like("name", "abc", "START") passes "START".
			String arg2 = (args.length <= 2) ? null : TypeConverter.jsObjectToJavaString(args[2], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.like(arg0, arg1, arg2);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function ownerNe Parameters: 1
	 */
	public Object ownerNe(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "ownerNe()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 1) {
				throw new IllegalArgumentException("ownerNe: Invalid number of arguments. Expected 1 but got "+args.length);
			}
			// The owner value is taken as a string.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.ownerNe(arg0);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function belongsTo Parameters: 3
	 */
	public Object belongsTo(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "belongsTo()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			// All three arguments are required and each is converted to a string.
			if (args.length < 3) {
				throw new IllegalArgumentException("belongsTo: Invalid number of arguments. Expected 3 but got "+args.length);
			}
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			String arg1 = TypeConverter.jsObjectToJavaString(args[1], thisObj);
			String arg2 = TypeConverter.jsObjectToJavaString(args[2], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.belongsTo(arg0, arg1, arg2);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function leField Parameters: 2
	 */
	public Object leField(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "leField()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 2) {
				throw new IllegalArgumentException("leField: Invalid number of arguments. Expected 2 but got "+args.length);
			}
			// Two field names, converted to strings.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			String arg1 = TypeConverter.jsObjectToJavaString(args[1], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.leField(arg0, arg1);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function le Parameters: 2
	 */
	public Object le(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "le()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 2) {
				throw new IllegalArgumentException("le: Invalid number of arguments. Expected 2 but got "+args.length);
			}
			// Field name plus a value converted as a generic object.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			Object arg1 = TypeConverter.jsObjectToJavaObject(args[1], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.le(arg0, arg1);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function ne Parameters: 2
	 */
	public Object ne(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "ne()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 2) {
				throw new IllegalArgumentException("ne: Invalid number of arguments. Expected 2 but got "+args.length);
			}
			// Field name plus a value converted as a generic object.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			Object arg1 = TypeConverter.jsObjectToJavaObject(args[1], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.ne(arg0, arg1);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function gt Parameters: 2
	 */
	public Object gt(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "gt()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 2) {
				throw new IllegalArgumentException("gt: Invalid number of arguments. Expected 2 but got "+args.length);
			}
			// Field name plus a value converted as a generic object.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			Object arg1 = TypeConverter.jsObjectToJavaObject(args[1], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.gt(arg0, arg1);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function guidNe Parameters: 1
	 */
	public Object guidNe(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "guidNe()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 1) {
				throw new IllegalArgumentException("guidNe: Invalid number of arguments. Expected 1 but got "+args.length);
			}
			// The identifier is passed as a string.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.guidNe(arg0);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function guidEq Parameters: 1
	 */
	public Object guidEq(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "guidEq()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 1) {
				throw new IllegalArgumentException("guidEq: Invalid number of arguments. Expected 1 but got "+args.length);
			}
			// The identifier is passed as a string.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.guidEq(arg0);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function isConflicted Parameters: 0
	 */
	public Object isConflicted(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "isConflicted()");
		}

		try {
			// Takes no arguments; any passed are ignored.
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			MobeelizerRestrictionProxy result = proxy.isConflicted();
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}

	/**
	 * Function eq Parameters: 2
	 */
	public Object eq(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "eq()");
		}

		try {
			MobeelizerRestrictionProxy proxy = (MobeelizerRestrictionProxy) ((Proxy) thisObj).getProxy();
			
			if (args.length < 2) {
				throw new IllegalArgumentException("eq: Invalid number of arguments. Expected 2 but got "+args.length);
			}
			// The field name is a string, while the compared value keeps its converted Java type.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			Object arg1 = TypeConverter.jsObjectToJavaObject(args[1], thisObj);
			
			MobeelizerRestrictionProxy result = proxy.eq(arg0, arg1);
			
			return (Proxy) TypeConverter.javaObjectToJsObject(result, this);

		} catch (Throwable e) {
			Context.throwAsScriptRuntimeEx(e);
		}
		return Undefined.instance;
	}
	/**
	 * Tells the base class how many prototype ids this class defines, bounding the ids it will
	 * look up.
	 */
	@Override
	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;

	}

	/**
	 * Picks a single candidate name from the length and a few characters, then accepts it only if
	 * it matches the whole string; returns 0 for any name not defined here.
	 */
	@Override
	protected int findPrototypeId(String s) {
		int id = 0;
		String X = null;
		int c;
		switch (s.length()) {
		// Two-letter names are decided by both characters, so no candidate is stored.
		case 2:
			switch (s.charAt(0)) {
			case 'g':
				c = s.charAt(1);
				if (c == 'e') {
					id = Id_ge;
					break;
				}
				if (c == 't') {
					id = Id_gt;
					break;
				}
				break;
			case 'l':
				c = s.charAt(1);
				if (c == 'e') {
					id = Id_le;
					break;
				}
				if (c == 't') {
					id = Id_lt;
					break;
				}
				break;
			case 'e':
				if (s.charAt(1)=='q') {
					id = Id_eq;
					break;
				}
				break;
			case 'n':
				if (s.charAt(1)=='e') {
					id = Id_ne;
					break;
				}
				break;
			}
			break;
		case 4:
			// Length alone selects the single candidate; the final equality check rejects any
			// other four-letter name.
			X = "like";
			id = Id_like;
			break;
		case 5:
			X = "allEq";
			id = Id_allEq;
			break;
		case 6:
			// Position 4 separates the three six-letter names: 'E' for guidEq, 'N' for guidNe and
			// 'l' for isNull, e.g. "guidEq" has 'E' there and yields 32.
			c = s.charAt(4);
			if (c == 'E') {
				X = "guidEq";
				id = Id_guidEq;
				break;
			}
			if (c == 'N') {
				X = "guidNe";
				id = Id_guidNe;
				break;
			}
			if (c == 'l') {
				X = "isNull";
				id = Id_isNull;
				break;
			}
			break;
		case 7:
			switch (s.charAt(0)) {
			case 'b':
				X = "between";
				id = Id_between;
				break;
			case 'e':
				X = "eqField";
				id = Id_eqField;
				break;
			case 'g':
				// The last character splits seven-letter names starting with 'g': a 'd' marks a
				// Field name whose second character picks ge or gt, while 'e' or 'q' pick groupNe
				// or groupEq.
				c = s.charAt(6);
				if (c == 'd') {
					c = s.charAt(1);
					if (c == 'e') {
						X = "geField";
						id = Id_geField;
						break;
					}
					if (c == 't') {
						X = "gtField";
						id = Id_gtField;
						break;
					}
					break;
				}
				if (c == 'e') {
					X = "groupNe";
					id = Id_groupNe;
					break;
				}
				if (c == 'q') {
					X = "groupEq";
					id = Id_groupEq;
					break;
				}
				break;
			case 'i':
				X = "inArray";
				id = Id_inArray;
				break;
			case 'l':
				// The second character separates leField from ltField.
				c = s.charAt(1);
				if (c == 'e') {
					X = "leField";
					id = Id_leField;
					break;
				}
				if (c == 't') {
					X = "ltField";
					id = Id_ltField;
					break;
				}
				break;
			case 'n':
				X = "neField";
				id = Id_neField;
				break;
			case 'o':
				// The last character separates ownerNe ('e') from ownerEq ('q').
				c = s.charAt(6);
				if (c == 'e') {
					X = "ownerNe";
					id = Id_ownerNe;
					break;
				}
				if (c == 'q') {
					X = "ownerEq";
					id = Id_ownerEq;
					break;
				}
				break;
			}
			break;
		case 8:
			X = "createOr";
			id = Id_createOr;
			break;
		case 9:
			// Position 6 separates the four nine-letter names: 'A' createAnd, 'N' createNot, 's'
			// belongsTo, 'u' isNotNull.
			switch (s.charAt(6)) {
			case 'A':
				X = "createAnd";
				id = Id_createAnd;
				break;
			case 'N':
				X = "createNot";
				id = Id_createNot;
				break;
			case 's':
				X = "belongsTo";
				id = Id_belongsTo;
				break;
			case 'u':
				X = "isNotNull";
				id = Id_isNotNull;
				break;
			}
			break;
		case 11:
			c = s.charAt(0);
			if (c == 'c') {
				// Reuses c for the last character; conjunction ends in 'n' and constructor in 'r',
				// and both branches break, so the 'd' test below only ever sees the first
				// character.
				c = s.charAt(10);
				if (c == 'n') {
					X = "conjunction";
					id = Id_conjunction;
					break;
				}
				if (c == 'r') {
					X = "constructor";
					id = Id_constructor;
					break;
				}
				break;
			}
			if (c == 'd') {
				X = "disjunction";
				id = Id_disjunction;
				break;
			}
			break;
		case 12:
			X = "isConflicted";
			id = Id_isConflicted;
			break;
		case 15:
			// Both fifteen-letter names differ in their first letter.
			c = s.charAt(0);
			if (c == 'b') {
				X = "belongsToObject";
				id = Id_belongsToObject;
				break;
			}
			if (c == 'i') {
				X = "isNotConflicted";
				id = Id_isNotConflicted;
				break;
			}
			break;
		}
		// The identity test is a shortcut before equals; a candidate that differs from the name
		// resets id to 0, e.g. "likes" picks candidate "allEq" by length, fails the comparison and
		// returns 0.
		if (X != null && X != s && !X.equals(s))
			id = 0;
		return id;
	}

	/**
	 * Supplies the name and declared arity for each id before registering it under CLASS_TAG; the
	 * wrappers check argument counts themselves, and those counts can differ from the arity here,
	 * as with like and createAnd.
	 */
	@Override
	protected void initPrototypeId(int id) {
		int arity;
		String name;
		switch (id) {
			case Id_constructor:
				arity=0;
				name="constructor";
				break;
			case Id_inArray:
				arity=2;
				name="inArray";
				break;
			case Id_isNull:
				arity=1;
				name="isNull";
				break;
			case Id_isNotNull:
				arity=1;
				name="isNotNull";
				break;
			case Id_isNotConflicted:
				arity=0;
				name="isNotConflicted";
				break;
			case Id_disjunction:
				arity=0;
				name="disjunction";
				break;
			case Id_groupEq:
				arity=1;
				name="groupEq";
				break;
			case Id_conjunction:
				arity=0;
				name="conjunction";
				break;
			case Id_createAnd:
				arity=1;
				name="createAnd";
				break;
			case Id_ge:
				arity=2;
				name="ge";
				break;
			case Id_lt:
				arity=2;
				name="lt";
				break;
			case Id_ownerEq:
				arity=1;
				name="ownerEq";
				break;
			case Id_allEq:
				arity=1;
				name="allEq";
				break;
			case Id_eqField:
				arity=2;
				name="eqField";
				break;
			case Id_createNot:
				arity=1;
				name="createNot";
				break;
			case Id_geField:
				arity=2;
				name="geField";
				break;
			case Id_createOr:
				arity=1;
				name="createOr";
				break;
			case Id_belongsToObject:
				arity=2;
				name="belongsToObject";
				break;
			case Id_ltField:
				arity=2;
				name="ltField";
				break;
			case Id_between:
				arity=3;
				name="between";
				break;
			case Id_neField:
				arity=2;
				name="neField";
				break;
			case Id_gtField:
				arity=2;
				name="gtField";
				break;
			case Id_groupNe:
				arity=1;
				name="groupNe";
				break;
			case Id_like:
				arity=3;
				name="like";
				break;
			case Id_ownerNe:
				arity=1;
				name="ownerNe";
				break;
			case Id_belongsTo:
				arity=3;
				name="belongsTo";
				break;
			case Id_leField:
				arity=2;
				name="leField";
				break;
			case Id_le:
				arity=2;
				name="le";
				break;
			case Id_ne:
				arity=2;
				name="ne";
				break;
			case Id_gt:
				arity=2;
				name="gt";
				break;
			case Id_guidNe:
				arity=1;
				name="guidNe";
				break;
			case Id_guidEq:
				arity=1;
				name="guidEq";
				break;
			case Id_isConflicted:
				arity=0;
				name="isConflicted";
				break;
			case Id_eq:
				arity=2;
				name="eq";
				break;
		
			// Ids not defined here are passed to the superclass, which registers its own functions
			// and returns without the registration below.
			default: 
			super.initPrototypeId(id);
			return;
		}
		// Registration happens only for the ids in the switch, tagging each function with
		// CLASS_TAG so execIdCall recognises it.
		super.initPrototypeMethod(CLASS_TAG, id, name, arity);

	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args) {
		// Functions registered by another class carry another tag and are handled by the
		// superclass.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		// The script's this can be an object that inherits from this prototype, so the chain is
		// walked up to the first instance of this prototype class; if none exists thisObj ends as
		// null and the wrapper's unwrap fails inside its try, reaching the script as an error.
		while ((thisObj != null) && (!(thisObj instanceof MobeelizerRestrictionProxyPrototype))) {
			thisObj = thisObj.getPrototype();
		} 
		int id = f.methodId();
		switch (id) {

		// The constructor id builds a new object through the base class, which ends up in
		// createProxy.
		case Id_constructor:
			return jsConstructor(scope, args);
		case Id_inArray:
			return inArray(cx, thisObj, args);
		case Id_isNull:
			return isNull(cx, thisObj, args);
		case Id_isNotNull:
			return isNotNull(cx, thisObj, args);
		case Id_isNotConflicted:
			return isNotConflicted(cx, thisObj, args);
		case Id_disjunction:
			return disjunction(cx, thisObj, args);
		case Id_groupEq:
			return groupEq(cx, thisObj, args);
		case Id_conjunction:
			return conjunction(cx, thisObj, args);
		case Id_createAnd:
			return createAnd(cx, thisObj, args);
		case Id_ge:
			return ge(cx, thisObj, args);
		case Id_lt:
			return lt(cx, thisObj, args);
		case Id_ownerEq:
			return ownerEq(cx, thisObj, args);
		case Id_allEq:
			return allEq(cx, thisObj, args);
		case Id_eqField:
			return eqField(cx, thisObj, args);
		case Id_createNot:
			return createNot(cx, thisObj, args);
		case Id_geField:
			return geField(cx, thisObj, args);
		case Id_createOr:
			return createOr(cx, thisObj, args);
		case Id_belongsToObject:
			return belongsToObject(cx, thisObj, args);
		case Id_ltField:
			return ltField(cx, thisObj, args);
		case Id_between:
			return between(cx, thisObj, args);
		case Id_neField:
			return neField(cx, thisObj, args);
		case Id_gtField:
			return gtField(cx, thisObj, args);
		case Id_groupNe:
			return groupNe(cx, thisObj, args);
		case Id_like:
			return like(cx, thisObj, args);
		case Id_ownerNe:
			return ownerNe(cx, thisObj, args);
		case Id_belongsTo:
			return belongsTo(cx, thisObj, args);
		case Id_leField:
			return leField(cx, thisObj, args);
		case Id_le:
			return le(cx, thisObj, args);
		case Id_ne:
			return ne(cx, thisObj, args);
		case Id_gt:
			return gt(cx, thisObj, args);
		case Id_guidNe:
			return guidNe(cx, thisObj, args);
		case Id_guidEq:
			return guidEq(cx, thisObj, args);
		case Id_isConflicted:
			return isConflicted(cx, thisObj, args);
		case Id_eq:
			return eq(cx, thisObj, args);

		// A function tagged with CLASS_TAG but carrying an id not listed here is rejected with the
		// id as the message.
		default:
			throw new IllegalArgumentException(String.valueOf(id));
		}
	}

	/**
	 * Reports the same name used as the function tag.
	 */
	@Override
	public String getClassName() {
		return CLASS_TAG;

	}


}
