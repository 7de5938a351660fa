// Stand-in for the Titanium host: the Rhino object that stands for a Java proxy in script.
package org.appcelerator.kroll.runtime.rhino;

import org.appcelerator.kroll.KrollProxySupport;
import org.mozilla.javascript.IdScriptableObject;
import org.mozilla.javascript.Scriptable;

public abstract class Proxy extends IdScriptableObject
{
	protected boolean isModule;
	private KrollProxySupport proxy;

	public KrollProxySupport getProxy() {
		return proxy;
	}

	public void setProxy(KrollProxySupport proxy) {
		this.proxy = proxy;
	}

	public Scriptable getRhinoObject() {
		return this;
	}

	protected abstract int getMaxPrototypeId();

	/** The prototype class that this one inherits from, or null. */
	protected abstract Class<? extends Proxy> getParent();

	protected abstract KrollProxySupport createProxy(String creationUrl, Object[] args);

	/** A new script object of this class with a new Java proxy. */
	public Scriptable jsConstructor(Scriptable scope, Object[] args) {
		Proxy object = KrollBindings.newObject(getClass(), scope);
		object.proxy = object.createProxy(null, args);
		return object;
	}

	// Rhino reads and writes instance ids without a start object; the generated prototypes
	// take one, so both forms meet here.
	@Override
	protected Object getInstanceIdValue(int id) {
		return getInstanceIdValue(id, this);
	}

	@Override
	protected void setInstanceIdValue(int id, Object value) {
		setInstanceIdValue(id, this, value);
	}

	protected Object getInstanceIdValue(int id, Scriptable start) {
		return super.getInstanceIdValue(id);
	}

	protected void setInstanceIdValue(int id, Scriptable start, Object value) {
		super.setInstanceIdValue(id, value);
	}

	public void setProperty(String name, Object value) {
		proxy.setProperty(name, value);
	}

	public void onPropertyChanged(String name, Object value) {
		proxy.onPropertyChanged(name, value);
	}
}
