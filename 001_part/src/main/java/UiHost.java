/*
 * Declares what a host window offers: open, hide, refresh, and creating or adding Swing components
 * and options.
 */
import javax.swing.JComponent;

public interface UiHost
{
	void open();
	void hide();
	void refresh();
	void addComponent(JComponent comp,String id,String text);
	JComponent createComponent(String type,String id,String text);
	void showOption(String id,String className,String options,boolean finished);
}
