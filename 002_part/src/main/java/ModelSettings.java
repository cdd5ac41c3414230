/**
 * Holds editable settings for a model and builds a one-line description of them. Construction
 * takes the version from the session profile and the polygon from the application context, and
 * logs any failure instead of throwing it. describe starts from the title, compares it
 * case-insensitively with the key fields, and appends text for whichever kinds match: offsets with
 * a point zone, a scale with a target zone, a weight with a value zone, an active-dependent
 * suffix, a fixed suffix, or a formatted detail.
 */
public class ModelSettings {

	public int version = 1;
	
	public Polygon polygon = null;
	
	public LoadState state = LoadState.Nothing;
	public String label = "";
	public int count = 0;
	public boolean flagged = false;
	
	public boolean enabled = false;
	public boolean selected = false;
	public String note = "";
	
	public String title = "";
	
	/**
	 * Compared with title in describe; as public fields they can be reassigned on each instance.
	 */
	public String keyOther = strings[5];
	public String keyValue = strings[3];
	public String keyTarget = strings[4];
	public String keyPoint = strings[2];
	public String keyLimit = strings[0];
	public String keyFormatted = strings[6];
	public String keySuffix= strings[1];
	
	public String detail = "";
	
	public boolean active = true;
	public double threshold = 0;
	public double ratio = 0;
	public double offsetX = 0;
	public double offsetY = 0;
	public FixationMode pointZone = FixationMode.NotUsed;
	public double weight = 0;
	public FixationMode valueZone = FixationMode.NotUsed;
	public double scale = 0;
	public FixationMode targetZone = FixationMode.NotUsed;
	public boolean dirty = false;
	
	public String description = null;	
	
	public ModelSettings() {
		try {
			// loadSettings already catches its own exceptions, so this catch is a second layer and
			// construction still completes.
			loadSettings();
		} catch(Exception ex) {
			ErrorLog.log(ex);
		}
	}

	public void loadSettings() {		
		try {
			AppContext context = AppContext.current();
			version = AppContext.session().profile().version();
			polygon = context.polygon();
		} catch(Exception ex) {
			ErrorLog.log(ex);
		}		
	}

	public String describe() {
		try {
			String result = this.title;
			
			// This case replaces the title rather than adding to it, and any later match appends
			// to the replacement.
			if(title.equalsIgnoreCase(keyFormatted))
			    result = String.format(strings[8], detail);
			if(title.equalsIgnoreCase(keySuffix))
				result += strings[9];
			if(title.equalsIgnoreCase(keyLimit)) {
				if(active) {
					result += strings[16];
					// When active, the second suffix is added only if Config.controlFlag is
					// non-zero; when inactive it is always added.
					if(Config.controlFlag!=0)
						result += strings[17];
				} else
					result += strings[17];
			}
			if(title.equalsIgnoreCase(keyPoint)) {
				// Double.toString prints whole numbers with a decimal part; e.g. offsets 1.5 and 2
				// print as 1.5 and 2.0.
				result += strings[7] + Double.toString(offsetX) + strings[11] + Double.toString(offsetY);
				// NotUsed adds nothing, while Inside and Outside each append their own marker, the
				// same ones used by the target and value cases.
				if(pointZone==FixationMode.Inside)
					result += strings[13];
				if(pointZone==FixationMode.Outside)
					result += strings[15];
			}
			if(title.equalsIgnoreCase(keyTarget)) {
				result += strings[10] + Double.toString(scale);
				if(targetZone==FixationMode.Inside)
					result += strings[13];
				if(targetZone==FixationMode.Outside)
					result += strings[15];
			}
			if(title.equalsIgnoreCase(keyValue)) {
				result += strings[14] + Double.toString(weight);
				if(valueZone==FixationMode.Inside)
					result += strings[13];
				if(valueZone==FixationMode.Outside)
					result += strings[15];
			}
			return result;
		} catch(Exception ex) {
			ErrorLog.log(ex);
			// A fixed fallback, so callers always get a non-null string.
			return strings[12];
		}
	}

    /**
     * Decoded once when the class loads; entries 0 to 6 seed the key fields and the rest supply
     * describe's text.
     */
    private static final String[] strings = decode(new String[] {
        "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", ""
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
                        mask = 78;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                chars[n] = (char) (chars[n] ^ mask);
            }
            result[i] = new String(chars).intern();
        }
        return result;
    }

}
