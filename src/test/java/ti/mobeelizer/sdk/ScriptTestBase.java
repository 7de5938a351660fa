/*
 * Gives each test a new temporary app folder with a properties file (instances, users with
 * password and group, the employee model, the device) and a note.txt. It then starts the module in
 * a TiRunner over that folder and requires it as sdk. Standard output goes into a buffer for the
 * whole test, so output() shows every line the app and the SDK printed. Subclasses rely on
 * variables from one run call still being there in later calls.
 */
package ti.mobeelizer.sdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.appcelerator.titanium.TiRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Starts the module in a fresh app folder as the host does, and runs script against it. */
public abstract class ScriptTestBase
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected TiRunner runner;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void start() throws Exception {
		File app = folder.getRoot();
		Files.writeString(new File(app, "mobeelizer.properties").toPath(), "instance=test\n"
			+ "user.test.alice=secret,sales\nuser.test.bob=hunter2,support\nuser.test.carol=pw,sales\n"
			+ "user.other.dave=pw,ops\nmodel.employee=name*,salary,bonus,department,photo,boss\ndevice=android\n");
		Files.writeString(new File(app, "note.txt").toPath(), "hello file");
		stdout = System.out;
		// The swap happens before the runner starts, so anything printed during startup is
		// captured too.
		System.setOut(new PrintStream(out, true));
		runner = new TiRunner(MobeelizersdkModule.class, app);
		run("var sdk = require('ti.mobeelizer.sdk');");
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	protected Object run(String script) {
		return runner.eval(script);
	}

	/** What the app and the SDK printed so far. */
	protected String output() {
		return out.toString();
	}
}
