/*
 * Static helpers over the JDK DOM and transformer APIs: they create a document, parse one from a
 * file path, write one to a file path, and look up an element's direct children by tag name.
 * findChild and readDouble build on getChildren, so they never see deeper descendants.
 */
import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// Reads and writes XML documents and finds child elements.
public class XmlIO
{
    public static Document createDocument() throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    public static Document load(String path) throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
    }

    public static void save(Document doc, String path) throws Exception
    {
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(new File(path)));
    }

    public static ArrayList<Element> getChildren(Element parent, String name)
    {
        ArrayList<Element> list = new ArrayList<Element>();
        // Walking siblings matches direct children only, in document order; text and comment nodes
        // are skipped.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && n.getNodeName().equals(name))
                list.add((Element) n);
        return list;
    }

    public static Element findChild(Element parent, String name, boolean required) throws Exception
    {
        ArrayList<Element> list = getChildren(parent, name);
        // When several children share the name, the first is returned; with none, required chooses
        // between an exception and null.
        if (list.isEmpty() && required)
            throw new Exception("missing element " + name);
        return list.isEmpty() ? null : list.get(0);
    }

    public static double readDouble(Element parent, String name, double defaultValue) throws Exception
    {
        Element e = findChild(parent, name, false);
        // The text is trimmed before parsing, and an element that is present but not numeric
        // throws rather than falling back to the default.
        return e == null ? defaultValue : Double.parseDouble(e.getTextContent().trim());
    }
}
