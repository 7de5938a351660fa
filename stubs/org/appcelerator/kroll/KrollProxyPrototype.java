// Stand-in for the Titanium host: the prototype at the root of every proxy's script object.
package org.appcelerator.kroll;

import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.mozilla.javascript.Scriptable;

public class KrollProxyPrototype extends Proxy
{
	private static KrollProxyPrototype krollProxyPrototype;

	public static KrollProxyPrototype getProxyPrototype() {
		return krollProxyPrototype;
	}

	public static void dispose() {
		krollProxyPrototype = null;
	}

	public KrollProxyPrototype() {
		if (krollProxyPrototype == null && getClass().equals(KrollProxyPrototype.class)) {
			krollProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	@Override
	public Scriptable getPrototype() {
		return getObjectPrototype(this);
	}

	protected int getMaxPrototypeId() {
		return 0;
	}

	protected Class<? extends Proxy> getParent() {
		return null;
	}

	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		return KrollProxy.createProxy(KrollProxy.class, getRhinoObject(), args, creationUrl);
	}

	public String getClassName() {
		return "KrollProxy";
	}
}
