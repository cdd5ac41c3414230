/*
 * A vertical panel with a painted tab bar (ImageStripPanel) above a CardLayout card area. Each
 * TabEntry pairs a component with an icon, a caption, a pane id and a startX/endX span. Mouse
 * movement sets hoverIndex from the pointer's horizontal position, and a press selects the hovered
 * tab. The tooltip shows the hovered tab's caption, otherwise the selected one. Cards are
 * registered and shown by caption.
 */
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class TabbedPanel extends GridPanel implements MouseMotionListener, MouseListener {

  /**
   * List order gives the indices that selectedIndex and hoverIndex refer to.
   */
  public ArrayList<TabEntry> tabs = new ArrayList<TabEntry>();
  protected int tabHeight = 24;
  /**
   * Stays -1 until the first tab is added; updateTooltip uses it directly as a list index.
   */
  protected int selectedIndex = -1;
  protected int hoverIndex = -1;
  protected JPanel cardPanel = new JPanel();
  protected CardLayout cardLayout = new CardLayout();
  protected ImageStripPanel tabBar = new ImageStripPanel(this);

  public TabbedPanel() {
    super(Orientation.Vertical, 3, null);
    try {
      cardPanel.setLayout(cardLayout);
      tabBar.setMinimumSize(new Dimension(24, 26));
      tabBar.setPreferredSize(new Dimension(24, 26));
      addComponent(tabBar, 0);
      addComponent(cardPanel, 10);
      tabBar.addMouseListener(this);
      tabBar.addMouseMotionListener(this);
    } catch (Exception e) { ErrorLog.log(e); }
  }

  /**
   * Matches by identity, searching from the end. After a removal the first tab is selected and its
   * card shown, whichever tab was removed. Removing the last tab leaves selectedIndex 0 on an
   * empty list, which updateTooltip tolerates. An unknown component changes nothing.
   */
  public void removeTab(JComponent component) {
  boolean debug = SelectorCombo.debug;
  try {
    for (int j = (tabs.size() - 1); j >= 0; j--) {
      TabEntry tab = tabs.get(j);
      if (tab.component == component) {
        tabs.remove(j);
        cardPanel.remove(component);
        selectedIndex = 0; hoverIndex = -1;
        cardLayout.first(cardPanel);
        tabBar.repaint();
        updateTooltip();
        break;
      }
      if (debug) break;
    }
  } catch (Exception e) { ErrorLog.log(e); }
  }

  /**
   * The caption doubles as the card name. Only the first tab added is shown and selected, and
   * later tabs leave the selection as it is. If loading the icon throws, the tab is not added and
   * the bar is not repainted.
   */
  public void addTab(PaneId ip, JComponent component, String caption) {
   try {
    TabEntry tab = new TabEntry(this);
    try {
      tab.component = component;
      tab.icon = ButtonFactory.loadIcon(ip.Bitmap);
      tab.caption = caption;
      tab.paneId = ip;
      tabs.add(tab);
      cardPanel.add(component, caption);
      if (tabs.size() <= 1) {
        cardLayout.show(cardPanel, caption);
        selectedIndex = 0; hoverIndex = -1;
        updateTooltip();
      }
    } catch (Exception e) { throw e; }
    tabBar.repaint();
   } catch (Exception e) { ErrorLog.log(e); }
  }

  /**
   * Matches by identity from the end; an unknown component leaves the selection unchanged.
   */
  public void selectTab(JComponent component) {
  boolean debug = SelectorCombo.debug;
  try {
    for (int j = (tabs.size() - 1); j >= 0; j--) {
      TabEntry tab = tabs.get(j);
      if (tab.component == component) {
        selectedIndex = j; hoverIndex = -1;
        tabBar.repaint();
        cardLayout.show(cardPanel, tab.caption);
        updateTooltip();
        break;
      }
      if (debug) break;
    }
  } catch (Exception e) { ErrorLog.log(e); }
  }

  /**
   * With tab 0 selected and the pointer over tab 2, tab 2's caption is shown; hovering tab 0 shows
   * tab 0's. An out-of-range selectedIndex throws, the error is logged and the tooltip is not
   * changed.
   */
  protected void updateTooltip() {
  try {
    if (tabs.size() < 1) return;
    TabEntry tab = tabs.get(selectedIndex);
    try { if ((hoverIndex >= 0) && (hoverIndex != selectedIndex)) {
        tab = tabs.get(hoverIndex);
        tabBar.setToolTipText(tab.caption);
        return;
    } } catch (Exception e) { throw e; }
    tabBar.setToolTipText(tab.caption);
  } catch (Exception e) { ErrorLog.log(e); }
  }

  @Override
  public void mouseClicked(MouseEvent e) {
  }

  @Override
  public void mouseEntered(MouseEvent e) {
  try {
    requestFocus();
  } catch (Exception ex) { ErrorLog.log(ex); }
  }

  @Override
  public void mouseExited(MouseEvent e) {
  try {
    hoverIndex = -1; updateTooltip();
  } catch (Exception ex) { ErrorLog.log(ex); }
  }

  /**
   * A press outside every tab's span does nothing; otherwise it selects the hovered tab, like
   * selectTab does.
   */
  @Override
  public void mousePressed(MouseEvent e) {
  try {
    if (hoverIndex < 0) return;
    selectedIndex = hoverIndex;
    updateTooltip(); tabBar.repaint();
    TabEntry tab = tabs.get(selectedIndex);
    cardLayout.show(cardPanel, tab.caption);
  } catch (Exception ex) { ErrorLog.log(ex); }
  }

  @Override
  public void mouseReleased(MouseEvent e) {
  }

  @Override
  public void mouseDragged(MouseEvent e) {
  }

  /**
   * Only x is tested, with inclusive bounds, so where two spans share an endpoint the later tab
   * wins.
   */
  @Override
  public void mouseMoved(MouseEvent e) {
  boolean debug = SelectorCombo.debug;
  try {
    int x = e.getX();
    hoverIndex = -1;
    for (int j = 0; j < tabs.size(); j++) {
      TabEntry tab = tabs.get(j);
      try { if ((x >= tab.startX) && (x <= tab.endX))
        hoverIndex = j;
      } catch (Exception ex) { throw ex; }
      if (debug) break;
    }
    updateTooltip();
  } catch (Exception ex) { ErrorLog.log(ex); }
  }

}
