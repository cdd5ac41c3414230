import java.awt.Window;

/** Waits for a modal window, opened on another thread, to show. */
public class Modal
{
    public static Window await(Class<?> type) throws InterruptedException
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) return w;
            Thread.sleep(50);
        }
        throw new AssertionError(type + " never showed");
    }
}
