import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/** IBM floats, as SEG-Y traces hold them, decode to their values. */
public class FloatCodecTest
{
    @Test
    public void decodesIbmFloats()
    {
        float[] out = new float[2];
        // Eight bytes give two floats, four bytes each, in order.
        FloatCodec.decode(new byte[] { (byte) 0xC2, 0x76, (byte) 0xA0, 0, 0x41, 0x10, 0, 0 }, out);
        assertArrayEquals(new float[] { -118.625f, 1f }, out);
    }
}
