// Stand-in for the Mobeelizer SDK: an and/or of criteria that grows with add().
package com.mobeelizer.java.api.criteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobeelizerJunction implements MobeelizerCriterion {

	private final boolean and;
	private final List<MobeelizerCriterion> criteria = new ArrayList<MobeelizerCriterion>();

	/** and: conjunction (true when empty), else disjunction (false when empty). */
	MobeelizerJunction(boolean and) {
		this.and = and;
	}

	public MobeelizerJunction add(MobeelizerCriterion c) {
		criteria.add(c);
		return this;
	}

	@Override
	public boolean matches(Map<String, Object> entity) {
		for (MobeelizerCriterion c : criteria) {
			if (c.matches(entity) != and) {
				return !and;
			}
		}
		return and;
	}
}
