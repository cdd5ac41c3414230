/**
 * Builds display text for a model: its label, followed by a formatted score and a length for the
 * cursor's index when that index is within the matching point count. A primary cursor uses primary
 * scores. Otherwise, or when a primary index is out of range and ColorFlag.controlFlag is
 * non-zero, secondary scores are used. Any exception is logged and a fixed fallback string is
 * returned.
 */
public class ModelLabel {

	Model model;
	ChildItem label;
	ColorFlag context;
	public ModelLabel(Model model, ColorFlag context) {
		this.context = context;
		this.model = model;
		// The label item is fetched only here, while its toString is called again on each use.
		label = model.labelItem();
	}

	public Model getModel() {
		return model;
	}
	
	@Override
	public String toString() {
		
		try {
			Cursor2 cursor = context.cursor();
			if(cursor.primary) {
				int pointCount = context.primaryCount();
				// The index must be non-negative and below the count; e.g. a count of 3 accepts
				// indices 0 to 2.
				if(cursor.index>=0 && cursor.index < pointCount) {
					double gof = model.primaryScore(cursor.index);
					int len = model.primaryLength(cursor.index);
					// The score goes through a format string, and the separator before the length
					// differs between the primary and secondary texts.
					return label.toString() + strings[4] +
							String.format(strings[1], gof) + 
							strings[2] + Integer.toString(len);
				}
				// With the flag at zero, an out-of-range primary index yields the bare label and
				// never reaches the secondary lookup.
				if(ColorFlag.controlFlag == 0)
					return label.toString();
			}

			int pointCount = context.secondaryCount();
			if(cursor.index>=0 && cursor.index < pointCount) {
				double aic = model.secondaryScore(cursor.index);
				int len = model.secondaryLength(cursor.index);
				return label.toString() + strings[4] +
						String.format(strings[1], aic) + 
						strings[0] + Integer.toString(len);
			}

			// Also reached when the secondary index is out of range.
			return label.toString();

		} catch(Exception ex) {
			ErrorLog.log(ex);
			// A fixed string, so a failed lookup still yields displayable text.
			return strings[3];
		}
	
	}

    private static final String[] strings = decode(new String[] {
        "", "", "", "", ""
    });

    // XOR-decodes the obfuscated string table
    private static String[] decode(String[] encoded) {
        String[] result = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int n = 0; n < chars.length; n++) {
                int mask;
                switch (n % 5) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 37;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[n] = (char) (chars[n] ^ mask);
            }
            result[i] = new String(chars).intern();
        }
        return result;
    }

}
