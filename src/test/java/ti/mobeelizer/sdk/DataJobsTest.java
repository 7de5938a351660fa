/*
 * Tests the database side of the module from script: saving, reading and deleting entities, file
 * fields, validation, every kind of restriction, ordering with paging, the flag setters and sync
 * conflicts. LIB logs in as alice and defines helpers. mk saves an employee from an object of
 * fields, names lists the name field of a query's results, and q runs one restriction on employee.
 * The restriction and order builders r and o are created once and reused for every query.
 */
package ti.mobeelizer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DataJobsTest extends ScriptTestBase
{
	/**
	 * login logs out first and then fetches db again, so the helpers always use the database of
	 * the user who just logged in.
	 */
	private static final String LIB = "var r = sdk.createMobeelizerRestriction(), o = sdk.createMobeelizerOrder(), db;"
		+ "function login(u, p) { sdk.logout(); sdk.loginAndWait(u, p); db = sdk.getDatabase(); }"
		+ "function mk(f) { var e = sdk.createMobeelizerEntity(); e.setModel('employee');"
		+ " for (var k in f) e.putField(k, f[k]); db.save(e); return e; }"
		+ "function names(q) { return q.list().map(function (e) { return e.getField('name'); }).join(); }"
		+ "function q(x) { return names(db.find('employee').add(x)); }"
		+ "login('alice', 'secret');";

	/** Salaries and bonuses where text order differs from number order (900 vs 5200, 6100 vs 10000). */
	private void seed() {
		// Dee has no department, which the null, not and ordering tests depend on.
		run(LIB + "mk({ name: 'Ann', salary: 5200, bonus: 300, department: 'sales' });"
			+ "mk({ name: 'Bob', salary: 4100, bonus: 4100, department: 'support' });"
			+ "mk({ name: 'Cid', salary: 6100, bonus: 10000, department: 'sales' });"
			+ "mk({ name: 'Dee', salary: 900, bonus: 100 });");
	}

	@Test
	public void entityLifecycle() {
		run(LIB + "var e = sdk.createMobeelizerEntity(); e.setModel('employee'); e.putField('name', 'Ann'); e.putField('salary', 5200);");
		assertNull(run("db.save(e)"));
		// The entity takes the user's owner and group on save, and 36 is the length of its guid.
		assertEquals("employee alice sales true 36", run("[e.getModel(), e.getOwner(), e.getGroup(), e.isModified(), e.getGuid().length].join(' ')"));
		assertEquals("Ann 5200 true", run("var g = db.get('employee', e.getGuid()); [g.getField('name'), g.getField('salary'), g.getGuid() == e.getGuid()].join(' ')"));
		assertNull(run("db.delete(e); db.get('employee', e.getGuid())"));
		// Ann was deleted above, so only the two new employees are counted before deleteAll.
		assertEquals("2 0", run("mk({ name: 'Bob' }); mk({ name: 'Cid' }); var n = db.find('employee').count(); db.deleteAll('employee'); n + ' ' + db.find('employee').count()"));
	}

	@Test
	public void fileField() {
		run(LIB + "var f = sdk.createFile('note.txt', Ti.Filesystem.getFile('note.txt').read()); var e = mk({ name: 'Ann', photo: f });");
		assertEquals("hello file note.txt true", run("var p = db.get('employee', e.getGuid()).getField('photo');"
			+ "[p.getBlob().text, p.getName(), p.getGuid() == f.getGuid()].join(' ')"));
	}

	@Test
	public void validation() {
		// This entity lacks the required name and sets nick, a field the employee model does not
		// have.
		run(LIB + "mk({ name: 'Ann' }); var bad = sdk.createMobeelizerEntity(); bad.setModel('employee'); bad.putField('nick', 'x');"
			+ "var errs = db.save(bad); function err(f) { var x = errs.getFieldErrors(f)[0]; return [x.code, x.message, x.arguments.join()].join('|'); }");
		assertEquals("name,nick", run("errs.getInvalidFields().join()"));
		assertEquals("REQUIRED|Value for field 'name' is required|name", run("err('name')"));
		assertEquals("NOT_IN_MODEL|Field 'nick' is not in model 'employee'|nick", run("err('nick')"));
		// The failed save leaves the guid unset and stores nothing, so only Ann is counted; a
		// valid field gives an empty error list.
		assertEquals("1 null 1 0", run("[errs.getFieldErrors('name').length, String(bad.getGuid()), db.find('employee').count(), errs.getFieldErrors('salary').length].join(' ')"));
		// An empty string counts as a missing required name, and the count stays at 1.
		assertEquals("name 1", run("var b = sdk.createMobeelizerEntity(); b.setModel('employee'); b.putField('name', '');"
			+ "db.save(b).getInvalidFields().join() + ' ' + db.find('employee').count()"));
	}

	@Test
	public void queries() {
		seed();
		assertEquals("Ann,Cid", run("q(r.ge('salary', 5000))"));
		// Only Ann passes both restrictions, because Cid's bonus of 10000 fails lt 5000. count
		// applies the restrictions (1), while a bare find counts all four.
		assertEquals("Ann 1 4", run("var c = db.find('employee').add(r.ge('salary', 5000)).add(r.lt('bonus', 5000)); names(c) + ' ' + c.count() + ' ' + db.find('employee').count()"));
	}

	@Test
	public void valueComparisons() {
		seed();
		// lt 5200 gives Bob (4100) and Dee (900) because salaries compare as numbers; as text,
		// '900' would sort after '5200'.
		assertEquals("Ann|Bob,Cid,Dee|Bob,Dee|Ann,Bob,Dee|Cid|Ann,Cid", run("[q(r.eq('salary', 5200)), q(r.ne('salary', 5200)), q(r.lt('salary', 5200)),"
			+ " q(r.le('salary', 5200)), q(r.gt('salary', 5200)), q(r.ge('salary', 5200))].join('|')"));
		// Strings compare as text, so Cid and Dee are after 'Bob'. No salary equals 5201, which
		// gives the empty last part.
		assertEquals("Ann,Cid|Cid,Dee|", run("[q(r.eq('department', 'sales')), q(r.gt('name', 'Bob')), q(r.eq('salary', 5201))].join('|')"));
	}

	@Test
	public void fieldToFieldComparisons() {
		seed();
		// Only Bob has salary equal to bonus (4100), and only Cid has salary below bonus (6100 <
		// 10000).
		assertEquals("Bob|Ann,Cid,Dee|Cid|Bob,Cid|Ann,Dee|Ann,Bob,Dee", run("[q(r.eqField('salary', 'bonus')), q(r.neField('salary', 'bonus')),"
			+ " q(r.ltField('salary', 'bonus')), q(r.leField('salary', 'bonus')), q(r.gtField('salary', 'bonus')), q(r.geField('salary', 'bonus'))].join('|')"));
	}

	@Test
	public void rangeInAndNull() {
		seed();
		// between includes both ends, so 900 and 5200 match. Values in inArray that no entity
		// holds, like 'Zed', are just skipped.
		assertEquals("Ann,Bob,Dee|Ann,Dee|Bob,Cid|Dee|Ann,Bob,Cid", run("[q(r.between('salary', 900, 5200)), q(r.inArray('name', 'Ann', 'Dee', 'Zed')),"
			+ " q(r.inArray('salary', 4100, 6100)), q(r.isNull('department')), q(r.isNotNull('department'))].join('|')"));
	}

	@Test
	public void likeModesAndPatterns() {
		seed();
		// START 's' matches both sales and support. No department starts with 'p'. 'pp' occurs
		// only in support, and EXACT needs the whole value.
		assertEquals("Ann,Bob,Cid||Ann,Cid|Bob|Ann,Cid|", run("[q(r.like('department', 's', r.MATCH_MODE_START)), q(r.like('department', 'p', r.MATCH_MODE_START)), q(r.like('department', 's', r.MATCH_MODE_END)),"
			+ " q(r.like('department', 'pp', r.MATCH_MODE_ANYWHERE)), q(r.like('department', 'sales', r.MATCH_MODE_EXACT)),"
			+ " q(r.like('department', 'sale', r.MATCH_MODE_EXACT))].join('|')"));
		// '_e_' matches only the three-letter Dee. In the match-mode form '%' is a literal
		// character, and a pattern without wildcards must match the whole value.
		assertEquals("Ann,Cid|Bob|Dee||", run("[q(r.like('department', 's_l%')), q(r.like('department', '%o%')), q(r.like('name', '_e_')),"
			+ " q(r.like('department', 's%', r.MATCH_MODE_START)), q(r.like('department', 'sale'))].join('|')"));
	}

	@Test
	public void ownerGroupAndGuid() {
		// bob's Eve and alice's Ann both reach alice through sync. Ann carries group sales and Eve
		// carries support.
		run(LIB + "login('bob', 'hunter2'); mk({ name: 'Eve' }); sdk.syncAndWait();"
			+ "login('alice', 'secret'); var ann = mk({ name: 'Ann' }); sdk.syncAndWait();");
		assertEquals("Eve|Ann|Ann|Eve|Ann|Eve", run("[q(r.ownerEq('bob')), q(r.ownerNe('bob')), q(r.groupEq('sales')), q(r.groupNe('sales')),"
			+ " q(r.guidEq(ann.getGuid())), q(r.guidNe(ann.getGuid()))].join('|')"));
	}

	@Test
	public void belongsTo() {
		run(LIB + "var ann = mk({ name: 'Ann' }), bob = mk({ name: 'Bob', boss: ann.getGuid() }); mk({ name: 'Cid' });");
		// Bob's boss holds Ann's guid, and nobody has Bob as boss.
		assertEquals("Bob|Bob|", run("[q(r.belongsTo('boss', 'employee', ann.getGuid())), q(r.belongsToObject('boss', ann)), q(r.belongsToObject('boss', bob))].join('|')"));
	}

	@Test
	public void junctionsAndNot() {
		seed();
		run("var a = r.ge('salary', 4100), b = r.eq('department', 'sales');");
		// a matches Ann, Bob and Cid; b matches Ann and Cid. createNot(b) keeps Dee, whose
		// department is missing, and an empty conjunction matches everyone.
		assertEquals("Ann,Cid|Ann,Bob,Cid|Ann,Cid|Ann,Bob,Cid|Bob,Dee|Ann,Bob,Cid,Dee", run("[q(r.conjunction().add(a).add(b)), q(r.disjunction().add(a).add(b)),"
			+ " q(r.createAnd(a, b)), q(r.createOr(a, b)), q(r.createNot(b)), q(r.conjunction())].join('|')"));
		// The first query adds Dee to a and b; the second excludes sales and missing departments,
		// which leaves Bob.
		assertEquals("Ann,Cid,Dee|Bob", run("[q(r.createOr(r.conjunction().add(a).add(b), r.eq('name', 'Dee'))), q(r.createNot(r.createOr(b, r.isNull('department'))))].join('|')"));
	}

	@Test
	public void orderingAndPaging() {
		seed();
		run("function s(c) { return names(db.find('employee').addOrder(c)); }");
		// Ascending by salary gives Dee 900, Bob 4100, Ann 5200, Cid 6100.
		assertEquals("Dee,Bob,Ann,Cid|Cid,Ann,Bob,Dee", run("[s(o.asc('salary')), s(o.desc('salary'))].join('|')"));
		// A missing department sorts first when ascending, so Dee leads. The sales ties Cid and
		// Ann then follow in descending name order.
		assertEquals("Dee,Cid,Ann,Bob", run("names(db.find('employee').addOrder(o.asc('department')).addOrder(o.desc('name')))"));
		// Skipping one and taking two gives Bob and Ann, while count ignores paging and gives 4.
		// Starting at index 3 leaves only Cid.
		assertEquals("Bob,Ann 4|Cid", run("var c = db.find('employee').addOrder(o.asc('salary')).setFirstResult(1).setMaxResults(2);"
			+ "names(c) + ' ' + c.count() + '|' + names(db.find('employee').addOrder(o.asc('salary')).setFirstResult(3).setMaxResults(5))"));
	}

	@Test
	public void flagSettersTakeOnlyBooleans() {
		run(LIB + "var e = sdk.createMobeelizerEntity();");
		// Each non-boolean argument is rejected with a message about type Boolean, and the
		// rejected setModified(1) leaves modified false.
		assertEquals("true,true,true false", run("[function () { e.setModified(1); }, function () { e.setDeleted('x'); }, function () { e.setConflicted(null); }]"
			+ ".map(function (f) { try { f(); return 'ok'; } catch (x) { return /expected type Boolean/.test(String(x)); } }).join() + ' ' + e.isModified()"));
		assertEquals("true true false", run("e.setModified(true); e.setDeleted(true); e.setConflicted(false); [e.isModified(), e.isDeleted(), e.isConflicted()].join(' ')"));
	}

	@Test
	public void conflictKeepsLocalChange() {
		// Both users sync with salary 1. Bob changes Ann to 2 and syncs, then alice changes Ann to
		// 3 and Kim to 4 and syncs.
		run(LIB + "var a = mk({ name: 'Ann', salary: 1 }), k = mk({ name: 'Kim', salary: 1 }); sdk.syncAndWait();"
			+ "login('bob', 'hunter2'); sdk.syncAndWait(); var b = db.get('employee', a.getGuid()); b.putField('salary', 2); db.save(b); sdk.syncAndWait();"
			+ "login('alice', 'secret'); a.putField('salary', 3); db.save(a); k.putField('salary', 4); db.save(k); sdk.syncAndWait();");
		// Ann was changed on both sides, so she is conflicted and keeps alice's local 3. Kim was
		// changed only by alice and is not conflicted.
		assertEquals("true 3 false 4", run("var g = db.get('employee', a.getGuid()), h = db.get('employee', k.getGuid());"
			+ "[g.isConflicted(), g.getField('salary'), h.isConflicted(), h.getField('salary')].join(' ')"));
		assertEquals("1 Ann|Kim", run("db.find('employee').add(r.isConflicted()).count() + ' ' + q(r.isConflicted()) + '|' + q(r.isNotConflicted())"));
		// syncAll clears the conflict and replaces the local value with bob's 2.
		assertEquals("false 2", run("sdk.syncAllAndWait(); var g = db.get('employee', a.getGuid()); g.isConflicted() + ' ' + g.getField('salary')"));
	}
}
