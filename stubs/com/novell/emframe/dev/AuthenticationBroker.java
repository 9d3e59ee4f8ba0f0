// Stand-in for the console's authentication broker: hands out the logged-in directory.
package com.novell.emframe.dev;

import com.novell.application.console.snapin.ObjectEntry;

public class AuthenticationBroker
{
	private ObjectEntry m_root = null;

	public AuthenticationBroker(ObjectEntry root)
	{
		m_root = root;
	}

	/**
	 * Returns the tree's root entry for "NDSNamespace", else null.
	 */
	public Object getAPIObject(String name)
	{
		return name.equals("NDSNamespace") ? m_root : null;
	}
}
