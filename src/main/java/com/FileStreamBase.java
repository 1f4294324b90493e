/*
 * Abstract stream wrapper around a path. The static open chooses the standard implementation only
 * when FileHandleBase.apiType is 1 and the Siemens one otherwise, including 0. Subclasses fill the
 * shared input and output fields.
 */
package com;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class FileStreamBase
{

	public String path = "";

	public DataInputStream input;

	public DataOutputStream output;

	public FileStreamBase(String path)
	{
		this.path = path;
	}

	public static FileStreamBase open(String path)
	{
		if (FileHandleBase.apiType == 1)
		{
			return new StandardFileStream(path);
		}
		else
		{
			return new SiemensFileStream(path);
		}
	}

	public abstract void openInput();

	public abstract void connect(int mode);

	public abstract void createOutput();

	public abstract void closeStreams();

	public abstract long size();

}
