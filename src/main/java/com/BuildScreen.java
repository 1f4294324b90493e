package com;

/**
 * Only the flag that the file streams read; the rest of this screen is not part of this code.
 */
public final class BuildScreen
{

	/**
	 * Set by the caller: true reads stream paths as resources of the application jar.
	 */
	public static boolean useResources = false;
}
