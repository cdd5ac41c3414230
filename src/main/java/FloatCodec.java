// Decodes IBM System/360 floats (big-endian, base-16 exponent) as SEG-Y traces hold them.
public class FloatCodec
{
    public static void decode(byte[] in, float[] out)
    {
        for (int i = 0; i < out.length; i++)
        {
            // big-endian; in must hold 4 * out.length bytes
            int bits = ((in[4 * i] & 255) << 24) | ((in[4 * i + 1] & 255) << 16) | ((in[4 * i + 2] & 255) << 8) | (in[4 * i + 3] & 255);
            // e.g. 0x41100000: exponent 65 - 64 = 1, fraction 1/16, value 1/16 * 16 = 1.0
            double value = (bits & 0xffffff) / (double) 0x1000000 * Math.pow(16, ((bits >>> 24) & 127) - 64);
            // the top bit is the sign
            out[i] = (float) (bits < 0 ? -value : value);
        }
    }
}
