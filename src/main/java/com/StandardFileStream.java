package com;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class StandardFileStream extends FileStreamBase
{

	private FileConnection connection;

	public StandardFileStream(String path)
	{
		super(path);
	}

	public final void openInput()
	{
		if (BuildScreen.useResources)
		{
			// Resource mode treats the path as a classpath resource name and opens no connection.
			input = new DataInputStream(this.getClass().getResourceAsStream(path));
		}
		else
		{
			// A failed connect leaves the connection null, and the early return leaves input null
			// for the caller to check.
			connect(Connector.READ);
			if (connection == null)
			{
				return;
			}
			try
			{
				input = connection.openDataInputStream();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public final void connect(int mode)
	{
		try
		{
			// The prefix is added because path is kept without a scheme; on failure the connection
			// field keeps its previous value.
			connection = (FileConnection) Connector.open("file://" + path, mode);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public final void createOutput()
	{
		try
		{
			// recreate the file from scratch before writing
			connect(Connector.READ_WRITE);
			if (connection == null)
			{
				return;
			}
			if (connection.exists())
			{
				// A failed delete is caught separately, so create and opening the output are still
				// attempted.
				try
				{
					connection.delete();
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}
			connection.create();
			output = connection.openDataOutputStream();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public final void closeStreams()
	{
		// A single try covers all three closes, so an error in one leaves the later fields set and
		// still open.
		try
		{
			if (output != null)
			{
				output.flush();
				output.close();
				output = null;
			}
			if (input != null)
			{
				input.close();
				input = null;
			}
			if (connection != null)
			{
				connection.close();
				connection = null;
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	public final long size()
	{
		long size = 0;
		try
		{
			// In resource mode there is no connection, so available() on the open input serves as
			// the size; errors, and a connection that failed to open, yield 0.
			size = BuildScreen.useResources ? input.available() : connection == null ? 0 : connection.fileSize();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return size;
	}

}
