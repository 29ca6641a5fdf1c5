/* Working replacement for the SOAP runtime the generated statistics client is written against (no registry serves it): a SOAP fault the service answered. */
package pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient;

public class SoapFaultException extends Exception {

    private final String faultString;

    public SoapFaultException(String faultString) {
        super(faultString);
        this.faultString = faultString;
    }

    public String getFaultString() {
        return faultString;
    }
}
