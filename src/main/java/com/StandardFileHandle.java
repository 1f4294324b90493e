/*
 * Implements the file handle on the standard optional file connection API. It holds one
 * connection, opened in the constructor unless the path is empty, and that empty path stands for
 * the root. close, deleteAndClose and a directory list all null the connection, ending the
 * handle's use. Errors are printed rather than thrown, so the stream methods return null on
 * failure.
 */
package com;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public final class StandardFileHandle extends FileHandleBase
{

	private FileConnection connection;

	public StandardFileHandle(String path) throws IOException
	{
		super(path);
		// An empty path opens nothing; on such a handle only list works, because the other methods
		// need the connection.
		if (this.path.length() > 0)
		{
			connection = (FileConnection) Connector.open(this.path);
		}
	}

	public final boolean exists()
	{
		return connection.exists();
	}

	public final void deleteAndClose()
	{
		try
		{
			connection.delete();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		// Closing right after the delete means the handle cannot be used to recreate the file.
		close();
	}

	public final void create()
	{
		try
		{
			connection.create();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public final void close()
	{
		try
		{
			connection.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		// Cleared even when close throws, so a second close call dereferences null.
		connection = null;
	}

	public final DataInputStream openInputStream()
	{
		DataInputStream dis = null;
		try
		{
			dis = connection.openDataInputStream();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return dis;
	}

	public final DataOutputStream openOutputStream()
	{
		DataOutputStream dos = null;
		try
		{
			dos = connection.openDataOutputStream();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return dos;
	}

	public final String[] list()
	{
		Vector entries = new Vector();

		// A root handle lists the registered roots from the registry instead of reading a
		// directory.
		if (this.path.length() == 0)
		{
			Enumeration roots = FileSystemRegistry.listRoots();
			while (roots.hasMoreElements())
			{
				entries.addElement(roots.nextElement());
			}
		}
		else
		{
			Enumeration items = null;
			try
			{
				items = connection.list();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
			// If list() failed, items is still null and the listing comes back empty.
			while (items != null && items.hasMoreElements())
			{
				entries.addElement(items.nextElement());
			}
			// A directory listing closes the connection once it has been read, making the listing
			// the handle's last operation.
			close();

		}

		// Each entry is cast to String when copied into an array sized to the Vector.
		String[] result = new String[entries.size()];
		for (int i = 0; i < entries.size(); i++)
		{
			result[i] = (String) entries.elementAt(i);
		}

		return result;
	}

}
