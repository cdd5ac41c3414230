/** Another name callers use for the error sink; hands on to ErrorLog. */
public class ErrorReporter
{
    public static void report(Throwable e)
    {
        ErrorLog.log(e);
    }
}
