/* Working replacement for the SOAP runtime the generated statistics client is written against (no registry serves it): a message or answer that writes itself as XML. */
package pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient;

import org.w3c.dom.Element;

public abstract class WSObject {

    public abstract Element toXMLElement(WSHelper helper, Element parent);

    public abstract void fillXML(WSHelper helper, Element element);
}
