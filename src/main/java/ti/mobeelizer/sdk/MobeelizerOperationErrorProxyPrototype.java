/*
 * Exposes a Java operation-error object to Rhino JavaScript as a prototype with three properties,
 * message, arguments and code, plus the methods constructor and toString. The first instance of
 * exactly this class becomes a shared static prototype that other instances chain to. Names are
 * turned into numeric ids by the find methods; Rhino then uses those ids to reach the getters and
 * setters below or to dispatch through execIdCall. Each getter reads from the Java proxy bound to
 * the prototype object found on the chain.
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
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class MobeelizerOperationErrorProxyPrototype extends KrollProxyPrototype
{
	private static final boolean DBG = TiConfig.LOGD;
	/**
	 * Set by the first constructor call of this exact class and cleared by dispose, so
	 * getProxyPrototype returns null before creation and after disposal.
	 */
	private static MobeelizerOperationErrorProxyPrototype mobeelizerOperationErrorProxyPrototype;
	private static final String TAG = "MobeelizerOperationErrorProxyPrototype";
	private static final String CLASS_TAG = "MobeelizerOperationErrorProxy";

	public static MobeelizerOperationErrorProxyPrototype getProxyPrototype() {
		return mobeelizerOperationErrorProxyPrototype;
	}

	public static void dispose() {
		if (DBG) Log.d(TAG, "dispose()");
		mobeelizerOperationErrorProxyPrototype = null;
	}

	public MobeelizerOperationErrorProxyPrototype() {
		// The class check keeps subclass instances from taking the shared slot; only the first
		// plain instance registers itself.
		if (mobeelizerOperationErrorProxyPrototype == null && getClass().equals(MobeelizerOperationErrorProxyPrototype.class))
		{
			mobeelizerOperationErrorProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	@Override
	public Scriptable getPrototype() {
		// The shared instance chains to the base Kroll prototype, and every other instance chains
		// to the shared one: instance, then shared, then base.
		if (this == mobeelizerOperationErrorProxyPrototype) return KrollProxyPrototype.getProxyPrototype();
		return mobeelizerOperationErrorProxyPrototype;
	}

	protected Class<? extends org.appcelerator.kroll.runtime.rhino.Proxy> getParent() {
		return org.appcelerator.kroll.KrollProxyPrototype.class;
	}

	protected org.appcelerator.kroll.KrollProxySupport createProxy(String creationUrl, Object[] args) {
		// The new Java proxy is bound to this prototype's Rhino object, along with the call
		// arguments and creation URL.
		return org.appcelerator.kroll.KrollProxy.createProxy(ti.mobeelizer.sdk.MobeelizerOperationErrorProxy.class, getRhinoObject(), args, creationUrl);
	}

	public Object toString(Context context, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "toString()");
		try {
			// The cast throws if thisObj is not a Rhino proxy wrapping this error type; any
			// Throwable is rethrown to the script as a runtime error, so the return below only
			// satisfies Java's return rule.
			MobeelizerOperationErrorProxy proxy = (MobeelizerOperationErrorProxy) ((org.appcelerator.kroll.runtime.rhino.Proxy) thisObj).getProxy();
			return proxy.toString();
		} catch(Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
			return Undefined.instance;
		}
	}

	public java.lang.String getter_message() {
		if (DBG) Log.d(TAG, "get message");
		MobeelizerOperationErrorProxy proxy = (MobeelizerOperationErrorProxy) getProxy();
		return proxy.getMessage();
	}

	public org.mozilla.javascript.Scriptable getter_arguments() {
		if (DBG) Log.d(TAG, "get arguments");
		MobeelizerOperationErrorProxy proxy = (MobeelizerOperationErrorProxy) getProxy();
		java.lang.Object[] returnResult = proxy.getArguments();
		// Wraps the Java array as a JavaScript array in this object's scope.
		return TypeConverter.javaObjectArrayToJsArray(returnResult, this);
	}

	public java.lang.String getter_code() {
		if (DBG) Log.d(TAG, "get code");
		MobeelizerOperationErrorProxy proxy = (MobeelizerOperationErrorProxy) getProxy();
		return proxy.getCode();
	}

	/**
	 * Instance ids start at 1 because 0 is the "not found" result of findInstanceIdInfo.
	 */
	private static final int
		ISTART = 0,
		Id_message = ISTART + 1,
		Id_arguments = ISTART + 2,
		Id_code = ISTART + 3;

	public static final int MAX_INSTANCE_ID = ISTART + 3;

	/**
	 * Method ids are numbered separately; 1 and 2 reuse instance id values but are only looked up
	 * through the prototype-method calls.
	 */
	private static final int
		Id_constructor = 1,
		Id_toString = 2;

	public static final int MAX_PROTOTYPE_ID = 2;

	private static final String CLASS_NAME = "MobeelizerOperationErrorProxy";

	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	protected int findPrototypeId(String s) {
		int id = 0;
		// Only a name of matching length is compared: "toString" has length 8 and maps to 2, while
		// "valueOf" has no matching length and yields 0.
		L: switch (s.length()) {
			case 11: {
				String X = "constructor";
				if (X == s || X.equals(s)) { id = Id_constructor; break L; }
				break;
			}
			case 8: {
				String X = "toString";
				if (X == s || X.equals(s)) { id = Id_toString; break L; }
				break;
			}
		}
		return id;
	}

	protected void initPrototypeId(int id) {
		String s; int arity;
		switch (id) {
			case Id_constructor: arity = 0; s = "constructor"; break;
			case Id_toString: arity = 0; s = "toString"; break;
			// Ids this class does not define are handed to the parent prototype.
			default: super.initPrototypeId(id); return;
		}
		initPrototypeMethod(CLASS_NAME, id, s, arity);
	}

	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Functions tagged with another class name belong to a parent prototype and are dispatched
		// there.
		if (!f.hasTag(CLASS_NAME)) return super.execIdCall(f, cx, scope, thisObj, args);
		// Walks up the prototype chain to the nearest object of this type, or to null if there is
		// none.
		while(true) {
			if (thisObj == null || thisObj instanceof MobeelizerOperationErrorProxyPrototype) break;
			thisObj = thisObj.getPrototype();
		}
		int id = f.methodId();
		switch (id) {
			case Id_constructor: return jsConstructor(scope, args);
			case Id_toString: return toString(cx, thisObj, args);
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	protected int getMaxInstanceId() {
		return MAX_INSTANCE_ID;
	}

	protected int findInstanceIdInfo(String s) {
		int id = 0;
		L: switch (s.length()) {
			case 7: {
				String X = "message";
				if (X == s || X.equals(s)) { id = Id_message; break L; }
				break;
			}
			case 4: {
				String X = "code";
				if (X == s || X.equals(s)) { id = Id_code; break L; }
				break;
			}
			case 9: {
				String X = "arguments";
				if (X == s || X.equals(s)) { id = Id_arguments; break L; }
				break;
			}
		}
		// An unknown name gives 0, meaning not handled here; a known one is packed with the
		// PERMANENT attribute, so the property cannot be deleted.
		if (id == 0) return id;
		return instanceIdInfo(ScriptableObject.PERMANENT, id);
	}

	protected String getInstanceIdName(int id) {
		switch (id) {
			case Id_message: return "message";
			case Id_arguments: return "arguments";
			case Id_code: return "code";
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	protected Object getInstanceIdValue(int id, Scriptable start) {
		while(true) {
			if (start == null || start instanceof MobeelizerOperationErrorProxyPrototype) break;
			start = start.getPrototype();
		}
		// If no object of this type is on the chain, this instance is used instead.
		MobeelizerOperationErrorProxyPrototype proxy = start instanceof MobeelizerOperationErrorProxyPrototype ? (MobeelizerOperationErrorProxyPrototype) start : this;
		switch (id) {
			case Id_message: return proxy.getter_message();
			case Id_arguments: return proxy.getter_arguments();
			case Id_code: return proxy.getter_code();
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	protected void setInstanceIdValue(int id, Scriptable start, Object value) {
		Scriptable origStart = start;
		while(true) {
			if (start == null || start instanceof MobeelizerOperationErrorProxyPrototype) break;
			start = start.getPrototype();
		}
		MobeelizerOperationErrorProxyPrototype proxy = start instanceof MobeelizerOperationErrorProxyPrototype ? (MobeelizerOperationErrorProxyPrototype) start : this;
		switch (id) {
			// Stores the value and then reports the change, in that order.
			case Id_message: proxy.setProperty("message", value); proxy.onPropertyChanged("message", value); return;
			case Id_arguments: proxy.setProperty("arguments", value); proxy.onPropertyChanged("arguments", value); return;
			case Id_code: proxy.setProperty("code", value); proxy.onPropertyChanged("code", value); return;
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	public String getClassName() {
		return CLASS_NAME;
	}
}
