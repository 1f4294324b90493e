package com;

/**
 * Runs in its own surefire execution without MicroEmulator's JSR-75, as on a Siemens phone.
 */
public class SiemensPhoneTest extends FileAccessTest
{

	protected int expectedApiType()
	{
		// Without JSR-75, the Siemens API is the one detected.
		return 2;
	}
}
