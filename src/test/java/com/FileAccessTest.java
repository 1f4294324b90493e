/*
 * Shared JUnit tests of the file layer, run by each phone subclass with the API type it expects.
 * Before each test the c root is made under the emulated file system folder, FileApiDetector's
 * type is cleared and FileHandleBase.detectApi runs, so each test starts from a fresh detection.
 * The tests cover detection, listing the roots and a missing folder, a handle's create, write,
 * read, list and delete cycle, and a stream overwriting a longer file.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The file jobs, run once on each phone; user.home points under target/.
 */
public abstract class FileAccessTest
{

	protected abstract int expectedApiType();

	@Before
	public void detect()
	{
		// Without this folder there would be no c/ root for listsTheRoots and no place for the
		// test files.
		new File(System.getProperty("user.home"), ".microemulator/filesystem/c").mkdirs();
		// Streams must follow the documented detectApi(), not an earlier FileApiDetector.
		FileApiDetector.apiType = 0;
		FileHandleBase.detectApi();
	}

	@Test
	public void detectsThePhonesApi()
	{
		assertEquals(expectedApiType(), FileHandleBase.apiType);
		// A newly constructed FileApiDetector has to report the same type that detectApi found.
		new FileApiDetector();
		assertEquals(expectedApiType(), FileApiDetector.apiType);
	}

	@Test
	public void listsTheRoots() throws IOException
	{
		assertTrue(Arrays.asList(FileHandleBase.open("file://").list()).contains("c/"));
		// A folder that is not there lists as empty.
		assertEquals(0, FileHandleBase.open("file:///c/none/").list().length);
	}

	@Test
	public void handleCreatesWritesReadsListsAndDeletes() throws IOException
	{
		FileHandleBase handle = FileHandleBase.open("file:///c/handle.txt");
		if (handle.exists())
		{
			handle.deleteAndClose();
			handle = FileHandleBase.open("file:///c/handle.txt");
		}
		handle.create();
		assertTrue(handle.exists());
		DataOutputStream out = handle.openOutputStream();
		out.writeUTF("hello phone");
		out.close();
		DataInputStream in = handle.openInputStream();
		assertEquals("hello phone", in.readUTF());
		in.close();
		assertTrue(Arrays.asList(FileHandleBase.open("file:///c/").list()).contains("handle.txt"));
		handle.deleteAndClose();
		assertFalse(FileHandleBase.open("file:///c/handle.txt").exists());
	}

	@Test
	public void streamReplacesALongerFile() throws IOException
	{
		write("/c/stream.txt", "an old and much longer content");
		// The second content is shorter. Size 3, and a read of 3 bytes into a 4-byte buffer, show
		// that nothing of the old content remains.
		write("/c/stream.txt", "new");
		FileStreamBase stream = FileStreamBase.open("/c/stream.txt");
		stream.openInput();
		assertEquals(3, stream.size());
		byte[] read = new byte[4];
		assertEquals(3, stream.input.read(read));
		assertArrayEquals("new".getBytes(), Arrays.copyOf(read, 3));
		stream.closeStreams();
	}

	private static void write(String path, String text) throws IOException
	{
		FileStreamBase stream = FileStreamBase.open(path);
		stream.createOutput();
		stream.output.write(text.getBytes());
		stream.closeStreams();
	}
}
