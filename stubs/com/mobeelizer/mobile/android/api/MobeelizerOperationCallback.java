// Stand-in for the Mobeelizer SDK: outcome of an operation.
package com.mobeelizer.mobile.android.api;

import com.mobeelizer.java.api.MobeelizerOperationError;

public interface MobeelizerOperationCallback {

	void onSuccess();

	void onFailure(MobeelizerOperationError error);
}
