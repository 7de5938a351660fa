// Stand-in for the Mobeelizer SDK: one validation error of a field.
package com.mobeelizer.java.api;

import java.util.List;

public interface MobeelizerError {

	String getCode();

	String getMessage();

	List<Object> getArguments();
}
