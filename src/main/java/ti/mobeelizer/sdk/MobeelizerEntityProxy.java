/*
 * Wraps one entity's field map for script. The model name is held on the proxy and can be changed.
 * The system values guid, owner and group, and the flags modified, deleted and conflicted, are
 * stored in the same map under fixed keys, next to user fields read and written through getField
 * and putField. The database proxy wraps the SDK's map without copying and hands it back on save,
 * so every setter writes into what a later save sends.
 */
package ti.mobeelizer.sdk;

import com.mobeelizer.mobile.android.api.MobeelizerFile;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

/**
 * An entity for script: its model name and the live field map (system keys included).
 */
@Kroll.proxy(creatableInModule = MobeelizersdkModule.class)
public class MobeelizerEntityProxy extends KrollProxy
{
    private String model;
    private final Map<String, Object> entity;

    /**
     * An entity created from script starts with no model and an empty map. save sends whatever
     * getModel returns at that time.
     */
    public MobeelizerEntityProxy() {
        this(null, new HashMap<String, Object>());
    }

    public MobeelizerEntityProxy(String model, Map<String, Object> entity) {
        this.model = model;
        this.entity = entity;
    }

    /**
     * Returns the map itself rather than a copy, so changes made through it show up in this proxy.
     */
    public Map<String, Object> getEntity() {
        return entity;
    }

    @Kroll.method
    public String getModel() {
        return model;
    }

    @Kroll.method
    public void setModel(String model) {
        this.model = model;
    }

    @Kroll.method
    public String getGuid() {
        // The value is cast to String, so anything else stored under "guid" would throw
        // ClassCastException here.
        return (String) entity.get("guid");
    }

    @Kroll.method
    public void setGuid(String guid) {
        entity.put("guid", guid);
    }

    @Kroll.method
    public String getOwner() {
        return (String) entity.get("owner");
    }

    @Kroll.method
    public void setOwner(String owner) {
        entity.put("owner", owner);
    }

    @Kroll.method
    public String getGroup() {
        return (String) entity.get("group");
    }

    @Kroll.method
    public void setGroup(String group) {
        entity.put("group", group);
    }

    @Kroll.method
    public boolean isModified() {
        // Comparing with Boolean.TRUE makes a missing key or a null value read as false, as with a
        // fresh empty map.
        return Boolean.TRUE.equals(entity.get("modified"));
    }

    @Kroll.method
    public void setModified(boolean modified) {
        // Autoboxed to a Boolean, which is the type the getters compare against.
        entity.put("modified", modified);
    }

    @Kroll.method
    public boolean isDeleted() {
        return Boolean.TRUE.equals(entity.get("deleted"));
    }

    @Kroll.method
    public void setDeleted(boolean deleted) {
        entity.put("deleted", deleted);
    }

    @Kroll.method
    public boolean isConflicted() {
        return Boolean.TRUE.equals(entity.get("conflicted"));
    }

    @Kroll.method
    public void setConflicted(boolean conflicted) {
        entity.put("conflicted", conflicted);
    }

    /** A file field comes back to script as a file proxy. */
    @Kroll.method
    public Object getField(String name) {
        Object value = entity.get(name);
        // Any other value, including null for an absent field, is returned as stored.
        if (value instanceof MobeelizerFile) {
            return new MobeelizerFileProxy((MobeelizerFile) value);
        }
        return value;
    }

    /** A file proxy is stored as the SDK file it holds. */
    @Kroll.method
    public void putField(String name, Object value) {
        if (value instanceof MobeelizerFileProxy) {
            // Unwrapping here means the map never holds a proxy, only the SDK file. getField wraps
            // it again, in a new proxy each time.
            value = ((MobeelizerFileProxy) value).getFile();
        }
        entity.put(name, value);
    }

    @Kroll.method
    public String toString() {
        // Joins the model and the map's own string form with no separator. A new entity with no
        // model gives "null{}".
        return model + entity;
    }
}
