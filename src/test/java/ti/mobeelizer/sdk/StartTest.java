/*
 * Checks that requiring the module gives its constants as their names and exactly fifteen all-caps
 * keys.
 */
package ti.mobeelizer.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends ScriptTestBase
{
	@Test
	public void requireGivesTheModuleWithItsConstants() {
		run("Ti.API.info(sdk.SYNC_FINISHED_WITH_SUCCESS)");
		assertEquals("FINISHED_WITH_SUCCESS\n", output());
		assertEquals("OK AUTHENTICATION_FAILURE NONE FAILURE", run("[sdk.LOGIN_OK, sdk.LOGIN_AUTHENTICATION_FAILURE, sdk.SYNC_NONE, sdk.COMMUNICATION_FAILURE].join(' ')"));
		// Script numbers come back as Double, so the expected value is 15.0.
		assertEquals(15.0, run("Object.keys(sdk).filter(function (k) { return /^[A-Z_]+$/.test(k); }).length"));
	}
}
