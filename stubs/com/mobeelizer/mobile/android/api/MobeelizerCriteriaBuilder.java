// Stand-in for the Mobeelizer SDK: a query over one model.
package com.mobeelizer.mobile.android.api;

import com.mobeelizer.java.api.criteria.MobeelizerCriterion;
import com.mobeelizer.java.api.criteria.MobeelizerOrder;

import java.util.List;
import java.util.Map;

public interface MobeelizerCriteriaBuilder {

	MobeelizerCriteriaBuilder add(MobeelizerCriterion criterion);

	MobeelizerCriteriaBuilder addOrder(MobeelizerOrder order);

	MobeelizerCriteriaBuilder setFirstResult(int firstResult);

	MobeelizerCriteriaBuilder setMaxResults(int maxResults);

	/** Copies of the matching entities. */
	List<Map<String, Object>> list();

	/** Matches, ignoring first/max results. */
	int count();
}
