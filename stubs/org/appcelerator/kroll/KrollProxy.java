// Stand-in for the Titanium host: base of every Java object that script sees.
package org.appcelerator.kroll;

import org.appcelerator.kroll.runtime.rhino.Proxy;

public class KrollProxy implements KrollProxySupport
{
	private Proxy krollObject;
	protected final KrollDict properties = new KrollDict();

	/** The script object of this proxy, or null while script has not seen it. */
	public Proxy getKrollObject() {
		return krollObject;
	}

	public void setKrollObject(Proxy krollObject) {
		this.krollObject = krollObject;
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public void onPropertyChanged(String name, Object value) {
	}

	/** Makes the Java proxy of a script object created from script. */
	public static KrollProxy createProxy(Class<? extends KrollProxy> proxyClass, Object rhinoObject, Object[] args, String creationUrl) {
		try {
			KrollProxy proxy = proxyClass.getDeclaredConstructor().newInstance();
			proxy.krollObject = (Proxy) rhinoObject;
			return proxy;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + proxyClass.getName(), e);
		}
	}
}
