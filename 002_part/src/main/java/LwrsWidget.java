/*
 * A split pane where the user picks a dataset, sets ranges for a semblance run and views the
 * results. The left side is a tab set holding the data source, the input form with its run button,
 * the controller's configuration and a pick tool. The right side holds chart, report, profile and
 * semblance tabs. Pressing run copies the form into a job that is submitted with the controller as
 * its output. When the event bus reports a recomputed profile semblance, the chart, profile and
 * semblance panels are given the current dataset again; moving the marker selects the nearest
 * sample in the chart tab.
 */
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LwrsWidget  extends JSplitPane
	implements 
	  ItemListener 
	, ValueListener
	, Described
	, ActionListener 
	, ChangeListener 
	, DisplayOptions {
	/**
	 * Shared by the profile panel and every semblance panel built in createRightPane.
	 */
	protected Holder holder = new Holder ();
	protected DataSource dataSource;
	protected TabbedPanel tabbedPanel = new TabbedPanel();
	protected Config3 config;
	protected Controller controller;
	protected JTabbedPane tabs = new JTabbedPane();
	protected PickTool pickTool;
	
	  @Override
	  public String getTitle( ) { return strings[27] ; }
	  @Override
	  public String getSubtitle( ) { return strings[28]; }

	  @Override
	  public String getHelpText ()
	  {
	    // Returns the same table entry as getSubtitle.
	    return strings[28];
	  }

	  @Override
	  public boolean isReady() {
		  return true ;
	  }

	  public Dataset currentDataset() {
		  // Any failure in the data source is printed and turned into null, so callers must check
		  // for null rather than catch.
		  try {
			  return dataSource.getDataset() ;
		  }
		  catch ( Exception e ) {
			  e.printStackTrace();
			  return null;
		  }
	  }
	  
	//=======================================
  protected FormLayout inputForm;
  protected JTextField fieldMinB = new JTextField ( strings [21] );
  protected JTextField fieldMaxB = new JTextField ( strings [22] );
  protected JTextField fieldCount = new JTextField ( strings[25] );
  protected JTextField  fieldMinC = new JTextField ( "" );
  protected JTextField  fieldMaxC = new JTextField ( strings[24] );
  protected JTextField  fieldRatio = new JTextField ( "" );
  protected JTextField  fieldMaxA = new JTextField ( strings[23] );
  protected JTextField fieldMinA = new JTextField ( strings[21] );
  protected JTextField fieldSize = new JTextField ( strings [26] );
  protected JButton runButton;

  //=======================================
  protected ChartPanel chartPanel;
  protected ProfilePanel profilePanel;
  protected ArrayList<SemblancePanel> panels = new ArrayList<SemblancePanel>();
  protected JButton refreshButton;
  protected ChartPanel2 chartPanel2;
  protected JLabel statusLabel = new JLabel ( "" , JLabel.LEFT);
  protected Marker marker;
	  
  /**
   * The left pane is built first because it creates the controller that the profile and semblance
   * panels on the right receive. If the left pane fails, those panels get a null controller.
   * Registering with the event bus is what makes onEvent fire.
   */
  public LwrsWidget () {
    super (SwingConstants.VERTICAL);
    try {
      setLeftComponent (createLeftPane() );
      setRightComponent (createRightPane());
      EventBus.getInstance().register(this);
    }
    catch (Exception ex) { ErrorLog.log(ex); }
  }

  protected JComponent createLeftPane() {
    try {
      // This widget is passed in as the listener, so dataset changes arrive in onValueChanged with
      // the data source as the first argument.
      dataSource = new DataSource ( false, this,0) ; 

      tabbedPanel.addTab ( PaneId.Profile, dataSource , strings [35]);
 
      config = new Config3 (strings [28],Mode.Interactive );
      controller= config.getController();
      // Registers this widget on the controller created by the configuration just above.
      controller.addListener(this);
      tabbedPanel.addTab ( PaneId.Diagram, createControlPane() , strings [34]);
      tabbedPanel.addTab ( PaneId.Sequence, config , strings [33]);
      
      pickTool = new PickTool( );

      tabbedPanel.addTab( PaneId.PickControl , pickTool , strings [32]);
      return tabbedPanel;
    }
    catch (Exception ex) { ErrorLog.log (ex); return null; }
  } // createLeftPane

  protected JComponent createRightPane() {
  	int b=Holder.counter;
    try {
      // Tab order matters: index 0 is the chart, 1 the report grid that stateChanged watches, 2
      // the profile and 3 onward the semblance panels.
      tabs.addChangeListener(this);
      chartPanel = new ChartPanel (null );
      tabs.addTab(strings [14] , chartPanel);
      GridPanel gridPanel = GridPanel.create(3,null);
      GridPanel p1 = gridPanel.addPanel(3,null, 0);
      refreshButton = p1.addButton (strings [12], this, 0);
      p1.addComponent (statusLabel, 10 );
      chartPanel2 = new ChartPanel2(false);
      gridPanel.addComponent (chartPanel2, 10);
      tabs.addTab(strings [13] , gridPanel);
      profilePanel = new ProfilePanel (holder, null , controller ) ;
      tabs.addTab ( strings [11], profilePanel);
      panels = new ArrayList<SemblancePanel>();
      for1 : 
        for (int i=1 ; i<=3 ; i++) {
          SemblancePanel panel = new SemblancePanel (holder, null , controller);
          panels.add( panel );
          tabs.addTab ( strings [10] + Integer.toString(i), panel );
          // When Holder.counter is nonzero the loop stops after its first pass, so only one
          // semblance tab is added.
          if (b !=0) break for1;
      }
      return tabs;
    }

    catch (Exception ex) { ErrorLog.log(ex); return null; }
  } // createRightPane

  //============================================

  protected JComponent createControlPane() {
    try {
      GridPanel gridPanel = GridPanel.create(4,null);
      gridPanel.addComponent( createInputForm() , GridBagConstraints.NONE );
      JLabel jlabel = new JLabel( strings [20] );
      jlabel.setBorder(BorderFactory.createRaisedBevelBorder());
      jlabel.setBackground(Color.yellow);
      gridPanel.addComponent( jlabel , GridBagConstraints.NONE);
      runButton = gridPanel.addButton(strings [19], this, 0);
      gridPanel.addGap(10);
      return gridPanel;
    }
    catch (Exception ex) { ErrorLog.log(ex); return null; }
  } // createControlPane

  protected JComponent createInputForm() {
    try {
      // Rows are numbered by count in the order added, which differs from the order in which the
      // fields are declared.
      FormLayout inputPane = new FormLayout ( 0 , strings [3] );
      int count = 0;
      inputPane.addRow( count++, new JLabel (strings [8]), fieldMinB);
      inputPane.addRow( count++, new JLabel (strings [4]), fieldMaxB);
      inputPane.addRow( count++, new JLabel (strings [2]), fieldCount);
      inputPane.addRow( count++, new JLabel (strings [6]), fieldMinC);
      inputPane.addRow( count++, new JLabel (strings [9]), fieldMaxC);
      inputPane.addRow( count++, new JLabel (strings [7]), fieldRatio);
      inputPane.addRow( count++, new JLabel (strings [0]), fieldSize);
      inputPane.addRow( count++, new JLabel (strings [5]), fieldMaxA);
      inputPane.addRow( count++, new JLabel (strings [1]), fieldMinA);

      return inputPane;

    }
    catch (Exception ex) { ErrorLog.log(ex); return null; }
  } // createInputForm()

  protected void applyInputs(ModelParameters modelParameters) {
    try {
      // The flag is cleared before any reads. If a read throws, the error is logged and the
      // parameters keep only the ranges set before that point.
      modelParameters.active = false;
      final double c0 = 0.0;
      double mina = NumberParser.readDouble (fieldMinA, c0, c0 , 25000.0);
      // Each maximum is read with its own minimum plus 100 as an argument, so the minimum must be
      // read first. For example, a min A of 500 is passed as 600 here.
      double maxa = NumberParser.readDouble (fieldMaxA, c0, mina + 100 , 30000.0);
      modelParameters.setRangeA (mina, maxa);

      double minb = NumberParser.readDouble (fieldMinB, 1000.0, 10.0, 25000.0);
      double maxb = NumberParser.readDouble (fieldMaxB, 7000.0, minb + 100.0, 30000.0);
      int count = NumberParser.readInt (fieldCount, 50, 20, 200);
      modelParameters.setRangeB( minb, maxb );
      modelParameters.setCount(count);

      double minc = NumberParser.readDouble (fieldMinC, 100.0, c0, 3000.0);
      double maxc = NumberParser.readDouble (fieldMaxC, 2000.0, minc + 100.0, 100000.0);
      double ratio = NumberParser.readDouble (fieldRatio, 8.0, 1.0, 32.0);
      modelParameters.setRangeC(minc, maxc );
      modelParameters.setRatio(ratio);

      double depth = NumberParser.readDouble (fieldSize, 25.0, 5.0, 200.0);
      modelParameters.setSize( depth );

    }
    catch (Exception ex) { ErrorLog.log(ex); ; }
  } // applyInputs

  @Override
  public void stateChanged(ChangeEvent e) {
    try {
      System.out.println( strings [31] + tabs.getSelectedIndex());
      // Selecting the report tab redraws it each time, so it always reflects the current dataset.
      if (tabs.getSelectedIndex() == 1) refreshReport();
    } //try
    catch (Exception ex) { ErrorLog.log(ex); }
  } //  stateChanged

  //============================================
  @Override
  public void itemStateChanged (ItemEvent event) {
  }

  //============================================
  @Override
  public void actionPerformed(ActionEvent event) {
    try
    {
      // Both buttons were built with this widget as their listener, so the source decides which
      // action runs.
      if (event.getSource() == runButton ) submitRequest ();
      else if (event.getSource() == refreshButton ) refreshReport();
    }
    catch (Exception ex) { ErrorLog.log(ex); }
  } // actionPerformed
  
  public void refreshReport () {
  	int l=Holder.counter;
    try
    {
      statusLabel.setText(" ");
      statusLabel.setForeground(Color.red);
      Dataset current = currentDataset () ;

      chartPanel2.setCaption(strings [17]);
      Diagram diagram = chartPanel2.getDiagram();
      // The diagram is cleared before the checks, so an invalid dataset leaves an empty diagram
      // with a status message.
      diagram.clear() ; 
      diagram.clearLayers() ; 
      diagram.resetScale();

      // The marker is created once and kept. Its listener sends later moves to onValueChanged,
      // which calls selectNearestTab.
      if (marker == null) {
        marker = new Marker (1);
        marker.addListener (this);
      }

      while1 : {
      // Checks run in order: a missing dataset, then an invalid header, then no active samples.
      // Layers and the marker are added only when all three pass.
      if ( current == null ) statusLabel.setText (strings [15]);
      else if ( ! current.getHeader().isValid() ) statusLabel.setText (strings [16]);
      else if ( current.getSamples().activeCount () < 1 ) statusLabel.setText (strings [18]);
      else {
        diagram.addLayer(current.getProfile(),-9999);
        diagram.addLayer(current.getSamples(),-9999);
        diagram.addMarker(marker);
        break while1;
      }
    } // while1

    // The basemap type is set and the diagram redrawn in every case, including when a status
    // message was shown.
    diagram.getBasemap().setType(BasemapType.Inverted );
    diagram.redraw() ;
    }
    catch (Exception ex) { ErrorLog.log(ex); }
  } // refreshReport

  protected void selectNearestTab() {
  	int b=Holder.counter;
    try
    {
      SampleList s = currentDataset().getSamples();
      int index = 0;
      // Starting value larger than any expected distance, so the first sample is always taken.
      int mindistance = 100000;
      int mark = marker.position;

      for1 :

        for ( int i = 0 ; i < s.size() ; i++)  {
        Sample2 sit = s.get(i);
        int distance = Math.abs(sit.position - mark);
        // Samples with a count below 1 are penalised by 10. With the marker at 50, an empty sample
        // at 45 scores 15 and a filled one at 58 scores 8, so the filled one wins. Ties keep the
        // earlier index because the comparison is strict.
        if (sit.count() < 1) distance += 10;
        if (distance < mindistance) {
          index = i;
          mindistance = distance;
        }
        // With Holder.counter nonzero only the first sample is examined.
        if (b !=0) break for1;
      }
      // Index 0 is used when the list is empty. Tab 0 is the chart panel, so the selection is
      // brought into view.
      chartPanel.select(index);
      tabs.setSelectedIndex(0);
    }
    catch (Exception ex) { ErrorLog.log(ex); }
  } // selectNearestTab

  public void submitRequest () {
    try
    {
      SemblanceJob job = new SemblanceJob( );
      job.input = currentDataset () ;

      // Missing and empty datasets are reported in separate dialogs and nothing is submitted.
      if (job.input == null) {
        JOptionPane.showMessageDialog(null, strings [30], "", JOptionPane.ERROR_MESSAGE);
        return ;
      }
      else if (job.input.size() < 1) {
        JOptionPane.showMessageDialog(null, strings [29], "", JOptionPane.ERROR_MESSAGE);
        return ;
      }

      applyInputs(job.accumulator);
      // The controller is prepared before it is set as the job's output and before the job is
      // submitted.
      controller.prepare() ;

      job.output = controller ;
      AppContext.getInstance().submit(job);
    }
    catch (Exception ex) { ErrorLog.log(ex); }
  } // submitRequest

  //==========================================

  public void refreshPanels() {
  	int b=Holder.counter;
    try
    {
      // Each panel triggers its own currentDataset call, so each one asks the data source again.
      chartPanel.setDataset( currentDataset() );
      profilePanel.setDataset( currentDataset() );
      for1 :
        for ( SemblancePanel panel:panels ) {
        panel.setDataset(currentDataset() );
        // With Holder.counter nonzero only the first semblance panel is updated.
        if (b !=0) break for1;
      }
    }
    catch (Exception ex) { ErrorLog.log(ex); }

  } // refreshPanels

  //============================================
  public void onEvent(EventType event , Object object1, Object object2) {
    try
    {
      // Only this event type is handled; all others are ignored.
      if ( ( event == EventType.ProfileSemblanceRecomputed ) ) {
        refreshPanels();
      }
    }
    catch (Exception ex) { ErrorLog.log(ex); }
  } //  onEvent
  
  //============================================////

  public void onValueChanged(Object object1, Object object2) {
    try
    {
      // The marker is compared by identity with the instance created in refreshReport, and the
      // data source with the one from createLeftPane.
      if (object1  == marker ) selectNearestTab();
      else if ( object1 == dataSource ) refreshPanels () ;
    }
    catch (Exception ex) { ErrorLog.log(ex); }
  } //  onSelectionChange(

// string table; each char is XOR-ed with a five-value key
  private static final String[] strings = createStringLookup();
  /**
   * Fills the 36 slots in order. For each slot, the characters of the source string are combined
   * by XOR with a key value chosen by the character index modulo 5. The result is interned and
   * stored, and the loop ends after the last slot is filled.
   */
  private static String[] createStringLookup() { 
	String[] s = new  String[36] ;
	int c=0 , k = 0;
	String x = new String();
	char[] b ;
	boolean l  = true ;
	do {
		b = x.toCharArray();
		k = 0;
		// An empty source skips the inner loop and is stored unchanged.
		l = (b.length  > 0 );
		while (l) {
			l =(k < b.length );
			if (l) {
				b[k]  = (char)(  b[k] 
						^  switch  ( k % 5 ) {
						case 0 -> 119 ;
						case 1 -> 57 ; 
						case 2 -> 34 ;
						case 3 -> 58 ;
						default -> 20 ;
						} ) ;
				k++;
			} //if
		} // while l      
		s[c] = (new String (b)).intern();
		// The outer loop continues only while slots remain. After the last slot, l keeps the false
		// value left by the inner loop and the loop exits.
		if (c < s.length - 1 ) {
			c++ ;
			l = true ;
			x = new String ();
			
		} // if c
	}
	while (l) ;
	return s ;
	}
}
