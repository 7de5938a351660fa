// Stand-in for the Titanium host: the prototype of every module's script object.
package org.appcelerator.kroll;

import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.mozilla.javascript.Scriptable;

public class KrollModulePrototype extends KrollProxyPrototype
{
	private static KrollModulePrototype krollModulePrototype;

	public static KrollModulePrototype getProxyPrototype() {
		return krollModulePrototype;
	}

	public static void dispose() {
		krollModulePrototype = null;
	}

	public KrollModulePrototype() {
		if (krollModulePrototype == null && getClass().equals(KrollModulePrototype.class)) {
			krollModulePrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	@Override
	public Scriptable getPrototype() {
		if (this == krollModulePrototype) {
			return KrollProxyPrototype.getProxyPrototype();
		}
		return krollModulePrototype;
	}

	protected Class<? extends Proxy> getParent() {
		return KrollProxyPrototype.class;
	}

	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		return KrollProxy.createProxy(KrollModule.class, getRhinoObject(), args, creationUrl);
	}

	public String getClassName() {
		return "KrollModule";
	}
}
