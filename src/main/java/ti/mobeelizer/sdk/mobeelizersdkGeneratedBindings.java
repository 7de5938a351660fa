/*
 * Registers with the Rhino Kroll runtime, for each of twelve class names in this package (eleven
 * proxies and the module), the prototype class that backs it in script. All work happens in the
 * single static init method.
 */
package ti.mobeelizer.sdk;

import org.appcelerator.kroll.runtime.rhino.KrollBindings;

/**
 * This is a generated class and is not intended for modification.  
 */
public class mobeelizersdkGeneratedBindings {
	/**
	 * Each key is a fully qualified class name written as a string, so a proxy class that is
	 * renamed or moved leaves its entry pointing at the old name. A proxy with no entry here gets
	 * no prototype from this method.
	 */
	public static void init() {
		KrollBindings.addExternalBinding("ti.mobeelizer.sdk.MobeelizerRestrictionProxy", MobeelizerRestrictionProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.mobeelizer.sdk.MobeelizerOrderProxy", MobeelizerOrderProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.mobeelizer.sdk.MobeelizerEntityProxy", MobeelizerEntityProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.mobeelizer.sdk.MobeelizerDatabaseProxy", MobeelizerDatabaseProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.mobeelizer.sdk.MobeelizerErrorsProxy", MobeelizerErrorsProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.mobeelizer.sdk.MobeelizerCriteriaBuilderProxy", MobeelizerCriteriaBuilderProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.mobeelizer.sdk.MobeelizerFileProxy", MobeelizerFileProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.mobeelizer.sdk.MobeelizerErrorProxy", MobeelizerErrorProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.mobeelizer.sdk.MobeelizerOperationErrorProxy", MobeelizerOperationErrorProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.mobeelizer.sdk.MobeelizerRestrictionDisjunctionProxy", MobeelizerRestrictionDisjunctionProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.mobeelizer.sdk.MobeelizerRestrictionConjunctionProxy", MobeelizerRestrictionConjunctionProxyPrototype.class);
		KrollBindings.addExternalBinding("ti.mobeelizer.sdk.MobeelizersdkModule", MobeelizersdkModulePrototype.class);
	}
}
