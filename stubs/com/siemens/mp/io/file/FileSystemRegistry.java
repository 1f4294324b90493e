/*
 * Stand-in for the Siemens phone's file system registry, which no package registry serves: the
 * roots are the sub-folders of the folder that MicroEmulator keeps the phone's files in, so both
 * phones see one file system.
 */
package com.siemens.mp.io.file;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class FileSystemRegistry
{

	public static Enumeration listRoots()
	{
		Vector roots = new Vector();
		File[] files = folder().listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].isDirectory())
			{
				roots.addElement(files[i].getName() + "/");
			}
		}
		return roots.elements();
	}

	/**
	 * ${user.home}/.microemulator/filesystem, where "file:///c/x.txt" is c/x.txt.
	 */
	public static File folder()
	{
		return new File(System.getProperty("user.home"), ".microemulator/filesystem");
	}
}
