// Stand-in for the Titanium host: the marks by which the host finds a module's parts.
package org.appcelerator.kroll.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public @interface Kroll
{
	@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
	@interface module {
		String name();
		String id();
	}

	@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
	@interface proxy {
		/** The module whose script object gets a create<Name>() function for this proxy. */
		Class<?> creatableInModule() default Void.class;
	}

	@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD)
	@interface method {
	}

	@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD)
	@interface getProperty {
	}

	@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD)
	@interface constant {
	}

	/** A static method taking the TiApplication, called once at start. */
	@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD)
	@interface onAppCreate {
	}
}
