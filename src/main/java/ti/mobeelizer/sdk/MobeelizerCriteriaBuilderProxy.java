/*
 * Exposes one model's query to script. A database find creates this proxy around an SDK criteria
 * builder, and script chains add, addOrder, setFirstResult and setMaxResults onto it before list
 * or count runs the query. Every chained call changes the same wrapped builder and returns this
 * proxy, so one proxy holds the state of one query.
 */
package ti.mobeelizer.sdk;

import com.mobeelizer.mobile.android.api.MobeelizerCriteriaBuilder;

import java.util.List;
import java.util.Map;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

/**
 * A query over one model; the setters return this proxy so script can chain them.
 */
@Kroll.proxy
public class MobeelizerCriteriaBuilderProxy extends KrollProxy
{
    /**
     * The model name is not read from the builder; list passes it to every entity it wraps.
     */
    private final String model;
    private final MobeelizerCriteriaBuilder builder;

    public MobeelizerCriteriaBuilderProxy(String model, MobeelizerCriteriaBuilder builder) {
        this.model = model;
        this.builder = builder;
    }

    @Kroll.method
    public MobeelizerCriteriaBuilderProxy add(MobeelizerRestrictionProxy restriction) {
        // The restriction proxy is unwrapped to its SDK criterion before the builder sees it.
        builder.add(restriction.getCriterion());
        return this;
    }

    @Kroll.method
    public MobeelizerCriteriaBuilderProxy addOrder(MobeelizerOrderProxy order) {
        builder.addOrder(order.getOrder());
        return this;
    }

    @Kroll.method
    public MobeelizerCriteriaBuilderProxy setFirstResult(int firstResult) {
        builder.setFirstResult(firstResult);
        return this;
    }

    @Kroll.method
    public MobeelizerCriteriaBuilderProxy setMaxResults(int maxResults) {
        builder.setMaxResults(maxResults);
        return this;
    }

    @Kroll.method
    public MobeelizerEntityProxy[] list() {
        List<Map<String, Object>> entities = builder.list();
        // The array is sized to the rows returned, so an empty result gives a zero-length array.
        MobeelizerEntityProxy[] result = new MobeelizerEntityProxy[entities.size()];
        for (int i = 0; i < result.length; i++) {
            // Each row's map is wrapped as it came back, tagged with this query's model.
            result[i] = new MobeelizerEntityProxy(model, entities.get(i));
        }
        return result;
    }

    @Kroll.method
    public int count() {
        return builder.count();
    }
}
