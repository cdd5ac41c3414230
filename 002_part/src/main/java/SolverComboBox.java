/*
 * Shows one entry per SolverType and keeps the selection in step with the session's solver type
 * both ways: a user choice is written to the session, and a session change, reported through
 * onValueChanged, updates the selection and is passed on through presenter.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class SolverComboBox extends JComboBox<String>
  implements ItemListener, ValueListener
{
  protected ChangeNotifier presenter;
  /**
   * Starts true and is set again around programmatic selections, so itemStateChanged does not
   * write those selections back to the session.
   */
  public boolean suppressEvents = true;

  public ChangeNotifier getPresenter()
  {
    return this.presenter;
  }

  public SolverComboBox()
  {
    int i = Flags4.mode;
    this.presenter = new ChangeNotifier();
    try
    {
      setEditable(false);
      // Items are added in SolverType.values() order, which itemStateChanged relies on to map the
      // selected index back to a constant.
      for (SolverType localSolverType : SolverType.values())
      {
        addItem(localSolverType.name());
        if (i != 0)
          break;
      }
      setSelectedItem(Session.get().getSolverType().name());

      addItemListener(this);

      Session.get().listeners().addListener(this);

      this.suppressEvents = false;
    }
    catch (Exception localException)
    {
      ErrorLog.report(localException);
    }
  }

  public void onValueChanged(Object paramObject, Object paramObject2) {
    try {
      if (!Session.get().active)
        return;
      this.suppressEvents = true;
      setSelectedItem(Session.get().getSolverType().name());

      this.presenter.fireChange(this, null);
      this.suppressEvents = false;
    }
    catch (Exception localException)
    {
      ErrorLog.report(localException);
    }
  }

  @Override
  public void itemStateChanged(ItemEvent paramItemEvent)
  {
    try {
      if (this.suppressEvents)
        return;
      SolverType[] arrayOfSolverType = SolverType.values();
      int i = getSelectedIndex();
      // With no selection getSelectedIndex returns -1 and this access throws; the exception is
      // reported.
      Session.get().setSolverType(arrayOfSolverType[i]);
    }
    catch (Exception localException)
    {
      ErrorLog.report(localException);
    }
  }
}
