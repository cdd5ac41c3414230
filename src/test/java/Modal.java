import java.awt.Window;
import java.util.function.Predicate;

/** Waits for a modal window, opened on another thread, to show. */
public class Modal
{
    /**
     * Returns the first showing window of the given class.
     */
    public static Window await(Class<?> type) throws InterruptedException
    {
        return await(type::isInstance);
    }

    // the window that matches, e.g. a file chooser's dialog over a wizard
    public static Window await(Predicate<Window> match) throws InterruptedException
    {
        // 200 tries at 50 ms apart, about 10 seconds, before giving up.
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
                if (w.isShowing() && match.test(w))
                {
                    Thread.sleep(300); // let its modal loop start before the test acts on it
                    return w;
                }
            Thread.sleep(50);
        }
        throw new AssertionError("the window never showed");
    }
}
