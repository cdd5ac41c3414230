/*
 * Shows one feature of the active data series on a plot that can pan and zoom, with optional
 * boundary and grid layers on top. A source combo picks how the feature is fetched: the series'
 * own feature, one by list index, an alternate one by list index, or one at a typed number. Combo
 * changes, checkbox clicks and Enter in the text field route to applyLayer, which rebuilds the
 * plot's layers from the current control state. refreshValueItems fills the index list from the
 * active series, which sources 1 and 2 read.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class BasemapLayerPanel extends GridPanel implements ActionListener,ItemListener
{
	public JComboBox<String> sourceCombo;
	public JComboBox<String> indexCombo;
	public JTextField valueField;
	public JCheckBox boundariesBox;
	public JCheckBox gridBox;
	public JButton applyButton;
	public ChartPanel2 plotPanel;
	final TomoEikonal3DWidget widget;
	/**
	 * When true, itemStateChanged returns before touching anything, so callers can repopulate the
	 * combos quietly; refreshValueItems does not set it itself.
	 */
	public boolean updating;
	
	public BasemapLayerPanel(TomoEikonal3DWidget widget,boolean useTiledRendering)
	{
		super(Orientation.Vertical,0,null);
		
		sourceCombo=new JComboBox<String>();
		indexCombo=new JComboBox<String>();
		valueField=new JTextField("");
		boundariesBox=new JCheckBox(strings[9]);
		gridBox=new JCheckBox(strings[5]);
		
		updating=false;
		
		this.widget=widget;
		
		try
		{
			GridPanel controls=addSubPanel(0,null,0);
			{
				controls.addComponent(sourceCombo,0);
				
				controls.addComponent(new JLabel(strings[4]),0);
				controls.addComponent(indexCombo,2);
				
				controls.addComponent(new JLabel(strings[3]),0);
				controls.addComponent(valueField,2);
				
				sourceCombo.addItem(strings[6]);
				sourceCombo.addItem(strings[7]);
				sourceCombo.addItem(strings[10]);
				sourceCombo.addItem(strings[2]);
				sourceCombo.setSelectedIndex(0);
				// Listeners are attached only after the items and first selection exist, so
				// filling the combo fires no applyLayer before plotPanel is created.
				sourceCombo.addItemListener(this);
				indexCombo.addItemListener(this);
				valueField.addActionListener(this);
				// Source 3 is the only one that reads valueField, and 1 and 2 are the only ones
				// that read indexCombo; itemStateChanged reapplies the same rule.
				valueField.setEnabled(sourceCombo.getSelectedIndex()==3);
				indexCombo.setEnabled(sourceCombo.getSelectedIndex()==1||sourceCombo.getSelectedIndex()==2);
			}
			
			// overlay options and apply button
			GridPanel panel=addSubPanel(0,null,0);
			{
				panel.addComponent(gridBox,0);
				gridBox.addActionListener(this);
				
				panel.addComponent(boundariesBox,0);
				boundariesBox.addActionListener(this);
				
				applyButton=panel.addButton(strings[8],this,0);
				panel.addSpacing(10);
				
				LayoutUtil.applyHeight(controls,-2,null,true);
				LayoutUtil.applyHeight(panel,-2,null,true);
			}
			
			plotPanel=new ChartPanel2(true);
			plotPanel.setPanEnabled(true,true);
			plotPanel.setZoomEnabled(true,true);
			addComponent(plotPanel,10);
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	public void refreshValueItems()
	{
		int loopFlag=ProblemType.flag;
		try
		{
			DataSeries2 series=AppContext.get().getActiveSeries();
			
			// Clearing and refilling fire item events on indexCombo, which reach itemStateChanged
			// and call applyLayer unless updating is set.
			indexCombo.removeAllItems();
			if(series==null)
			{
				return;
			}
			
			for(int i=0;i<series.getCount();i++)
			{
				// Each entry is the axis value for that position: with start 2.0 and step 0.5,
				// item 3 reads 3.5.
				double value=series.getStart()+i*series.getStep();
				indexCombo.addItem(Double.toString(value));
				if(loopFlag!=0)
				{
					break;
				}
			}
			
			indexCombo.setSelectedIndex(0);
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	public void applyLayer()
	{
		try
		{
			DataSeries2 series=AppContext.get().getActiveSeries();
			DrawingContext drawingContext=plotPanel.getDrawingContext();
			// Layers are cleared first so each apply redraws from scratch, and a null series
			// leaves the plot empty after the refresh.
			drawingContext.clearLayers();
			
			if(series==null)
			{
				drawingContext.refresh();
				return;
			}
			
			try
			{
				// chart stays null when no source branch matches, and then only the optional
				// overlays are added.
				Feature chart=null;
				
				if(sourceCombo.getSelectedIndex()==0)
				{
					chart=series.getFeature();
				}
				
				if(sourceCombo.getSelectedIndex()==1)
				{
					chart=series.getFeature(indexCombo.getSelectedIndex());
				}
				
				if(sourceCombo.getSelectedIndex()==2)
				{
					chart=series.getAlternateFeature(indexCombo.getSelectedIndex());
				}
				
				if(sourceCombo.getSelectedIndex()==3)
				{
					// The typed text is parsed by NumberParser.parse, given 0.0, 0.0 and 100000.0,
					// then narrowed to float for getFeatureAt.
					float index=(float)NumberParser.parse(valueField,0.0,0.0,100000.0);
					chart=series.getFeatureAt(index);
				}
				
				try
				{
					if(chart!=null)
					{
						// Marked active, then added at order 0, the same order the overlays below
						// use.
						chart.active=true;
						drawingContext.addLayer(chart,0);
					}
				}
				catch(Exception error)
				{
					throw error;
				}
				
				if(boundariesBox.isSelected())
				{
					// A failed overlay load is only printed, so the chosen feature still draws
					// without it.
					try
					{
						drawingContext.addLayer(ChartFactory.load(strings[1]),0);
					}
					catch(Exception error)
					{
						error.printStackTrace();
					}
				}
				
				if(gridBox.isSelected())
				{
					try
					{
						drawingContext.addLayer(ChartFactory.load(strings[0]),0);
					}
					catch(Exception error)
					{
						error.printStackTrace();
					}
				}
				
				// The draw-list type is set before refresh so the redraw uses the Basemap list.
				drawingContext.getRenderOptions().setDrawListType(DrawListType.Basemap);
				
				drawingContext.refresh();
			}
			catch(Exception e)
			{
				throw e;
			}
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		try
		{
			// Swing sends both DESELECTED and SELECTED for one selection change, so a single
			// change on either combo can run applyLayer twice.
			if(updating)
			{
				return;
			}
			
			valueField.setEnabled(sourceCombo.getSelectedIndex()==3);
			indexCombo.setEnabled(sourceCombo.getSelectedIndex()==1||sourceCombo.getSelectedIndex()==2);
			
			try
			{
				if(e.getSource()==sourceCombo)
				{
					applyLayer();
				}
			}
			catch(Exception error)
			{
				throw error;
			}
			
			try
			{
				if(e.getSource()==indexCombo)
				{
					applyLayer();
				}
			}
			catch(Exception error)
			{
				throw error;
			}
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// Checkbox clicks and Enter in valueField arrive here and rebuild all layers.
			applyLayer();
		}
		catch(Exception error)
		{
			ErrorLog.report(error);
		}
	}
	
	/**
	 * Texts for the labels, combo items and the two overlay names passed to ChartFactory.load,
	 * unmasked once when the class loads.
	 */
	private static final String[] strings;
	static
	{
		// each string is XOR-masked with a repeating five-value key
		String[] encoded=new String[]{"","","","","","","","","","",""};
		String[] s=new String[encoded.length];
		for(int i=0;i<encoded.length;i++)
		{
			char[] c=encoded[i].toCharArray();
			int k=0;
			while(k<c.length)
			{
				int mask;
				// The mask depends on the position modulo 5, so position 7 uses the case-2 mask
				// and position 5 restarts the cycle.
				switch(k%5)
				{
					case 0:mask=109;break;
					case 1:mask=82;break;
					case 2:mask=84;break;
					case 3:mask=60;break;
					default:mask=71;break;
				}
				c[k]=(char)(c[k]^mask);
				k++;
			}
			// intern lets equal unmasked texts share one String instance.
			s[i]=new String(c).intern();
		}
		strings=s;
	}
}
