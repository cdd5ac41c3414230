/*
 * Smooths the sample arrays of each trace in a data set in place, using a Fitter driven by a
 * window size, a strength and two flags kept in preferences. The constructor seeds those
 * preferences with defaults without overwriting stored values. buildPanel creates sliders and
 * check boxes from them once, and any slider or box change saves all four values back and notifies
 * listeners. applyFilter rereads the preferences on every call, so edits take effect on the next
 * run, and the input accessors report the last data set it received.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class SmoothingNode extends BasePanel implements BatchReader, ActionListener {
	/**
	 * One Fitter is reused for every trace and every call.
	 */
	protected Fitter filter;

	protected DataSet input;
	/**
	 * Reused across traces and calls; reallocated only when a trace's sample count differs from
	 * its length.
	 */
	protected float buffer[];  // local buffer for fast filtering

	/**
	 * Created lazily by buildPanel; until then saveSettings does nothing because the controls do
	 * not exist.
	 */
	protected GridPanel panel;
	protected SliderField smoothSlider;
	protected SliderField strengthSlider;
	protected JCheckBox enabledBox;
	protected JCheckBox logBox;

	public SmoothingNode(){
		filter = new Fitter();
		input = null;
		buffer = null;

		try {            
            shortName = strings[1];
            longName = strings[1];
            category = strings[3];
			modal = true;

			// preferences start
			Prefs2.putDouble(strings[2], Prefs2.getDouble(strings[2], 50.0));
			// As on the line above, each put writes back the stored value or the default, so
			// existing settings survive and missing ones are seeded.
			Prefs2.putDouble(strings[0], Prefs2.getDouble(strings[0], 2.0));
			Prefs2.putBoolean(strings[4], Prefs2.getBoolean(strings[4], false));
			Prefs2.putBoolean(strings[5], Prefs2.getBoolean(strings[5], false));
		}
		catch (Exception x) {
			ErrorLog.report( x );
		}
	}

	/**
	 * Return a suitable title for this panel.
	 */
	@Override
	public String getTitle(){
		return strings[6];
	}
                           
	public void setThreshold( double value )
	{
		try {
			// Values below 20 are raised to 20; for example 5 is stored as 20, while 80 is stored
			// unchanged.
			value = Math.max( 20.0, value );
			Prefs2.putDouble(strings[2], value);
		}
		catch ( Exception x ) { ErrorLog.report( x ); }
	}
	
	/**
     * Save the settings and pass the change on.
     */
    public void onChanged( Object source ) {
        // Same steps as actionPerformed: every control's value is saved, not only the one that
        // changed, and then listeners are told.
        try {
        	saveSettings();
            notifyListeners( this, strings[7] );
        }
        catch ( Exception x ) { ErrorLog.report( x ); }
    }
    
    /**
     * Detect all change events from check boxes
     */
    @Override
    public void actionPerformed( ActionEvent evt )
    {
    	try {
    		saveSettings();
    		notifyListeners( this, strings[7] );
    	}
    	catch ( Exception x ) { ErrorLog.report( x ); }
    }

    /*--------------------------------------------------------------------
     * Persistence of user specified settings
     *-------------------------------------------------------------------*/
	@Override
	public boolean isSaveable(){
		return true;
	}
	
	/**
	 * Construct and return the default swing panel for this node.
	 */
	@Override
	public JComponent buildPanel()throws Exception{
		try {
			if ( panel == null ) {
				// Built only on the first call; later calls return the same panel, so controls
				// keep their state and listeners are added only once.
				panel = new GridPanel( Orientation.Vertical, 0, null );

				double threshold = Prefs2.getDouble(strings[2], 50.0);

				// The window slider spans 12 to 400 in whole steps and starts at the stored value.
				smoothSlider = new SliderField( this, null, strings[8], 0, threshold, 12.0, 400.0 );
				smoothSlider.setFractional( false );
				LayoutUtil.configure( smoothSlider, -1, null, true );

				double strength = Prefs2.getDouble(strings[0], 2.0);

				// The strength slider spans 1 to 50 and allows fractional values.
				strengthSlider = new SliderField( this, null, strings[0], 0, strength, 1.0, 50.0 );
				strengthSlider.setFractional( true );
				LayoutUtil.configure( strengthSlider, -1, null, true );

				enabledBox = new JCheckBox(strings[9]);
				enabledBox.addActionListener( this );
				boolean enabled = Prefs2.getBoolean(strings[4], false);
				enabledBox.setSelected( enabled );

				logBox = new JCheckBox(strings[10]);
				logBox.addActionListener( this );
				boolean logEnabled = Prefs2.getBoolean(strings[5], false);
				logBox.setSelected( logEnabled );

				panel.addCell( smoothSlider, 0 );
				panel.addCell( strengthSlider, 0 );
				panel.addCell( enabledBox, 0 );
				panel.addCell( logBox, 0 );
				panel.setSpacing(  10 );
			}

			return panel;
		}
		catch ( Exception x ) {
			ErrorLog.report( x );
			throw x;
		}
	}

	@Override
	public void saveSettings() {
		try {
			// Skipped until buildPanel has run, since the sliders and boxes are still null before
			// then.
			if ( panel == null )
				return;
			Prefs2.putDouble(strings[2], smoothSlider.getValue());
			Prefs2.putDouble(strings[0], strengthSlider.getValue());
			Prefs2.putBoolean(strings[4], enabledBox.isSelected());
			Prefs2.putBoolean(strings[5], logBox.isSelected());
		}
		catch ( Exception x ) { ErrorLog.report( x ); }
	}

	/**
	 *  Setup this filter with data from the given node.  Extract trace(s) and
	 *  push each one through the filter.
	 */
	protected void applyFilter( DataSet table )throws Exception{
		// when non-zero only the first trace is processed
		int pass = Control.loopMode;

		try {
			// keep the data set as this node's input
			input = table;
			
			// Read again on each call; 200 applies only when nothing is stored, and the
			// constructor normally seeds 50.
			double smoothSize = Prefs2.getDouble(strings[2], 200.0);
			float smoothStrength = (float)Prefs2.getDouble(strings[0], 2.0);
			boolean enabled = Prefs2.getBoolean(strings[4], false);
			boolean logEnabled = Prefs2.getBoolean(strings[5], false);
			
			// Strength is treated as a percentage: a stored 2.0 becomes 0.02 for the Fitter.
			float strength = 0.01f * smoothStrength;
			double threshold = Math.abs( smoothSize );

			// The check uses the magnitude of the window; below 4 the run stops, marks the node
			// invalid and sets the status label.
			if ( threshold < 4 ) {
				valid = false;
				statusLabel = strings[11];
				return;
			}

			// push each trace through the filter, the data is written back
			// to the audio buffer.
			for ( int i = 0; i < table.size(); i++ ) {

				Trace trace = table.get( i );
				// Traces without samples are skipped but still count toward the single-trace limit
				// below.
				if ( trace.hasSamples() ) {

					AudioBuffer audio = trace.getSamples();

					// Allocated on first use and again whenever a trace has a different sample
					// count, so one array serves all traces of equal length.
					if ( buffer == null )
						buffer = new float[ audio.length() ];
					if ( buffer.length != audio.length() )
						buffer = new float[ audio.length() ];

					// Samples are copied out, smoothed in the local array and written back whole,
					// which changes the trace's audio buffer in place.
					audio.read( buffer );

					// Converts the window, given in the unit of the sample interval, to a sample
					// count truncated toward zero; for example 50 with an interval of 0.5 gives
					// 100, and with 0.3 gives 166.
					int smoothSamples = (int)(smoothSize / audio.getSampleInterval());
					// The Fitter receives the inverse of the enabled box and the log flag as its
					// last two arguments.
					filter.smooth( buffer, strength, smoothSamples, !enabled, logEnabled );
					audio.write( buffer, buffer.length );
				}

				// With Control.loopMode non-zero the loop ends after the first trace, whether or
				// not that trace had samples.
				if ( pass != 0 )
					break;
			}
		}
		catch ( Exception x ) {
			// Failures mark the node invalid and show the exception message in the status label;
			// the input reference set above is kept.
			ErrorLog.report( x );
			valid = false;
			statusLabel = x.getMessage();
		}
	}

	public int getNumInputs(){
		return 1;
	}

	public boolean hasInput( int i ) throws Exception {
		try {
			if ( i != 0 )
				return false;  // no such input
			// Input 0 counts as present once applyFilter has stored a data set.
			return input != null;
		}
		catch ( Exception x ) { throw x; }
	}

	public String getName( int i ) throws Exception {
		try {
			if ( i == 0 )
				return strings[13];
			return strings[12];
		}
		catch ( Exception x ) { throw x; }
	}

	@Override
	public DataSet getInput( int i )throws Exception{
		try {
			if ( i == 0 )
				return input;
			return null;
		}
		catch ( Exception x ) { throw x; }
	}
	
	private static final String[] strings;
    static {
        // Filled once at class load; the indexes used throughout the class are positions in this
        // array.
        String[] sPlainElements = new String[14];
        int   n = -1;
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        sPlainElements[++n] = decode("");
        strings = sPlainElements;
    }

    // strings are stored XOR-masked with a five character key
    private static String decode( String s ) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // running the method on its own output gives back the input; the result is interned.
        char[] chars = s.toCharArray();
        int i = 0;
        while ( i < chars.length ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        return new String( chars ).intern();
    }
}
