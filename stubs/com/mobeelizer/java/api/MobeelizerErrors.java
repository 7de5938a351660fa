// Stand-in for the Mobeelizer SDK: the validation errors of an entity, by field.
package com.mobeelizer.java.api;

import java.util.List;

public interface MobeelizerErrors {

	List<String> getInvalidFields();

	/** Empty list for a valid field. */
	List<MobeelizerError> getFieldErrors(String field);
}
