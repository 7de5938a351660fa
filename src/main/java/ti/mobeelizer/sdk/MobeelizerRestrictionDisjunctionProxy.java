package ti.mobeelizer.sdk;

import com.mobeelizer.java.api.criteria.MobeelizerJunction;

import org.appcelerator.kroll.annotations.Kroll;

/**
 * A restriction whose criterion is an SDK junction; add() puts more restrictions into it.
 */
@Kroll.proxy
public class MobeelizerRestrictionDisjunctionProxy extends MobeelizerRestrictionProxy
{
    public MobeelizerRestrictionDisjunctionProxy(MobeelizerJunction junction) {
        super(junction);
    }

    @Kroll.method
    public MobeelizerRestrictionDisjunctionProxy add(MobeelizerRestrictionProxy restriction) {
        ((MobeelizerJunction) getCriterion()).add(restriction.getCriterion());
        return this;
    }
}
