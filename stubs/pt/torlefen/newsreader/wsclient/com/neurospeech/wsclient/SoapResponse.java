/* Working replacement for the SOAP runtime the generated statistics client is written against (no registry serves it): the Body of an answer, without whitespace nodes. */
package pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient;

import org.w3c.dom.Element;

public class SoapResponse {

    public Element body;
}
