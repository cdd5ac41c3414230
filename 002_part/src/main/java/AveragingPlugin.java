/*
 * Smoothing step for a data set: each trace buffer is run through a Fitter using a stored size and
 * offset, and the changed data set is then exposed on a single output port. The size and offset
 * live in the inherited settings under two keys from strings. The lazily built control panel holds
 * a slider for each. refresh copies the slider positions back into settings before starting the
 * task. processData keeps the data set it was given, and the port methods report on that stored
 * set afterwards.
 */
import javax.swing.JComponent;

public class AveragingPlugin extends BasePanel implements BatchReader
	{
	protected Fitter			smoother = new Fitter( );
	protected DataSet			dataSet = null;
	protected float				buffer[] = null;
	
	protected GridPanel			controlPanel;
	protected SliderField		sizeSlider, offsetSlider;
	
	private static final String strings[];
	
	/**
	 * Runs once when the class loads and decodes each entry in order, so an index into strings
	 * matches the same index in encoded.
	 */
	static
		{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		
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
				case 0: key = 117; break;
				case 1: key = 32; break;
				case 2: key = 30; break;
				case 3: key = 24; break;
				default: key = 42; break;
				}
			
			chars[ i ] = (char)( chars[ i ] ^ key );
			}
		
		return new String( chars ).intern( );
		}
				
	public AveragingPlugin( )
		{	
		try
			{			
			// Sets the identity, category and default settings, then logs any failure. A half-set
			// instance is still returned.
			pluginId = strings[ 11 ];
			category = strings[ 9 ];
			subCategory = strings[ 10 ];	
			
			autoUpdate = true;
			
			// Stores a size of 400 and an offset of 0 under the same keys that the sliders and
			// processData later read.
			settings.setDouble( strings[ 3 ], 400.0 );
			settings.setDouble( strings[ 1 ], 0.0 );
			settings.getDouble( strings[ 3 ], 200.0 );
			float defA = (float)( settings.getDouble( strings[ 1 ], 0.0 ) );
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}
	
	@Override
	public String getDisplayName( )
		{
		return strings[ 8 ];
		}

	public void setSizeValue( double value )
		{
		try
			{
			// Anything below 20 is raised to 20, so 5.0 is stored as 20.0 while 150.0 is stored
			// unchanged.
			value = Math.max( 20.0, value );
			
			settings.setDouble( strings[ 3 ], value );
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}
		
	public void refresh( Object sender )
		{
		try
			{
			// Slider values are written to settings first so the task started next reads the
			// user's current choice, not the previous stored values.
			saveSliderValues( );
			startTask( this, strings[ 5 ] );
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}
		
	@Override
	public boolean isConfigurable( )
		{
		return true;
		}

	@Override
	public JComponent getControlPanel( ) throws Exception
		{
		try
			{
			// Builds the panel only on the first call and returns the same instance after that.
			// saveSliderValues relies on this field to know whether the sliders exist.
			if ( controlPanel == null )
				{
				controlPanel = new GridPanel( Orientation.Vertical, 0, null );
				
				double def = settings.getDouble( strings[ 3 ], 200.0 );

				// The size slider runs from 12 to 2000 and starts at the stored size, with 200
				// used when none is stored. The offset slider below runs from 0 to 100.
				sizeSlider = new SliderField( this, null, strings[ 0 ], 0, def, 12.0, 2000.0 );
				sizeSlider.setShowTicks( false );
				
				LayoutUtil.applyLayout( sizeSlider, -1, null, true );

				def = settings.getDouble( strings[ 1 ], 0.0 );

				offsetSlider = new SliderField( this, null, strings[ 2 ], 0, def, 0.0, 100.0 );
				offsetSlider.setShowTicks( false );
				
				LayoutUtil.applyLayout( offsetSlider, -1, null, true );
				
				controlPanel.addComponent( sizeSlider,  0 );
				controlPanel.addComponent( offsetSlider,  0 );
				
				controlPanel.addSpacing( 10 );
				}
			
			return controlPanel;
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			// The exception is logged and then rethrown, so the caller still sees the failure.
			throw e;
			}
		}
		
	@Override
	public void saveSliderValues( )
		{
		try
			{
			// Before the panel is built the sliders are null, so nothing is saved and settings
			// keep their current values.
			if ( controlPanel == null ) return;
			
			settings.setDouble( strings[ 1 ], offsetSlider.getSliderValue( ) );	
			settings.setDouble( strings[ 3 ], sizeSlider.getSliderValue( ) );	
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			}
		}

	protected void processData( DataSet dataSet ) throws Exception
		{
		try
			{
			this.dataSet = dataSet;

			double size = settings.getDouble( strings[ 3 ], 200.0 );
			float offset = (float) settings.getDouble( strings[ 1 ], 0.0 );
			
			// A size whose magnitude is under 4 marks the run as failed and leaves every trace
			// untouched.
			if ( Math.abs( size ) < 4 )
				{
				success = false;
				statusLabel = strings[ 4 ];
				
				return;
				}
				
			for ( int i = 0; i < dataSet.getTraceCount( ); i++ )
				{
				Trace trace = dataSet.getTrace( i );
				
				// Traces without a buffer are skipped and left as they are.
				if ( trace.hasBuffer( ) == false ) continue;
					
				AudioBuffer buffer = trace.getBuffer( );
				
				try
					{
					// One float array is reused for every trace. It is made again only when a
					// trace's length differs from the previous one, so traces of equal length
					// share a single allocation.
					if ( this.buffer == null )
						this.buffer = new float[ buffer.getLength( ) ];
					}
				catch ( Exception e )
					{
					throw e;
					}
				try
					{
					if ( this.buffer.length != buffer.getLength( ) )
						this.buffer = new float[ buffer.getLength( ) ];
					}
				catch ( Exception e )
					{
					throw e;
					}
				
				buffer.read( this.buffer );
				
				// Converts the size from the buffer's spacing units into a sample count. For
				// example, size 200 with spacing 0.5 gives 400 samples, and with spacing 3 gives
				// 66, since the cast truncates.
				int intSize = (int)( size / buffer.getSampleSpacing( ) );
				
				// Smoothing happens in place on the shared array, which is then written back over
				// the same trace's buffer.
				smoother.smooth( this.buffer, offset, intSize );

				buffer.write( this.buffer, this.buffer.length );
				}
			}
		catch ( Exception e )
			{
			ErrorLog.log( e );
			// Any failure from a trace stops the loop. Traces already written keep their smoothed
			// data, and the exception message becomes the status.
			success = false;
			statusLabel = e.getMessage( );
			}
		}

	public int getNumOutputs( )
		{
		return 1;
		}
		
	public boolean isInputConnected( int which ) throws Exception
		{
		try
			{
			if ( which != 0 ) return false;
			// Only port 0 exists as an input, and it counts as connected once processData has
			// stored a data set.
			return dataSet != null;
			}
		catch ( Exception e )
			{
			throw e;
			}
		}
		
	public String getPortName( int which ) throws Exception
		{
		try
			{
			// Port 0 gets one name from strings and every other index gets a second one.
			return which == 0 ? strings[ 6 ] : strings[ 7 ];
			}
		catch ( Exception e )
			{
			throw e;
			}
		}
	
	@Override
	public DataSet getDataSet( int which ) throws Exception
		{
		try
			{
			return which == 0 ? dataSet : null;
			}
		catch ( Exception e )
			{
			throw e;
			}
		}
	}
