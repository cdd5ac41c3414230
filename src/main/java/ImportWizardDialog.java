/*
 * A modal step-by-step dialog that swaps each step's Configurable into the centre panel. Every
 * step gets start() once when the dialog is built. showStep calls enter() on the step it shows,
 * and Next or Finish call leave() only after ready() returns true. Value notifications from the
 * steps refresh the button states, and accepted becomes true only through Finish.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

// Modal wizard: Back/Next/Finish over a list of steps; a step is left only when its own check passes.
public class ImportWizardDialog extends JDialog implements ActionListener, ValueListener
{
	protected ArrayList<ImportStepEntry> steps;
	/**
	 * Stays -1 until showStep(0) runs.
	 */
	protected int index = -1;
	protected JLabel titleLabel = new JLabel(" ");
	protected JLabel descriptionLabel = new JLabel(" ");
	protected JPanel stepPanel = new JPanel(new BorderLayout());
	protected JButton backButton = new JButton("< Back");
	protected JButton nextButton = new JButton("Next >");
	protected JButton finishButton = new JButton("Finish");
	protected JButton cancelButton = new JButton("Cancel");
	public boolean accepted = false;

	public ImportWizardDialog(ArrayList<ImportStepEntry> steps, String title, int width, int height)
	{
		this.steps = steps;
		try
		{
			JPanel top = new JPanel(new BorderLayout());
			titleLabel.setFont(titleLabel.getFont().deriveFont(16f));
			top.add(titleLabel, BorderLayout.NORTH);
			top.add(descriptionLabel, BorderLayout.SOUTH);
			top.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			JPanel buttons = new JPanel();
			for (JButton b : new JButton[] { backButton, nextButton, finishButton, cancelButton })
			{
				buttons.add(b);
				b.addActionListener(this);
			}
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(top, BorderLayout.NORTH);
			getContentPane().add(stepPanel, BorderLayout.CENTER);
			getContentPane().add(buttons, BorderLayout.SOUTH);
			for (ImportStepEntry e : steps)
			{
				e.step.start();
				// The dialog listens only to steps that return a notifier.
				if (e.step.notifier() != null) e.step.notifier().addListener(this);
			}
			setTitle(title);
			setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setSize(width, height);
			setLocationRelativeTo(null);
			// With an empty step list steps.get(0) throws; the catch logs it and the dialog is
			// left without a step.
			showStep(0);
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}

	protected void showStep(int i)
	{
		index = i;
		ImportStepEntry e = steps.get(i);
		stepPanel.removeAll();
		// Every step must be a Component, or this cast fails.
		stepPanel.add((Component) e.step, BorderLayout.CENTER);
		titleLabel.setText(e.title);
		descriptionLabel.setText(e.description);
		e.step.enter();
		updateButtons();
		stepPanel.revalidate();
		stepPanel.repaint();
	}

	protected void updateButtons()
	{
		backButton.setEnabled(index > 0);
		nextButton.setEnabled(index < steps.size() - 1);
		// With a single step, Back and Next are disabled and Finish is enabled from the start.
		finishButton.setEnabled(index == steps.size() - 1);
	}

	/**
	 * Source and value are ignored; any notification just re-evaluates the buttons.
	 */
	public void onValueChanged(Object source, Object value)
	{
		updateButtons();
	}

	public void actionPerformed(ActionEvent ev)
	{
		try
		{
			Configurable step = steps.get(index).step;
			// Back moves without calling ready or leave on the current step.
			if (ev.getSource() == backButton && index > 0) showStep(index - 1);
			// Cancel closes without setting accepted, so callers see false.
			if (ev.getSource() == cancelButton) dispose();
			if (ev.getSource() != nextButton && ev.getSource() != finishButton) return;
			// When ready() is false the user stays on the step, and the dialog itself shows no
			// message.
			if (!step.ready()) return;
			step.leave();
			if (ev.getSource() == nextButton && index < steps.size() - 1) showStep(index + 1);
			else if (ev.getSource() == finishButton)
			{
				accepted = true;
				dispose();
			}
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}
}
