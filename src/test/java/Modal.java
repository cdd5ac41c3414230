import java.awt.Window;

/** Waits for a modal window, opened on another thread, to show. */
public class Modal
{
    public static Window await(Class<?> type) throws InterruptedException
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                {
                    Thread.sleep(300); // let its modal loop start before the test acts on it
                    return w;
                }
            Thread.sleep(50);
        }
        throw new AssertionError(type + " never showed");
    }
}
