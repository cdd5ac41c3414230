import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/** Text helpers: split and join fields, format numbers and durations, check names and file names. */
public class CsvParser
{
    public static ArrayList<String> split(String line, char sep)
    {
        ArrayList<String> fields = new ArrayList<String>();
        // Pattern.quote makes the separator literal, so '.' or '|' split as plain characters;
        // limit -1 keeps trailing empty fields: "a,," gives three fields.
        for (String s : line.split(Pattern.quote(String.valueOf(sep)), -1))
            fields.add(s.trim());
        return fields;
    }

    /** Splits a comma separated line; unquote strips the quotes around fields. */
    public static ArrayList<String> split(String line, boolean unquote)
    {
        ArrayList<String> fields = new ArrayList<String>();
        boolean quoted = false;
        int start = 0;
        // Runs one past the end so the last field is added too.
        for (int i = 0; i <= line.length(); i++)
        {
            // A comma inside double quotes doesn't split: a,"b,c" gives a and "b,c".
            if (i == line.length() || line.charAt(i) == ',' && !quoted)
            {
                fields.add(line.substring(start, i).trim());
                start = i + 1;
            }
            else if (line.charAt(i) == '"')
                quoted = !quoted;
        }
        if (unquote)
            fields.replaceAll(s -> s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s);
        return fields;
    }

    public static ArrayList<String> splitHeader(String line, boolean unquote) { return split(line, unquote); }

    /** Reads a text file and joins its lines with sep. */
    public static String parse(String path, String sep) throws Exception
    {
        // readAllLines decodes UTF-8, and a final line break adds no empty line.
        return String.join(sep, Files.readAllLines(Paths.get(path)));
    }

    public static String format(double v, int decimals)
    {
        // Locale.ROOT keeps '.' as the decimal mark whatever the user's locale.
        return String.format(Locale.ROOT, "%." + decimals + "f", v);
    }

    /** Formats v with as many decimals as a range of the given span needs; trim drops trailing zeros. */
    public static String format(double v, double span, boolean trim)
    {
        // Decimals are 2 minus the span's power of ten, never below 0: span 250 gives 0 decimals,
        // span 0.5 gives 3.
        String s = format(v, Math.max(0, 2 - (int) Math.floor(Math.log10(Math.abs(span)))));
        // Drops trailing zeros and a bare dot: "12.500" becomes "12.5", "3.000" becomes "3".
        return trim && s.contains(".") ? s.replaceAll("\\.?0+$", "") : s;
    }

    public static String formatValue(double v, double span) { return format(v, span, true); }

    public static String formatDuration(int seconds)
    {
        // 3725 seconds gives "1:02:05"; hours are not padded.
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String stripExtension(String name)
    {
        int dot = name.lastIndexOf('.');
        // A dot counts only after the last slash or backslash, so "dir.v2/file" stays whole.
        return dot > Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) ? name.substring(0, dot) : name;
    }

    public static String withExtension(String path, String ext)
    {
        // An empty ext leaves the path as is, and an existing ".ext" isn't doubled.
        return ext.isEmpty() || path.endsWith("." + ext) ? path : path + "." + ext;
    }

    /** True when the text holds only letters, '_' and '-', and digits or blanks where allowed. */
    public static boolean isValidText(String s, boolean digits, boolean blanks)
    {
        // Empty text passes; Character.isLetter accepts non-ASCII letters too.
        for (char c : s.toCharArray())
            if (!(Character.isLetter(c) || c == '_' || c == '-' || digits && Character.isDigit(c) || blanks && c == ' '))
                return false;
        return true;
    }

    public static boolean isValidName(String s, boolean digits, boolean blanks) { return isValidText(s, digits, blanks); }
    public static boolean isValidFileName(String s, boolean digits, boolean blanks) { return isValidText(s, digits, blanks); }

    public static boolean hasForbiddenChars(String s)
    {
        // Matches any of \ / : * ? " < > |.
        return s.matches(".*[\\\\/:*?\"<>|].*");
    }

    /** Drops the characters isValidText would refuse (blanks included). */
    public static String sanitize(String s, boolean digits)
    {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray())
            if (isValidText(String.valueOf(c), digits, false))
                b.append(c);
        return b.toString();
    }
}
