import java.util.ArrayList;
import java.util.List;

/**
 * The program's one error sink: every caught exception ends here, whatever
 * name the caller gives it (log, report, logError; ErrorReporter and
 * ErrorHandler hand on to it). It prints the trace and keeps the entries.
 */
public class ErrorLog
{
    public static boolean active;

    private static final ErrorLog instance = new ErrorLog();
    private static final List<String> entries = new ArrayList<String>();

    public static ErrorLog getInstance()
    {
        return instance;
    }

    public static synchronized void log(Throwable e)
    {
        entries.add(String.valueOf(e));
        e.printStackTrace();
    }

    public synchronized void log(String message)
    {
        entries.add(message);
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

    public static synchronized List<String> getEntries()
    {
        return new ArrayList<String>(entries);
    }
}
