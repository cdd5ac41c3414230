/*
 * Holds the shared state of one item tied to an Owner: a configuration, an active flag, a Swing
 * view and three text fields, with toString returning the label. The constructor gives every field
 * its starting value and, when Config2.flag is set, counts the instance in the global
 * AppContext.counter.
 */
import javax.swing.JComponent;

public class BaseItem {

    /**
     * Decoded once when the class loads and used as the starting label of every instance.
     */
    private static final String texts=decode("");

    public Config2 config;
    public boolean active;
    public JComponent view;
    public String title;
    public String label;
    public String subtitle;

    public Context2 context;
    final Owner owner;

    protected BaseItem(Owner conn) {

        boolean b= Config2.flag;

        this.owner=conn;
        this.config= Config2.Root;
        this.active=false;
        this.view=null;
        this.title="";
        this.label =texts;
        this.subtitle ="";

        // The count only ever goes up here; nothing in this class lowers it.
        if(b){
            AppContext.counter+=1;
        }

    }

    /**
     * Code that prints the item or shows it in a list gets the label, not the title.
     */
    public String toString(){
        return label;
    }

    // XOR-decodes a scrambled string literal with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // XOR with the same key undoes itself, so the same pass both scrambles and restores text;
        // the key in use cycles through five values with i % 5.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 31; break;
                case 1: key = 12; break;
                case 2: key = 63; break;
                case 3: key = 51; break;
                default: key = 81; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled copy, so equal decoded strings share one object.
        return new String(chars).intern();
    }

}
