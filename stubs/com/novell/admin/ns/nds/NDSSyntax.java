// Stand-in for the directory API's NDSSyntax: the syntaxes of attribute values.
package com.novell.admin.ns.nds;

public class NDSSyntax
{
	public static final int SYN_DIST_NAME = 1;
	public static final int SYN_CI_STRING = 3;
}
