package bribelia.user.remoteclient;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Lettura delle risposte XML (letocrono_status) del server LetoCrono
 */
public class LetoCronoXMLRead {

    /**
     * @return il testo del primo nodo con quel nome, null se non c'e' o se il testo non e' XML
     */
    public static String getNodeValueFromXML(String nodeName, String xml) {
        try {
            DocumentBuilderFactory fabbrica = DocumentBuilderFactory.newInstance();
            // le risposte non hanno DOCTYPE: nessuna entita' esterna
            fabbrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // trim drops whitespace before the XML declaration, which the parser would reject. A
            // null xml throws here, so the method returns null.
            NodeList nodi = fabbrica.newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml.trim()))).getElementsByTagName(nodeName);
            // getTextContent joins the text of all descendants. It gives an empty string, not
            // null, for an empty element.
            return nodi.getLength() > 0 ? nodi.item(0).getTextContent() : null;
        } catch (Exception ex) {
            return null;
        }
    }
}
