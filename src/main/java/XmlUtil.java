/*
 * Exposes XmlIO helpers under other names; each method only forwards to its counterpart, so
 * behaviour is the same.
 */
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// XmlIO under the names the tables use.
public class XmlUtil extends XmlIO
{
	public static Document parse(String path) throws Exception { return load(path); }
	public static Document newDocument() throws Exception { return createDocument(); }
	public static ArrayList<Element> getChildElements(Element parent, String name) { return getChildren(parent, name); }
}
