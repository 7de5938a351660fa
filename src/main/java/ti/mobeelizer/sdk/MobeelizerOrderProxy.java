/*
 * Carries an SDK sort order between script and Java: script creates an empty instance, calls asc
 * or desc with a field name, and Java code reads the result back through getOrder.
 */
package ti.mobeelizer.sdk;

import com.mobeelizer.java.api.criteria.MobeelizerOrder;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

/**
 * Holds one SDK order (none for the object script creates); asc/desc give new proxies.
 */
@Kroll.proxy(creatableInModule = MobeelizersdkModule.class)
public class MobeelizerOrderProxy extends KrollProxy
{
    private final MobeelizerOrder order;

    public MobeelizerOrderProxy() {
        this(null);
    }

    public MobeelizerOrderProxy(MobeelizerOrder order) {
        this.order = order;
    }

    public MobeelizerOrder getOrder() {
        return order;
    }

    @Kroll.method
    public MobeelizerOrderProxy asc(String field) {
        // The held order is never read, so chained calls keep only the last one.
        return new MobeelizerOrderProxy(MobeelizerOrder.asc(field));
    }

    @Kroll.method
    public MobeelizerOrderProxy desc(String field) {
        return new MobeelizerOrderProxy(MobeelizerOrder.desc(field));
    }
}
