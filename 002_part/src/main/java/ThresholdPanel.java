/*
 * Offers a settings panel with a checkbox and a threshold text field whose values are stored
 * through Prefs2 under keys strings[6] and strings[7], and uses the stored values to run the
 * Bootstrap calculator on a data set. GUI actions and value changes call refresh(true), which
 * saves both settings and then fires event strings[5]; resetView saves without firing. applyModel
 * remembers the data set it is given, and the BatchReader methods expose it as the only model, at
 * column or field 0. The Swing controls exist only after createPanel, so methods that read them
 * check panel first.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class ThresholdPanel extends BasePanel implements BatchReader, ActionListener
{
	protected Fitter parameters = new Fitter();
	/**
	 * Set by applyModel and returned by getModel(0); stays null until the first applyModel call.
	 */
	protected DataSet currentModel = null;
	protected float [ ] floatBuffer = null;
	protected GridPanel panel;
	protected JCheckBox checkBox;
	protected JTextField textField;
	/**
	 * One calculator per panel, reused for every applyModel call.
	 */
	protected Bootstrap calculator = new Bootstrap(); 
	
	private static final String [ ] strings = {
		StringCodec.decode ( new char [ ] { 58, (char) 13, (char) 22, (char) 63, (char) 65, (char) 46, (char) 3, (char) 21, (char) 63, (char) 62, (char) 20, (char) 62, (char) 20, (char) 39, (char) 22, (char) 49, (char) 55, (char) 13, (char) 14, (char) 14, (char) 18, (char) 54, (char) 85, (char) 24, (char) 16, (char) 36, (char) 9, (char) 23, (char) 43, (char) 29, (char) 58, (char) 25, (char) 4, (char) 56, (char) 52, (char) 7, (char) 60, (char) 25, (char) 34, (char) 3, (char) 42, (char) 28, (char) 63, (char) 1, (char) 17, (char) 9, (char) 15, (char) 17, (char) 3, (char) 18, (char) 62, (char) 30, (char) 40, (char) 20, (char) 36, (char) 57, (char) 11, (char) 59, (char) 0, (char) 49, (char) 30, (char) 17, (char) 32, (char) 6, (char) 52, (char) 31 } ),
		StringCodec.decode ( new char [ ] { 60, (char) 8, (char) 22, (char) 59, (char) 2, (char) 42, (char) 12, (char) 52, (char) 63, (char) 2, (char) 2, (char) 41, (char) 53, (char) 40, (char) 1, (char) 51, (char) 50, (char) 13, (char) 0, (char) 116, (char) 94, (char) 90, (char) 30, (char) 22, (char) 52 } ),
		StringCodec.decode ( new char [ ] { 23, (char) 41, (char) 22, (char) 28, (char) 31, (char) 30, (char) 51, (char) 13, (char) 1, (char) 26, (char) 0, (char) 29, (char) 120, (char) 88, (char) 62, (char) 48, (char) 14, (char) 48, (char) 49 } ),
		StringCodec.decode ( new char [ ] { 83, (char) 49, (char) 97, (char) 69, (char) 85, (char) 94, (char) 67, (char) 13, (char) 115, (char) 71, (char) 54, (char) 89, (char) 61, (char) 61, (char) 105, (char) 70, (char) 91, (char) 30, (char) 22, (char) 21, (char) 30, (char) 56, (char) 116, (char) 89, (char) 50, (char) 92, (char) 120 } ),
		StringCodec.decode ( new char [ ] { 106, (char) 44, (char) 47, (char) 121, (char) 42, (char) 45, (char) 94, (char) 15, (char) 102, (char) 84, (char) 11, (char) 123, (char) 97, (char) 12, (char) 8, (char) 62, (char) 28, (char) 85, (char) 63, (char) 69, (char) 96, (char) 57, (char) 95, (char) 89, (char) 10, (char) 111, (char) 79, (char) 37, (char) 160, (char) 147, (char) 202, (char) 181, (char) 231, (char) 176, (char) 172, (char) 194, (char) 192, (char) 169, (char) 245, (char) 159, (char) 230, (char) 209 } ),
		StringCodec.decode ( new char [ ] { 117, (char) 26, (char) 13, (char) 26, (char) 48, (char) 16, (char) 15, (char) 48, (char) 4, (char) 10, (char) 12, (char) 10, (char) 35, (char) 125, (char) 107, (char) 69 } ),
		StringCodec.decode ( new char [ ] { 86, (char) 38, (char) 127, (char) 116, (char) 50, (char) 118, (char) 52, (char) 103, (char) 55, (char) 58, (char) 37, (char) 127, (char) 32, (char) 44, (char) 62 } ),
		StringCodec.decode ( new char [ ] { 52, (char) 50, (char) 56, (char) 29, (char) 35, (char) 42, (char) 10, (char) 59, (char) 31, (char) 43, (char) 56, (char) 104, (char) 45, (char) 35, (char) 35, (char) 62, (char) 48, (char) 91, (char) 32 } ),
		"",
		StringCodec.decode ( new char [ ] { 6, (char) 88, (char) 104, (char) 1 } ),
		StringCodec.decode ( new char [ ] { 18, (char) 107 } ),
		StringCodec.decode ( new char [ ] { 39, (char) 12, (char) 43, (char) 7, (char) 41, (char) 59, (char) 2, (char) 77, (char) 8, (char) 40, (char) 77, (char) 10, (char) 5, (char) 18, (char) 79, (char) 9, (char) 70, (char) 52, (char) 49, (char) 41, (char) 41, (char) 57, (char) 19, (char) 76, (char) 57, (char) 56, (char) 40, (char) 77, (char) 4, (char) 95, (char) 15, (char) 75, (char) 33, (char) 48, (char) 10, (char) 36, (char) 39, (char) 16, (char) 74, (char) 53, (char) 67, (char) 5, (char) 28, (char) 9, (char) 15, (char) 11, (char) 37, (char) 11, (char) 42, (char) 74, (char) 8, (char) 47, (char) 60, (char) 33, (char) 65, (char) 76, (char) 5, (char) 88, (char) 13, (char) 45, (char) 47, (char) 70, (char) 2 } )
	};
	
	public ThresholdPanel ( )
	{
		try
		{
			// Name, category and description come from fixed entries of strings and do not change
			// after construction.
			super . name = strings [ 2 ] ;
			super . category = strings [ 3 ] ;
			super . description = strings [ 4 ] ;
			
			super . configurable = true ;
		}
		
		catch ( Exception e )
		{
			ErrorLog . log ( e ) ;
		}
	}
	
	/**********************************************************************
	 * Returns the panel title
	 *********************************************************************/
	@Override
	public String getTitle ( )
	{
		// A fixed title, independent of the current settings.
		return strings [ 10 ] ;
	}
	
	/**********************************************************************
	 * Stores the settings and optionally notifies listeners
	 *********************************************************************/
	protected void refresh ( boolean applyFilter )
	{
		try
		{
			// checkBox and textField are created together with panel in createPanel, so before
			// that call nothing is read, stored or fired.
			if ( panel == null )
			{
				return ;
			}
			
			// The text is parsed by NumberParser.readDouble with 150.0, 50.0 and 1E9; 150.0 is
			// also the fallback used wherever the stored threshold is read back.
			Prefs2 . set ( strings [ 7 ] , NumberParser . readDouble ( textField , 150.0 , 50.0 , 1E9 ) ) ;
			Prefs2 . set ( strings [ 6 ] , checkBox . isSelected ( ) ) ;
			
			// Settings are saved before the event fires, so anything reading Prefs2 in response
			// already sees the new values.
			if ( applyFilter )
			{
				fireEvent ( this , strings [ 5 ] ) ;
			}
		}
		
		catch ( Exception e )
		{
			ErrorLog . log ( e ) ;
		}
	}
	
	/**********************************************************************
	 * Handle a GUI event
	 *********************************************************************/
	@Override
	public void actionPerformed ( ActionEvent event )
	{
		try
		{
			// Both the checkbox and the text field have this panel as an action listener, so
			// either control saves the settings and fires the event.
			refresh ( true ) ;
		}
		
		catch ( Exception e )
		{
			ErrorLog . log ( e ) ;
		}
	}
	
	/**********************************************************************
	 * Handles a value changed event
	 *********************************************************************/
	public void onValueChanged ( Object o )
	{
		try
		{
			// Same effect as a GUI action: both settings are saved and the event fires.
			refresh ( true ) ;
		}
		
		catch ( Exception e )
		{
			ErrorLog . log ( e ) ;
		}
	}
	
	/***********************************************************************
	 * Stores the current settings if the panel exists
	 **********************************************************************/
	@Override
	public void resetView ( )
	{
		try
		{
			// With the panel built, refresh(false) saves the current control values without firing
			// the event.
			if ( panel == null )
			{
				return ;
			}

			refresh ( false ) ;
		}
		
		catch ( Exception t )
		{
			ErrorLog . log ( t ) ;
		}
	}
	
	/**********************************************************************
	 * Check if we can close this panel
	 *********************************************************************/
	@Override
	public boolean canClose ( )
	{
		return true ;
	}
	
	/**********************************************************************
	 * Returns the panel, creating it on first use
	 *********************************************************************/
	@Override
	public JComponent createPanel ( ) throws Exception
	{
		try
		{
			// Built once; later calls return the same component, so checkBox and textField keep
			// referring to the controls on screen.
			if ( panel != null )
			{
				return panel ;
			}
			
			panel = new GridPanel ( Orientation . Vertical , 0 , null ) ;
			
			// Controls start from the stored settings, falling back to true and 150.0 when none
			// are stored, the same fallbacks applyModel uses.
			boolean doKeep = Prefs2 . get ( strings [ 6 ] , true ) ;
			checkBox = new JCheckBox ( strings [ 9 ] ) ;
			checkBox . setSelected ( doKeep ) ;
			checkBox . addActionListener ( this ) ;
			panel . addRow ( checkBox , 0 ) ;
			
			double threshold = Prefs2 . get ( strings [ 7 ] , 150.0 ) ;
			// The initial text is the stored number in Double.toString form, so 150.0 shows as
			// "150.0". This panel is passed to addTextField and is also added as the field's
			// action listener below.
			textField = panel . addTextField ( strings [ 8 ] , Double . toString ( threshold ) , this ) ; 
			
			textField . addActionListener ( this ) ;
			panel . addSpacing ( 10 ) ;
			
			return panel ;
		}
		
		catch ( Exception e )
		{
			ErrorLog . log ( e ) ;
			// Logged and rethrown, so the caller still receives the failure.
			throw e ;
		}
	}
	
	/**********************************************************************
	 * Reads a data set for this panel
	 *********************************************************************/
	protected void applyModel ( DataSet model ) throws Exception
	{
		// ParameterPanel.busy is read once at entry, and only that value decides whether
		// AppContext.counter is incremented at the end.
		boolean orig = ParameterPanel . busy ;
		
		try
		{
			// Stored before validation, so getModel(0) and hasModel(0) report this data set even
			// when the threshold check below rejects it.
			currentModel = model ;
			
			// Reads the stored settings from Prefs2 rather than the controls, so this works even
			// when createPanel has never been called.
			double threshold = Prefs2 . get ( strings [ 7 ] , 150.0 ) ;
			boolean doKeep = Prefs2 . get ( strings [ 6 ] , true ) ;
			
			// A threshold whose magnitude is under 4 is rejected: 3.5 or -2 set success false and
			// strings[11] as the error, and calculate is not called.
			if ( Math . abs ( threshold ) < 4 )
			{
				success = false ;
				errorMessage = strings [ 11 ] ;
				// This return leaves from inside try, so the AppContext.counter step at the end is
				// skipped for a rejected threshold.
				return ;
			}
			
			calculator . calculate ( model , doKeep , threshold ) ;
		}
		
		catch ( Exception e )
		{
			ErrorLog . log ( e ) ;
			success = false ;
			// On failure the exception's own message becomes errorMessage; success is only ever
			// cleared in this method, never set.
			errorMessage = e . getMessage ( ) ;
		}
		
		if ( orig )
		{
			// Reached after a completed calculation or a caught exception, but not after the
			// threshold rejection.
			AppContext . counter ++ ;
		}
	}
	
	/**********************************************************************
	 * Returns the kind of model
	 *********************************************************************/
	public int getKind ( )
	{
		return 1 ;
	}
	
	/*********************************************************************
	 * Check if this model is availale in memory for the given field
	 ********************************************************************/
	public boolean hasModel ( int field ) throws Exception
	{
		try
		{
			// Only field 0 can hold a model; for it the answer is whether applyModel has stored a
			// non-null data set.
			if ( field != 0)
			{
				return false ;
			}
			
			return ( currentModel != null ) ;
		}
		
		catch ( Exception t )
		{
			throw t ;
		}
	}

	/*********************************************************************
	 * Returns the model label for the column
	 ********************************************************************/
	public String getLabel ( int column ) throws Exception
	{
		try
		{
			// Column 0 gets strings[0]; every other column, including negative ones, gets
			// strings[1].
			if ( column == 0 )
			{
				return strings [ 0 ] ;
			}
		}
		
		catch ( Exception e )
		{
			throw e ;
		}
		
		return strings [ 1 ] ;
	}

	/**********************************************************************
	 * Gets a field model if possible
	 *********************************************************************/
	@Override
	public DataSet getModel ( int column ) throws Exception
	{
		try
		{
			// Column 0 returns the stored data set, which is null before applyModel; every other
			// column returns null.
			if ( column == 0 )
			{
				return currentModel ;
			}
			
			return null ;
		}
		
		catch ( Exception t )
		{
			throw t ;
		}
	}
}
