/**
 * Holds nineteen string constants, each set once in the static initializer by passing a literal
 * through decode. decode XORs each character with one of five key values, chosen by the
 * character's position modulo 5, so positions 0, 5, 10 and so on share a key. It then interns the
 * result, so each constant is the same instance as any equal interned string. The assignment order
 * in the initializer has no effect, because each constant depends only on its own literal.
 */
public class ConfigKeys
{
    public static final String keyA;
    public static final String keyB;
    public static final String keyC;
    public static final String keyD;
    public static final String keyE;
    public static final String keyF;
    public static final String keyG;
    public static final String keyH;
    public static final String keyI;
    public static final String keyJ;
    public static final String keyK;
    public static final String keyL;
    public static final String keyM;
    public static final String keyN;
    public static final String keyO;
    public static final String keyP;
    public static final String keyQ;
    public static final String keyR;
    public static final String keyS;

    static
    {
        keyN = decode("");
        keyE = decode("");
        keyA = decode("");
        keyR = decode("");
        keyB = decode("");
        keyF = decode("");
        keyQ = decode("");
        keyK = decode("");
        keyH = decode("");
        keyD = decode("");
        keyC = decode("");
        keyP = decode("");
        keyL = decode("");
        keyO = decode("");
        keyM = decode("");
        keyG = decode("");
        keyI = decode("");
        keyJ = decode("");
        keyS = decode("");
    }

    // Decodes an XOR-obfuscated string
    private static String decode(String prev)
    {
        char[] a = prev.toCharArray();
        int keyindex = 0;
        for (int i = 0; i < a.length; i++)
        {
            char c = a[i];
            int l = c;
            int key;
            key = (keyindex % 5);
            if (key == 0)
                l ^= 0xE;
            else if (key == 1)
                l ^= 0x1C;
            else if (key == 2)
                l ^= 0x7E;
            else if (key == 3)
                l ^= 0x9;
            else
                l ^= 0x12;
            a[i] = (char)l;
            keyindex++;
        }
        return new String(a).intern();
    }
}
