/*
 * Client for a SOAP statistics service, where each public method sends one operation and returns
 * its parsed reply. Every call follows the same path through the inherited SoapWebService helpers.
 * buildSoapRequest is called with an action name. A message object is filled from the arguments
 * and serialized under sr.root by a WSHelper bound to sr.document. getSoapResponse is then called,
 * and the first child of the response body goes to the matching response class's loadFrom. No
 * method catches anything, so any failure while building, sending or parsing reaches the caller.
 */
package pt.torlefen.newsreader.wsclient;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.SoapRequest;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.SoapResponse;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.SoapWebService;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;

/**
 * The Class LusaMobileStatsWS.
 */
public class LusaMobileStatsWS extends SoapWebService {
	
	/**
	 * Instantiates a new lusa mobile stats ws.
	 */
	public LusaMobileStatsWS(){
	 	// Only a path is set here, with no scheme or host; every operation in this class goes
	 	// through this single instance setting.
	 	setUrl("/LusaMobile/LusaMobileWebServicesV1/LusaMobileStatsWS.asmx");
	}
	
	/* (non-Javadoc)
	 * @see pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.SoapWebService#getNamespaces()
	 */
	@Override
	protected String getNamespaces() {
		// Declares the same four prefixes as appendNamespaces, as raw text that begins with a
		// space and separates entries with CRLF. A prefix added or changed in one method must be
		// added or changed in the other.
		return " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" \r\n xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" \r\n xmlns:ns4=\"LUSA.LusaMobile.LusaMobileStatsWS\" \r\n" ;
	}

	/* (non-Javadoc)
	 * @see pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.SoapWebService#appendNamespaces(org.w3c.dom.Element)
	 */
	@Override
	protected void appendNamespaces(Element root) {
		// Declares on the DOM root the prefixes used in the envelope; the ns4 URI is the same
		// string that prefixes every action name below, as in
		// LUSA.LusaMobile.LusaMobileStatsWS/ping.
		root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		root.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		root.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
		root.setAttribute("xmlns:ns4", "LUSA.LusaMobile.LusaMobileStatsWS");
	}

/**
* ping
 * @throws Exception 
 */
    public String ping() throws Exception {
		// The action string is the ns4 namespace, a slash and the operation name; ping takes no
		// arguments, so the message is serialized without any setter calls.
		SoapRequest sr=buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/ping");
         WSHelper helper=new WSHelper(sr.document);
        LusaMobileStatsWS_ping message=new LusaMobileStatsWS_ping();
        // The serialized element is stored in sr.method before getSoapResponse runs, so the
        // request carries the operation when it is sent.
        sr.method=message.toXMLElement(helper, sr.root);
		SoapResponse resp=getSoapResponse(sr);
		// The cast requires the body's first child node to be the result element. A text node in
		// that position raises ClassCastException, and an empty body passes null to loadFrom.
		Element element=(Element)resp.body.getFirstChild();
		LusaMobileStatsWS_pingResponse rm=LusaMobileStatsWS_pingResponse.loadFrom(element);
 
		// Unlike every other operation here, only the result string is returned rather than the
		// response object.
		return rm.getpingResult();

     }

/**
* registerClientInformation
* @param guid  
* @param manufacturer  
* @param model  
* @param osVersion  
* @param clientVersion  
* @param buildVersion  
* @param localDateTime  
* @param subscriptionType  
* @param deviceType  
* @param deviceOS  
 * @throws Exception 
 */
    public LusaMobileStatsWS_registerClientInformationResponse registerClientInformation(String guid,String manufacturer,String model,String osVersion,String clientVersion,Long buildVersion,String localDateTime,String subscriptionType,String deviceType,String deviceOS) throws Exception {
		// Ten device and build fields are copied one-to-one into the message. buildVersion is a
		// boxed Long, so null can be passed in; how null is written is left to the message class.
		SoapRequest sr=buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/registerClientInformation");
         WSHelper helper=new WSHelper(sr.document);
        LusaMobileStatsWS_registerClientInformation message=new LusaMobileStatsWS_registerClientInformation();
        message.setguid(guid);
        message.setmanufacturer(manufacturer);
        message.setmodel(model);
        message.setosVersion(osVersion);
        message.setclientVersion(clientVersion);
        message.setbuildVersion(buildVersion);
        message.setlocalDateTime(localDateTime);
        message.setsubscriptionType(subscriptionType);
        message.setdeviceType(deviceType);
        message.setdeviceOS(deviceOS);
        // All setters run before toXMLElement, so the serialized element carries the values just
        // set; a setter moved below this line would be called after serialization.
        sr.method=message.toXMLElement(helper, sr.root);
		SoapResponse resp=getSoapResponse(sr);
		Element element=(Element)resp.body.getFirstChild();
		// The whole response object is returned, leaving the caller to read whichever result
		// fields it needs.
		LusaMobileStatsWS_registerClientInformationResponse rm=LusaMobileStatsWS_registerClientInformationResponse.loadFrom(element);
 
		return rm;

     }

/**
* metodoAppStarted
* @param guid  
* @param localDateTime  
* @param subscriptionType  
* @param deviceType  
* @param deviceOS  
 * @throws Exception 
 */
    public LusaMobileStatsWS_metodoAppStartedResponse metodoAppStarted(String guid,String localDateTime,String subscriptionType,String deviceType,String deviceOS) throws Exception {
		// Sends the guid, a local time string and the subscription type, device type and device OS
		// strings that most operations here share.
		SoapRequest sr=buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/metodoAppStarted");
         WSHelper helper=new WSHelper(sr.document);
        LusaMobileStatsWS_metodoAppStarted message=new LusaMobileStatsWS_metodoAppStarted();
        message.setguid(guid);
        message.setlocalDateTime(localDateTime);
        message.setsubscriptionType(subscriptionType);
        message.setdeviceType(deviceType);
        message.setdeviceOS(deviceOS);
        sr.method=message.toXMLElement(helper, sr.root);
		SoapResponse resp=getSoapResponse(sr);
		Element element=(Element)resp.body.getFirstChild();
		// The response class must match the action name above, since each loadFrom parses only its
		// own operation's reply element.
		LusaMobileStatsWS_metodoAppStartedResponse rm=LusaMobileStatsWS_metodoAppStartedResponse.loadFrom(element);
 
		return rm;

     }

/**
* metodoAppEnded
* @param guid  
* @param timeSpentOnApp  
* @param localDateTime  
* @param subscriptionType  
* @param deviceType  
* @param deviceOS  
 * @throws Exception 
 */
    public LusaMobileStatsWS_metodoAppEndedResponse metodoAppEnded(String guid,Long timeSpentOnApp,String localDateTime,String subscriptionType,String deviceType,String deviceOS) throws Exception {
		// timeSpentOnApp is passed through unchanged as a Long; no unit, sign or range is checked
		// before it is serialized.
		SoapRequest sr=buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/metodoAppEnded");
         WSHelper helper=new WSHelper(sr.document);
        LusaMobileStatsWS_metodoAppEnded message=new LusaMobileStatsWS_metodoAppEnded();
        message.setguid(guid);
        message.settimeSpentOnApp(timeSpentOnApp);
        message.setlocalDateTime(localDateTime);
        message.setsubscriptionType(subscriptionType);
        message.setdeviceType(deviceType);
        message.setdeviceOS(deviceOS);
        sr.method=message.toXMLElement(helper, sr.root);
		SoapResponse resp=getSoapResponse(sr);
		// Same cast rule as in ping: the body's first child must be an element node.
		Element element=(Element)resp.body.getFirstChild();
		LusaMobileStatsWS_metodoAppEndedResponse rm=LusaMobileStatsWS_metodoAppEndedResponse.loadFrom(element);
 
		return rm;

     }

/**
* registerDocVisualization
* @param guid  
* @param docId  
* @param subsId  
* @param category  
* @param section  
* @param subscriptionType  
* @param deviceType  
* @param deviceOS  
 * @throws Exception 
 */
    public LusaMobileStatsWS_registerDocVisualizationResponse registerDocVisualization(String guid,Long docId,Long subsId,String category,String section,String subscriptionType,String deviceType,String deviceOS) throws Exception {
		// docId and subsId are boxed Longs, and category and section are free strings; none of
		// them is validated before serialization.
		SoapRequest sr=buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/registerDocVisualization");
         WSHelper helper=new WSHelper(sr.document);
        LusaMobileStatsWS_registerDocVisualization message=new LusaMobileStatsWS_registerDocVisualization();
        message.setguid(guid);
        message.setdocId(docId);
        message.setsubsId(subsId);
        message.setcategory(category);
        message.setsection(section);
        message.setsubscriptionType(subscriptionType);
        message.setdeviceType(deviceType);
        message.setdeviceOS(deviceOS);
        sr.method=message.toXMLElement(helper, sr.root);
		SoapResponse resp=getSoapResponse(sr);
		Element element=(Element)resp.body.getFirstChild();
		LusaMobileStatsWS_registerDocVisualizationResponse rm=LusaMobileStatsWS_registerDocVisualizationResponse.loadFrom(element);
 
		return rm;

     }

/**
* registerDocSharing
* @param guid  
* @param docId  
* @param method  
* @param subscriptionType  
* @param deviceType  
* @param deviceOS  
 * @throws Exception 
 */
    public LusaMobileStatsWS_registerDocSharingResponse registerDocSharing(String guid,Long docId,String method,String subscriptionType,String deviceType,String deviceOS) throws Exception {
		// The method argument is a plain string copied into the message; it is unrelated to
		// sr.method, which holds the serialized operation element.
		SoapRequest sr=buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/registerDocSharing");
         WSHelper helper=new WSHelper(sr.document);
        LusaMobileStatsWS_registerDocSharing message=new LusaMobileStatsWS_registerDocSharing();
        message.setguid(guid);
        message.setdocId(docId);
        message.setmethod(method);
        message.setsubscriptionType(subscriptionType);
        message.setdeviceType(deviceType);
        message.setdeviceOS(deviceOS);
        // sr.method is overwritten here with the operation element, after the method argument has
        // already been stored in the message.
        sr.method=message.toXMLElement(helper, sr.root);
		SoapResponse resp=getSoapResponse(sr);
		Element element=(Element)resp.body.getFirstChild();
		LusaMobileStatsWS_registerDocSharingResponse rm=LusaMobileStatsWS_registerDocSharingResponse.loadFrom(element);
 
		return rm;

     }

/**
* registerSectionVisualization
* @param guid  
* @param section  
* @param subscriptionType  
* @param deviceType  
* @param deviceOS  
 * @throws Exception 
 */
    public LusaMobileStatsWS_registerSectionVisualizationResponse registerSectionVisualization(String guid,String section,String subscriptionType,String deviceType,String deviceOS) throws Exception {
		// Takes the same arguments as metodoAppStarted, except that section replaces
		// localDateTime.
		SoapRequest sr=buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/registerSectionVisualization");
         WSHelper helper=new WSHelper(sr.document);
        LusaMobileStatsWS_registerSectionVisualization message=new LusaMobileStatsWS_registerSectionVisualization();
        message.setguid(guid);
        message.setsection(section);
        message.setsubscriptionType(subscriptionType);
        message.setdeviceType(deviceType);
        message.setdeviceOS(deviceOS);
        sr.method=message.toXMLElement(helper, sr.root);
		SoapResponse resp=getSoapResponse(sr);
		Element element=(Element)resp.body.getFirstChild();
		LusaMobileStatsWS_registerSectionVisualizationResponse rm=LusaMobileStatsWS_registerSectionVisualizationResponse.loadFrom(element);
 
		return rm;

     }

/**
* registerVideoPlayStarted
* @param guid  
* @param docId  
* @param subsId  
* @param subscriptionType  
* @param deviceType  
* @param deviceOS  
 * @throws Exception 
 */
    public LusaMobileStatsWS_registerVideoPlayStartedResponse registerVideoPlayStarted(String guid,Long docId,Long subsId,String subscriptionType,String deviceType,String deviceOS) throws Exception {
		// Takes the same parameter list as registerGalleryPlayStarted. The two differ only in
		// action name, message class and response class, so an edit to one copy must change all
		// three in step.
		SoapRequest sr=buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/registerVideoPlayStarted");
         WSHelper helper=new WSHelper(sr.document);
        LusaMobileStatsWS_registerVideoPlayStarted message=new LusaMobileStatsWS_registerVideoPlayStarted();
        message.setguid(guid);
        message.setdocId(docId);
        message.setsubsId(subsId);
        message.setsubscriptionType(subscriptionType);
        message.setdeviceType(deviceType);
        message.setdeviceOS(deviceOS);
        sr.method=message.toXMLElement(helper, sr.root);
		SoapResponse resp=getSoapResponse(sr);
		Element element=(Element)resp.body.getFirstChild();
		LusaMobileStatsWS_registerVideoPlayStartedResponse rm=LusaMobileStatsWS_registerVideoPlayStartedResponse.loadFrom(element);
 
		return rm;

     }

/**
* registerGalleryPlayStarted
* @param guid  
* @param docId  
* @param subsId  
* @param subscriptionType  
* @param deviceType  
* @param deviceOS  
 * @throws Exception 
 */
    public LusaMobileStatsWS_registerGalleryPlayStartedResponse registerGalleryPlayStarted(String guid,Long docId,Long subsId,String subscriptionType,String deviceType,String deviceOS) throws Exception {
		// The action string, message class and response class here all name the gallery operation;
		// a mismatch between them would send one operation and parse the reply as another.
		SoapRequest sr=buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/registerGalleryPlayStarted");
         WSHelper helper=new WSHelper(sr.document);
        LusaMobileStatsWS_registerGalleryPlayStarted message=new LusaMobileStatsWS_registerGalleryPlayStarted();
        message.setguid(guid);
        message.setdocId(docId);
        message.setsubsId(subsId);
        message.setsubscriptionType(subscriptionType);
        message.setdeviceType(deviceType);
        message.setdeviceOS(deviceOS);
        sr.method=message.toXMLElement(helper, sr.root);
		SoapResponse resp=getSoapResponse(sr);
		Element element=(Element)resp.body.getFirstChild();
		LusaMobileStatsWS_registerGalleryPlayStartedResponse rm=LusaMobileStatsWS_registerGalleryPlayStartedResponse.loadFrom(element);
 
		return rm;

     }

/**
* registerErrorOnApp
* @param guid  
* @param manufacturer  
* @param model  
* @param osVersion  
* @param appVersion  
* @param buildVersion  
* @param errorMsg  
* @param exception  
* @param stackTrace  
* @param subscriptionType  
* @param deviceType  
* @param deviceOS  
 * @throws Exception 
 */
    public LusaMobileStatsWS_registerErrorOnAppResponse registerErrorOnApp(String guid,String manufacturer,String model,String osVersion,String appVersion,Long buildVersion,String errorMsg,String exception,String stackTrace,String subscriptionType,String deviceType,String deviceOS) throws Exception {
		// Builds the largest message here, with twelve fields including the free-text errorMsg,
		// exception and stackTrace strings.
		SoapRequest sr=buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/registerErrorOnApp");
         WSHelper helper=new WSHelper(sr.document);
        LusaMobileStatsWS_registerErrorOnApp message=new LusaMobileStatsWS_registerErrorOnApp();
        message.setguid(guid);
        message.setmanufacturer(manufacturer);
        message.setmodel(model);
        message.setosVersion(osVersion);
        message.setappVersion(appVersion);
        message.setbuildVersion(buildVersion);
        message.seterrorMsg(errorMsg);
        message.setexception(exception);
        // Nothing here trims or limits length, so a long stack trace goes into the request exactly
        // as given.
        message.setstackTrace(stackTrace);
        message.setsubscriptionType(subscriptionType);
        message.setdeviceType(deviceType);
        message.setdeviceOS(deviceOS);
        sr.method=message.toXMLElement(helper, sr.root);
		SoapResponse resp=getSoapResponse(sr);
		// The same first-child cast rule applies here as in ping.
		Element element=(Element)resp.body.getFirstChild();
		LusaMobileStatsWS_registerErrorOnAppResponse rm=LusaMobileStatsWS_registerErrorOnAppResponse.loadFrom(element);
 
		return rm;

     }

}
