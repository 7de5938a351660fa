/*
 * Drives login, sync, file and push calls of the module through script and checks the results
 * against the users, groups and instances that ScriptTestBase writes into the app folder. Most
 * tests first run SAVE, which defines script helpers that later run calls in the same test reuse.
 * save stores an employee for whoever is logged in. names lists stored employees sorted by name as
 * name/owner. ok and fail append callback outcomes to log. pushes looks only at output printed
 * while one script runs, so push lines from earlier steps never reach a later assertion.
 */
package ti.mobeelizer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AccountSyncFilePushTest extends ScriptTestBase
{
	/**
	 * ok records the keys of its argument, so a log entry of 'ok ' with nothing after it means the
	 * success callback got an object with no own keys; fail records only the error code.
	 */
	private static final String SAVE = "function save(name) { var e = sdk.createMobeelizerEntity(); e.setModel('employee');"
		+ " e.putField('name', name); sdk.getDatabase().save(e); return e; }"
		+ " function names() { return sdk.getDatabase().find('employee').addOrder(sdk.createMobeelizerOrder().asc('name')).list()"
		+ ".map(function (e) { return e.getField('name') + '/' + e.getOwner(); }).join(); }"
		+ " var log = []; function ok(e) { log.push('ok ' + Object.keys(e)); } function fail(e) { log.push('fail ' + e.code); }";

	/** Runs script and gives the users that the pushes it made were delivered to. */
	private String pushes(String js) {
		int from = output().length();
		// The script's last send must give null, which is what every successful send in these
		// tests returns.
		assertNull(run(js));
		// Each line of the form '[Mobeelizer] push to X ...' becomes 'X ', and trim drops the last
		// space; two lines for alice and bob give "alice bob".
		return output().substring(from).replaceAll("\\[Mobeelizer\\] push to (\\w+) [^\\n]*\\n", "$1 ").trim();
	}

	@Test
	public void loginToTheDefaultInstance() {
		run(SAVE);
		assertNull(run("sdk.loginAndWait('alice', 'secret')"));
		// The owner and group come from the logged-in user's entry, here 'alice' with group sales.
		assertEquals("alice sales", run("var e = save('Ann'); e.getOwner() + ' ' + e.getGroup()"));
		run("sdk.login('bob', 'hunter2', ok, fail)");
		assertEquals("ok ", run("log.join('|')"));
		assertEquals("bob support", run("e = save('Bob'); e.getOwner() + ' ' + e.getGroup()"));
		// Null callbacks are allowed, and the login still takes effect.
		assertEquals(true, run("sdk.login('carol', 'pw', null, null); sdk.isLoggedIn()"));
		assertEquals("carol", run("save('Cid').getOwner()"));
	}

	@Test
	public void loginToANamedInstance() {
		run(SAVE);
		assertNull(run("sdk.loginAndWait('alice', 'secret'); save('Ann'); sdk.syncAndWait()"));
		assertNull(run("sdk.loginToInstanceAndWait('other', 'dave', 'pw')"));
		// The user 'dave' logs into instance 'other' and after a sync sees none of the employees
		// saved under 'test', so data does not cross instances.
		assertEquals("", run("sdk.syncAndWait(); names()"));
		assertEquals("dave ops", run("var e = save('Dan'); e.getOwner() + ' ' + e.getGroup()"));
		run("sdk.logout(); sdk.loginToInstance('other', 'dave', 'pw', ok, fail)");
		// After logout and a new login to 'other', the employee saved there earlier is still
		// listed.
		assertEquals("ok |Dan/dave", run("log.join('|') + '|' + names()"));
		// The user 'alice' exists only under instance 'test', so her login to 'other' fails.
		assertEquals(true, run("sdk.loginToInstanceAndWait('other', 'alice', 'secret').code == sdk.LOGIN_AUTHENTICATION_FAILURE"));
	}

	@Test
	public void sessionFollowsLoginAndLogout() {
		// A failed login after logout leaves the session logged out, which gives the last false.
		assertEquals("false true false false", run("var s = [sdk.isLoggedIn()]; sdk.loginAndWait('alice', 'secret'); s.push(sdk.isLoggedIn());"
			+ " sdk.logout(); s.push(sdk.isLoggedIn()); sdk.loginAndWait('alice', 'bad'); s.push(sdk.isLoggedIn()); s.join(' ')"));
	}

	@Test
	public void syncCarriesChangesToAnotherUser() {
		run(SAVE);
		// Saving marks the entity modified, and once the sync finishes the stored copy is no
		// longer modified.
		assertEquals("true false", run("sdk.loginAndWait('alice', 'secret'); var e = save('Ann'); var m = e.isModified(); sdk.syncAndWait();"
			+ " m + ' ' + sdk.getDatabase().get('employee', e.getGuid()).isModified()"));
		// The user 'bob' sees nothing before his sync and Ann afterwards; sync with callbacks
		// leaves 'ok ' in log.
		assertEquals("|ok |Ann/alice", run("sdk.loginAndWait('bob', 'hunter2'); var before = names(); sdk.sync(ok, fail); before + '|' + log + '|' + names()"));
		// The user 'alice' syncs with null callbacks. Bob keeps alice as owner because she saved
		// it.
		assertEquals("Ann/alice,Bob/alice", run("sdk.loginAndWait('alice', 'secret'); save('Bob'); sdk.sync(null, null);"
			+ " sdk.loginAndWait('bob', 'hunter2'); sdk.syncAndWait(); names()"));
	}

	@Test
	public void syncAllBringsTheWholeSet() {
		run(SAVE);
		assertNull(run("sdk.loginAndWait('alice', 'secret'); save('Ann'); save('Bob'); sdk.syncAllAndWait()"));
		// syncAll still sends bob's new Cid and also brings alice's two employees.
		assertEquals("ok |Ann/alice,Bob/alice,Cid/bob", run("sdk.loginAndWait('bob', 'hunter2'); save('Cid'); sdk.syncAll(ok, fail); log + '|' + names()"));
		assertEquals("Ann/alice,Bob/alice,Cid/bob", run("sdk.loginAndWait('alice', 'secret'); sdk.syncAllAndWait(); names()"));
	}

	@Test
	public void syncStatusIsReportedInOrder() {
		assertEquals("NONE", run("sdk.checkSyncStatus()"));
		run("var seen = []; sdk.registerSyncStatusListener(function (e) { seen.push(e.status); }); sdk.loginAndWait('alice', 'secret'); sdk.syncAndWait()");
		// One plain sync reports these six statuses to the listener in exactly this order.
		assertEquals("STARTED,FILE_CREATED,TASK_CREATED,TASK_PERFORMED,FILE_RECEIVED,FINISHED_WITH_SUCCESS", run("seen.join()"));
		assertEquals(true, run("seen.join() == [sdk.SYNC_STARTED, sdk.SYNC_FILE_CREATED, sdk.SYNC_TASK_CREATED, sdk.SYNC_TASK_PERFORMED,"
			+ " sdk.SYNC_FILE_RECEIVED, sdk.SYNC_FINISHED_WITH_SUCCESS].join() && sdk.checkSyncStatus() == sdk.SYNC_FINISHED_WITH_SUCCESS"));
	}

	@Test
	public void fileIsStoredAndReadBackByGuid() {
		// The file read from note.txt gets a non-empty guid, and looking it up by that guid
		// returns the same name and content.
		assertEquals("note.txt|true|note.txt|hello file", run("var f = sdk.createFile('note.txt', Ti.Filesystem.getFile('note.txt').read());"
			+ " var g = sdk.getExistingFile('note.txt', f.getGuid()); [f.getName(), g.getGuid() == f.getGuid() && f.getGuid().length > 0, g.getName(), g.getBlob().text].join('|')"));
	}

	@Test
	public void unregisteredUserGetsNoPush() {
		assertNull(run("sdk.loginAndWait('alice', 'secret'); sdk.registerForRemoteNotifications('id-alice')"));
		run("sdk.loginAndWait('bob', 'hunter2'); sdk.registerForRemoteNotifications('id-bob')");
		assertNull(run("sdk.sendRemoteNotification({ alert: 'hi' })"));
		// Each registration prints one line with user, device, registration id and the
		// notification as a map.
		assertEquals("[Mobeelizer] push to alice on android (id-alice): {alert=hi}\n[Mobeelizer] push to bob on android (id-bob): {alert=hi}\n", output());
		assertNull(run("sdk.loginAndWait('alice', 'secret'); sdk.unregisterForRemoteNotifications()"));
		// a null value in the notification is sent as it is
		assertEquals("bob", pushes("sdk.sendRemoteNotification({ alert: 'hi', sound: null })"));
	}

	@Test
	public void pushReachesExactlyTheTargetedRegistrations() {
		// The user 'dave' registers on instance 'other'. forEach visits only the even indexes, so
		// each user name is paired with the password after it, and alice, bob and carol register
		// on 'test'.
		run("sdk.loginToInstanceAndWait('other', 'dave', 'pw'); sdk.registerForRemoteNotifications('id-dave');"
			+ " ['alice', 'secret', 'bob', 'hunter2', 'carol', 'pw'].forEach(function (v, i, a) {"
			+ " if (i % 2 == 0) { sdk.loginAndWait(v, a[i + 1]); sdk.registerForRemoteNotifications('id-' + v); } }); var n = { alert: 'hi' };");
		// The user 'dave' never appears, because sends reach only registrations of the instance
		// logged into, here 'test'.
		assertEquals("alice bob carol", pushes("sdk.sendRemoteNotification(n)"));
		assertEquals("alice bob carol", pushes("sdk.sendRemoteNotificationToDevice(n, 'android')"));
		assertEquals("bob", pushes("sdk.sendRemoteNotificationToUsers(n, ['bob'])"));
		assertEquals("bob", pushes("sdk.sendRemoteNotificationToUsersOnDevice(n, ['bob'], 'android')"));
		// alice and carol are the two users of group sales.
		assertEquals("alice carol", pushes("sdk.sendRemoteNotificationToGroup(n, 'sales')"));
		assertEquals("alice carol", pushes("sdk.sendRemoteNotificationToGroupOnDevice(n, 'sales', 'android')"));
		// Nothing is printed: every registration is on android, and group ops holds only dave, who
		// is on instance 'other'.
		assertEquals("", pushes("sdk.sendRemoteNotificationToDevice(n, 'ios'); sdk.sendRemoteNotificationToUsersOnDevice(n, ['bob'], 'ios');"
			+ " sdk.sendRemoteNotificationToGroupOnDevice(n, 'sales', 'ios'); sdk.sendRemoteNotificationToGroup(n, 'ops')"));
	}

	@Test
	public void wrongPasswordAnswersAnErrorInBothForms() {
		run(SAVE);
		// The error gives its code, a message naming user and instance, and its arguments as a
		// real script array holding the user name.
		assertEquals("true|Authentication failure for user 'alice' on instance 'test'|alice|true|false", run("var f = sdk.loginAndWait('alice', 'bad');"
			+ " [f.code == sdk.LOGIN_AUTHENTICATION_FAILURE, f.message, f.arguments.join(), Array.isArray(f.arguments), sdk.isLoggedIn()].join('|')"));
		// The failure callback gets the same fields. log stays empty because ok never ran, so
		// concat adds only the login state after the four fields.
		assertEquals("AUTHENTICATION_FAILURE|Authentication failure for user 'bob' on instance 'test'|bob|true|false", run("var got = [];"
			+ " sdk.login('bob', 'secret', ok, function (e) { got.push(e.code, e.message, e.arguments.join(), Array.isArray(e.arguments)); });"
			+ " got.concat(log, sdk.isLoggedIn()).join('|')"));
		// a null argument of the error reaches the failure callback as it does the AndWait form
		assertEquals("null null", run("sdk.login(null, 'x', ok, function (e) { got = e.arguments[0]; }); got + ' ' + sdk.loginAndWait(null, 'x').arguments[0]"));
	}

	@Test
	public void unknownInstanceFailsLogin() {
		run(SAVE);
		// An instance that does not exist fails like a wrong password, with the instance named in
		// the message.
		assertEquals("AUTHENTICATION_FAILURE Authentication failure for user 'alice' on instance 'nope'", run("var f = sdk.loginToInstanceAndWait('nope', 'alice', 'secret');"
			+ " f.code + ' ' + f.message"));
		assertEquals("fail AUTHENTICATION_FAILURE|false", run("sdk.loginToInstance('nope', 'alice', 'secret', ok, fail); log + '|' + sdk.isLoggedIn()"));
	}

	@Test
	public void syncWithoutLoginFails() {
		run(SAVE + " var seen = []; sdk.registerSyncStatusListener(function (e) { seen.push(e.status); });");
		// Sync without login returns NOT_LOGGED_IN, and the listener sees only
		// FINISHED_WITH_FAILURE with no STARTED before it.
		assertEquals("NOT_LOGGED_IN User is not logged in|FINISHED_WITH_FAILURE|true", run("var f = sdk.syncAndWait();"
			+ " f.code + ' ' + f.message + '|' + seen + '|' + (sdk.checkSyncStatus() == sdk.SYNC_FINISHED_WITH_FAILURE)"));
		// The count is 4: syncAndWait, sync, syncAll and syncAllAndWait each add one failure
		// status.
		assertEquals("fail NOT_LOGGED_IN,fail NOT_LOGGED_IN|NOT_LOGGED_IN|4", run("sdk.sync(ok, fail); sdk.syncAll(ok, fail);"
			+ " log + '|' + sdk.syncAllAndWait().code + '|' + seen.filter(function (s) { return s == sdk.SYNC_FINISHED_WITH_FAILURE; }).length"));
	}

	@Test
	public void wrongArgumentCountIsACatchableException() {
		// A wrong argument count is thrown into script, where catch can handle it. The message
		// starts with the Java exception class, and no login happens.
		assertEquals("java.lang.IllegalArgumentException: loginAndWait: Invalid number of arguments. Expected 2 but got 1|false",
			run("var m; try { sdk.loginAndWait('alice'); } catch (e) { m = e.message; } m + '|' + sdk.isLoggedIn()"));
	}

	@Test
	public void pushWithNobodyLoggedInAnswersAnError() {
		run("sdk.loginAndWait('alice', 'secret'); sdk.registerForRemoteNotifications('id-alice'); sdk.logout()");
		// All four calls return error objects instead of throwing.
		assertEquals("NOT_LOGGED_IN NOT_LOGGED_IN NOT_LOGGED_IN NOT_LOGGED_IN", run("[sdk.registerForRemoteNotifications('id'), sdk.unregisterForRemoteNotifications(),"
			+ " sdk.sendRemoteNotification({ alert: 'hi' }), sdk.sendRemoteNotificationToUsers({ alert: 'hi' }, ['alice'])].map(function (f) { return f.code; }).join(' ')"));
		// Empty output proves that no push went out, although alice's registration had been made
		// before logout.
		assertEquals("", output());
	}
}
