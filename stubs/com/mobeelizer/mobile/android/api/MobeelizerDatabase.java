// Stand-in for the Mobeelizer SDK: the logged-in user's local database.
package com.mobeelizer.mobile.android.api;

import com.mobeelizer.java.api.MobeelizerErrors;

import java.util.Map;

public interface MobeelizerDatabase {

	MobeelizerCriteriaBuilder find(String model);

	/** A copy, or null when absent or deleted. */
	Map<String, Object> get(String model, String guid);

	/** Null when saved (guid/owner/group/modified are then written into the entity). */
	MobeelizerErrors save(String model, Map<String, Object> entity);

	void delete(String model, String guid);

	void deleteAll(String model);
}
