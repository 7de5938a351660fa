/*
 * Gives script the user's local database. find starts a query proxy, get loads one entity, save
 * and delete take entity proxies, and deleteAll clears one model. Entity proxies carry their own
 * model name, which each write passes to the SDK together with the entity's map or guid.
 */
package ti.mobeelizer.sdk;

import com.mobeelizer.java.api.MobeelizerErrors;
import com.mobeelizer.mobile.android.api.MobeelizerDatabase;

import java.util.Map;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

/**
 * The user's local database for script.
 */
@Kroll.proxy
public class MobeelizerDatabaseProxy extends KrollProxy
{
    private final MobeelizerDatabase database;

    public MobeelizerDatabaseProxy(MobeelizerDatabase database) {
        this.database = database;
    }

    @Kroll.method
    public MobeelizerCriteriaBuilderProxy find(String model) {
        // The model name is kept on the query so that entities from its list carry it.
        return new MobeelizerCriteriaBuilderProxy(model, database.find(model));
    }

    /** Null when there is no such entity. */
    @Kroll.method
    public MobeelizerEntityProxy get(String model, String guid) {
        Map<String, Object> entity = database.get(model, guid);
        return entity == null ? null : new MobeelizerEntityProxy(model, entity);
    }

    /** Null when saved, else the validation errors. */
    @Kroll.method
    public MobeelizerErrorsProxy save(MobeelizerEntityProxy entity) {
        MobeelizerErrors errors = database.save(entity.getModel(), entity.getEntity());
        return errors == null ? null : new MobeelizerErrorsProxy(errors);
    }

    @Kroll.method
    public void delete(MobeelizerEntityProxy entity) {
        // Only the model name and the guid in the entity's map reach the SDK; other fields play no
        // part in the delete.
        database.delete(entity.getModel(), entity.getGuid());
    }

    @Kroll.method
    public void deleteAll(String model) {
        database.deleteAll(model);
    }
}
