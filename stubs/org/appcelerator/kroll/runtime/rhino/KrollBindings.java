// Stand-in for the Titanium host: which prototype class gives each Java proxy class its script object.
package org.appcelerator.kroll.runtime.rhino;

import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class KrollBindings
{
	private static final Map<String, Class<? extends Proxy>> bindings = new HashMap<>();
	private static final Map<Class<? extends Proxy>, Proxy> prototypes = new HashMap<>();

	public static void addExternalBinding(String className, Class<? extends Proxy> prototypeClass) {
		bindings.put(className, prototypeClass);
	}

	public static Map<String, Class<? extends Proxy>> getBindings() {
		return bindings;
	}

	/**
	 * The shared prototype object of a class. The first instance of a prototype class keeps itself
	 * as the shared one, so it is made here, with its parent's, before any other instance.
	 */
	public static Proxy getPrototype(Class<? extends Proxy> prototypeClass, Scriptable scope) {
		Proxy prototype = prototypes.get(prototypeClass);
		if (prototype == null) {
			prototype = instantiate(prototypeClass, scope);
			prototypes.put(prototypeClass, prototype);
			if (prototype.getParent() != null) {
				getPrototype(prototype.getParent(), scope);
			}
			if (prototype.getMaxPrototypeId() > 0) {
				prototype.activatePrototypeMap(prototype.getMaxPrototypeId());
			}
		}
		return prototype;
	}

	/** A new script object of a prototype class, inheriting from its shared prototype. */
	public static Proxy newObject(Class<? extends Proxy> prototypeClass, Scriptable scope) {
		getPrototype(prototypeClass, scope);
		return instantiate(prototypeClass, scope);
	}

	static void disposePrototypes() {
		prototypes.clear();
	}

	private static Proxy instantiate(Class<? extends Proxy> prototypeClass, Scriptable scope) {
		try {
			Proxy object = prototypeClass.getDeclaredConstructor().newInstance();
			object.setParentScope(ScriptableObject.getTopLevelScope(scope));
			return object;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + prototypeClass.getName(), e);
		}
	}
}
