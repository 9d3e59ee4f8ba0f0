// Stand-in for the directory API's FilterResultModifier: a search filter of attribute values.
package com.novell.admin.ns;

import com.novell.admin.ns.nds.NDSObjectAttribute;

import java.util.Vector;

public class FilterResultModifier
{
	public static final String OR = "OR";

	/**
	 * Tests joined by OR, each that an attribute holds a value ("=", in any letter case).
	 */
	public static class FilterItemGroup
	{
		private Vector m_items = new Vector();

		/**
		 * Adds the test that the attribute holds the value.
		 */
		public void addFilterItem(String attrName, String operator, String value, String join)
		{
			m_items.addElement(new String[] {attrName, value});
		}

		/**
		 * Returns true when any test holds for the object.
		 */
		boolean matches(NSObject nsObject)
		{
			for (int i = 0; i < m_items.size(); i++)
			{
				String[] item = (String[]) m_items.elementAt(i);
				NDSObjectAttribute attr = nsObject.getAttribute(item[0]);
				for (int j = 0; (attr != null) && (j < attr.getValues().size()); j++)
				{
					if (item[1].equalsIgnoreCase((String) attr.getValues().elementAt(j)))
						return true;
				}
			}
			return false;
		}
	}

	/**
	 * Groups joined by OR.
	 */
	public static class Filter
	{
		private Vector m_groups = new Vector();

		/**
		 * Adds a group of tests.
		 */
		public void addFilterItemGroupPair(FilterItemGroup group, String join)
		{
			m_groups.addElement(group);
		}

		/**
		 * Returns true when any group holds for the object.
		 */
		public boolean matches(NSObject nsObject)
		{
			for (int i = 0; i < m_groups.size(); i++)
			{
				if (((FilterItemGroup) m_groups.elementAt(i)).matches(nsObject))
					return true;
			}
			return false;
		}
	}
}
