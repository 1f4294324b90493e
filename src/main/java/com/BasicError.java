/*
 * Unchecked exception that can carry an integer error code alongside its message.
 */
package com;

public final class BasicError extends RuntimeException
{
	public int errorCode;

	public BasicError()
	{	
	}
	
	public BasicError(String msg)
	{
		super(msg);
	}
	
	public BasicError(int err, String msg)
	{ 	
		super(msg);
		errorCode = err;
	}
}
