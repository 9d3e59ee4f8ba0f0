// Stand-in for the console's DirUtils: object type tests.
package com.novell.emframe.dev;

public class DirUtils
{
	/**
	 * Returns true when the object type is the named class.
	 */
	public static boolean isOfType(String objectType, String className, boolean ignoreCase)
	{
		return ignoreCase ? objectType.equalsIgnoreCase(className) : objectType.equals(className);
	}
}
