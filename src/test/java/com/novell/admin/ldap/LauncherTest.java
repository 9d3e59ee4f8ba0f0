package com.novell.admin.ldap;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.emframe.dev.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the launcher on a copy of the sample tree, one copy a test.
 */
abstract class LauncherTest
{
	@TempDir
	Path m_dir;

	/**
	 * Runs the launcher on the test's tree and returns what it printed.
	 */
	String run(String objectName, String pluginClass, String... params) throws Exception
	{
		Path tree = m_dir.resolve("test.tree");
		if (!Files.exists(tree))
			Files.copy(Paths.get("stubs/sample.tree"), tree);
		String[] args = new String[params.length + 3];
		args[0] = tree.toString();
		args[1] = objectName;
		args[2] = "com.novell.admin.ldap." + pluginClass;
		System.arraycopy(params, 0, args, 3, params.length);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try
		{
			Launcher.main(args);
		}
		finally
		{
			System.setOut(out);
		}
		return printed.toString();
	}

	/**
	 * Returns the values of the object's attribute in the test's tree, or null when it has none.
	 */
	String values(String objectName, String attrName) throws Exception
	{
		NDSNamespace ns = new NDSNamespace(m_dir.resolve("test.tree").toString());
		NDSObjectAttribute attr = ns.getDetails(ns.getObjectEntry(ns.getRootEntry(), objectName)).getAttribute(attrName);
		return (attr == null) ? null : attr.getValues().toString();
	}
}
