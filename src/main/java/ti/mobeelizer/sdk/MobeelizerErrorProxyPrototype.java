/*
 * Binds the error proxy into Rhino script. Its one method is toString. code, message and arguments
 * are properties handled through instance ids: findInstanceIdInfo resolves the name,
 * getInstanceIdValue calls the matching getter, and setInstanceIdValue stores the value and
 * notifies listeners. Method ids and property ids are kept as separate numberings. One shared
 * prototype instance, set on the first construction and cleared by dispose, sits between script
 * objects and the base Kroll prototype.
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

public class MobeelizerErrorProxyPrototype extends KrollProxyPrototype {
	private static final boolean DBG = TiConfig.LOGD;
	private static final String TAG = "MobeelizerErrorProxyPrototype";
	private static final String CLASS_TAG = "MobeelizerErrorProxy";
	/**
	 * Set by the first constructor call on this exact class and cleared by dispose.
	 */
	private static MobeelizerErrorProxyPrototype mobeelizerErrorProxyPrototype;

	public static MobeelizerErrorProxyPrototype getProxyPrototype() {
		return mobeelizerErrorProxyPrototype;
	}

	public static void dispose() {
		if (DBG) Log.d(TAG, "dispose()");
		mobeelizerErrorProxyPrototype = null;
	}

	public MobeelizerErrorProxyPrototype() {
		// The first instance of this exact class is the shared prototype.
		if (mobeelizerErrorProxyPrototype == null && getClass().equals(MobeelizerErrorProxyPrototype.class)) {
			mobeelizerErrorProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	@Override
	public Scriptable getPrototype() {
		// The shared prototype links to the base Kroll prototype, and other instances link to the
		// shared one.
		if (this == mobeelizerErrorProxyPrototype) return KrollProxyPrototype.getProxyPrototype();
		return mobeelizerErrorProxyPrototype;
	}

	@Override
	protected Class<? extends Proxy> getParent() {
		return KrollProxyPrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		// Builds the Java error proxy when script constructs one, passing the arguments and the
		// URL of the call.
		return KrollProxy.createProxy(MobeelizerErrorProxy.class, getRhinoObject(), args, creationUrl);
	}

	public Object toString(Context cx, Scriptable thisObj, Object[] args) {
		if (DBG) Log.d(TAG, "toString()");
		try {
			MobeelizerErrorProxy proxy = (MobeelizerErrorProxy) ((Proxy) thisObj).getProxy();
			String result = proxy.toString();
			// The Java string is returned without conversion; Rhino accepts a String as a script
			// value.
			return result;
		} catch (Throwable t) {
			// throwAsScriptRuntimeEx always throws; the return below only satisfies Java.
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public String getter_message() {
		if (DBG) Log.d(TAG, "get message");
		// The getters use getProxy on the object reached by getInstanceIdValue, not on thisObj as
		// the methods do.
		MobeelizerErrorProxy proxy = (MobeelizerErrorProxy) getProxy();
		return proxy.getMessage();
	}

	public Scriptable getter_arguments() {
		if (DBG) Log.d(TAG, "get arguments");
		MobeelizerErrorProxy proxy = (MobeelizerErrorProxy) getProxy();
		// The arguments list comes back as a script array.
		return TypeConverter.javaObjectArrayToJsArray(proxy.getArguments(), this);
	}

	public String getter_code() {
		if (DBG) Log.d(TAG, "get code");
		MobeelizerErrorProxy proxy = (MobeelizerErrorProxy) getProxy();
		return proxy.getCode();
	}

	// Instance (property) ids, numbered apart from the prototype (method) ids.
	private static final int Id_message = 1, Id_arguments = 2, Id_code = 3;
	/**
	 * Message is 1, arguments is 2 and code is 3. findInstanceIdInfo, getInstanceIdName and both
	 * value methods must all use this numbering.
	 */
	public static final int MAX_INSTANCE_ID = 3;

	private static final int Id_constructor = 1, Id_toString = 2;
	/**
	 * Method ids start again at 1 and only reach 2, for toString.
	 */
	public static final int MAX_PROTOTYPE_ID = 2;

	@Override
	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	@Override
	protected int findPrototypeId(String s) {
		int id = 0;
		String X = null;
		switch (s.length()) {
		// "toString" has length 8 and "constructor" has length 11. "valueOf" has length 7, so it
		// gets no case and the id 0.
		case 8: X = "toString"; id = Id_toString; break;
		case 11: X = "constructor"; id = Id_constructor; break;
		}
		// Another string of the same length keeps X set but fails equals, which resets the id to
		// 0.
		if (X != null && X != s && !X.equals(s)) id = 0;
		return id;
	}

	@Override
	protected void initPrototypeId(int id) {
		int arity;
		String name;
		switch (id) {
		case Id_constructor: arity = 0; name = "constructor"; break;
		// toString takes no arguments, so its function length is 0.
		case Id_toString: arity = 0; name = "toString"; break;
		default: super.initPrototypeId(id); return;
		}
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Functions with another tag belong to the parent prototype.
		if (!f.hasTag(CLASS_TAG)) return super.execIdCall(f, cx, scope, thisObj, args);
		// Moves thisObj up to the first object of this class in the chain, or to null if there is
		// none.
		while (thisObj != null && !(thisObj instanceof MobeelizerErrorProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}
		int id = f.methodId();
		switch (id) {
		case Id_constructor: return jsConstructor(scope, args);
		// toString is the only method of this class with its own id.
		case Id_toString: return toString(cx, thisObj, args);
		}
		// Only an id with this tag that has no case reaches this line.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	protected int getMaxInstanceId() {
		return MAX_INSTANCE_ID;
	}

	@Override
	protected int findInstanceIdInfo(String s) {
		int id = 0;
		String X = null;
		switch (s.length()) {
		// The three property names differ in length: 4 for code, 7 for message, 9 for arguments.
		case 4: X = "code"; id = Id_code; break;
		case 7: X = "message"; id = Id_message; break;
		case 9: X = "arguments"; id = Id_arguments; break;
		}
		if (X != null && X != s && !X.equals(s)) id = 0;
		// A name that is not one of the three is reported as 0, with no attribute bits added.
		if (id == 0) return id;
		// PERMANENT: script cannot delete these properties.
		return instanceIdInfo(ScriptableObject.PERMANENT, id);
	}

	@Override
	protected String getInstanceIdName(int id) {
		switch (id) {
		case Id_message: return "message";
		case Id_arguments: return "arguments";
		case Id_code: return "code";
		}
		// Only ids 1 to 3 have names; any other id is rejected.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	protected Object getInstanceIdValue(int id, Scriptable start) {
		// Finds the first object of this class from the start object upward.
		while (start != null && !(start instanceof MobeelizerErrorProxyPrototype)) {
			start = start.getPrototype();
		}
		// With no object of this class in the chain, this prototype answers.
		MobeelizerErrorProxyPrototype proxy = start instanceof MobeelizerErrorProxyPrototype ? (MobeelizerErrorProxyPrototype) start : this;
		switch (id) {
		// Each id goes to its own getter on the object that was found.
		case Id_message: return proxy.getter_message();
		case Id_arguments: return proxy.getter_arguments();
		case Id_code: return proxy.getter_code();
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	protected void setInstanceIdValue(int id, Scriptable start, Object value) {
		while (start != null && !(start instanceof MobeelizerErrorProxyPrototype)) {
			start = start.getPrototype();
		}
		// The same fallback as for reads: this prototype takes the value when no object of this
		// class is in the chain.
		MobeelizerErrorProxyPrototype proxy = start instanceof MobeelizerErrorProxyPrototype ? (MobeelizerErrorProxyPrototype) start : this;
		switch (id) {
		// The value is stored before listeners are told.
		case Id_message: proxy.setProperty("message", value); proxy.onPropertyChanged("message", value); return;
		case Id_arguments: proxy.setProperty("arguments", value); proxy.onPropertyChanged("arguments", value); return;
		case Id_code: proxy.setProperty("code", value); proxy.onPropertyChanged("code", value); return;
		}
		// Reached only for an id outside 1 to 3.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	public String getClassName() {
		// Used both as the class name script sees and as the tag that marks this class's
		// functions.
		return CLASS_TAG;
	}
}
