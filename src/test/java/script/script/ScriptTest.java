/*
 * Checks the script language's values, operators, control flow, subs, built-ins and error
 * messages. Each test hands script lines to run(), which returns main's result as text, or to
 * error(), which returns the message of the RuntimeException the engine throws.
 */
package script.script;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import script.impl.function.DefaultSysFunction;

/**
 * Runs script texts the way the engine does: ScriptList.create with the engine's function set,
 * addShellItem("main.exs"), runByMainScript, coreStart. The result is what main returned.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptTest {
	private static final String MAIN = "sub main(ObjectArray args[10])";
	/**
	 * Numbers the scripts test0, test1 and so on, so every run gets its own name.
	 */
	private static int count;

	private static String run(String... lines) {
		Script script = ScriptList.create("test" + (count++), new DefaultSysFunction());
		// The last line also ends with \r\n, like the lines before it.
		script.addShellItem("main.exs", String.join("\r\n", lines) + "\r\n");
		assertTrue(script.runByMainScript());
		return script.coreStart(null).getSingleItem().data;
	}

	private static String error(String... lines) {
		try {
			run(lines);
		} catch (RuntimeException e) {
			return e.getMessage();
		}
		// null means the script ran without throwing.
		return null;
	}

	@Test
	public void variablesAndArrays() {
		assertEquals("ab", run(MAIN, "Object x = \"a\"", "ObjectArray arr[2]", "arr[1] = x", "arr[2] = \"b\"",
				"Object y = arr[1]", "Object z = arr[2]", "return(y + z)", "endsub"));
	}

	@Test
	public void plusAddsNumbersAndJoinsStrings() {
		// i becomes 5. "n" + i joins to "n5", and (i + 1) adds to 6, giving "n56".
		assertEquals("n56", run(MAIN, "Object i = 2", "i = i + 3", "return(\"n\" + i + (i + 1))", "endsub"));
	}

	@Test
	public void variableAsSubscript() {
		assertEquals("b", run(MAIN, "ObjectArray arr[2]", "arr[2] = \"b\"", "Object i = 2", "return(arr[i])", "endsub"));
	}

	@Test
	public void comparisons() {
		// Comparisons give 1 or 0 and are joined as text, not summed: 1, 0, 1, 0 give "1010".
		assertEquals("1010", run(MAIN, "return((1 == 1) + (1 == 2) + (\"a\" != \"b\") + !(1 == 1))", "endsub"));
	}

	@Test
	public void ifSkipsToItsOwnEndif() {
		assertEquals("ac", run(MAIN, "Object r = \"a\"",
				"if (1 == 2) then", "\tif (1 == 1) then", "\t\tr = \"x\"", "\tendif", "\tr = \"y\"", "endif",
				"if (r == \"a\") then", "\tr = r + \"c\"", "endif",
				"return(r)", "endsub"));
	}

	@Test
	public void subTakesParamsAndReturnsValue() {
		assertEquals("xy", run(MAIN, "return(join(\"x\", \"y\"))", "endsub",
				"sub join(Object a, Object b)", "\treturn(a + b)", "endsub"));
	}

	@Test
	public void recursiveSub() {
		assertEquals("5", run(MAIN, "return(count(0))", "endsub",
				"sub count(Object i)", "if (i != 5) then", "return(count(i + 1))", "endif", "return(i)", "endsub"));
	}

	@Test
	public void builtInsWithoutDevice() {
		// "a\,b,c" splits at the unescaped comma into a,b and c, read here at indexes 0 and 1.
		String r = run(MAIN, "ObjectArray a[2]", "a = convert_to_array(\"a\\,b,c\")", "Object first = a[0]", "Object second = a[1]",
				"return(quot() + shell_get_version() + newline() + first + \"|\" + second + \"|\" + get_now())", "endsub");
		// The result is quot's ", version 1, a CRLF, the two array items, and get_now as dd-dd-dd
		// dd:dd:dd.
		assertTrue(r, r.matches("\"1\r\na,b\\|c\\|\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void mistakesGiveTheEngineErrors() {
		assertEquals("缺少参数 join", error(MAIN, "join(\"x\")", "endsub", "sub join(Object a, Object b)", "endsub"));
		assertEquals("缺少参数:print", error(MAIN, "print()", "endsub"));
		assertEquals("创建线程失败：nosuch", error(MAIN, "run_sub(\"nosuch\")", "endsub"));
		// A script without a sub main fails with this message.
		assertEquals("没有找到用户方法：main", error("sub start(Object a)", "endsub"));
	}
}
