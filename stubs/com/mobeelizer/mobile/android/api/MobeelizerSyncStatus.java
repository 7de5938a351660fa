// Stand-in for the Mobeelizer SDK: the steps of a sync.
package com.mobeelizer.mobile.android.api;

public enum MobeelizerSyncStatus {
	NONE, STARTED, FILE_CREATED, TASK_CREATED, TASK_PERFORMED, FILE_RECEIVED, FINISHED_WITH_SUCCESS, FINISHED_WITH_FAILURE
}
