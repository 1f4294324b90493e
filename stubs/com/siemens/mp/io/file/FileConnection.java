/*
 * Stand-in for the Siemens phone's file API, which no package registry serves: only the members
 * this project calls. com.sun.cdc.io.j2me.file.Protocol implements it on real files.
 */
package com.siemens.mp.io.file;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connection;

public interface FileConnection extends Connection
{
	boolean exists();

	void create() throws IOException;

	void delete() throws IOException;

	long fileSize() throws IOException;

	/**
	 * The folder's entries, sub-folders with a trailing "/".
	 */
	Enumeration list() throws IOException;

	DataInputStream openDataInputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;
}
