/*
 * Probes at construction for a file connection API and records the result in the static apiType: 1
 * for the standard class, 2 for the Siemens one, otherwise 0.
 */
package com;

public final class FileApiDetector
{

	public static int apiType = 0;

	public FileApiDetector()
	{
		apiType = 0;
		try
		{
			if (Class.forName("javax.microedition.io.file.FileConnection") != null)
			{
				// Returning here skips the Siemens probe, so the standard API wins when both are
				// present.
				apiType = 1;
				return;
			}
		}
		catch (ClassNotFoundException ex)
		{
		}

		try
		{
			if (Class.forName("com.siemens.mp.io.file.FileConnection") != null)
			{
				apiType = 2;
			}
		}
		catch (ClassNotFoundException ex)
		{
		}

	}
}
