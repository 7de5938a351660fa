/*
 * Exposes the Mobeelizer Android SDK to Titanium script as a Kroll module, covering login, logout,
 * sync, sync status, files, database access and remote notifications. onAppCreate stores one
 * static MobeelizerApplication, and every script method delegates to it, so it has to run before
 * any of them. Methods ending in AndWait, and the notification calls, return the library's error
 * wrapped by convertOperationError, or null when there is none. The other variants take success
 * and failure script functions, which createMobeelizerOperationCallback adapts. Sync status
 * changes reach script through the adapter from createMobeelizerSyncListener.
 */
package ti.mobeelizer.sdk;

import com.mobeelizer.java.api.MobeelizerOperationError;
import com.mobeelizer.mobile.android.MobeelizerApplication;
import com.mobeelizer.mobile.android.MobeelizerFileImpl;
import com.mobeelizer.mobile.android.api.MobeelizerOperationCallback;
import com.mobeelizer.mobile.android.api.MobeelizerSyncListener;
import com.mobeelizer.mobile.android.api.MobeelizerSyncStatus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiBlob;

@Kroll.module(name="mobeelizersdk", id="ti.mobeelizer.sdk")
public class MobeelizersdkModule extends KrollModule
{
    /**
     * Exposed to script through Kroll.constant. checkSyncStatus and the sync listener hand over
     * status as toString text, which script can compare with the SYNC_ values.
     */
    @Kroll.constant public static final String LOGIN_OK = "OK";
    @Kroll.constant public static final String LOGIN_AUTHENTICATION_FAILURE = "AUTHENTICATION_FAILURE";
    @Kroll.constant public static final String LOGIN_OTHER_FAILURE = "OTHER_FAILURE";
    @Kroll.constant public static final String LOGIN_CONNECTION_FAILURE = "CONNECTION_FAILURE";
    @Kroll.constant public static final String LOGIN_MISSING_CONNECTION_FAILURE = "MISSING_CONNECTION_FAILURE";
    @Kroll.constant public static final String SYNC_NONE = "NONE";
    @Kroll.constant public static final String SYNC_STARTED = "STARTED";
    @Kroll.constant public static final String SYNC_FILE_CREATED = "FILE_CREATED";
    @Kroll.constant public static final String SYNC_TASK_CREATED = "TASK_CREATED";
    @Kroll.constant public static final String SYNC_TASK_PERFORMED = "TASK_PERFORMED";
    @Kroll.constant public static final String SYNC_FILE_RECEIVED = "FILE_RECEIVED";
    @Kroll.constant public static final String SYNC_FINISHED_WITH_SUCCESS = "FINISHED_WITH_SUCCESS";
    @Kroll.constant public static final String SYNC_FINISHED_WITH_FAILURE = "FINISHED_WITH_FAILURE";
    @Kroll.constant public static final String COMMUNICATION_SUCCESS = "SUCCESS";
    @Kroll.constant public static final String COMMUNICATION_FAILURE = "FAILURE";

    /**
     * Static, so every module instance shares the one application created in onAppCreate. It stays
     * null until that hook has run.
     */
    private static MobeelizerApplication mobeelizerApp;

    @Kroll.onAppCreate
    public static void onAppCreate(TiApplication app)
    {
        MobeelizerApplication.createApplicationForTitanium(app);
    	// This assignment is what later method calls depend on; the static field is set from this
    	// hook only.
    	mobeelizerApp = MobeelizerApplication.createApplicationForTitanium(app);
	}
    
    /**
     * Blocks until the library returns. A null library result becomes a null return, so script
     * tests the result against null to detect success.
     */
    @Kroll.method
    public MobeelizerOperationErrorProxy loginToInstanceAndWait(String instance, String login, String password) {
        return convertOperationError(mobeelizerApp.login(instance, login, password));
    }

    /**
     * Returns at once; the outcome arrives later through one of the two script functions, and
     * either may be null to ignore that outcome.
     */
    @Kroll.method
	public void loginToInstance(String instance, String login, String password, KrollFunction successFunction, KrollFunction failureFunction) {
        mobeelizerApp.login(instance, login, password, createMobeelizerOperationCallback(successFunction, failureFunction));
	}
    
    /**
     * Same as loginToInstanceAndWait, but without an instance argument, so the library picks the
     * instance.
     */
    @Kroll.method
    public MobeelizerOperationErrorProxy loginAndWait(String login, String password) {
        return convertOperationError(mobeelizerApp.login(login, password));
    }

    @Kroll.method
	public void login(String login, String password, KrollFunction successFunction, KrollFunction failureFunction) {
        mobeelizerApp.login(login, password, createMobeelizerOperationCallback(successFunction, failureFunction));
	}

    @Kroll.method
	public void logout() {
        mobeelizerApp.logout();
	}

    @Kroll.method
	public boolean isLoggedIn() {
        return mobeelizerApp.isLoggedIn();
	}

    /**
     * Wraps the database in a new proxy on each call, so two calls give script two distinct
     * wrapper objects.
     */
    @Kroll.method
    public MobeelizerDatabaseProxy getDatabase() {
        return new MobeelizerDatabaseProxy(mobeelizerApp.getDatabase());
    }

    @Kroll.method
    public void sync(KrollFunction successFunction, KrollFunction failureFunction) {
        mobeelizerApp.sync(createMobeelizerOperationCallback(successFunction, failureFunction));
    }

    @Kroll.method
    public MobeelizerOperationErrorProxy syncAndWait() {
        return convertOperationError(mobeelizerApp.sync());
    }

    @Kroll.method
    public void syncAll(KrollFunction successFunction, KrollFunction failureFunction) {
        mobeelizerApp.syncAll(createMobeelizerOperationCallback(successFunction, failureFunction));
    }

    @Kroll.method
    public MobeelizerOperationErrorProxy syncAllAndWait() {
        return convertOperationError(mobeelizerApp.syncAll());
    }

    /**
     * Each call registers another adapter; nothing here removes or deduplicates earlier ones.
     */
    @Kroll.method
    public void registerSyncStatusListener(final KrollFunction listenerFunction) {
        mobeelizerApp.registerSyncListener(createMobeelizerSyncListener(listenerFunction));
    }
    
    @Kroll.method
    public String checkSyncStatus() {
        return mobeelizerApp.checkSyncStatus().toString();
    }

    /**
     * Reads the blob through its input stream, so stream must be non-null or getInputStream
     * throws.
     */
    @Kroll.method
    public MobeelizerFileProxy createFile(String name, TiBlob stream) {
        return new MobeelizerFileProxy(new MobeelizerFileImpl(name, stream.getInputStream()));
    }
    
    /**
     * Refers to a file already known by guid; no blob content is supplied.
     */
    @Kroll.method
    public MobeelizerFileProxy getExistingFile(String name, String guid) {
        return new MobeelizerFileProxy(new MobeelizerFileImpl(name, guid));
    }
    
    @Kroll.method
    public MobeelizerOperationErrorProxy registerForRemoteNotifications(String registrationId) {
        return convertOperationError(mobeelizerApp.registerForRemoteNotifications(registrationId));
    }
    
    @Kroll.method
    public MobeelizerOperationErrorProxy unregisterForRemoteNotifications() {
        return convertOperationError(mobeelizerApp.unregisterForRemoteNotifications());
    }

    /**
     * Each public send method only fixes which targets are set; all of them funnel into
     * performSendRemoteNotification.
     */
    @Kroll.method
    public MobeelizerOperationErrorProxy sendRemoteNotification(KrollDict notification) {
    	return performSendRemoteNotification(null, null, null, notification);
    }

    @Kroll.method
    public MobeelizerOperationErrorProxy sendRemoteNotificationToDevice(KrollDict notification, String device) {
    	return performSendRemoteNotification(device, null, null, notification);
    }

    @Kroll.method
    public MobeelizerOperationErrorProxy sendRemoteNotificationToUsers(KrollDict notification, String[] users) {
    	return performSendRemoteNotification(null, null, users, notification);
    }

    @Kroll.method
    public MobeelizerOperationErrorProxy sendRemoteNotificationToUsersOnDevice(KrollDict notification, String[] users, String device) {
    	return performSendRemoteNotification(device, null, users, notification);
    }
    
    @Kroll.method
    public MobeelizerOperationErrorProxy sendRemoteNotificationToGroup(KrollDict notification, String group) {
    	return performSendRemoteNotification(null, group, null, notification);
    }

    @Kroll.method
    public MobeelizerOperationErrorProxy sendRemoteNotificationToGroupOnDevice(KrollDict notification, String group, String device) {
    	return performSendRemoteNotification(device, group, null, notification);
    }

    /**
     * Builds the notification payload from the script dictionary. Each value is flattened with
     * toString, so numbers and booleans arrive as text, and a null value stays null. The public
     * wrappers pass null for any target (device, group, users) they do not set.
     */
    private MobeelizerOperationErrorProxy performSendRemoteNotification(String device, String group, String[] users, KrollDict notification) {
		// Example: {badge: 3, sound: true, alert: "Hi"} becomes {"badge": "3", "sound": "true",
		// "alert": "Hi"}.
		Map<String, String> notificationContent = new HashMap<String, String>();
    	for (Map.Entry<String, Object> notificationElement: notification.entrySet()) {
    		notificationContent.put(notificationElement.getKey(), Objects.toString(notificationElement.getValue(), null));
    	}
		List<String> usersList = null;
		// Only a given array is turned into a list. Arrays.asList wraps it as a fixed-size list,
		// so ["u1", "u2"] gives a two-element list backed by that array.
		if (users != null) {
			usersList = Arrays.asList(users);
		}
		return convertOperationError(mobeelizerApp.sendRemoteNotification(device, group, usersList, notificationContent));
    }

    /**
     * Shared by every blocking call, so a null error turns into a null result for script rather
     * than an empty proxy.
     */
    private MobeelizerOperationErrorProxy convertOperationError(MobeelizerOperationError error) {
    	if (error == null) {
    		return null;
    	}
    	return new MobeelizerOperationErrorProxy(error);
    }

    /**
     * Both functions are captured final, so the anonymous callback can call them later, after this
     * method has returned.
     */
    private MobeelizerOperationCallback createMobeelizerOperationCallback(final KrollFunction successFunction, final KrollFunction failureFunction) {
        return new MobeelizerOperationCallback() {

            @Override
            public void onSuccess() {
                // A null handler means the caller passed no function for this outcome, so the
                // event is dropped.
                if (successFunction == null) {
                	return;
                }
                // Success carries no data, so the handler gets an empty object, with the module's
                // script object as this.
                HashMap<String, Object> args = new HashMap<String, Object>();
                successFunction.call(getKrollObject(), args);
            }

            @Override
            public void onFailure(MobeelizerOperationError error) {
                if (failureFunction == null) {
                	return;
                }
                // The failure handler gets an object with code, message and arguments. Every
                // argument is converted with toString, and a null element reaches script as null.
                HashMap<String, Object> args = new HashMap<String, Object>();
                args.put("code", error.getCode());
                args.put("message", error.getMessage());
                // The array is sized from the argument list before copying. Example: arguments [5,
                // null] become ["5", null].
                String[] arguments = new String[error.getArguments().size()];
                for (int i = 0; i < arguments.length; i++) {
                	arguments[i] = Objects.toString(error.getArguments().get(i), null);
                }
                args.put("arguments", arguments);
                failureFunction.call(getKrollObject(), args);
            }
        };
	}

    private MobeelizerSyncListener createMobeelizerSyncListener(final KrollFunction callbackFunction) {
		// The captured function is called on every status change, with no null check on it.
		return new MobeelizerSyncListener() {
			
			@Override
			public void onSyncStatusChange(MobeelizerSyncStatus status) {
                // The status goes to script as text under the key "status", for example {status:
                // "STARTED"} when the library reports that status.
                HashMap<String, Object> args = new HashMap<String, Object>();
                args.put("status", status.toString());
                callbackFunction.call(getKrollObject(), args);
			}
		};
	}
}
