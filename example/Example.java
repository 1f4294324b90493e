/*
 * Reads the whole file named on the command line, deflates it with ZipStream at the given level, 6
 * by default, and writes the result beside it as PATH.z. FileHandleBase.detectApi has to run
 * before any open. After it, the roots and the file's existence are checked through
 * FileHandleBase, the bytes move through FileStreamBase, and compression runs in rounds through
 * one reused 1024-byte output buffer.
 */
import com.FileHandleBase;
import com.FileStreamBase;

import java.io.ByteArrayOutputStream;

import zip.ZipStream;

/**
 * Plays the phone host: compresses a file on the phone into a zlib stream beside it.
 * Usage: Example PATH [LEVEL], for example /c/notes.txt 9.
 */
public class Example
{

	public static void main(String[] args) throws Exception
	{
		String path = args[0];
		int level = args.length > 1 ? Integer.parseInt(args[1]) : 6;

		FileHandleBase.detectApi();
		System.out.println("API type: " + FileHandleBase.apiType);
		System.out.println("Roots: " + String.join(" ", FileHandleBase.open("file://").list()));

		if (!FileHandleBase.open("file://" + path).exists())
		{
			System.out.println(path + " does not exist");
			return;
		}

		FileStreamBase in = FileStreamBase.open(path);
		in.openInput();
		// The whole file is read into one array in memory, sized from the size the stream reports.
		byte[] data = new byte[(int) in.size()];
		in.input.readFully(data);
		in.closeStreams();

		ZipStream z = new ZipStream();
		z.begin(level);
		z.inputBuffer = data;
		z.availIn = data.length;
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int result;
		do
		{
			z.outputBuffer = buffer;
			z.nextOutIndex = 0;
			z.availOut = buffer.length;
			result = z.decompress(4);
			packed.write(buffer, 0, z.nextOutIndex);
		}
		while (result == 0);
		if (result != 1)
		{
			throw new IllegalStateException("deflate returned " + result + ": " + z.message);
		}

		FileStreamBase out = FileStreamBase.open(path + ".z");
		out.createOutput();
		out.output.write(packed.toByteArray());
		out.closeStreams();

		System.out.println(path + ": " + data.length + " bytes, " + path + ".z: " + packed.size()
				+ " bytes, Adler-32 " + Long.toHexString(z.adler));
		// The folder is the path up to and including its last slash, so /c/notes.txt gives /c/.
		String folder = path.substring(0, path.lastIndexOf('/') + 1);
		System.out.println(folder + ": " + String.join(" ", FileHandleBase.open("file://" + folder).list()));
	}
}
