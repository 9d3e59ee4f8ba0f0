package com.novell.admin.ldap;

import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSObjectAttribute;

/**
 * Compares the Version of LDAP objects: 0 when the first is older, 1 when equal, 2 when newer.
 */
public class Version
{
	/**
	 * Compares the first object's version with the second's.
	 */
	public static int compareObjectVersions(NSObject first, NSObject second)
	{
		NDSObjectAttribute attr = second.getAttribute("Version");
		return compareObjectVersions(first, (attr == null) ? "" : attr.toString(), false);
	}

	/**
	 * Compares the object's version with a dotted version, number by number; a missing number
	 * counts as 0. An object without a version counts as equal when missingIsEqual is set, else
	 * as older.
	 */
	public static int compareObjectVersions(NSObject nsObject, String version, boolean missingIsEqual)
	{
		NDSObjectAttribute attr = nsObject.getAttribute("Version");
		if ((attr == null) || (attr.toString().length() == 0))
		{
			return missingIsEqual ? 1 : 0;
		}
		String[] mine = attr.toString().split("\\.");
		String[] other = version.split("\\.");
		for (int i = 0; i < Math.max(mine.length, other.length); i++)
		{
			int difference = number(mine, i) - number(other, i);
			if (difference != 0)
			{
				return (difference < 0) ? 0 : 2;
			}
		}
		return 1;
	}

	/**
	 * Returns the i-th number of the version, or 0 when it has none.
	 */
	private static int number(String[] parts, int i)
	{
		return ((i < parts.length) && (parts[i].trim().length() > 0)) ? Integer.parseInt(parts[i].trim()) : 0;
	}
}
