import java.nio.ByteBuffer;

// Byte buffers for file reading; kind 0 is a heap buffer (its array() is read into), others are direct.
public class Buffers
{
	public static ByteBuffer allocate(int kind, int size)
	{
		// Only heap buffers expose array(); a direct buffer throws on it.
		return kind == 0 ? ByteBuffer.allocate(size) : ByteBuffer.allocateDirect(size);
	}
}
