/**
 * The program's one error sink: every caught exception ends here, whatever
 * name the caller gives it (log, report, logError; ErrorReporter and
 * ErrorHandler hand on to it). It prints the trace.
 */
public class ErrorLog
{
    public static boolean active;

    private static final ErrorLog instance = new ErrorLog();

    public static ErrorLog getInstance()
    {
        return instance;
    }

    /**
     * The static log locks the class and the instance log locks the object, so the two do not
     * exclude each other.
     */
    public static synchronized void log(Throwable e)
    {
        e.printStackTrace();
    }

    public synchronized void log(String message)
    {
        System.err.println(message);
    }

    public static void report(Throwable e)
    {
        log(e);
    }

    public static void logError(Throwable e)
    {
        log(e);
    }
}
