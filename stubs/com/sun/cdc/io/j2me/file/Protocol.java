/*
 * Stand-in for the Siemens phone's "file:" protocol, which no package registry serves.
 * MicroEmulator's Connector loads this class for "file:" URLs when its own JSR-75 handler is not
 * on the class path, as on a Siemens phone; it works on real files in the same folder.
 */
package com.sun.cdc.io.j2me.file;

import com.siemens.mp.io.file.FileConnection;
import com.siemens.mp.io.file.FileSystemRegistry;
import com.sun.cdc.io.ConnectionBaseInterface;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connection;

public class Protocol implements ConnectionBaseInterface, FileConnection
{

	private File file;

	/**
	 * name is the URL after "file:": "//", an empty host, then the path on the phone.
	 */
	public Connection openPrim(String name, int mode, boolean timeouts)
	{
		file = new File(FileSystemRegistry.folder(), name.substring(2));
		return this;
	}

	public boolean exists()
	{
		return file.exists();
	}

	public void create() throws IOException
	{
		if (!file.createNewFile())
		{
			throw new IOException("cannot create " + file);
		}
	}

	public void delete() throws IOException
	{
		if (!file.delete())
		{
			throw new IOException("cannot delete " + file);
		}
	}

	public long fileSize() throws IOException
	{
		return file.length();
	}

	public Enumeration list() throws IOException
	{
		String[] names = file.list();
		if (names == null)
		{
			throw new IOException("not a folder: " + file);
		}
		Vector entries = new Vector();
		for (int i = 0; i < names.length; i++)
		{
			entries.addElement(new File(file, names[i]).isDirectory() ? names[i] + "/" : names[i]);
		}
		return entries.elements();
	}

	public DataInputStream openDataInputStream() throws IOException
	{
		return new DataInputStream(new FileInputStream(file));
	}

	public DataOutputStream openDataOutputStream() throws IOException
	{
		return new DataOutputStream(new FileOutputStream(file));
	}

	/**
	 * Empty in this stub, so the connection stays usable; a closed GCF connection throws
	 * IOException on later calls.
	 */
	public void close()
	{
	}
}
