/*
 * Exposes the methods of MobeelizerEntityProxy to Rhino JavaScript as prototype functions. Rhino
 * resolves a property name to a numeric id through findPrototypeId. initPrototypeId then builds a
 * function object with that name and arity, tagged with CLASS_TAG. When script calls the function,
 * execIdCall dispatches on the id to a wrapper method. The wrapper unwraps the Java proxy from the
 * receiver, checks and converts the arguments, calls the proxy, and turns any failure into a
 * script exception. One static instance, set by the first exact-class construction and cleared by
 * dispose, anchors the prototype chain.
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

public class MobeelizerEntityProxyPrototype extends KrollProxyPrototype {

	/**
	 * Read once from TiConfig.LOGD when the class loads; every Log.d call below is guarded by it,
	 * so debug logging costs only a field test when off.
	 */
	private static final boolean DBG = TiConfig.LOGD;
	private static final String TAG = "MobeelizerEntityProxyPrototype";
	/**
	 * Every function created in initPrototypeId carries this tag. execIdCall uses it to tell this
	 * class's functions from inherited ones, and getClassName reports it to script.
	 */
	private static final String CLASS_TAG = "MobeelizerEntityProxy";
	/**
	 * The shared prototype instance: written by the constructor, cleared by dispose, and compared
	 * against in getPrototype.
	 */
	private static MobeelizerEntityProxyPrototype mobeelizerEntityProxyPrototype;

	/**
	 * Returns null until an instance of exactly this class has been constructed, and again after
	 * dispose.
	 */
	public static MobeelizerEntityProxyPrototype getProxyPrototype() {
		return mobeelizerEntityProxyPrototype;
	}

	/**
	 * Clearing the field lets the next constructed instance become the shared one and register its
	 * class again.
	 */
	public static void dispose() {
		if (DBG) {
			Log.d(TAG, "dispose()");
		}

		mobeelizerEntityProxyPrototype = null;
	}

	public MobeelizerEntityProxyPrototype() {
		super();

		// Only an instance of exactly this class, and only while none is stored, takes the slot.
		// Subclass instances and any later instances leave it unchanged, so registration happens
		// once per stored instance.
		if (mobeelizerEntityProxyPrototype == null
				&& this.getClass().equals(MobeelizerEntityProxyPrototype.class)) {
			mobeelizerEntityProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(this.getClass());
		}
	}

	/**
	 * Builds a two-level chain. The shared instance links to the KrollProxyPrototype prototype,
	 * and every other instance links to the shared one, so it inherits the functions defined here.
	 */
	public Scriptable getPrototype() {
		if (this == mobeelizerEntityProxyPrototype) {
			return KrollProxyPrototype.getProxyPrototype();
		} else {
			return mobeelizerEntityProxyPrototype;
		}
	}

	protected Class<? extends Proxy> getParent() {
		return KrollProxyPrototype.class;
	}

	/**
	 * The new MobeelizerEntityProxy is bound to this prototype's Rhino object, and the script
	 * arguments and creation URL are passed on unchanged.
	 */
	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		return KrollProxy.createProxy(
				MobeelizerEntityProxy.class, getRhinoObject(), args,
				creationUrl);
	}

	/**
	 * All wrappers follow the same pattern. thisObj is cast to Proxy to reach the Java proxy, and
	 * any Throwable, including a failed cast or a null receiver from execIdCall, is rethrown
	 * through Context.throwAsScriptRuntimeEx so script sees an error. The getter's Java value is
	 * returned to Rhino without conversion.
	 */
	public Object getOwner(Context jsContext, Scriptable thisObj,
			Object[] args) {
		if (DBG) {
			Log.d(TAG, "getOwner()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();

			return jProxy.getOwner();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		// throwAsScriptRuntimeEx always throws, so this return exists only to satisfy the
		// compiler.
		return Undefined.instance;
	}

	public Object getModel(Context jsContext, Scriptable thisObj,
			Object[] args) {
		if (DBG) {
			Log.d(TAG, "getModel()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();

			return jProxy.getModel();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return Undefined.instance;
	}

	public Object isModified(Context jsContext, Scriptable thisObj,
			Object[] args) {
		if (DBG) {
			Log.d(TAG, "isModified()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();

			return jProxy.isModified();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return Undefined.instance;
	}

	public void setOwner(Context jsContext, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "setOwner()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();
			// Fewer than one argument throws, and the catch turns that into a script error
			// carrying this message. Arguments beyond the first are ignored.
			if (args.length < 1) {
				throw new IllegalArgumentException(
						"setOwner: Invalid number of arguments. Expected 1 but got "
								+ args.length);
			}

			// The value is converted to a Java string with thisObj as the scope.
			String arg0 = TypeConverter.jsObjectToJavaString(args[0],
					thisObj);
			jProxy.setOwner(arg0);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public Object getField(Context jsContext, Scriptable thisObj,
			Object[] args) {
		if (DBG) {
			Log.d(TAG, "getField()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException(
						"getField: Invalid number of arguments. Expected 1 but got "
								+ args.length);
			}

			String arg0 = TypeConverter.jsObjectToJavaString(args[0],
					thisObj);
			Object jresult = jProxy.getField(arg0);
			// Unlike the other getters, the field value is converted with javaObjectToJsObject,
			// using this prototype as the scope, before it reaches script.
			return TypeConverter.javaObjectToJsObject(jresult, this);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return Undefined.instance;
	}

	public Object isDeleted(Context jsContext, Scriptable thisObj,
			Object[] args) {
		if (DBG) {
			Log.d(TAG, "isDeleted()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();

			return jProxy.isDeleted();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return Undefined.instance;
	}

	public void setModified(Context jsContext, Scriptable thisObj,
			Object[] args) {
		if (DBG) {
			Log.d(TAG, "setModified()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException(
						"setModified: Invalid number of arguments. Expected 1 but got "
								+ args.length);
			}
			// A strict type check: a number or string such as 1 or "true" is rejected rather than
			// coerced. The message is logged at error level and then thrown.
			if (!(args[0] instanceof Boolean)) {
				String msg = "Invalid value, expected type Boolean, got: "
						+ args[0];
				Log.e(TAG, msg);
				throw new IllegalArgumentException(msg);
			}

			// The value is converted only after the instanceof check has passed, so the cast to
			// Boolean holds.
			boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaBoolean(
					args[0], thisObj);
			jProxy.setModified(arg0);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void setModel(Context jsContext, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "setModel()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException(
						"setModel: Invalid number of arguments. Expected 1 but got "
								+ args.length);
			}

			String arg0 = TypeConverter.jsObjectToJavaString(args[0],
					thisObj);
			jProxy.setModel(arg0);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void setGroup(Context jsContext, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "setGroup()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException(
						"setGroup: Invalid number of arguments. Expected 1 but got "
								+ args.length);
			}

			String arg0 = TypeConverter.jsObjectToJavaString(args[0],
					thisObj);
			jProxy.setGroup(arg0);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void setDeleted(Context jsContext, Scriptable thisObj,
			Object[] args) {
		if (DBG) {
			Log.d(TAG, "setDeleted()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException(
						"setDeleted: Invalid number of arguments. Expected 1 but got "
								+ args.length);
			}
			// The same strict Boolean check as setModified: non-Boolean values are logged and
			// rejected rather than coerced.
			if (!(args[0] instanceof Boolean)) {
				String msg = "Invalid value, expected type Boolean, got: "
						+ args[0];
				Log.e(TAG, msg);
				throw new IllegalArgumentException(msg);
			}

			boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaBoolean(
					args[0], thisObj);
			jProxy.setDeleted(arg0);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public Object getGuid(Context jsContext, Scriptable thisObj,
			Object[] args) {
		if (DBG) {
			Log.d(TAG, "getGuid()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();

			// The guid comes back as whatever Java value the proxy returns, with no conversion.
			return jProxy.getGuid();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return Undefined.instance;
	}

	public void setGuid(Context jsContext, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "setGuid()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException(
						"setGuid: Invalid number of arguments. Expected 1 but got "
								+ args.length);
			}

			String arg0 = TypeConverter.jsObjectToJavaString(args[0],
					thisObj);
			jProxy.setGuid(arg0);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public Object getGroup(Context jsContext, Scriptable thisObj,
			Object[] args) {
		if (DBG) {
			Log.d(TAG, "getGroup()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();

			return jProxy.getGroup();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return Undefined.instance;
	}

	public Object toString(Context jsContext, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "toString()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();

			// Calls the Java proxy's own toString, not this prototype's, and hands the resulting
			// string to script.
			return jProxy.toString();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return Undefined.instance;
	}

	public void setConflicted(Context jsContext, Scriptable thisObj,
			Object[] args) {
		if (DBG) {
			Log.d(TAG, "setConflicted()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException(
						"setConflicted: Invalid number of arguments. Expected 1 but got "
								+ args.length);
			}
			// The same strict Boolean check as the other boolean setters.
			if (!(args[0] instanceof Boolean)) {
				String msg = "Invalid value, expected type Boolean, got: "
						+ args[0];
				Log.e(TAG, msg);
				throw new IllegalArgumentException(msg);
			}

			boolean arg0 = (Boolean) TypeConverter.jsObjectToJavaBoolean(
					args[0], thisObj);
			jProxy.setConflicted(arg0);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void putField(Context jsContext, Scriptable thisObj, Object[] args) {
		if (DBG) {
			Log.d(TAG, "putField()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();
			// Both a key and a value are required. With one argument this throws "Expected 2 but
			// got 1", which reaches script as an error.
			if (args.length < 2) {
				throw new IllegalArgumentException(
						"putField: Invalid number of arguments. Expected 2 but got "
								+ args.length);
			}

			String arg0 = TypeConverter.jsObjectToJavaString(args[0],
					thisObj);
			// The key is forced to a string, while the value goes through the generic
			// jsObjectToJavaObject, so its Java type follows whatever that conversion yields.
			Object arg1 = TypeConverter.jsObjectToJavaObject(args[1], thisObj);
			jProxy.putField(arg0, arg1);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public Object isConflicted(Context jsContext, Scriptable thisObj,
			Object[] args) {
		if (DBG) {
			Log.d(TAG, "isConflicted()");
		}

		try {
			MobeelizerEntityProxy jProxy = (MobeelizerEntityProxy) ((Proxy) thisObj)
					.getProxy();

			return jProxy.isConflicted();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return Undefined.instance;
	}

	/**
	 * Ids 1 to 18 name this class's functions, and 0 means no match. Each id must agree across
	 * findPrototypeId, initPrototypeId and execIdCall.
	 */
	private static final int Id_constructor = 1, Id_getOwner = 2,
			Id_getModel = 3, Id_isModified = 4, Id_setOwner = 5,
			Id_getField = 6, Id_isDeleted = 7, Id_setModified = 8,
			Id_setModel = 9, Id_setGroup = 10, Id_setDeleted = 11,
			Id_getGuid = 12, Id_setGuid = 13, Id_getGroup = 14,
			Id_toString = 15, Id_setConflicted = 16, Id_putField = 17,
			Id_isConflicted = 18;

	/**
	 * Must equal the highest id above; a new function needs a new id and this bound raised.
	 */
	public static final int MAX_PROTOTYPE_ID = 18;

	public static final int MAX_INSTANCE_ID = -1;

	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	/**
	 * Example: "getField" has length 8, its character 3 is 'F' and its character 0 is 'g', so X =
	 * "getField" and id = 6. The equality check below then confirms the match. "gotField" takes
	 * the same path, fails the check and yields 0.
	 */
	protected int findPrototypeId(String s) {
		int id = 0;
		String X = null;
		// Dispatch is by name length first, then by single characters. A new method name must get
		// a branch here, or it resolves to 0 and is never exposed.
		switch (s.length()) {
		// There are two seven-letter names, told apart by their first letter.
		case 7:
			switch (s.charAt(0)) {
			case 'g':
				X = "getGuid";
				id = Id_getGuid;
				break;
			case 's':
				X = "setGuid";
				id = Id_setGuid;
				break;
			}
			break;
		case 8:
			// All eight-letter names split on character 3. 'M', 'G', 'F' and 'O' each cover a
			// get/set or get/put pair, which character 0 then separates, and 't' covers only
			// toString.
			switch (s.charAt(3)) {
			case 'M':
				switch (s.charAt(0)) {
				case 'g':
					X = "getModel";
					id = Id_getModel;
					break;
				case 's':
					X = "setModel";
					id = Id_setModel;
					break;
				}
				break;
			case 'G':
				switch (s.charAt(0)) {
				case 'g':
					X = "getGroup";
					id = Id_getGroup;
					break;
				case 's':
					X = "setGroup";
					id = Id_setGroup;
					break;
				}
				break;
			case 'F':
				switch (s.charAt(0)) {
				case 'g':
					X = "getField";
					id = Id_getField;
					break;
				case 'p':
					X = "putField";
					id = Id_putField;
					break;
				}
				break;
			case 'O':
				switch (s.charAt(0)) {
				case 'g':
					X = "getOwner";
					id = Id_getOwner;
					break;
				case 's':
					X = "setOwner";
					id = Id_setOwner;
					break;
				}
				break;
			case 't':
				X = "toString";
				id = Id_toString;
				break;
			}
			break;
		// There is only one nine-letter name, so every nine-letter string lands here and the final
		// check decides.
		case 9:
			X = "isDeleted";
			id = Id_isDeleted;
			break;
		case 10:
			switch (s.charAt(0)) {
			case 'i':
				X = "isModified";
				id = Id_isModified;
				break;
			case 's':
				X = "setDeleted";
				id = Id_setDeleted;
				break;
			}
			break;
		case 11:
			switch (s.charAt(0)) {
			case 'c':
				X = "constructor";
				id = Id_constructor;
				break;
			case 's':
				X = "setModified";
				id = Id_setModified;
				break;
			}
			break;
		case 12:
			X = "isConflicted";
			id = Id_isConflicted;
			break;
		case 13:
			X = "setConflicted";
			id = Id_setConflicted;
			break;
		}

		// The reference comparison short-cuts identical strings. Otherwise a candidate that shares
		// the dispatch characters but not the full name is reset to 0.
		if (X != null && X != s && !X.equals(s)) {
			id = 0;
		}

		return id;
	}

	/**
	 * The arity becomes the script-visible function length. It matches the argument counts the
	 * wrappers enforce: one for each setter and getField, two for putField.
	 */
	protected void initPrototypeId(int id) {
		String name;
		int arity;
		switch (id) {
		case Id_constructor:
			arity = 0;
			name = "constructor";
			break;
		case Id_getOwner:
			arity = 0;
			name = "getOwner";
			break;
		case Id_getModel:
			arity = 0;
			name = "getModel";
			break;
		case Id_isModified:
			arity = 0;
			name = "isModified";
			break;
		case Id_setOwner:
			arity = 1;
			name = "setOwner";
			break;
		case Id_getField:
			arity = 1;
			name = "getField";
			break;
		case Id_isDeleted:
			arity = 0;
			name = "isDeleted";
			break;
		case Id_setModified:
			arity = 1;
			name = "setModified";
			break;
		case Id_setModel:
			arity = 1;
			name = "setModel";
			break;
		case Id_setGroup:
			arity = 1;
			name = "setGroup";
			break;
		case Id_setDeleted:
			arity = 1;
			name = "setDeleted";
			break;
		case Id_getGuid:
			arity = 0;
			name = "getGuid";
			break;
		case Id_setGuid:
			arity = 1;
			name = "setGuid";
			break;
		case Id_getGroup:
			arity = 0;
			name = "getGroup";
			break;
		case Id_toString:
			arity = 0;
			name = "toString";
			break;
		case Id_setConflicted:
			arity = 1;
			name = "setConflicted";
			break;
		case Id_putField:
			arity = 2;
			name = "putField";
			break;
		case Id_isConflicted:
			arity = 0;
			name = "isConflicted";
			break;
		default:
			// Ids outside this class's set belong to the parent prototype, which initializes them.
			super.initPrototypeId(id);
			return;
		}
		// Registers the function under CLASS_TAG, so execIdCall later routes calls on it back
		// here.
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args) {
		if (!f.hasTag(CLASS_TAG)) {
			// Functions without this tag were created by a parent prototype and are executed
			// there.
			return super.execIdCall(f, cx, scope, thisObj, args);
		}

		// The walk climbs the prototype chain until it finds an instance of this class, which the
		// wrappers then treat as a Proxy. If none is found, thisObj ends up null and the wrapper's
		// call fails as a script error.
		while (thisObj != null
				&& !(thisObj instanceof MobeelizerEntityProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}

		int id = f.methodId();
		switch (id) {
		case Id_constructor:
			// The constructor uses only the scope and the arguments, not the receiver.
			return jsConstructor(scope, args);

		case Id_getOwner:
			return getOwner(cx, thisObj, args);
		case Id_getModel:
			return getModel(cx, thisObj, args);
		case Id_isModified:
			return isModified(cx, thisObj, args);
		case Id_setOwner:
			// Setters return undefined to script, whatever the Java method does.
			setOwner(cx, thisObj, args);
			return Undefined.instance;

		case Id_getField:
			return getField(cx, thisObj, args);
		case Id_isDeleted:
			return isDeleted(cx, thisObj, args);
		case Id_setModified:
			setModified(cx, thisObj, args);
			return Undefined.instance;
		case Id_setModel:
			setModel(cx, thisObj, args);
			return Undefined.instance;
		case Id_setGroup:
			setGroup(cx, thisObj, args);
			return Undefined.instance;
		case Id_setDeleted:
			setDeleted(cx, thisObj, args);
			return Undefined.instance;
		case Id_getGuid:
			return getGuid(cx, thisObj, args);
		case Id_setGuid:
			setGuid(cx, thisObj, args);
			return Undefined.instance;
		case Id_getGroup:
			return getGroup(cx, thisObj, args);
		case Id_toString:
			return toString(cx, thisObj, args);
		case Id_setConflicted:
			setConflicted(cx, thisObj, args);
			return Undefined.instance;
		case Id_putField:
			putField(cx, thisObj, args);
			return Undefined.instance;
		case Id_isConflicted:
			return isConflicted(cx, thisObj, args);
		}
		// Reached only by a tagged id that has no case above, which reports the id as the message.
		throw new IllegalArgumentException(String.valueOf(id));

	}

	/**
	 * Reports the same name that tags this class's functions.
	 */
	public String getClassName() {
		return CLASS_TAG;
	}
}
