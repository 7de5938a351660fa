// Stand-in for the Mobeelizer SDK: a condition on an entity.
package com.mobeelizer.java.api.criteria;

import java.util.Map;

public interface MobeelizerCriterion {

	boolean matches(Map<String, Object> entity);
}
