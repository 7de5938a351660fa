// Stand-in for the Titanium host: starts an app as the host does, with Rhino and without Android.
// Usage: TiRunner path/to/app.js, with -Dti.module=<the module's class>; the app folder is the script's folder.
package org.appcelerator.titanium;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.runtime.rhino.KrollBindings;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * Runs an app script under Rhino the way the host starts a module: the constructor clears earlier
 * prototypes, calls the module's onAppCreate methods, loads its generated bindings, wraps a new
 * module instance and adds a create function for each proxy creatable in it, then evaluates a
 * small Ti script whose calls route back through __host. Later, eval runs app script in that same
 * scope.
 */
public class TiRunner
{
	private static final String TI = "var Ti = Titanium = {"
		+ " API: { info: function (text) { __host.info(String(text)); } },"
		+ " Filesystem: { getFile: function (name) { return { read: function () { return __host.read(String(name)); } }; } } };"
		+ " function require(id) { return __host.require(String(id)); }";

	private final File appDir;
	private final String moduleId;
	private final ScriptableObject scope;
	private final Scriptable module;

	/** Loads the module as the host does at start, and sets up the script scope. */
	public TiRunner(Class<? extends KrollModule> moduleClass, File appDir) throws Exception {
		this.appDir = appDir;
		Kroll.module moduleInfo = moduleClass.getAnnotation(Kroll.module.class);
		moduleId = moduleInfo.id();
		Context cx = enter();
		try {
			KrollGeneratedBindings.dispose();
			TiApplication app = new TiApplication(appDir);
			for (Method method : moduleClass.getMethods()) {
				if (method.isAnnotationPresent(Kroll.onAppCreate.class)) {
					method.invoke(null, app);
				}
			}
			Class.forName(moduleClass.getPackage().getName() + "." + moduleInfo.name() + "GeneratedBindings").getMethod("init").invoke(null);
			scope = cx.initStandardObjects();
			module = (Scriptable) TypeConverter.javaObjectToJsObject(moduleClass.getDeclaredConstructor().newInstance(), scope);
			for (String className : KrollBindings.getBindings().keySet()) {
				Kroll.proxy proxyInfo = Class.forName(className).getAnnotation(Kroll.proxy.class);
				if (proxyInfo != null && proxyInfo.creatableInModule() == moduleClass) {
					String name = className.substring(className.lastIndexOf('.') + 1).replaceFirst("Proxy$", "");
					ScriptableObject.putProperty(module, "create" + name, creator(KrollBindings.getBindings().get(className)));
				}
			}
			ScriptableObject.putProperty(scope, "__host", Context.javaToJS(this, scope));
			cx.evaluateString(scope, TI, "ti", 1, null);
		} finally {
			Context.exit();
		}
	}

	/** Runs app script; gives its last value as Java (string, number, boolean, or null). */
	public Object eval(String source) {
		Context cx = enter();
		try {
			Object result = cx.evaluateString(scope, source, "app.js", 1, null);
			if (result instanceof Wrapper) {
				result = ((Wrapper) result).unwrap();
			}
			if (result instanceof CharSequence) {
				result = result.toString();
			}
			return result instanceof Undefined ? null : result;
		} finally {
			Context.exit();
		}
	}

	public Object require(String id) {
		if (!id.equals(moduleId)) {
			throw new IllegalArgumentException("Requested module not found: " + id);
		}
		return module;
	}

	public void info(String text) {
		System.out.println(text);
	}

	public TiBlob read(String name) throws Exception {
		return new TiBlob(Files.readAllBytes(new File(appDir, name).toPath()));
	}

	private BaseFunction creator(final Class<? extends Proxy> prototypeClass) {
		return new BaseFunction() {
			@Override
			public Object call(Context cx, Scriptable callScope, Scriptable thisObj, Object[] args) {
				return KrollBindings.getPrototype(prototypeClass, scope).jsConstructor(scope, args);
			}
		};
	}

	private static Context enter() {
		Context cx = Context.enter();
		cx.setLanguageVersion(Context.VERSION_ES6);
		// Strings and numbers from Java (a blob's text) reach script as plain script values.
		cx.getWrapFactory().setJavaPrimitiveWrap(false);
		return cx;
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		File script = new File(args[0]).getAbsoluteFile();
		Class<? extends KrollModule> moduleClass = (Class<? extends KrollModule>) Class.forName(System.getProperty("ti.module"));
		new TiRunner(moduleClass, script.getParentFile()).eval(Files.readString(script.toPath()));
	}
}
