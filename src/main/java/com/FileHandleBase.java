/*
 * Abstract file or directory handle whose static open picks an implementation from apiType, which
 * detectApi must set beforehand. A value of 0 makes open throw, 2 selects the Siemens handle, and
 * any other value selects the standard one.
 */
package com;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class FileHandleBase
{

	public String path;

	public static int apiType = 0;

	public static FileHandleBase open(String path) throws IOException
	{
		if (FileHandleBase.apiType == 0)
		{
			throw new IOException();
		}
		else if (FileHandleBase.apiType == 2)
		{
			return new SiemensFileHandle(path);
		}
		else
		{
			return new StandardFileHandle(path);
		}
	}

	public FileHandleBase(String path)
	{
		this.path = path;
		// The bare scheme becomes an empty path, which the subclasses treat as the filesystem
		// root: they open no connection and list the roots.
		if (path.equals("file://"))
		{
			this.path = "";
		}
	}

	public abstract boolean exists();

	public abstract void deleteAndClose();

	public abstract void create();

	public abstract void close();

	public abstract DataInputStream openInputStream();

	public abstract DataOutputStream openOutputStream();

	public abstract String[] list();

	public static void detectApi()
	{
		// Reset first so that a failed probe of both classes leaves 0 and open refuses to create
		// handles.
		apiType = 0;
		try
		{
			if (Class.forName("javax.microedition.io.file.FileConnection") != null)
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
			if (Class.forName("com.siemens.mp.io.file.FileConnection") != null)
				apiType = 2;
		}
		catch (ClassNotFoundException ex)
		{
		}
	}
}
