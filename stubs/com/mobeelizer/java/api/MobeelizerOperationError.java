// Stand-in for the Mobeelizer SDK: the error of an operation (login, sync, push).
package com.mobeelizer.java.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MobeelizerOperationError {

	private final String code;
	private final String message;
	private final List<Object> arguments;

	public MobeelizerOperationError(String code, String message, Object... arguments) {
		this.code = code;
		this.message = message;
		this.arguments = arguments == null ? new ArrayList<Object>() : new ArrayList<Object>(Arrays.asList(arguments));
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<Object> getArguments() {
		return arguments;
	}
}
