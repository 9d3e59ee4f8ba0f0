// Stand-in for the console: the start. Arguments: <tree file> <object name> <page or task class>
// [name=value ...]. Loads the tree and opens the book on the object. A page gets shouldShow (when
// it is a RuntimePlugin) and show, and with parameters save, then apply when save threw nothing;
// a task gets execute without and then with the parameters. Each step's bag and PageException are
// printed, and the tree is written back to the file.
package com.novell.emframe.dev;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;
import java.util.TreeMap;

import org.springframework.mock.web.MockHttpServletRequest;

public class Launcher
{
	public static void main(String[] args) throws Exception
	{
		NDSNamespace ns = new NDSNamespace(args[0]);
		ObjectEntry root = ns.getRootEntry();
		DirPropertyBook book = new DirPropertyBook(ns.getDetails(ns.getObjectEntry(root, args[1])));
		MockHttpServletRequest request = new MockHttpServletRequest();
		for (int i = 3; i < args.length; i++)
			request.addParameter(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		TaskContext showContext = new TaskContext(new MockHttpServletRequest(), root, book);
		TaskContext postContext = new TaskContext(request, root, book);
		Object plugin = Class.forName(args[2]).getDeclaredConstructor().newInstance();
		boolean posted = args.length > 3;

		if (plugin instanceof Task)
		{
			step("execute", plugin, showContext);
			if (posted)
				step("execute", plugin, postContext);
		}
		else
		{
			if (plugin instanceof RuntimePlugin)
				System.out.println("shouldShow: " + ((RuntimePlugin) plugin).shouldShow(book.getNSObject(), showContext));
			if (step("show", plugin, showContext) && posted && step("save", plugin, postContext))
				step("apply", plugin, postContext);
		}
		ns.store(args[0]);
	}

	/**
	 * Calls the plug-in's method with a new bag and prints the bag and any PageException; returns
	 * false when the method threw a PageException.
	 */
	private static boolean step(String method, Object plugin, TaskContext context) throws Exception
	{
		Properties bag = new Properties();
		PageException pageException = null;
		try
		{
			plugin.getClass().getMethod(method, TaskContext.class, Properties.class).invoke(plugin, context, bag);
		}
		catch (InvocationTargetException e)
		{
			if (!(e.getCause() instanceof PageException))
				throw e;
			pageException = (PageException) e.getCause();
		}
		System.out.println("== " + method);
		new TreeMap(bag).forEach((key, value) -> System.out.println(key + "=" + value));
		if (pageException != null)
			System.out.println("PageException: " + pageException.getTitle() + ": " + pageException.getMessage());
		return pageException == null;
	}
}
