// Stand-in for the Mobeelizer SDK: sort order on one field (nulls first when ascending).
package com.mobeelizer.java.api.criteria;

import java.util.Comparator;
import java.util.Map;

public class MobeelizerOrder implements Comparator<Map<String, Object>> {

	private final String field;
	private final boolean asc;

	private MobeelizerOrder(String field, boolean asc) {
		this.field = field;
		this.asc = asc;
	}

	public static MobeelizerOrder asc(String field) {
		return new MobeelizerOrder(field, true);
	}

	public static MobeelizerOrder desc(String field) {
		return new MobeelizerOrder(field, false);
	}

	@Override
	public int compare(Map<String, Object> a, Map<String, Object> b) {
		Object x = a.get(field), y = b.get(field);
		int c;
		if (x == null || y == null) {
			c = x == y ? 0 : x == null ? -1 : 1;
		} else {
			Integer r = MobeelizerRestrictions.compare(x, y);
			c = r == null ? 0 : r;
		}
		return asc ? c : -c;
	}
}
