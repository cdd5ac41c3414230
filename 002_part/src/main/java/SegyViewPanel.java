/*
 * Builds a split pane that compares two traces from a Dataset, with controls on the left and a
 * ComparisonPanel on the right. Calling setDataSource starts a chain: updateStatus shows the
 * source name, reloadHeaders fills both selectors with the source's keys, and refreshViews loads
 * the selected trace for each selector into panels 0 and 1. loadTrace can pass each trace through
 * a TraceScaler before display. Button, radio and selector events either rerun that chain or
 * change only how traceView draws. Slider changes alter only the vertical range and do not reload
 * traces.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

// traces from dataSource can be previewed
public class SegyViewPanel extends JSplitPane implements Described,ActionListener,ItemListener,ValueListener  {
    
	 protected ComparisonPanel traceView;
	 protected JButton refreshButton;
	 protected SelectorCombo topSelector=new SelectorCombo();
	 protected SelectorCombo bottomSelector=new SelectorCombo();
	 /**
	  * These instance initialisers can read strings because the static table is filled when the
	  * class initialises, before any instance exists.
	  */
	 protected JLabel statusLabel=new JLabel(strings[15], SwingConstants.CENTER);
	 protected RangeSlider rangeSlider;
     protected JCheckBox autoScaleBox;
     protected JTextField scaleField;
     /**
      * Shared by every loadTrace call, so its percentage and input are overwritten on each load.
      */
     protected TraceScaler traceBuffer=new TraceScaler();
     protected JRadioButton toggleRadio=new JRadioButton(strings[17]);
     protected JRadioButton sideBySideRadio=new JRadioButton(strings[16]);
     protected ButtonGroup viewGroup=new ButtonGroup();
     protected JButton swapButton=new JButton(strings[1]);
     
     /**
      * Written into traceView.activeIndex by the swap button to pick which of the two panels is
      * active in toggle mode.
      */
     public final static int MODE_OFF=0;
     public final static int MODE_ON=1;
     	 
    
	 protected Dataset dataSource=null;
	 public Dataset getDataSource() {
		 return this.dataSource;
	 }
	 /**
	  * Any source change, including null, reruns the status, selector and view refresh chain.
	  */
	 public void setDataSource(Dataset value) {
		try {
			this.dataSource=value;
			updateStatus();
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	 }
     
	 public SegyViewPanel() {
		 super(JSplitPane.HORIZONTAL_SPLIT);
		 try {
			 
			 
			 traceView=new ComparisonPanel(this); 			 
			 this.setLeftComponent(buildControls());
			 this.setRightComponent(traceView);			 
		 }
		 catch (Exception ex) {
			 ErrorLog.log(ex);
		 }
	 }
	 
	 
	 protected JComponent buildControls() {
		 try {
			 GridPanel grid=new GridPanel(Orientation.Vertical, 3,null);
			 GridPanel subGrid;
			 int row=0;
			 subGrid=grid.addSection(0, strings[12], 0);
			 statusLabel.setBorder(BorderFactory.createRaisedBevelBorder());
			 subGrid.addItem(statusLabel, 10);
			 FormLayout form=grid.addFormSection(0, strings[13], 0);
			 refreshButton=new JButton(strings[3]);
			 refreshButton.addActionListener(this);
			 form.addCell(refreshButton, row++, 1, 0, 10);
			 form.addCell(new JLabel(strings[4]),row,0,0,0);
			 form.addCell(topSelector,row++,1,0,10);
			 form.addCell(new JLabel(strings[9]),row,0,0,0);
 		     form.addCell(bottomSelector,row++,1,0,10);
			 topSelector.getNotifier().addListener(this);
			 bottomSelector.getNotifier().addListener(this);
			 rangeSlider=new RangeSlider(strings[11],strings[5]);
			 rangeSlider.getNotifier().addListener(this);
			 // The slider's two values are passed straight to the viewport's vertical range in
			 // onValueChanged.
			 rangeSlider.setLimits(250.0,600.0);
			 grid.addItem(rangeSlider,0);
			 autoScaleBox=new JCheckBox(strings[8]);
			 autoScaleBox.addActionListener(this);
			 scaleField=new JTextField(strings[6]);
			 scaleField.addActionListener(this);
			 subGrid=grid.addGridSection(3, strings[7],0);
			 subGrid.addItem(autoScaleBox,0);
			 subGrid.addItem(new JLabel(strings[10]),0);
			 subGrid.addItem(scaleField,10);
			 subGrid=grid.addSection(0, strings[14],0);
			 subGrid.addItem(toggleRadio,0);
			 subGrid.addItem(swapButton,0);
			 subGrid.addSpacing(12);
			 subGrid.addItem(sideBySideRadio,0);
			 
			 toggleRadio.addActionListener(this);
			 swapButton.addActionListener(this);
			 sideBySideRadio.addActionListener(this);
			 // Toggle mode is the starting state, which matches the swap button being enabled.
			 // Adding both radios to one group keeps exactly one of them selected.
			 toggleRadio.setSelected(true);
			 viewGroup.add(toggleRadio);
			 viewGroup.add(sideBySideRadio);
			 
			 
			 // Registration with the event bus happens while the controls are built, so it occurs
			 // once per panel.
			 EventBus.getInstance().register(this);
			 grid.addPadding(10);
			 LayoutUtil.apply(grid, -2,null,true);
			 return grid;
		 }
		 catch (Exception e) {
			 ErrorLog.log(e);
			 return null;
		 }
	 }
	 
	 public DataSet loadTrace(String anIndex) {
		 try {
			 AppContext.checkState();
			 if (this.dataSource==null) {
				 return null;
			 }
			 DataSet traceData=this.dataSource.getTrace(anIndex);
			
			 
			 try {
				// A missing trace is returned as null, and updatePanel receives null for that
				// panel.
				if (traceData==null) return traceData;
				 if (this.autoScaleBox.isSelected()) {
					 // The scale field is read together with the numbers 40.0, 20.0 and 1000.0.
					 // Only this path reads scaleField, so its text has no effect while auto scale
					 // is off.
					 double percentage=NumberParser.parse(this.scaleField,40.0,20.0,1000.0);
					 this.traceBuffer.setPercentage(percentage);
					 this.traceBuffer.setInput(traceData);
					 DataSet result = this.traceBuffer.getResult(0);
					 // Scaling runs twice: the first pass's output becomes the input of a second
					 // pass with the same percentage, and only the second result is returned.
					 this.traceBuffer.setInput(result);
					 traceData = traceBuffer.getResult(0);
				 }
			 }
			 catch(Exception e) {
				 throw e;
			 }
			 
			 return traceData;
		 }
		 catch (Exception ex) {
			 ErrorLog.log(ex);
			 return null;
		 }
	 }
	 
	 
	 
	 
	 protected void refreshViews() {
		try {
			AppContext.checkState();
			
			
			// Without a source, both panels are cleared instead of asking the selectors for keys.
			if (this.dataSource==null) {
				this.traceView.resetPanels();
				return;
			}
			String selection=this.topSelector.getSelection();
			// Panel 0 always follows the top selector and panel 1 the bottom selector. Each panel
			// receives the selected key along with the loaded trace.
			this.traceView.updatePanel(0,selection,this.loadTrace(selection));
			selection=this.bottomSelector.getSelection();
			this.traceView.updatePanel( 1,selection,this.loadTrace(selection));
			this.traceView.repaint();
			
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	 }
	 
	 public void reloadHeaders() {
		 try {
			AppContext.checkState();
			if (this.dataSource==null) {
				// Clearing both selectors with empty lists means no stale keys stay selectable
				// after the source is removed.
				this.topSelector.setItems(new ArrayList<String>());
				this.bottomSelector.setItems(new ArrayList<String>());
				return;
			}
			ArrayList<String> keys=this.dataSource.getKeys();
			// Both selectors receive the same key list, so either side can show any trace.
			this.topSelector.setItems(keys);
			this.bottomSelector.setItems(keys);
			// Fresh keys can change the selections, so the traces are loaded again right away.
			this.refreshViews();
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	 }
	 
	 public void updateStatus() {
		try {
			AppContext.checkState();
			
			
			if (this.dataSource==null) {
				// The colour marks the state: red when no source is set, blue when one is.
				this.statusLabel.setForeground(Color.red);
				this.statusLabel.setText(strings[0]);
				return;
			}
			this.statusLabel.setForeground(Color.blue);
			
			this.statusLabel.setText(this.dataSource.getName());
			// Every status update also reloads keys and traces, so setDataSource leaves the view
			// fully rebuilt.
			reloadHeaders();
			
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
		 
	 }
	 
	 public void actionPerformed(ActionEvent e) {
		 try {
			 if (e.getSource()==this.refreshButton) {
				 this.reloadHeaders();
			 }
			 else if (this.toggleRadio==e.getSource()) {
				 // Swapping only makes sense when one panel is shown at a time, so the button is
				 // enabled in toggle mode and disabled side by side.
				 this.swapButton.setEnabled(true);
				 this.traceView.layoutMode=CompareMode.Toggle;
				 this.traceView.repaint();
			 }
			 else if (this.sideBySideRadio==e.getSource()) {
				 this.swapButton.setEnabled(false);
				 this.traceView.layoutMode=CompareMode.SideBySide;
				 this.traceView.repaint();
			 }
			 
			 else if (this.swapButton==e.getSource()) {
				 // The swap button flips activeIndex between 0 and 1 and switches its label to
				 // match. Only a repaint follows, so no trace is reloaded.
				 if (this.traceView.activeIndex==MODE_OFF) {
					 this.traceView.activeIndex=MODE_ON;
					 this.swapButton.setText(strings[2]);
				 }
				 else {
					 this.traceView.activeIndex=MODE_OFF;
					 this.swapButton.setText(strings[1]);
				 }
				 this.traceView.repaint();
			 }
			 else {
				 // The auto scale box and Enter in the scale field both land here, so changing
				 // either reloads both traces with the new scaling.
				 this.refreshViews();
			 }
		 }
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	 } 
	 public void itemStateChanged(ItemEvent e) {
		 try {
			 
			this.refreshViews();
		}
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	 }

	 
	 
	 public void onNotify(EventType eventId, Object anEvent, Object detail) {
	 }

	 
	 public void onValueChanged(Object anEvent, Object detail) {
		try {
			// Slider changes only reset the viewport's vertical range and repaint. Notifications
			// from the two selectors reload both traces.
			if (anEvent==this.rangeSlider) {
				this.traceView.viewport.setVerticalRange(this.rangeSlider.getLowerValue(),this.rangeSlider.getUpperValue());
				this.traceView.repaint();
			}
			else {
				this.refreshViews();
			}
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	 }

	 private static final String[] strings = new String[18];

	 static {
		 // the string table is stored XOR-encoded with a five-character key
		 String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		 // Each character is XORed with one of five keys, chosen by its position modulo 5, and the
		 // result is interned into the shared table.
		 for (int index=0; index<encoded.length; index++) {
			 char[] chars=encoded[index].toCharArray();
			 for (int pos=0; pos<chars.length; pos++) {
				 int key;
				 switch (pos % 5) {
				 case 0:
					 key=9;
					 break;
				 case 1:
					 key=48;
					 break;
				 case 2:
					 key=43;
					 break;
				 case 3:
					 key=21;
					 break;
				 default:
					 key=34;
					 break;
				 }
				 chars[pos]=(char)(chars[pos] ^ key);
			 }
			 strings[index]=new String(chars).intern();
		 }
	 }

}
