// Stand-in for the Titanium host: base of a module's Java object.
package org.appcelerator.kroll;

public class KrollModule extends KrollProxy
{
}
