package com.novell.admin.ldap;

/**
 * Prints the pages' debug lines to the error stream.
 */
public class DebugPrinter
{
	/**
	 * Prints one numbered line: where it comes from, and what happened.
	 */
	public void out(int number, String where, String message)
	{
		System.err.println(number + " " + where + ": " + message);
	}
}
