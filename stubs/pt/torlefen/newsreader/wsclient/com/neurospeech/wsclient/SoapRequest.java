/* Working replacement for the SOAP runtime the generated statistics client is written against (no registry serves it): the envelope being built: its document, its Body (root) and the operation element (method). */
package pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SoapRequest {

    public Document document;
    public Element root;
    public Element method;
    String soapAction;
}
