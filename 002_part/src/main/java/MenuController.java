/*
 * Builds a file menu of ten items and routes their clicks through actionPerformed, which matches
 * the event source by reference and runs one action per item. The actions toggle the shared paused
 * flag and split trace files read through Track into three outputs by a per-trace short value.
 * Others run numbered queries for a search text and save non-empty results, or encode sample
 * floats in base-16 exponent form and print them beside their decoded values. The long loops read
 * the static stopFlag once on entry and end early when it is non-zero. Methods catch their
 * exceptions and report them to ErrorLog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class MenuController implements ActionListener {

	protected JMenu fileMenu = new JMenu(strings[10]); //$NON-NLS-1$
	
	protected JMenuItem pauseItem, aboutItem, loadItem, saveItem, exitItem, convertItem, testItem, helpItem, searchItem, quitItem;
	
	protected JMenuItem extraItem = null;
	
	protected JMenu toolsMenu = new JMenu(strings[9]); //$NON-NLS-1$
	
	/**
	 * Shared by all instances; each long-running method copies it on entry, and a non-zero copy
	 * makes its loops end after their first pass.
	 */
	public static int stopFlag = 0;
	
	/**
	 * Adds fileMenu to the bar and fills it in display order; createItem returns null on failure,
	 * and a null field never equals an event source.
	 */
	public MenuController(JMenuBar menuBar)
	{
		try
		{		
			menuBar.add(fileMenu);
			
			searchItem = createItem(fileMenu, strings[8]); //$NON-NLS-1$
			pauseItem = createItem(fileMenu, strings[5]); //$NON-NLS-1$
			helpItem = createItem(fileMenu, strings[2]); //$NON-NLS-1$
			aboutItem = createItem(fileMenu, strings[4]); //$NON-NLS-1$
			loadItem = createItem(fileMenu, strings[6]); //$NON-NLS-1$
			convertItem = createItem(fileMenu, strings[7]); //$NON-NLS-1$
			testItem = createItem(fileMenu, strings[11]); //$NON-NLS-1$
			saveItem = createItem(fileMenu, strings[1]); //$NON-NLS-1$
			extraItem = createItem(fileMenu, strings[3]); //$NON-NLS-1$
			quitItem = createItem(fileMenu, strings[0]); //$NON-NLS-1$
		}
		catch (Exception ex)
		{
			ErrorLog.report(ex);
		}
	}
	
	/**
	 * Registering this controller as the listener sends every click to actionPerformed; returns
	 * null if creating or adding the item fails.
	 */
	protected JMenuItem createItem(JMenu menu, String text)
	{
		try
		{
			JMenuItem item = new JMenuItem(text);
			menu.add(item);
			item.addActionListener(this);
			
			return item;
		}
		catch (Exception ex)
		{
			ErrorLog.report(ex);
		}
		
		return null;
	}
	
	/**
	 * The exception is caught and reported inside this method, so despite the throws clause
	 * nothing reaches the caller and only an error-log entry results.
	 */
	protected void fail() throws Exception
	{
		try
		{
			throw new Exception(strings[12]); //$NON-NLS-1$
		}
		catch (Exception ex)
		{
			ErrorLog.report(ex);
		}
	}
	
	public void openWindow()
	{
		try
		{
			// The Window is created for its side effects and no reference is kept.
			new Window();
		}
		catch (Exception ex)
		{
			ErrorLog.report(ex);
		}
	}
	
	/**
	 * Splits one trace file into three outputs that share its 3600-byte header. Traces are read in
	 * batches of 5000, and each is appended to file_0, file_2 or file_4 when the short at byte 206
	 * of the trace is 518, 519 or 520; other traces are dropped. Returns without writing if Track
	 * cannot open the file.
	 */
	protected void convertFile(File file)
	{
		File f = file;
		
		// Captured once; the loops below test this copy, not the live field.
		int stop = stopFlag;
		
		try
		{
			Track track = new Track();
			
			track.open(f.getAbsolutePath());
			
			if (!track.isOpen()) return;
			
			System.out.println(f.getAbsolutePath());
			
			SegyBinaryHeaderModel binaryHdr = track.getBinaryHeader();
			
			// Bytes per trace from the binary header; batch offsets and per-trace positions below
			// are multiples of it.
			int traceStride = binaryHdr.traceStride;
			
			int count = track.getTraceCount();
			
			String outputPath0 = strings[15]; //$NON-NLS-1$
			String outputPath2 = strings[17]; //$NON-NLS-1$
			String outputPath4 = strings[16]; //$NON-NLS-1$
			
			String path0 = outputPath0 + "" + f.getName(); //$NON-NLS-1$
			
			String path2 = outputPath2 + "" + f.getName(); //$NON-NLS-1$
			
			String path4 = outputPath4 + "" + f.getName(); //$NON-NLS-1$
			
			ByteBuffer headersBuf = Buffers.allocate(0, 3600);
			
			long offset = 0;
			
			RandomAccessFile file_in = new RandomAccessFile(f.getAbsolutePath(), ""); //$NON-NLS-1$
			
			long temp = (file_in.length() - 3600);
			
			temp /= traceStride;
			
			int countx = (int) temp;
			
			int rowCount = 5000;
			
			RandomAccessFile file_0 = new RandomAccessFile(path0, strings[14]); //$NON-NLS-1$
			RandomAccessFile file_2 = new RandomAccessFile(path2, strings[14]); //$NON-NLS-1$
			RandomAccessFile file_4 = new RandomAccessFile(path4, strings[14]); //$NON-NLS-1$
			
			int dataFormatOffset = 206;
			
			// The header block is copied verbatim to every output before any trace, so all three
			// outputs begin with the same headers.
			file_in.read(headersBuf.array(), 0, 3600);
			
			file_0.write(headersBuf.array(), 0, 3600);
			file_2.write(headersBuf.array(), 0, 3600);
			file_4.write(headersBuf.array(), 0, 3600);
			
			ByteBuffer buf = Buffers.allocate(0, rowCount * traceStride);
			
			// The byte order comes from the binary header so getShort decodes trace fields the
			// same way the file stores them.
			buf.order(binaryHdr.byteOrder);
			
			for (int a=0; a<count; a+=rowCount)
			{
				int start = a;
				int end = start + rowCount - 1;
				
				// With count 12000, batches start at 0, 5000 and 10000; the last covers min(14999,
				// 11999) - 10000 + 1 = 2000 traces, so temp becomes 2000 * traceStride bytes.
				temp = Math.min(end, count - 1) - start + 1;
				
				temp *= traceStride;
				
				// Traces start right after the 3600 header bytes, so batch start 5000 reads from
				// 3600 + 5000 * traceStride.
				offset = 3600 + (long) start * traceStride;
				
				file_in.seek(offset);
				
				file_in.read(buf.array(), 0, (int) temp);
				
				// Three passes over the same batch, one per output value, keep each output's
				// traces in input order.
				for (int b=0; b<temp/traceStride; b++)
				{
					int rem = b * traceStride;
					
					short dataFormat = buf.getShort(rem + dataFormatOffset);
					
					try
					{
						if (dataFormat == 518)
						{
							file_0.write(buf.array(), rem, traceStride);
						}
					}
					catch (Exception ex)
					{
						throw ex;
					}
					
					if (stop != 0) break;
				}
				
				for (int b=0; b<temp/traceStride; b++)
				{
					int rem = b * traceStride;
					
					short dataFormat = buf.getShort(rem + dataFormatOffset);
					
					try
					{
						if (dataFormat == 520)
						{
							file_4.write(buf.array(), rem, traceStride);
						}
					}
					catch (Exception ex)
					{
						throw ex;
					}
					
					if (stop != 0) break;
				}
				
				for (int b=0; b<temp/traceStride; b++)
				{
					int rem = b * traceStride;
					
					short dataFormat = buf.getShort(rem + dataFormatOffset);
					
					try
					{
						if (dataFormat == 519)
						{
							file_2.write(buf.array(), rem, traceStride);
						}
					}
					catch (Exception ex)
					{
						throw ex;
					}
					
					if (stop != 0) break;
				}
				
				if (stop != 0) break;
			}
			
			file_in.close();
			
			file_0.close();
			file_2.close();
			file_4.close();
			
		}
		catch (Exception ex)
		{
			ErrorLog.report(ex);
		}
		
	}	
	
	/**
	 * Converts each file in the directory whose absolute path ends with strings[18]; a path that
	 * is not a directory is ignored. An exception rethrown from the loop reaches the outer catch,
	 * which reports it and ends the scan.
	 */
	protected void convertDirectory(String outputPath)
	{
		int stop = stopFlag;
		
		try
		{
			File f;
			File temp;
			
			f = new File(outputPath);
			
			if (!f.isDirectory()) return;
			
			File[] files = f.listFiles();
			
			for (File file : files)
			{
				temp = file;
				
				try
				{
					if (temp.getAbsolutePath().endsWith(strings[18])) //$NON-NLS-1$
					{
						convertFile(file);
					}
				}
				catch (Exception ex)
				{
					throw ex;
				}
				
				if (stop != 0) break;
			}
		}
		catch (Exception ex)
		{
			ErrorLog.report(ex);
		}
	}
	
	protected void convertAll()
	{
		try
		{
			String outputPath1 = strings[13]; //$NON-NLS-1$
			
			// The directory path is fixed as strings[13].
			convertDirectory(outputPath1);
		}
		catch (Exception ex)
		{
			ErrorLog.report(ex);
		}
	}
	
	/**
	 * Encodes value as a base-16 float into s[0..3], big-endian: the sign in the top bit of s[0],
	 * an exponent biased by 64 in its low seven bits, and a 24-bit fraction in s[1..3]. It then
	 * decodes s with FloatCodec and prints the original value beside the round-trip value.
	 */
	protected void writeFloat(float value, byte[] s)
	{
		try
		{
			boolean sa = false;
			
			if (value < 0)
			{
				sa = true;
				
				value = -value;
			}
			
	        // The exponent is the power of 16 just above the value, plus the bias: 1.0 gives 0 + 1
	        // + 64 = 65 and fraction 1/16, while 0.1 gives truncated 64.17 = 64 and fraction 0.1.
	        int exponent = (int)(Math.log(value)/Math.log(2.0)/4.0+1.0+64);
	        double fraction = value / Math.pow(16, exponent-64);

	        // For 1.0, fraction 0.0625 gives bits 0x100000, so bC = 16 and bA = bB = 0; with bD =
	        // 65 the bytes are 0x41 0x10 0x00 0x00, and for -1.0 the first byte is 0xC1.
	        int bits = (int)(fraction * 0x1000000);
	        int bA = (bits) & 255;
	        int bB = (bits /256) & 255;
	        int bC = (bits /65536) & 255;
	        int bD = (exponent);

	        if (sa)
	        {
	        	bD += 128;
	        }
	        
	        s[3] = (byte) toSignedByte(bA);
	        s[2] = (byte) toSignedByte(bB);
	        s[1] = (byte) toSignedByte(bC);
	        s[0] = (byte) toSignedByte(bD);
	        
	        // Sized from s, so a four-byte s decodes into one float, the one printed.
	        float[] outData = new float[s.length/4];
			
			FloatCodec.decode(s, outData);
			
			float value2 = outData[0];
			
	        double value3 = fraction * Math.pow(16.0, exponent - 64);
	        
			System.out.println(String.format(strings[25], value, value2)); //$NON-NLS-1$
		}
			catch (Exception ex)
			{
				ErrorLog.report(ex);
			}
		
	}
	
	/**
	 * Maps 0..255 onto the signed byte range: values below 128 pass through and larger ones become
	 * value - 256, so 200 gives -56.
	 */
	protected int toSignedByte(int value)
	{
		try
		{	
			if (value < 128) return (byte) value;
			
			value = value - 256;
			
			value = -(byte) (-value);
			
			return value;
		}
		catch (Exception ex)
		{
			ErrorLog.report(ex);
		}
		
		return 0;
	}
	
	/**
	 * Feeds 24 samples, powers of ten from 1e-5 to 1e7 (1e6 is not included) and their negatives,
	 * through writeFloat one at a time, reusing the same four-byte buffer.
	 */
	protected void testFloats()
	{
		try
		{
			int count = 1;
			
			float[] a = new float[count];
			float[] b = new float[count];
			
			byte[] s = new byte[count * 4];
			
			writeFloat(0.00001f, s);
			writeFloat(0.0001f, s);
			writeFloat(0.001f, s);
			writeFloat(0.01f, s);
			writeFloat(0.1f, s);
			writeFloat(1.0f, s);
			writeFloat(10.0f, s);
			writeFloat(100.0f, s);
			writeFloat(1000.0f, s);
			writeFloat(10000.0f, s);
			writeFloat(100000.0f, s);
			writeFloat(10000000.0f, s);
			writeFloat(-0.00001f, s);
			writeFloat(-0.0001f, s);
			writeFloat(-0.001f, s);
			writeFloat(-0.01f, s);
			writeFloat(-0.1f, s);
			writeFloat(-1.0f, s);
			writeFloat(-10.0f, s);
			writeFloat(-100.0f, s);
			writeFloat(-1000.0f, s);
			writeFloat(-10000.0f, s);
			writeFloat(-100000.0f, s);
			writeFloat(-10000000.0f, s);
			
		}
		catch (Exception ex)
		{
			ErrorLog.report(ex);
		}
		
	}
	
	/**
	 * Runs one query for each number from 10 to 989, 980 in all, passing key1 and a query string
	 * built from text, key1 and the number. Each non-empty result is saved in the output
	 * directory. Does nothing unless AppContext reports data loaded.
	 */
	protected void searchAndTag(String text, String key1)
	{
		    String xname;
		    String key3;
		    String key4;
		    String key5;
		    DataTable table;
		    int stop = stopFlag;
		
		try
		{
			
			AppContext c = AppContext.getInstance();
			
			if (!c.isLoaded()) return;
			
			xname = c.getOutputDirectory();
			
			DataProcessor f = c.getDataProcessor();
			
		    for (int a=10; a<990; a++)
		    {
		    	key5 = Integer.toString(a);
		    	
		    	key3 = key1;
		    	
		    	key4 = strings[29] + text + strings[30] + key3 + strings[31] + key5 + strings[28]; //$NON-NLS-1$
		    	
		    	table = f.query(key3, key4, ColumnNames.ALL);
		    	
		    	if (table.getRowCount() > 0)
		    	{		    	
		    		// For key1 K and number 42 the name is outputDir + strings[26] + K + 42 +
		    		// strings[27], so results from different keys or numbers land in separate
		    		// files.
		    		table.saveAs(xname + "" + strings[26] + key3 + "" + key5 + strings[27]); //$NON-NLS-1$ //$NON-NLS-2$
		    	}		    	
				
				if (stop != 0) break;
		    }
		}
		catch (Exception ex)
		{
			ErrorLog.report(ex);
		}
	}
	
	/**
	 * Empty hook for the extra item; subclasses may override it.
	 */
	protected void onExtra()
	{
	}
	
	/**
	 * Compares the source with each item field by reference and returns after the first match, so
	 * labels do not affect routing: saveItem runs testFloats and aboutItem calls fail.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
		AppContext c = AppContext.getInstance();

		if (e.getSource() == quitItem)
		{
			Reset.run();
			return;
		}
		
		if (e.getSource() == extraItem)
		{
			onExtra();
			return;
		}
		
		if (e.getSource() == searchItem)
		{
			// Search needs loaded data; a cancelled dialog (null) or empty input ends without
			// querying.
			if (!c.isLoaded()) return;
			
			String text = JOptionPane.showInputDialog(null, strings[23], strings[22], JOptionPane.PLAIN_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			
			if (text == null) return;
			
			if (text.length() < 1) return;
			
			// The same text is searched under two keys, each running its full range of numbered
			// queries.
			searchAndTag(text, strings[19]); //$NON-NLS-1$
			searchAndTag(text, strings[20]); //$NON-NLS-1$
			
			return;
		}
		
		if (e.getSource() == pauseItem)
		{
			// Flips the paused flag shared through AppContext and relabels the item to match the
			// new state.
			boolean flag = !c.paused;
			
			c.paused = flag;
			
			if (c.paused)
			{
				pauseItem.setText(strings[21]); //$NON-NLS-1$
			}
			else
			{
				pauseItem.setText(strings[24]); //$NON-NLS-1$
			}			
			
			return;
		}
		
		if (e.getSource() == helpItem)
		{
			Dialog2.display();
			
			return;
		}
		
		if (e.getSource() == saveItem)
		{
			testFloats();
			
			return;
		}
		
		if (e.getSource() == convertItem)
		{
			openWindow();

			return;
		}
		
		if (e.getSource() == testItem)
		{
			convertAll();
			
			return;
		}
		
		if (e.getSource() == aboutItem)
		{
			fail();
			
			return;
		}
		
		if (e.getSource() == loadItem)
		{			
			// The wizard is created for its side effects; the local reference is not used.
			ImportWizard form = new ImportWizard();
			
			return;
		}
		
		}
		catch (Exception ex)
		{
			ErrorLog.report(ex);
		}
	}

	private static final String[] strings;

	// the texts are stored XOR-masked and unmasked once on class load
	static
	{
		String[] a = {
			"", "", "", "", "", "", "", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"", "", "", "", "", "", "", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"", "", "", "", "", "", "", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"", "", "", "", "", "", "", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		};
		
		// Character i is XORed with the mask for position i % 5, so characters 0 and 5 share the
		// first mask and every string keeps its length.
		for (int b=0; b<a.length; b++)
		{
			char[] s = a[b].toCharArray();
			
			for (int i=0; i<s.length; i++)
			{
				int mask;
				
				switch (i % 5)
				{
				case 0: mask = 57; break;
				case 1: mask = 123; break;
				case 2: mask = 32; break;
				case 3: mask = 9; break;
				default: mask = 24; break;
				}
				
				s[i] = (char) (s[i] ^ mask);
			}
			
			a[b] = new String(s).intern();
		}
		
		strings = a;
	}
}
