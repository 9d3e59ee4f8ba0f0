// Stand-in for the console's RuntimePlugin: a page that decides at run time whether it is shown.
package com.novell.emframe.dev;

import com.novell.admin.ns.NSObject;

public interface RuntimePlugin
{
	/**
	 * Returns true when the page is to be shown for the object.
	 */
	public boolean shouldShow(NSObject nsObject, TaskContext context);
}
