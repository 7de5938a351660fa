// Stand-in for the Titanium host: what a script object asks of its Java proxy.
package org.appcelerator.kroll;

public interface KrollProxySupport
{
	void setProperty(String name, Object value);

	void onPropertyChanged(String name, Object value);
}
