// Stand-in for the directory API's NamespaceException.
package com.novell.admin.ns;

public class NamespaceException extends Exception
{
}
