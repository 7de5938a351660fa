// Stand-in for the Mobeelizer SDK: settings, session, local databases, cloud stores, sync and push.
package com.mobeelizer.mobile.android;

import com.mobeelizer.java.api.MobeelizerOperationError;
import com.mobeelizer.mobile.android.api.MobeelizerDatabase;
import com.mobeelizer.mobile.android.api.MobeelizerOperationCallback;
import com.mobeelizer.mobile.android.api.MobeelizerSyncListener;
import com.mobeelizer.mobile.android.api.MobeelizerSyncStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.appcelerator.titanium.TiApplication;

/**
 * Keeps accounts, models, each user's local store and each instance's cloud store in memory,
 * filled from mobeelizer.properties, so login, sync and push notifications never reach a server,
 * unlike the Mobeelizer SDK, whose operations go to its cloud.
 */
public class MobeelizerApplication {

	/**
	 * Entities by model and guid, with a revision per entity (key: [model, guid]). In a cloud store
	 * seq is the instance-wide revision counter; in a local store, the counter at its last sync.
	 */
	static class Store {
		final Map<String, Map<String, Map<String, Object>>> data = new HashMap<String, Map<String, Map<String, Object>>>();
		final Map<List<String>, Long> revs = new HashMap<List<String>, Long>();
		/** Cloud only: push registrations, user -> {registration id, device category}. */
		final Map<String, String[]> regs = new LinkedHashMap<String, String[]>();
		long seq;

		Map<String, Map<String, Object>> model(String model) {
			return data.computeIfAbsent(model, k -> new LinkedHashMap<String, Map<String, Object>>());
		}
	}

	static boolean isTrue(Object o) {
		return Boolean.TRUE.equals(o);
	}

	private final String defaultInstance;
	private final String device;
	/** instance -> user -> {password, group}. */
	private final Map<String, Map<String, String[]>> accounts = new HashMap<String, Map<String, String[]>>();
	/** model -> field -> required. */
	private final Map<String, Map<String, Boolean>> models = new HashMap<String, Map<String, Boolean>>();
	private final Map<List<String>, Store> locals = new HashMap<List<String>, Store>();
	private final Map<String, Store> clouds = new HashMap<String, Store>();
	private final List<MobeelizerSyncListener> listeners = new ArrayList<MobeelizerSyncListener>();
	private MobeelizerSyncStatus status = MobeelizerSyncStatus.NONE;
	private String instance;
	private String user;

	private MobeelizerApplication(File settings) {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(settings)) {
			p.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		defaultInstance = p.getProperty("instance");
		device = p.getProperty("device");
		for (String key : p.stringPropertyNames()) {
			String value = p.getProperty(key);
			if (key.startsWith("user.")) {
				// user.<instance>.<user>=<password>,<group>
				int dot = key.indexOf('.', 5);
				int comma = value.lastIndexOf(',');
				String[] account = comma < 0 ? new String[] { value, null } : new String[] { value.substring(0, comma), value.substring(comma + 1).trim() };
				accounts.computeIfAbsent(key.substring(5, dot), k -> new HashMap<String, String[]>()).put(key.substring(dot + 1), account);
			} else if (key.startsWith("model.")) {
				// model.<name>=field1*,field2 ('*': required)
				Map<String, Boolean> fields = new LinkedHashMap<String, Boolean>();
				for (String f : value.split(",")) {
					f = f.trim();
					if (!f.isEmpty()) {
						boolean required = f.endsWith("*");
						fields.put(required ? f.substring(0, f.length() - 1).trim() : f, required);
					}
				}
				models.put(key.substring(6), fields);
			}
		}
	}

	/** A new application with its own state, set up from mobeelizer.properties in the app folder. */
	public static MobeelizerApplication createApplicationForTitanium(TiApplication app) {
		return new MobeelizerApplication(new File(app.getAppDir(), "mobeelizer.properties"));
	}

	public MobeelizerOperationError login(String instance, String user, String password) {
		Map<String, String[]> users = accounts.get(instance);
		String[] account = users == null ? null : users.get(user);
		if (account == null || !account[0].equals(password)) {
			return new MobeelizerOperationError("AUTHENTICATION_FAILURE", "Authentication failure for user '" + user + "' on instance '" + instance + "'", user);
		}
		this.instance = instance;
		this.user = user;
		return null;
	}

	public void login(String instance, String user, String password, MobeelizerOperationCallback callback) {
		done(login(instance, user, password), callback);
	}

	public MobeelizerOperationError login(String user, String password) {
		return login(defaultInstance, user, password);
	}

	public void login(String user, String password, MobeelizerOperationCallback callback) {
		login(defaultInstance, user, password, callback);
	}

	public void logout() {
		instance = null;
		user = null;
	}

	public boolean isLoggedIn() {
		return user != null;
	}

	public MobeelizerDatabase getDatabase() {
		if (user == null) {
			throw new IllegalStateException("Not logged in");
		}
		return new MobeelizerDatabaseImpl(models, local(), user, accounts.get(instance).get(user)[1]);
	}

	public MobeelizerOperationError sync() {
		return sync(false);
	}

	public void sync(MobeelizerOperationCallback callback) {
		done(sync(false), callback);
	}

	public MobeelizerOperationError syncAll() {
		return sync(true);
	}

	public void syncAll(MobeelizerOperationCallback callback) {
		done(sync(true), callback);
	}

	public void registerSyncListener(MobeelizerSyncListener listener) {
		listeners.add(listener);
	}

	public MobeelizerSyncStatus checkSyncStatus() {
		return status;
	}

	public MobeelizerOperationError registerForRemoteNotifications(String registrationId) {
		if (user == null) {
			return notLoggedIn();
		}
		cloud().regs.put(user, new String[] { registrationId, device });
		return null;
	}

	public MobeelizerOperationError unregisterForRemoteNotifications() {
		if (user == null) {
			return notLoggedIn();
		}
		cloud().regs.remove(user);
		return null;
	}

	/** Delivers to the registrations matching users, group and device (null: any); logs each delivery. */
	public MobeelizerOperationError sendRemoteNotification(String device, String group, List<String> users, Map<String, String> notification) {
		if (user == null) {
			return notLoggedIn();
		}
		for (Map.Entry<String, String[]> reg : cloud().regs.entrySet()) {
			String to = reg.getKey();
			if ((users == null || users.contains(to)) && (group == null || group.equals(accounts.get(instance).get(to)[1]))
					&& (device == null || device.equals(reg.getValue()[1]))) {
				// Only prints each matching registration to standard output, so nothing reaches a
				// device, unlike the SDK, whose cloud sends the push.
				System.out.println("[Mobeelizer] push to " + to + " on " + reg.getValue()[1] + " (" + reg.getValue()[0] + "): " + notification);
			}
		}
		return null;
	}

	private Store local() {
		return locals.computeIfAbsent(Arrays.asList(instance, user), k -> new Store());
	}

	private Store cloud() {
		return clouds.computeIfAbsent(instance, k -> new Store());
	}

	private static MobeelizerOperationError notLoggedIn() {
		return new MobeelizerOperationError("NOT_LOGGED_IN", "User is not logged in");
	}

	private static void done(MobeelizerOperationError error, MobeelizerOperationCallback callback) {
		if (error == null) {
			callback.onSuccess();
		} else {
			callback.onFailure(error);
		}
	}

	private void report(MobeelizerSyncStatus s) {
		status = s;
		for (MobeelizerSyncListener l : listeners) {
			l.onSyncStatusChange(s);
		}
	}

	/** Sends the modified entities, then receives the cloud's changes (all: its whole data set). */
	private MobeelizerOperationError sync(boolean all) {
		if (user == null) {
			report(MobeelizerSyncStatus.FINISHED_WITH_FAILURE);
			return notLoggedIn();
		}
		Store local = local(), cloud = cloud();
		report(MobeelizerSyncStatus.STARTED);
		List<List<String>> outgoing = new ArrayList<List<String>>();
		for (Map.Entry<String, Map<String, Map<String, Object>>> m : local.data.entrySet()) {
			for (Map<String, Object> e : m.getValue().values()) {
				if (isTrue(e.get("modified"))) {
					outgoing.add(Arrays.asList(m.getKey(), (String) e.get("guid")));
				}
			}
		}
		report(MobeelizerSyncStatus.FILE_CREATED);
		report(MobeelizerSyncStatus.TASK_CREATED);
		for (List<String> key : outgoing) {
			Map<String, Object> e = local.model(key.get(0)).get(key.get(1));
			Long cloudRev = cloud.revs.get(key), localRev = local.revs.get(key);
			if (cloudRev != null && (localRev == null || cloudRev > localRev)) {
				// changed in the cloud since received here: stays local
				e.put("conflicted", true);
				continue;
			}
			long rev = ++cloud.seq;
			Map<String, Object> sent = new LinkedHashMap<String, Object>(e);
			sent.put("modified", false);
			sent.put("conflicted", false);
			cloud.model(key.get(0)).put(key.get(1), sent);
			cloud.revs.put(key, rev);
			if (isTrue(e.get("deleted"))) {
				local.model(key.get(0)).remove(key.get(1));
				local.revs.remove(key);
			} else {
				e.put("modified", false);
				e.put("conflicted", false);
				local.revs.put(key, rev);
			}
		}
		report(MobeelizerSyncStatus.TASK_PERFORMED);
		if (all) {
			// the cloud's whole data set takes the place of the local one, conflicted ones included
			local.data.clear();
			local.revs.clear();
		}
		long since = all ? 0 : local.seq;
		for (Map.Entry<String, Map<String, Map<String, Object>>> m : cloud.data.entrySet()) {
			for (Map<String, Object> e : m.getValue().values()) {
				List<String> key = Arrays.asList(m.getKey(), (String) e.get("guid"));
				Map<String, Object> mine = local.model(m.getKey()).get(key.get(1));
				if (cloud.revs.get(key) <= since || mine != null && (isTrue(mine.get("modified")) || isTrue(mine.get("conflicted")))) {
					continue;
				}
				if (isTrue(e.get("deleted"))) {
					local.model(m.getKey()).remove(key.get(1));
					local.revs.remove(key);
				} else {
					local.model(m.getKey()).put(key.get(1), new LinkedHashMap<String, Object>(e));
					local.revs.put(key, cloud.revs.get(key));
				}
			}
		}
		local.seq = cloud.seq;
		report(MobeelizerSyncStatus.FILE_RECEIVED);
		report(MobeelizerSyncStatus.FINISHED_WITH_SUCCESS);
		return null;
	}
}
