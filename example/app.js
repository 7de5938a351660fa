// An app using the module: log in, keep and query entities, sync, store a file, push.
var sdk = require('ti.mobeelizer.sdk');

var failed = sdk.loginAndWait('alice', 'wrong');
Ti.API.info('Login with a wrong password: ' + failed.code + ' (' + failed.message + ')');
Ti.API.info('Login: ' + (sdk.loginAndWait('alice', 'secret') || 'ok') + ', logged in: ' + sdk.isLoggedIn());

sdk.registerSyncStatusListener(function (e) { Ti.API.info('  sync status: ' + e.status); });

var db = sdk.getDatabase();
var photo = sdk.createFile('photo.txt', Ti.Filesystem.getFile('photo.txt').read());
[['Ann', 5200, 'sales'], ['Bob', 4100, 'support'], ['Cid', 6100, 'sales']].forEach(function (p) {
	var e = sdk.createMobeelizerEntity();
	e.setModel('employee');
	e.putField('name', p[0]);
	e.putField('salary', p[1]);
	e.putField('department', p[2]);
	if (p[0] == 'Ann') e.putField('photo', photo);
	db.save(e);
	Ti.API.info('Saved ' + e.getField('name') + ' as ' + e.getGuid() + ', owner ' + e.getOwner() + ', modified ' + e.isModified());
});

var invalid = sdk.createMobeelizerEntity();
invalid.setModel('employee');
invalid.putField('nickname', 'Dee');
var errors = db.save(invalid);
errors.getInvalidFields().forEach(function (f) {
	Ti.API.info('Invalid ' + f + ': ' + errors.getFieldErrors(f)[0]);
});

var r = sdk.createMobeelizerRestriction();
var o = sdk.createMobeelizerOrder();
var rich = db.find('employee').add(r.ge('salary', 5000)).addOrder(o.desc('salary')).list();
Ti.API.info('Earning 5000 or more: ' + rich.map(function (e) { return e.getField('name'); }).join(', '));
var named = db.find('employee').add(r.disjunction().add(r.like('name', 'A', r.MATCH_MODE_START)).add(r.eq('department', 'support')));
Ti.API.info('Named A* or in support: ' + named.count());

var ann = db.find('employee').add(r.eq('name', 'Ann')).list()[0];
Ti.API.info('Ann\'s photo says: ' + ann.getField('photo').getBlob().text.trim());
Ti.API.info('Read back by guid: ' + sdk.getExistingFile('photo.txt', photo.getGuid()).getBlob().text.trim());

Ti.API.info('Sync: ' + (sdk.syncAndWait() || 'ok') + ', last status ' + sdk.checkSyncStatus());
Ti.API.info('Ann modified after sync: ' + db.get('employee', ann.getGuid()).isModified());

Ti.API.info('Register for push: ' + (sdk.registerForRemoteNotifications('device-token-alice') || 'ok'));
sdk.sendRemoteNotificationToGroup({ alert: 'Sales meeting at 10' }, 'sales');
sdk.logout();
Ti.API.info('Logged in after logout: ' + sdk.isLoggedIn());
var error = sdk.sendRemoteNotification({ alert: 'nobody' });
Ti.API.info('Push with nobody logged in: ' + error.code);
