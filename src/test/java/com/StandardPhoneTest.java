/*
 * Runs the shared file tests on the standard phone API, type 1, and adds three cases: reading a
 * bundled resource while BuildScreen.useResources is set, a path whose streams cannot open, and an
 * open with no detected API.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;

import org.junit.Test;

public class StandardPhoneTest extends FileAccessTest
{

	protected int expectedApiType()
	{
		return 1;
	}

	@Test
	public void resourceModeReadsFromTheJar() throws IOException
	{
		BuildScreen.useResources = true;
		// The flag is static, so finally clears it again for the tests that follow.
		try
		{
			FileStreamBase stream = FileStreamBase.open("/sample.txt");
			stream.openInput();
			assertEquals(18, stream.size());
			byte[] data = new byte[18];
			stream.input.readFully(data);
			assertEquals("a bundled resource", new String(data));
			stream.closeStreams();
		}
		finally
		{
			BuildScreen.useResources = false;
		}
	}

	@Test
	public void streamOnAPathTheConnectorRejectsOpensNothing()
	{
		// "file:///" names no file, so Connector.open fails.
		FileStreamBase stream = FileStreamBase.open("/");
		stream.openInput();
		assertNull(stream.input);
		assertEquals(0, stream.size());
		stream.createOutput();
		assertNull(stream.output);
		stream.closeStreams();
	}

	@Test(expected = IOException.class)
	public void openingWithoutAnApiFails() throws IOException
	{
		// The next test's @Before runs detectApi again, so clearing the type here stays within
		// this test.
		FileHandleBase.apiType = 0;
		FileHandleBase.open("file:///c/any.txt");
	}

}
