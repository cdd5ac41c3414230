/*
 * Provides a settings panel with three text fields whose values are saved to Prefs2 and read back
 * to build a synthetic trace for every scan of a DataSet. createPanel builds the form once and
 * seeds the fields from stored preferences; pressing Enter in a field calls applyValues, which
 * writes them back and notifies listeners. computeSpectrum saves the fields, derives a slope from
 * the two frequencies, and for each scan writes a 400-sample sum of damped cosine pulses into its
 * trace. The panel exposes a single run, the last DataSet handed to computeSpectrum.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SpectrumPanel2 extends BasePanel implements ActionListener
   {
   protected DataSet dataSet = null ;
   
   protected GridPanel   panel = null ;
   
   protected JTextField amplitudeField ;
   protected JTextField offsetField ;
   protected JTextField frequencyField ;
   protected JTextField cutoffField ;
   
   private final static String[] strings ;
   
   // the string table is stored XOR-encoded and decoded once at class load
   static
      {
      String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" } ;
      strings = new String[encoded.length] ;
      for (int index = 0 ; index < encoded.length ; ++index)
         {
         char[] dd = encoded[index].toCharArray() ;
         for (int bb = 0 ; bb < dd.length ; ++bb)
            {
            char ch = dd[bb] ;
            switch (bb % 5)
               {
               case 0 : ch = (char) (ch ^ 48) ; break ;
               case 1 : ch = (char) (ch ^ 67) ; break ;
               case 2 : ch = (char) (ch ^ 27) ; break ;
               case 3 : ch = (char) (ch ^ 5) ; break ;
               default : ch = (char) (ch ^ 77) ; break ;
               }
            dd[bb] = ch ;
            }
         strings[index] = (new String (dd)).intern() ;
         }
      }
	
	public SpectrumPanel2()
		{
		try
			{
			// The name and category come from the decoded string table; the same table also
			// supplies the preference keys and labels used below.
			name = strings[12] ;
			category = strings[11] ;
			subCategory = strings[11] ;
			enabled = true ;
			dirty = false ;
			busy = false ;
			}
		catch (Exception e)
			{
			ErrorLog.log (e) ;
			}
		}
	
	@Override
	public String  getTitle()
		{
		return strings[0] ;
		}
	
	@Override
	public void actionPerformed (ActionEvent e)
		{
		try
			{
			applyValues (true) ;
			}
		catch (Exception ex)
			{
			ErrorLog.log(ex) ;
			}
		}
	
	@Override
	public void refresh ()
		{
		try
			{
			applyValues (false) ;
			}
		catch (Exception e)
			{
			ErrorLog.log (e) ;
			}
		}
	
	public void applyValues (boolean updateWhdr) 
		{
		try
			{
			// Before createPanel runs the fields do not exist, so nothing is saved.
			if (panel == null)
				return ;
			
			// Each field is parsed with its own pair of limits and a fallback, and the result is
			// saved under the same key that createPanel and computeSpectrum read.
			Prefs2.put (strings[4], NumberParser.parse (offsetField, 50.0, -9000.0, +9000.0)) ;
			Prefs2.put (strings[1], NumberParser.parse(frequencyField, 2500.0, 600.0, 9000.0)) ;
			Prefs2.put (strings[2], NumberParser.parse(cutoffField, 6000.0, 1000.0, 25000.0)) ;
			// Only user actions notify listeners; refresh and computeSpectrum save silently.
			if (updateWhdr)
				notifyListeners (this, strings[6]) ;
			}
		catch (Exception e)
			{
			ErrorLog.log (e) ;
			}
		}
	
	@Override
	public boolean isReady ()
		{
		return true ;
		}
	
	@Override
	public JComponent createPanel () throws Exception
		{
		try
			{
			// The form is built on the first call only; later calls return the same panel and keep
			// any typed values.
			if (panel == null)
				{
				panel = GridPanel.create (3, null) ; 
				double frequency = Prefs2.get (strings[1], 2400.0) ;
				double cutoffFrequency = Prefs2.get (strings[2], 6000.0) ;
				double offset = Prefs2.get (strings[4], 0.0) ;
				
				offsetField = new JTextField (Double.toString(offset)) ;
				frequencyField = new JTextField (Double.toString(frequency)) ;
				cutoffField = new JTextField (Double.toString(cutoffFrequency)) ;
				
				offsetField.addActionListener (this) ;
				frequencyField.addActionListener (this) ;
				cutoffField.addActionListener (this) ;
				
				FormLayout layout = panel.addForm (3, strings[5], 0) ;
				int row = 0 ;
				layout.addRow (row++, new JLabel (strings[3]), offsetField) ;
				layout.addRow (row++, new JLabel (strings[1]), frequencyField) ;
				layout.addRow (row++, new JLabel (strings[2]), cutoffField) ;
				panel.setMargin (10) ;
				
				// Writes the seeded field values straight back into Prefs2 so they pass through
				// the same parsing as typed input.
				refresh () ;
				}
			return panel ;
			}
		catch (Exception e)
			{
			ErrorLog.log (e) ;
			throw e ;
			}
		}
	
	protected void computeSpectrum (DataSet data) throws Exception
		{
		// The stop code is read once; if nonzero, only the first sample of the first scan is built
		// before both loops end.
		int stop = StopFlags.code ;
		try 
			{
			dataSet = data ;
			// An empty data set is still kept, so hasRun reports true for it.
			if (data.size() < 1)
				return ;
			
			applyValues (false) ;
			double fs = Prefs2.get (strings[1], 2400.0) ;
			double fco = Prefs2.get (strings[2], 6000.0) ;
			double db0 = Prefs2.get (strings[4], 0.0) ;
			
			// With the defaults 2400 and 6000 this is sqrt(36e6 - 5.76e6) / 14.4e6, about
			// 0.000382; if the cutoff is below the frequency the square root gives NaN, fb becomes
			// NaN and the second pulse is never added because the comparison fails.
			double tanAlpha = Math.sqrt ((fco * fco) - (fs * fs)) / (fco * fs) ;
			int aIndex = data.getSchema().findColumn (strings[10], strings[4]) ;
			int bIndex = data.getSchema().findColumn (strings[7], strings[4]) ;
			int cIndex = data.getSchema().findColumn (strings[9], strings[8]) ;
			
			float delay = 4.0f ;
			int ndFFT = 400 ;
			float[] spectrumData = new float[ndFFT] ;
			
			for (int scanNdx = 0 ; scanNdx < data.size() ; ++scanNdx)
				{
				Scan scan = data.getScan (scanNdx) ;
				double a = scan.getHeader().getValue (aIndex) ;
				double b = scan.getHeader().getValue (bIndex) ;
				double zslice = scan.getHeader().getValue (cIndex) ;
				
				// After removing the stored offset both values are kept at 1.0 or more.
				a = Math.max(1.0, a - db0) ;
				b = Math.max(1.0, b - db0) ;
				
				double aX = a * tanAlpha ;
				double bX = b * tanAlpha ;
				double fa = zslice / fs ;
				double fb = zslice / fco + aX + bX ;
				
				// Sample ndx sits at time 0.004 * ndx, so 400 samples span 0 to 1.596; each pulse
				// is 3 * cos(d / 0.007) * exp(-d / 0.012), where d is the distance from fa or fb.
				for (int ndx = 0 ; ndx < ndFFT ; ++ndx)
					{
					spectrumData[ndx] = 0 ;
					float zz = (float) Math.abs (fa - 0.001 * ndx * delay) ;
					float zsv = (float) (Math.cos (zz / 0.007f) * Math.exp (0 - zz / 0.012f)) ;
					spectrumData[ndx] += 3 * zsv ;
					if (fb < fa)
						{
						zz = (float) Math.abs (fb - 0.001 * ndx * delay) ;
						zsv = (float) (Math.cos (zz / 0.007f) * Math.exp (0 - zz / 0.012f)) ;
						spectrumData[ndx] += 3 * zsv ;
						}
					if (stop != 0)
						break ;
					}
				
				// The same array is passed for every scan and overwritten on the next pass.
				scan.getTrace().setSamples (spectrumData, ndFFT) ;
				scan.getTrace().setStartTime (0.0f) ;
				scan.getTrace().setSampleInterval (delay) ;
				
				if (stop != 0)
					break ;
				}
			}
		catch (Exception e)
			{
			// Failures are logged and recorded in valid and errorMessage rather than thrown.
			ErrorLog.log (e) ;
			valid = false ;
			errorMessage = e.getMessage() ;
			}
		}
	
	public int getPanelCount()
		{
		return 1 ;
		}
	/**
	 * Index 0 is the only run, matching getPanelCount; every other index reports no data.
	 */
	public boolean hasRun (int n) throws Exception
		{
		try
			{
			if (n == 0)
				return dataSet != null ;
			return false ;
			}
		catch (Exception e)
			{
			throw e ;
			}
		}
	public String getLabel (int n) throws Exception
		{
		try
			{
			if (n == 0)
				return strings[14] ;
			}
		catch (Exception e)
			{
			throw e ;
			}
		return strings[13] ;
		}
	@Override
	public DataSet getRun (int n) throws Exception
		{
		try 
			{
			if (n == 0)
				return dataSet ;
			return null ;
			}
		catch (Exception e)
			{
			throw e ;
			}
		}
	
	}
