import org.w3c.dom.Document;

// A file of settings saved as XML; flag is a static guard.
public class SettingsFile
{
    public static int flag;

    public ConfigNode values = new ConfigNode();

    public static void write(String path, SettingsFile file) throws Exception
    {
        Document doc = XmlIO.createDocument();
        doc.appendChild(doc.createElement("settings"));
        // All values go under the single "settings" root element.
        file.values.writeTo(doc.getDocumentElement(), false, false);
        XmlIO.save(doc, path);
    }
}
