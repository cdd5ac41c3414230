/**
 * Plain holder of title, units and label text plus a fixed owner reference.
 */
public class LabelSet {
	public String title;
	public String units;
	public String label;
	final Owner2 owner;

	protected LabelSet(Owner2 owner) {
		this.owner = owner;
		title = "";
		units = "";
		label = "";
	}
}
