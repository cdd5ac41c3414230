/*
 * A timer task whose every run calls refresh on the RefreshableView given at construction.
 */
import java.util.TimerTask;

class RefreshTask extends TimerTask {
   final RefreshableView owner;

   RefreshTask(RefreshableView owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.refresh();
   }
}
