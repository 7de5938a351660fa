// Stand-in for the Titanium host: the prototype classes in use, so that a new start makes new shared prototypes.
package org.appcelerator.kroll.runtime.rhino;

import java.util.LinkedHashSet;
import java.util.Set;

public class KrollGeneratedBindings
{
	private static final Set<Class<?>> usedPrototypeClasses = new LinkedHashSet<>();

	public static void registerUsedPrototypeClass(Class<?> prototypeClass) {
		usedPrototypeClasses.add(prototypeClass);
	}

	/** Calls each used prototype class's static dispose(). */
	public static void dispose() {
		try {
			for (Class<?> prototypeClass : usedPrototypeClasses) {
				prototypeClass.getMethod("dispose").invoke(null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		usedPrototypeClasses.clear();
		KrollBindings.disposePrototypes();
	}
}
