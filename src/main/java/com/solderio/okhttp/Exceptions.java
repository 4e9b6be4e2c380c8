/*
 * Helper whose illegalArgument always throws IllegalArgumentException with the given message.
 */
package com.solderio.okhttp;

public class Exceptions
{
	public Exceptions()
	{
	}

	public static void illegalArgument(String msg)
	{
		throw new IllegalArgumentException(msg);
	}

}
