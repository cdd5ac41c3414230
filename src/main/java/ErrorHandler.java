/** Another name callers use for the error sink; hands on to ErrorLog. */
public class ErrorHandler
{
    public static void handle(Throwable e)
    {
        ErrorLog.log(e);
    }
}
