// Stand-in for the Mobeelizer SDK: told of each sync status change.
package com.mobeelizer.mobile.android.api;

public interface MobeelizerSyncListener {

	void onSyncStatusChange(MobeelizerSyncStatus status);
}
