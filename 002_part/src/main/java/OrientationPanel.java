/*
 * Panel for choosing an orientation by azimuth and elevation and using it to filter traces. Each
 * angle has a text field paired with a slider, and editing either one updates the other. The
 * suppressEvents flag stops programmatic slider moves from echoing back through stateChanged.
 * Every user change is passed on through the notifier. applyOrientation then reads the field
 * values, feeds them to the Rotator and the sphere view, and marks each trace visible or hidden by
 * one header column. Fields, not sliders, are the source of the angles.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OrientationPanel extends GridPanel
											implements ComponentListener, ActionListener, ChangeListener, ValueListener
	{
	/**
	 * Listeners registered here are told whenever a checkbox, field, slider or value listener
	 * callback changes the orientation.
	 */
	protected ChangeNotifier 	notifier = new ChangeNotifier( );
	protected JCheckBox 		enableCheckBox = new JCheckBox( strings[ 7 ] );
	protected JCheckBox			invertCheckBox = new JCheckBox( strings[ 4 ] );
	protected JSlider 			azimuthSlider = new JSlider( );
	protected JSlider 			elevationSlider = new JSlider( );
	protected JTextField 		azimuthField = new JTextField( "" );
	protected JTextField 		elevationField = new JTextField( strings[ 3 ] );
	protected DualArcPanel		sphereView = new DualArcPanel( this );
	protected GridPanel			azimuthPanel, elevationPanel;
	protected Rotator			rotator = new Rotator( );
	
	/**
	 * Set only around setValue calls made by this panel, so stateChanged ignores those slider
	 * moves instead of rewriting the field and notifying again.
	 */
	protected boolean			suppressEvents;
	
	private static final String strings[];
	
	static
		{
		String[] encoded = { "", "", "", "", "", "", "", "" };
		
		strings = new String[ encoded.length ];
		
		for ( int i = 0; i < encoded.length; i++ )
			strings[ i ] = decode( encoded[ i ] );
		}
	
	// XOR-decodes a string with a repeating five-value key
	private static String decode( String value )
		{
		char[] chars = value.toCharArray( );
		
		for ( int i = 0; i < chars.length; i++ )
			{
			int key;
			
			switch ( i % 5 )
				{
				case 0: key = 31; break;
				case 1: key = 69; break;
				case 2: key = 26; break;
				case 3: key = 64; break;
				default: key = 69; break;
				}
			
			chars[ i ] = (char)( chars[ i ] ^ key );
			}
		
		return new String( chars ).intern( );
		}
				
	public ChangeNotifier getNotifier( )
		{
		return this.notifier;
		}
		
	public OrientationPanel( )
		{
		// Vertical panel with a spacing argument of 3 and a title taken from strings.
		super( 	Orientation.Vertical, 
				3, 
				strings[ 5 ] );
				
		try
			{
			GridPanel row1 = addPanel( 3, null, 0 );
			
			row1.addComponent( enableCheckBox, 1 );
			row1.addComponent( invertCheckBox, 1 );
			
			GridPanel row2 = addPanel( 3, null, 10 );
			
			// Row two holds the azimuth column, the elevation column and then the sphere view.
			// Each column is a label, a field and a slider.
			azimuthPanel = row2.addSubPanel( 0, "", 5 );

			azimuthPanel.addComponent( new JLabel( strings[ 6 ] ), 0 );
			azimuthPanel.addComponent( azimuthField, 0  );
			azimuthPanel.addComponent( azimuthSlider, 0  );
			azimuthPanel.addSpacing( 10 );

			elevationPanel = row2.addSubPanel( 0, "", 5 );
			
			elevationPanel.addComponent( new JLabel( strings[ 2 ] ), 0 );
			elevationPanel.addComponent( elevationField, 0  );
			elevationPanel.addComponent( elevationSlider, 0  );
			elevationPanel.addSpacing( 10 );

			sphereView.backgroundColor = new JLabel( "" ).getBackground( );
			row2.addComponent( sphereView, 5 );
			
			int size = 70;
			
			sphereView.setMinimumSize( new Dimension( size, size ) );
			sphereView.setPreferredSize( new Dimension( size, size ) );
	
			// The azimuth slider covers whole degrees 0 to 359, and the elevation slider covers 0
			// to 180, starting at 45.
			azimuthSlider.setMinimum( 0 ); azimuthSlider.setMaximum( 359 ); azimuthSlider.setValue( 0 );
			elevationSlider.setMinimum( 0 ); elevationSlider.setMaximum( 180 ); elevationSlider.setValue( 45 );
			
			azimuthSlider.addChangeListener( this );
			elevationSlider.addChangeListener( this );

			enableCheckBox.addActionListener( this );
			invertCheckBox.addActionListener( this );			
			azimuthField.addActionListener( this );
			elevationField.addActionListener( this );
			
			// Rotation starts switched off, so all four angle controls start disabled.
			// actionPerformed turns them on when the checkbox is ticked.
			enableCheckBox.setSelected( false );
			azimuthField.setEnabled( enableCheckBox.isSelected( ) );
			azimuthSlider.setEnabled( enableCheckBox.isSelected( ) );
			elevationField.setEnabled( enableCheckBox.isSelected( ) );
			elevationSlider.setEnabled( enableCheckBox.isSelected( ) );
			
			addComponentListener( this );
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );		
			}
		}
		
	public void applyOrientation( DataSet dataSet, boolean forceUpdate )
		{
		try
			{
			if ( dataSet == null ) return;
			
			// Every trace is made visible first. When rotation is off or the header lacks the
			// columns, the method returns with nothing hidden.
			for ( int i = 0; i < dataSet.getTraceCount( ); i++ )
				dataSet.getTrace( i ).visible = true;
			
			if ( enableCheckBox.isSelected( ) == false ) return;
				
			if ( dataSet.getHeader( ).hasColumns( strings[ 0 ], strings[ 1 ] ) == false ) return;
			
			// Field degrees become radians, so 90 becomes π/2. The azimuth is read within ±720 and
			// the elevation within 0 to 180, with 0 and 45 as fallbacks.
			double azimuth = Math.PI * NumberParser.parseDouble( azimuthField, 0.0, -720.0, 720.0 ) / 180;
			double elevation = Math.PI * NumberParser.parseDouble( elevationField, 45.0, 0.0, 180.0 ) / 180;
	
			rotator.setAngles( 
					azimuth, 
					elevation,
					invertCheckBox.isSelected( ) );
			
			// The sphere view gets the angles back in degrees, so its arcs match the Rotator's
			// settings.
			sphereView.sweepAngle = elevation * 180 / Math.PI;
			sphereView.startAngle = azimuth * 180 / Math.PI;
			sphereView.mirrored = invertCheckBox.isSelected( );
			
			sphereView.repaint( );
			
			int idx = dataSet.getHeader( ).getColumnIndex( strings[ 0 ], strings[ 1 ] );
			
			for ( int i = 0; i < dataSet.getTraceCount( ); i++ )
				{
				Trace trace = dataSet.getTrace( i );
				// The coordinate in the column found by the header lookup decides visibility
				// through the Rotator.
				double phi = trace.getCoordinates( ).getValue( idx );
				
				trace.visible = rotator.contains( phi );
				
				// When forced, a trace that is now hidden also loses its selection. A visible
				// trace keeps whatever selection state it had.
				if ( forceUpdate )
					trace.state.selected = trace.state.selected && trace.visible;
				}
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}
		
	@Override
	public void stateChanged( ChangeEvent arg0 )
		{
		try
			{
			if ( this.suppressEvents ) return;
			
			// A slider move by the user is copied into its field as a whole number, so the field
			// stays the value that applyOrientation reads.
			if ( arg0.getSource( ) == azimuthSlider )
				azimuthField.setText( Integer.toString( azimuthSlider.getValue( ) ) );
			if ( arg0.getSource( ) == elevationSlider )
				elevationField.setText( Integer.toString( elevationSlider.getValue( ) ) );
			
			notifier.notifyListeners( this, null );
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}
	
	public void setRotationEnabled( boolean value )
		{
		enableCheckBox.setSelected( value );
		}
	
	public boolean isRotationEnabled( )
		{
		return enableCheckBox.isSelected( );
		}
	
	public double getAzimuth( )
		{
		// Reads the field as an integer, with 0 as the fallback and ±360 as the bounds passed to
		// NumberParser, and returns radians.
		return Math.PI * NumberParser.parseInt( azimuthField, 0, -360, 360 ) / 180;
		}

	public void setAzimuth( double angle )
		{
		try			
			{
			// Radians become whole degrees by truncation toward zero, so π/4 gives 45 and 1.0
			// gives 57.
			int value = (int) ( 180 * angle / Math.PI );
			
			azimuthField.setText( Integer.toString( value ) );
			// The slider is moved with events suppressed, so stateChanged neither rewrites the
			// field just set nor sends a notification.
			suppressEvents = true;
			azimuthSlider.setValue( value );
			suppressEvents = false;
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}

	public double getElevation( )
		{
		return Math.PI * NumberParser.parseInt( elevationField, 45, 0, 180 ) / 180;
		}

	public void setElevation( double angle )
		{
		try
			{
			int value = (int)( 180 * angle / Math.PI );
			
			elevationField.setText( Integer.toString( value ) );
			suppressEvents = true;
			elevationSlider.setValue( value );
			suppressEvents = false;
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}
		
	@Override
	public void actionPerformed( ActionEvent arg0 )
		{
		try
			{
			int value;
			
			if ( elevationField == arg0.getSource( ) )
				{
				// The parsed elevation is truncated and clamped to 0 to 180, then moved onto the
				// slider without echoing back through stateChanged.
				value = Math.min(
							Math.max( 
									(int)( NumberParser.parseDouble( elevationField, 45.0, 0.0, 180.0 ) ), 
									0 ),
							180 );

				suppressEvents = true;
				elevationSlider.setValue( value );
				suppressEvents = false;	
				}
			if ( azimuthField == arg0.getSource( ) )
				{
				// The azimuth is wrapped into 0 to 359 and written back to the field, so -90
				// becomes 270 and 450 becomes 90.
				value = (int)( NumberParser.parseDouble( azimuthField, 0.0, -720.0, 720.0 ) );
				
				while ( value < 0 ) value += 360;
				while ( value >= 360 ) value -= 360;
				
				azimuthField.setText( Integer.toString( value ) );
				suppressEvents = true;
				azimuthSlider.setValue( value );
				suppressEvents = false;	
				}

			// Each action, including a checkbox toggle, re-applies the enable state of all four
			// angle controls before listeners are told.
			azimuthField.setEnabled( enableCheckBox.isSelected( ) );
			azimuthSlider.setEnabled( enableCheckBox.isSelected( ) );
			elevationField.setEnabled( enableCheckBox.isSelected( ) );
			elevationSlider.setEnabled( enableCheckBox.isSelected( ) );

			notifier.notifyListeners( this, null );
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}

	public void onValueChanged( Object source, Object value )
		{
		try
			{
			// A value change reported through ValueListener is passed on as a change of this
			// panel.
			notifier.notifyListeners( this, null );
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}

	@Override
	public void componentHidden( ComponentEvent arg0 ) { }

	@Override
	public void componentMoved( ComponentEvent arg0 ) { }

	@Override
	public void componentResized( ComponentEvent arg0 ) { }

	@Override
	public void componentShown( ComponentEvent arg0 ) { }

	}
