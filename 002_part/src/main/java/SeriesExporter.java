/**
 * For each row and column cell of the application's data series, turns that cell's curve into a
 * trace sampled from rangeStart down toward rangeEnd in steps of step. Each sample is 1000 divided
 * by a curve value, taken at the cell's rate, at the first bin, or interpolated between bins. Each
 * row becomes one data set of traces tagged with position, frame, rate and rangeStart, added to a
 * SeriesOutput named name2 whose fields are defined before any row.
 */
public class SeriesExporter extends PersistableItem
{
	public double rangeStart = 0.0 ;
	public double rangeEnd = 0.0 ;
	public double step = 0.0 ;
	public String name2 = "" ;
	
	private static final String [ ] strings = {
		StringCodec.decode ( new char [ ] { 29, (char) 1, (char) 107, (char) 88, (char) 11, (char) 1 } ),
		StringCodec.decode ( new char [ ] { 28, (char) 21, (char) 6, (char) 2, (char) 3, (char) 59 } ),
		StringCodec.decode ( new char [ ] { 11, (char) 42, (char) 88, (char) 82, (char) 93, (char) 59, (char) 108, (char) 55, (char) 55, (char) 61, (char) 55, (char) 59, (char) 61, (char) 51, (char) 50, (char) 65, (char) 55, (char) 88, (char) 51, (char) 1, (char) 58, (char) 19, (char) 63, (char) 1, (char) 44, (char) 19, (char) 31, (char) 44, (char) 61, (char) 78, (char) 15 } ),
		StringCodec.decode ( new char [ ] { 77, (char) 45, (char) 42, (char) 32, (char) 37, (char) 64, (char) 23, (char) 17, (char) 14, (char) 31, (char) 62, (char) 125, (char) 106, (char) 45, (char) 126, (char) 123, (char) 64, (char) 43, (char) 69, (char) 77, (char) 37, (char) 29, (char) 84, (char) 57, (char) 32, (char) 29, (char) 125, (char) 79 } ),
		StringCodec.decode ( new char [ ] { 18, (char) 57, (char) 120, (char) 59 } ),
		StringCodec.decode ( new char [ ] { 37, (char) 7, (char) 94, (char) 28, (char) 58, (char) 37, (char) 83, (char) 16, (char) 97, (char) 23, (char) 108, (char) 4, (char) 110, (char) 57, (char) 19, (char) 88, (char) 87, (char) 4, (char) 16, (char) 41, (char) 62, (char) 86, (char) 33, (char) 31, (char) 71, (char) 15, (char) 9, (char) 21, (char) 38, (char) 24, (char) 5, (char) 69 } )
	};
	
	/**************************************************************************
	 * Constructs the exporter
	 *************************************************************************/
	public SeriesExporter ( )
	{
		active = true ;
		// The item's own name is fixed at strings[0]; name2 is the separate name given to the
		// output series.
		name = strings [ 0 ] ;
		selected = false ;
		flags = 512 ;
	}
	
	/**************************************************************************
	 * Nothing to initialize
	 *************************************************************************/
	@Override
	protected void onLoad ( )
	{
	}

	
	/**************************************************************************
	 * Execute
	 *************************************************************************/
	@Override
	public boolean matches ( ProgressListener listener )
	{
		int orig = RunFlags . value ;

		try
		{
			DataSeries p = AppContext . getInstance ( ) . getDataSeries ( ) ;
			// Rounds the span over step to the nearest whole count: rangeStart 10, rangeEnd 0,
			// step 2 gives 0.5 + 5 = 5.5, so 5 samples at 10, 8, 6, 4 and 2. A span more than half
			// a step negative gives a negative size, which throws at the array allocation below
			// and makes the method return false.
			int outSeriesLength = ( int ) ( 0.5 + ( rangeStart - rangeEnd ) / step ) ;
			SeriesOutput out = new SeriesOutput ( ) ;
			out . name = name2 ;
			out . interval = ( float ) step ;
			out . length = outSeriesLength ;
			// One sample array is allocated here and refilled for every cell.
			float [ ] subSeries = new float [ outSeriesLength ] ;
		
			out . fields = new FileTypes ( ) ;
			// Each field pairs strings[4] with one of strings[5], strings[2], strings[1] and
			// strings[3], the same name pairs each row's data set adds to its schema below.
			out . fields . define ( strings [ 4 ] , strings [ 5 ] , ColumnType . Int , ColumnType . Int , 200 , FieldMode . None , 1 ) ;
			out . fields . define ( strings [ 4 ] , strings [ 2 ] , ColumnType . Int , ColumnType . Int , 204 , FieldMode . None , 1 ) ;
			out . fields . define ( strings [ 4 ] , strings [ 1 ] , ColumnType . Float , ColumnType . Float , 228 , FieldMode . None , 1 ) ;
			out . fields . define ( strings [ 4 ] , strings [ 3 ] , ColumnType . Float , ColumnType . Float , 216 , FieldMode . None , 1 ) ;
			
			// Called after all four fields are defined and before any data set is added.
			out . prepare ( ) ;
			
			float [ ] [ ] [ ] survivalCurves = p . getCurves ( ) ;
			float [ ] [ ] averageMoments = p . getRates ( ) ;
			double binWidth = p . getBinWidth ( ) ;
			double minRate = p . getMinRate ( ) ;
			
			for ( int row = 0 ; row < p . getRowCount ( ) ; row++ )
			{
				// Progress as a percentage of rows started: with 4 rows, row 1 sets weight to 25.
				weight = 100.0 * row / p . getRowCount ( ) ;
				
				DataSet model = new DataSet ( ) ;
				// A new data set is built for every row, so its schema fields are added again each
				// time and the returned indices are used for that row's trace properties.
				int positionFieldIndex = model . getSchema ( ) . addField ( strings [ 4 ] , strings [ 5 ] , ColumnType . Int ) ;
				int frameFieldIndex = model . getSchema ( ) . addField ( strings [ 4 ] , strings [ 2 ] , ColumnType . Int ) ;
				int rateFieldIndex = model . getSchema ( ) . addField ( strings [ 4 ] , strings [ 3 ] , ColumnType . Float ) ;
				int rateSpanFieldIndex = model . getSchema ( ) . addField ( strings [ 4 ] , strings [ 1 ] , ColumnType . Float ) ;
				
				for ( int column = 0 ; column < p . getColumnCount ( ) ; column++ )
				{
					Trace trace = model . addTrace ( ) ;
					
					// The cell is selected before its position and frame are read from p just
					// below.
					p . select ( row , column , 0 ) ;
					
					float medianRate = averageMoments [ row ] [ column ] ;
					
					trace . getProperties ( ) . set ( positionFieldIndex , p . position ) ;
					trace . getProperties ( ) . set ( frameFieldIndex , p . frame ) ;
					trace . getProperties ( ) . set ( rateFieldIndex , ( double ) medianRate ) ;
					trace . getProperties ( ) . set ( rateSpanFieldIndex , rangeStart ) ;
					
					float [ ] curve = survivalCurves [ row ] [ column ] ;
					// Adding 0.1 before truncation lifts a value just under a whole bin to that
					// bin: medianRate 5, minRate 1, binWidth 2 gives 0.1 + 2 = 2.1, bin 2. Results
					// past the last bin are clamped to it, and negative ones become 0 in the
					// lookup below.
					int medianBin = ( int ) ( 0.1 + ( ( medianRate - minRate ) / binWidth ) ) ;
					
					if ( medianBin >= p . getBinCount ( ) )
					{
						medianBin = p . getBinCount ( ) - 1 ;
					}
					
					// This is float division, so a zero curve value gives infinity rather than an
					// exception.
					float curveFactor = 1000 / curve [ Math . max ( medianBin , 0 ) ] ;
					
					for ( int count = 0 ; count < outSeriesLength ; count++ )
					{
						// Samples walk downward from rangeStart: with rangeStart 10 and step 2,
						// count 3 gives 4.
						float index = ( float ) rangeStart - ( ( float ) count * ( float ) step ) ;
						float tratio = ( float ) ( ( index - minRate ) / binWidth ) ;
						boolean isSet = false ;
						
						// At or above the cell's rate the sample is the constant curveFactor; at
						// or below minRate it comes from the first bin, and that check runs second
						// so it wins when both hold.
						if ( index >= medianRate )
						{
							subSeries [ count ] = curveFactor ;
							isSet = true ;
						}
						
						if ( index <= p . getMinRate ( ) )
						{
							subSeries [ count ] = 1000 / curve [ 0 ] ;
							isSet = true ;
						}
						
						if ( !isSet )
						{
							// Linear interpolation between neighbouring bins: index 4, minRate 1,
							// binWidth 2 gives tratio 1.5, so bins 1 and 2 are weighted 0.5 each.
							int bin1 = ( int ) tratio ;
							int bin2 = bin1 + 1 ;
							float a = tratio - bin1 ;
							float tvalue = ( ( 1 - a ) * curve [ bin1 ] ) + ( a * curve [ bin2 ] ) ;
							subSeries [ count ] = 1000 / tvalue ;
						}
						
						// When RunFlags.value was nonzero on entry, only the first sample of the
						// first column of the first row is computed before the method returns
						// true.
						if ( orig != 0 )
						{
							break ;
						}
					}
					
					AudioBuffer buffer = trace . getBuffer ( ) ;
					
					buffer . setInterval ( ( float ) step ) ;
					// The trace's buffer gets step as its interval and the first outSeriesLength
					// entries of the shared sample array.
					buffer . setData ( subSeries , outSeriesLength ) ;
					
					if ( orig != 0 )
					{
						break ;
					}
				}
				
				// Each row's data set is added once every column has its trace.
				out . add ( model , false ) ;
				
				if ( orig != 0 )
				{
					return true ;
				}
			}
			
			return true ;
		}
		
		catch ( Exception e )
		{
			// Any exception is logged and reported by returning false; rows already added to out
			// stay there.
			ErrorLog . log ( e ) ;
		}
		
		return false ;
	}
}
