package com;

import java.util.Hashtable;

public final class FileApiDetector
{

	/**
	 * 0 means no file API, 1 the standard API, 2 the Siemens API; the standard API is preferred
	 * when both exist.
	 */
	public static int apiType = 0;

	public FileApiDetector()
	{
		new Hashtable();
		apiType = 0;
		try
		{
			Class check = Class.forName("javax.microedition.io.file.FileConnection");
			if (check != null)
			{
				apiType = 1;
				return;
			}
		}
		catch (ClassNotFoundException ex)
		{
		}

		try
		{
			Class check = Class.forName("com.siemens.mp.io.file.FileConnection");
			if (check != null)
			{
				apiType = 2;
			}
		}
		catch (ClassNotFoundException ex)
		{
		}

	}
}
