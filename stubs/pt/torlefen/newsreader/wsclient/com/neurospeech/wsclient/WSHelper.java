/* Working replacement for the SOAP runtime the generated statistics client is written against (no registry serves it): builds message elements in a request's document and reads fields of an answer. */
package pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WSHelper {

    private final Document document;

    public WSHelper(Document document) {
        this.document = document;
    }

    public Element createElement(String name) {
        return document.createElement(name);
    }

    public void addChild(Element parent, String name, String value, boolean isArray) {
        Element child = createElement(name);
        child.setTextContent(value);
        parent.appendChild(child);
    }

    /** The text of the child element with the given local name, or null when there is none. */
    public static String getString(Element element, String name, boolean required) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                String nodeName = node.getNodeName();
                if (nodeName.substring(nodeName.indexOf(':') + 1).equals(name)) {
                    return node.getTextContent();
                }
            }
        }
        return null;
    }

    public static Long getLong(Element element, String name, boolean required) {
        String value = getString(element, name, required);
        return value == null || value.trim().length() == 0 ? null : Long.valueOf(value.trim());
    }
}
