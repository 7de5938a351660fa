/*
 * Lets script build SDK query criteria: it creates one restriction object and calls its factory
 * methods, each of which passes the script values straight to the matching MobeelizerRestrictions
 * call. Results nest through createAnd, createOr and createNot, or through the conjunction and
 * disjunction proxies whose add grows a junction in place, and Java code takes the finished
 * criterion out with getCriterion.
 */
package ti.mobeelizer.sdk;

import com.mobeelizer.java.api.criteria.MobeelizerCriterion;
import com.mobeelizer.java.api.criteria.MobeelizerMatchMode;
import com.mobeelizer.java.api.criteria.MobeelizerRestrictions;

import java.util.Arrays;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

/**
 * Holds one SDK criterion (none for the object script creates). Each method builds a fresh
 * criterion, ignoring this one, and returns it in a new proxy.
 */
@Kroll.proxy(creatableInModule = MobeelizersdkModule.class)
public class MobeelizerRestrictionProxy extends KrollProxy
{
    /**
     * These names go to like as its mode and are turned into MobeelizerMatchMode by valueOf, so
     * each must equal an enum constant name exactly.
     */
    @Kroll.constant public static final String MATCH_MODE_START = "START";
    @Kroll.constant public static final String MATCH_MODE_END = "END";
    @Kroll.constant public static final String MATCH_MODE_ANYWHERE = "ANYWHERE";
    @Kroll.constant public static final String MATCH_MODE_EXACT = "EXACT";

    /**
     * Null for the instance script creates; set once otherwise and never replaced.
     */
    private final MobeelizerCriterion criterion;

    public MobeelizerRestrictionProxy() {
        this(null);
    }

    public MobeelizerRestrictionProxy(MobeelizerCriterion criterion) {
        this.criterion = criterion;
    }

    public MobeelizerCriterion getCriterion() {
        return criterion;
    }

    /**
     * Wraps a factory result in a plain restriction proxy; only disjunction and conjunction return
     * the subclasses.
     */
    private static MobeelizerRestrictionProxy wrap(MobeelizerCriterion c) {
        return new MobeelizerRestrictionProxy(c);
    }

    /** The criteria of the given restriction proxies, in order. */
    private static MobeelizerCriterion[] criteria(Object[] restrictions) {
        MobeelizerCriterion[] result = new MobeelizerCriterion[restrictions.length];
        for (int i = 0; i < result.length; i++) {
            // Each element must be a restriction proxy, or the cast throws ClassCastException; an
            // empty array gives an empty criteria array.
            result[i] = ((MobeelizerRestrictionProxy) restrictions[i]).getCriterion();
        }
        return result;
    }

    @Kroll.method
    public MobeelizerRestrictionProxy inArray(String field, Object[] values) {
        // Arrays.asList gives a fixed-size list backed by the script array rather than a copy.
        return wrap(MobeelizerRestrictions.in(field, Arrays.asList(values)));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy isNull(String field) {
        return wrap(MobeelizerRestrictions.isNull(field));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy isNotNull(String field) {
        return wrap(MobeelizerRestrictions.isNotNull(field));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy isConflicted() {
        // isConflicted and isNotConflicted take no field and wrap their SDK factories directly.
        return wrap(MobeelizerRestrictions.isConflicted());
    }

    @Kroll.method
    public MobeelizerRestrictionProxy isNotConflicted() {
        return wrap(MobeelizerRestrictions.isNotConflicted());
    }

    @Kroll.method
    public MobeelizerRestrictionDisjunctionProxy disjunction() {
        // Returns the disjunction subclass so the result has add, through which script fills the
        // junction afterwards.
        return new MobeelizerRestrictionDisjunctionProxy(MobeelizerRestrictions.disjunction());
    }

    @Kroll.method
    public MobeelizerRestrictionConjunctionProxy conjunction() {
        // Same as disjunction but with the SDK conjunction.
        return new MobeelizerRestrictionConjunctionProxy(MobeelizerRestrictions.conjunction());
    }

    @Kroll.method
    public MobeelizerRestrictionProxy createAnd(Object[] restrictions) {
        // Criteria are passed in array order, so [a, b] reaches and as a then b.
        return wrap(MobeelizerRestrictions.and(criteria(restrictions)));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy createOr(Object[] restrictions) {
        return wrap(MobeelizerRestrictions.or(criteria(restrictions)));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy createNot(MobeelizerRestrictionProxy restriction) {
        // A null restriction throws NullPointerException when its criterion is read.
        return wrap(MobeelizerRestrictions.not(restriction.getCriterion()));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy eq(String field, Object value) {
        // The value passes through unconverted; the six value comparisons here all follow this
        // pattern.
        return wrap(MobeelizerRestrictions.eq(field, value));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy ne(String field, Object value) {
        return wrap(MobeelizerRestrictions.ne(field, value));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy lt(String field, Object value) {
        return wrap(MobeelizerRestrictions.lt(field, value));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy le(String field, Object value) {
        return wrap(MobeelizerRestrictions.le(field, value));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy gt(String field, Object value) {
        return wrap(MobeelizerRestrictions.gt(field, value));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy ge(String field, Object value) {
        return wrap(MobeelizerRestrictions.ge(field, value));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy eqField(String field, String otherField) {
        // Here the second argument is a field name, not a value; the five methods below follow
        // suit.
        return wrap(MobeelizerRestrictions.eqField(field, otherField));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy neField(String field, String otherField) {
        return wrap(MobeelizerRestrictions.neField(field, otherField));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy ltField(String field, String otherField) {
        return wrap(MobeelizerRestrictions.ltField(field, otherField));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy leField(String field, String otherField) {
        return wrap(MobeelizerRestrictions.leField(field, otherField));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy gtField(String field, String otherField) {
        return wrap(MobeelizerRestrictions.gtField(field, otherField));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy geField(String field, String otherField) {
        return wrap(MobeelizerRestrictions.geField(field, otherField));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy between(String field, Object lo, Object hi) {
        // Both bounds are passed in the given order, lo then hi.
        return wrap(MobeelizerRestrictions.between(field, lo, hi));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy allEq(KrollDict values) {
        // KrollDict is a HashMap, so field names map to values without conversion.
        return wrap(MobeelizerRestrictions.allEq(values));
    }

    /** With no mode the value is a pattern (% any run, _ one char); else a MATCH_MODE_* name. */
    @Kroll.method
    public MobeelizerRestrictionProxy like(String field, String value, String mode) {
        if (mode == null) {
            return wrap(MobeelizerRestrictions.like(field, value));
        }
        // valueOf is case-sensitive and throws IllegalArgumentException for unknown names: "START"
        // works, "start" does not.
        return wrap(MobeelizerRestrictions.like(field, value, MobeelizerMatchMode.valueOf(mode)));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy ownerEq(String owner) {
        // The owner, group and guid methods here each wrap one SDK factory with a single string.
        return wrap(MobeelizerRestrictions.ownerEq(owner));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy ownerNe(String owner) {
        return wrap(MobeelizerRestrictions.ownerNe(owner));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy groupEq(String group) {
        return wrap(MobeelizerRestrictions.groupEq(group));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy groupNe(String group) {
        return wrap(MobeelizerRestrictions.groupNe(group));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy guidEq(String guid) {
        return wrap(MobeelizerRestrictions.guidEq(guid));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy guidNe(String guid) {
        return wrap(MobeelizerRestrictions.guidNe(guid));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy belongsTo(String field, String model, String guid) {
        // Takes the related model and guid as plain strings; belongsToObject reads the same two
        // from an entity proxy.
        return wrap(MobeelizerRestrictions.belongsTo(field, model, guid));
    }

    @Kroll.method
    public MobeelizerRestrictionProxy belongsToObject(String field, MobeelizerEntityProxy entity) {
        // A null entity throws NullPointerException before any criterion is built.
        return wrap(MobeelizerRestrictions.belongsTo(field, entity.getModel(), entity.getGuid()));
    }
}
