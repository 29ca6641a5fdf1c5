/*
 * Working replacement for the SOAP runtime the generated statistics client is written against (no
 * registry serves it): builds a SOAP 1.1 envelope, posts it to the base URL joined with the
 * service's path with its SOAPAction, and reads the answer's Body; an HTTP 500 answer is read as a
 * SOAP fault and thrown as SoapFaultException.
 */
package pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public abstract class SoapWebService {

    private String baseUrl = "";
    private String url = "";

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    protected abstract String getNamespaces();

    protected abstract void appendNamespaces(Element root);

    private static DocumentBuilder newDocumentBuilder() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder();
    }

    protected SoapRequest buildSoapRequest(String soapAction) throws Exception {
        SoapRequest request = new SoapRequest();
        request.soapAction = soapAction;
        request.document = newDocumentBuilder().newDocument();
        Element envelope = request.document.createElement("soap:Envelope");
        appendNamespaces(envelope);
        request.document.appendChild(envelope);
        request.root = request.document.createElement("soap:Body");
        envelope.appendChild(request.root);
        return request;
    }

    protected SoapResponse getSoapResponse(SoapRequest request) throws Exception {
        request.root.appendChild(request.method);
        ByteArrayOutputStream envelope = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(request.document), new StreamResult(envelope));

        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + request.soapAction + "\"");
            OutputStream out = connection.getOutputStream();
            out.write(envelope.toByteArray());
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            Document answer = in != null ? newDocumentBuilder().parse(in) : null;
            Element body = answer != null ? firstElement(answer.getDocumentElement(), "Body") : null;
            if (status == HttpURLConnection.HTTP_INTERNAL_ERROR && body != null) {
                Element fault = firstElement(body, "Fault");
                Element faultString = fault != null ? firstElement(fault, "faultstring") : null;
                throw new SoapFaultException(faultString != null ? faultString.getTextContent() : "SOAP fault");
            }
            if (status >= 300 || body == null) {
                throw new Exception("HTTP " + status + " from " + baseUrl + url);
            }
            removeWhitespace(body);
            SoapResponse response = new SoapResponse();
            response.body = body;
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static Element firstElement(Element parent, String localName) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            String name = node.getNodeName();
            if (node instanceof Element && name.substring(name.indexOf(':') + 1).equals(localName)) {
                return (Element) node;
            }
        }
        return null;
    }

    private static void removeWhitespace(Element element) {
        for (Node node = element.getFirstChild(); node != null; ) {
            Node next = node.getNextSibling();
            if (node.getNodeType() == Node.TEXT_NODE && node.getTextContent().trim().length() == 0) {
                element.removeChild(node);
            }
            node = next;
        }
    }
}
