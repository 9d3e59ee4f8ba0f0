// Stand-in for the directory API's NDSFilterResultModifier: a filter, and whether a search
// takes the whole subtree or only the direct children.
package com.novell.admin.ns.nds;

import com.novell.admin.ns.FilterResultModifier;

public class NDSFilterResultModifier extends FilterResultModifier
{
	Filter m_filter = null;
	boolean m_subtree = false;

	public NDSFilterResultModifier(String baseDN, Filter filter, boolean subtree)
	{
		m_filter = filter;
		m_subtree = subtree;
	}
}
