/**
 * Callback that receives a message together with its StatusLevel.
 */
public interface StatusListener
{
   public void onMessage(StatusLevel level, String message);
}
