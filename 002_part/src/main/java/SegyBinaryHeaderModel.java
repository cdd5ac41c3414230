/*
 * Holds one 400-byte SEG-Y binary file header and exposes it as a three-column Swing table.
 * loadHeader copies the bytes in and finds the byte order by reading the format code as little
 * endian, then as big endian if that code is not recognised. When a format is found it derives the
 * samples per trace, the bytes per sample, the size of one trace record and the sample interval in
 * milliseconds. Every table cell and every derived value reads through readHeaderValue, so both
 * use whichever byte order loadHeader last chose.
 */
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.swing.table.AbstractTableModel;

public class SegyBinaryHeaderModel extends AbstractTableModel {
	 public ByteBuffer buffer;
	 public ByteOrder byteOrder;
	 public int bytesPerSample;
	 /**
	  * Bytes from the start of one trace record to the next: a 240-byte trace header plus the
	  * sample data. It stays 0 until a header with a valid format has loaded.
	  */
	 public int traceStride;
	 public SampleFormat format;
	 public int samplesPerTrace;
	 /**
	  * Stays at 4.0 until a valid header replaces it.
	  */
	 public float sampleIntervalMs;
	 
	
	 public SegyBinaryHeaderModel() {
		 this.buffer=ByteBuffer.allocate(400);
		 this.byteOrder=ByteOrder.LITTLE_ENDIAN;
		 this.bytesPerSample=0;
		 this.traceStride=0;
		 this.format=SampleFormat.INVALID;
		 this.samplesPerTrace=0;
		 this.sampleIntervalMs=4.0F;
	 }
	 public void loadHeader(byte[] bytes) {
		 try {
			 // The format is reset before the checks. A null array, or one that is not 400 bytes,
			 // leaves isValidFormat false, while the buffer and the other derived fields keep
			 // their earlier values.
			 this.format=SampleFormat.INVALID;
			 if (bytes==null) {
				 return;
			 }
			 if (bytes.length!=400) {
				 return;
			 }
			 // Rewinding first makes the 400 bytes fill the buffer from index 0. Reads use
			 // absolute offsets, so the position left after put does not matter.
			 this.buffer.rewind();
			 this.buffer.put(bytes);
			 // little endian: least significant byte is first
			 this.byteOrder=ByteOrder.LITTLE_ENDIAN;
			 
			 this.buffer.order(this.byteOrder);
			 this.format=SampleFormat.getFormat(this.readHeaderValue(BinaryHeaderField.FormatCode));
			 // Only an unrecognised code under little endian leads to the big-endian retry. If
			 // both fail, the buffer stays set to big endian.
			 if (this.format==SampleFormat.INVALID) {
				 // try the opposite of little endian
				 this.byteOrder=ByteOrder.BIG_ENDIAN;
				 this.buffer.order(this.byteOrder);
				 this.format=SampleFormat.getFormat(this.readHeaderValue(BinaryHeaderField.FormatCode));
			 }
			 if (this.format==SampleFormat.INVALID) {
     			 System.out.println(strings[0]);
       		 }
			 else {
				 this.samplesPerTrace=this.readHeaderValue(BinaryHeaderField.SamplesPerTrace);
				 this.bytesPerSample=this.format.BytesPerSample;
				 // For example, 4-byte samples and 1000 samples per trace give 240 + 4 * 1000 =
				 // 4240 bytes.
				 this.traceStride=240+this.bytesPerSample*this.samplesPerTrace;
				 // The header stores microseconds, so 4000 becomes 4.0 ms.
				 this.sampleIntervalMs=0.001F*this.readHeaderValue(BinaryHeaderField.SampleIntervalMicro);
			 }
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	 }
	 public void refreshSamplesPerTrace() {
		 try {
			 this.samplesPerTrace=this.readHeaderValue(BinaryHeaderField.SamplesPerTrace);
		}
		catch (Exception e) {
			ErrorLog.log(e);
		}
	 }
	 
	 public boolean isValidFormat() {
		 return this.format!=SampleFormat.INVALID;
	 }
	 /**
	  * Two-byte fields are read with getShort, so values above 32767 come back sign-extended as
	  * negative ints. All other fields are read as 4-byte ints. Both reads use the current byte
	  * order, and any failure is logged and returns -999999.
	  */
	 public int readHeaderValue(BinaryHeaderField aHeaderPosition) {
		 try {
			 if (aHeaderPosition.ByteCount==2) return this.buffer.getShort(aHeaderPosition.ByteOffset);
			 else return this.buffer.getInt(aHeaderPosition.ByteOffset);
		 }
		 catch (Exception e) {
			 ErrorLog.log(e);
			 return -999999;
		 }
	 }
	 // table model implementation
	 public String getColumnName(int aColumnIndex) {
		try {
			if (aColumnIndex==0) {
				return strings[1];
			}
			if (aColumnIndex==1) {
				return strings[4];
			}
			if (aColumnIndex==2) {
				return strings[3];
			}
	        return strings[2]; // not displayed
			
		}
		catch (Exception e) {
			ErrorLog.log(e);
			return strings[2];
		}
	}

	public int getRowCount() {
		return BinaryHeaderField.values().length;
	}

	public int getColumnCount() {
		return 3;
	}

	public Object getValueAt(int arg0, int arg1) {
		try {
			if (arg1==0) {
				return BinaryHeaderField.values()[arg0];
			}
			if (arg1==1) {
				return Integer.toString(this.readHeaderValue(BinaryHeaderField.values()[arg0]));
			}
			if (arg1==2) {
				// Shows the field's 1-based inclusive byte range. For example, offset 12 with 2
				// bytes gives first 13 and last 14.
				int first=BinaryHeaderField.values()[arg0].ByteOffset+1; 
	     		int last=first+BinaryHeaderField.values()[arg0].ByteCount-1;
				return Integer.toString(first) + strings[5] + Integer.toString(last);
			}
			return strings[2]; // not displayed
		}
		catch(Exception e) {
			ErrorLog.log(e);
			return strings[2];
		}
	}
	
    
    
	private static final String[] strings = new String[6];

	static {
		// the string table is stored XOR-encoded with a five-character key
		String[] encoded = { "", "", "", "", "", "" };
		for (int index=0; index<encoded.length; index++) {
			char[] chars=encoded[index].toCharArray();
			for (int pos=0; pos<chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key=99;
					break;
				case 1:
					key=83;
					break;
				case 2:
					key=55;
					break;
				case 3:
					key=91;
					break;
				default:
					key=80;
					break;
				}
				chars[pos]=(char)(chars[pos] ^ key);
			}
			strings[index]=new String(chars).intern();
		}
	}

  
}
