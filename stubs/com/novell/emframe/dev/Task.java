// Stand-in for the console's Task: a job that the console runs on a request.
package com.novell.emframe.dev;

import java.util.Properties;

public abstract class Task
{
	/**
	 * Runs the task on the request of the context and fills the bag.
	 */
	public abstract boolean execute(TaskContext context, Properties props);
}
