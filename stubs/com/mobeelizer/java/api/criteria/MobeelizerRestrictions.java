// Stand-in for the Mobeelizer SDK: the restrictions, evaluated on entity maps.
package com.mobeelizer.java.api.criteria;

import java.util.Collection;
import java.util.Map;
import java.util.function.IntPredicate;
import java.util.regex.Pattern;

public class MobeelizerRestrictions {

	private MobeelizerRestrictions() {
	}

	/** Numbers by value whatever their type, else same-class compareTo; null when not comparable (or a null). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Integer compare(Object x, Object y) {
		if (x == null || y == null) {
			return null;
		}
		if (x instanceof Number && y instanceof Number) {
			if (integral(x) && integral(y)) {
				return Long.compare(((Number) x).longValue(), ((Number) y).longValue());
			}
			double a = ((Number) x).doubleValue(), b = ((Number) y).doubleValue();
			return a < b ? -1 : a > b ? 1 : 0;
		}
		if (x.getClass() == y.getClass() && x instanceof Comparable) {
			return ((Comparable) x).compareTo(y);
		}
		return null;
	}

	private static boolean integral(Object n) {
		return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
	}

	static boolean equal(Object x, Object y) {
		if (x == null || y == null) {
			return x == y;
		}
		Integer c = compare(x, y);
		return c != null ? c == 0 : x.equals(y);
	}

	private static MobeelizerCriterion cmp(String field, Object value, IntPredicate ok) {
		return e -> {
			Integer c = compare(e.get(field), value);
			return c != null && ok.test(c);
		};
	}

	private static MobeelizerCriterion cmpField(String field, String other, IntPredicate ok) {
		return e -> {
			Integer c = compare(e.get(field), e.get(other));
			return c != null && ok.test(c);
		};
	}

	public static MobeelizerCriterion eq(String field, Object value) {
		return e -> equal(e.get(field), value);
	}

	public static MobeelizerCriterion ne(String field, Object value) {
		return not(eq(field, value));
	}

	public static MobeelizerCriterion lt(String field, Object value) {
		return cmp(field, value, c -> c < 0);
	}

	public static MobeelizerCriterion le(String field, Object value) {
		return cmp(field, value, c -> c <= 0);
	}

	public static MobeelizerCriterion gt(String field, Object value) {
		return cmp(field, value, c -> c > 0);
	}

	public static MobeelizerCriterion ge(String field, Object value) {
		return cmp(field, value, c -> c >= 0);
	}

	public static MobeelizerCriterion eqField(String field, String otherField) {
		return e -> equal(e.get(field), e.get(otherField));
	}

	public static MobeelizerCriterion neField(String field, String otherField) {
		return not(eqField(field, otherField));
	}

	public static MobeelizerCriterion ltField(String field, String otherField) {
		return cmpField(field, otherField, c -> c < 0);
	}

	public static MobeelizerCriterion leField(String field, String otherField) {
		return cmpField(field, otherField, c -> c <= 0);
	}

	public static MobeelizerCriterion gtField(String field, String otherField) {
		return cmpField(field, otherField, c -> c > 0);
	}

	public static MobeelizerCriterion geField(String field, String otherField) {
		return cmpField(field, otherField, c -> c >= 0);
	}

	public static MobeelizerCriterion between(String field, Object lo, Object hi) {
		return and(ge(field, lo), le(field, hi));
	}

	public static MobeelizerCriterion in(String field, Collection<?> values) {
		return e -> {
			for (Object v : values) {
				if (equal(e.get(field), v)) {
					return true;
				}
			}
			return false;
		};
	}

	public static MobeelizerCriterion isNull(String field) {
		return e -> e.get(field) == null;
	}

	public static MobeelizerCriterion isNotNull(String field) {
		return e -> e.get(field) != null;
	}

	public static MobeelizerCriterion like(String field, String value, MobeelizerMatchMode mode) {
		return e -> {
			Object x = e.get(field);
			if (x == null || value == null) {
				return false;
			}
			String s = x.toString();
			switch (mode) {
			case START:
				return s.startsWith(value);
			case END:
				return s.endsWith(value);
			case ANYWHERE:
				return s.contains(value);
			default:
				return s.equals(value);
			}
		};
	}

	/** pattern: '%' any run of characters, '_' one character, the rest literal. */
	public static MobeelizerCriterion like(String field, String pattern) {
		StringBuilder re = new StringBuilder();
		for (char ch : pattern.toCharArray()) {
			re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
		}
		Pattern p = Pattern.compile(re.toString(), Pattern.DOTALL);
		return e -> e.get(field) != null && p.matcher(e.get(field).toString()).matches();
	}

	public static MobeelizerCriterion allEq(Map<String, ?> values) {
		return e -> {
			for (Map.Entry<String, ?> v : values.entrySet()) {
				if (!equal(e.get(v.getKey()), v.getValue())) {
					return false;
				}
			}
			return true;
		};
	}

	public static MobeelizerCriterion ownerEq(String owner) {
		return eq("owner", owner);
	}

	public static MobeelizerCriterion ownerNe(String owner) {
		return ne("owner", owner);
	}

	public static MobeelizerCriterion groupEq(String group) {
		return eq("group", group);
	}

	public static MobeelizerCriterion groupNe(String group) {
		return ne("group", group);
	}

	public static MobeelizerCriterion guidEq(String guid) {
		return eq("guid", guid);
	}

	public static MobeelizerCriterion guidNe(String guid) {
		return ne("guid", guid);
	}

	public static MobeelizerCriterion isConflicted() {
		return e -> Boolean.TRUE.equals(e.get("conflicted"));
	}

	public static MobeelizerCriterion isNotConflicted() {
		return not(isConflicted());
	}

	/** The field holds the guid of the given entity (entity maps carry no reference model). */
	public static MobeelizerCriterion belongsTo(String field, String model, String guid) {
		return eq(field, guid);
	}

	public static MobeelizerCriterion and(MobeelizerCriterion... criteria) {
		return addAll(conjunction(), criteria);
	}

	public static MobeelizerCriterion or(MobeelizerCriterion... criteria) {
		return addAll(disjunction(), criteria);
	}

	private static MobeelizerJunction addAll(MobeelizerJunction junction, MobeelizerCriterion[] criteria) {
		for (MobeelizerCriterion c : criteria) {
			junction.add(c);
		}
		return junction;
	}

	public static MobeelizerCriterion not(MobeelizerCriterion criterion) {
		return e -> !criterion.matches(e);
	}

	public static MobeelizerJunction conjunction() {
		return new MobeelizerJunction(true);
	}

	public static MobeelizerJunction disjunction() {
		return new MobeelizerJunction(false);
	}
}
