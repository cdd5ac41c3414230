// Static guard code read by SpectrumPanel2; nothing sets it.
public class StopFlags
{
    /**
     * This is static, so every reader shares one value.
     */
    public static int code;
}
