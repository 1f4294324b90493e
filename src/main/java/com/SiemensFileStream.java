package com;

import com.siemens.mp.io.file.FileConnection;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;

public final class SiemensFileStream extends FileStreamBase
{
	
	private FileConnection connection;
	
	public SiemensFileStream(String path)
	{
		super(path);
	}

	public final void openInput()
	{	
		if (BuildScreen.useResources)
		{
			// In resource mode the path is a classpath resource name and no connection is opened.
			input = new DataInputStream(this.getClass().getResourceAsStream(path));
		}
		else
		{

			// connect swallows failures, so a null connection means opening failed and input stays
			// null.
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
			// The path is stored without a scheme, so the prefix is added here; a failed open
			// leaves the connection field unchanged.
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

			// Deleting then creating means the output starts empty rather than overwriting an
			// existing file in place.
			if (connection.exists())
			{
				connection.delete();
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
		if (output != null)
		{
			try
			{
				output.flush();
				output.close();
				output = null;
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
		
		if (input != null)
		{		
			try 
			{
				// Errors closing input are ignored so that the connection below still gets closed.
				input.close();
			}
			catch (Exception ex)
			{	
			}
			input = null;
		}
		
		if (connection != null)
		{
			try
			{
				connection.close();
				connection = null;
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
	} 
	
	public final long size()
	{
		long size = 0;
		try
		{
			// In resource mode the size is input.available(), which needs openInput first;
			// otherwise it is the file size, or 0 without a connection.
			size = BuildScreen.useResources ? input.available() : connection == null ? 0 : connection.fileSize();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return size;
	}
	
}
