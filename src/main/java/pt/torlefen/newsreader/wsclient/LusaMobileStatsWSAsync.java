/*
 * Sends usage statistics to a SOAP web service without blocking the caller. Each public method
 * takes event details and a result handler, wraps them in a request object and starts it with
 * executeAsync. The request's executeRequest then builds an envelope for its action string and
 * fills a generated operation object through setters. It serializes that object under the request
 * root, sends it through getSoapResponse, and parses the first child of the response body into the
 * matching response type. The parsed value is stored in __result, and the paired handler's final
 * onServiceResult casts it back and hands it to onResult, which callers override.
 */
package pt.torlefen.newsreader.wsclient;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.ResultHandler;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.ServiceRequest;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.SoapRequest;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.SoapResponse;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.SoapWebService;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;

/*
 *  Web Services
 *  
 *  Classe para invocar os web services [Assíncrono].
 *  
*/

public class LusaMobileStatsWSAsync extends SoapWebService {

	/**
	 * Every operation of this class uses this one path and differs only in the SOAP action string
	 * passed to buildSoapRequest. The path has no scheme or host.
	 */
	public LusaMobileStatsWSAsync() {
		this.setUrl("/LusaMobile/LusaMobileWebServicesV1/LusaMobileStatsWS.asmx");
	}

	/**
	 * Text form of the namespace declarations. Each entry starts with a space and ends with CRLF
	 * so the string can follow an element name directly in raw XML. The ns4 value is the same
	 * string that prefixes every SOAP action below.
	 */
	protected String getNamespaces() {
		return (" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n"
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" \r\n"
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" \r\n"
				+ " xmlns:ns4=\"LUSA.LusaMobile.LusaMobileStatsWS\" \r\n");
	}

	/**
	 * DOM counterpart of getNamespaces that declares the same four prefixes as attributes on the
	 * given element. If a prefix is added or changed in one method, it has to change in the other
	 * too, or the two forms of the envelope will disagree.
	 */
	protected void appendNamespaces(Element e) {
		e.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		e.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		e.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
		e.setAttribute("xmlns:ns4", "LUSA.LusaMobile.LusaMobileStatsWS");
	}

    /**
     * Returns as soon as the request is started. The reply arrives later through h, not as a
     * return value.
     */
    public void ping(pingResultHandler h)
    {
        new pingRequest(h).executeAsync();
    }

    /**
     * Carries no fields because the ping operation takes no arguments. The operation element is
     * serialized empty.
     */
    class pingRequest extends ServiceRequest {
        pingRequest(pingResultHandler h){
            super(h);
        }
        public void executeRequest() throws Exception {
        	// The action is the service namespace, a slash, and the operation name. Every request
        	// class follows this pattern with its own operation name.
        	SoapRequest r = buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/ping");
			// Built over r.document, the same document whose root the operation element is
			// attached to on the next lines.
			WSHelper h = new WSHelper(r.document);
            LusaMobileStatsWS_ping method = new LusaMobileStatsWS_ping();
            // Stores the serialized operation element on the request so that getSoapResponse sends
            // it as the call's body content.
            r.method = method.toXMLElement(h, r.root);
            SoapResponse s = getSoapResponse(r);
            // Relies on the first child of the response body being the response element. Any other
            // first node, such as text, makes the cast throw ClassCastException, and
            // executeRequest propagates it as its declared Exception.
            LusaMobileStatsWS_pingResponse res = LusaMobileStatsWS_pingResponse.loadFrom((Element)s.body.getFirstChild());
            // Unlike the other operations, only the string result is kept, not the whole response
            // object. That is why pingResultHandler casts __result to String.
            this.__result = res.getpingResult();
        }
    }

    /**
     * An inner, non-static class, so it must be created from an instance of the enclosing service,
     * for example service.new pingResultHandler() { ... }. Override onResult to receive the value;
     * the default body ignores it.
     */
    public class pingResultHandler extends ResultHandler {
        protected void onResult(String r) {}
        /**
         * Marked final so subclasses handle results only through onResult. The cast here assumes
         * __result holds a String; any other type throws ClassCastException.
         */
        protected final void onServiceResult() {
            onResult((String)__result);
        }
    }

    /**
     * Passes all ten values through unchanged. buildVersion is a boxed Long, so it may be null
     * here, and what the operation object does with null is decided by its setter.
     */
    public void registerClientInformation(String guid,String manufacturer,String model,String osVersion,String clientVersion,Long buildVersion,String localDateTime,String subscriptionType,String deviceType,String deviceOS,registerClientInformationResultHandler h)
    {
    	new registerClientInformationRequest(guid,manufacturer,model,osVersion,clientVersion,buildVersion,localDateTime,subscriptionType,deviceType,deviceOS,h).executeAsync();
    }

    /**
     * The fields hold the arguments until executeRequest runs, which happens after
     * registerClientInformation has already returned.
     */
    class registerClientInformationRequest extends ServiceRequest {
    	String  guid;
        String  manufacturer;
        String  model;
        String  osVersion;
        String  clientVersion;
        Long  buildVersion;
        String  localDateTime;
        String  subscriptionType;
        String  deviceType;
        String  deviceOS;
    
        /**
         * Copies arguments without checking them; null, empty or duplicate values all reach the
         * setters as given.
         */
        registerClientInformationRequest(String _guid,String _manufacturer,String _model,String _osVersion,String _clientVersion,Long _buildVersion,String _localDateTime,String _subscriptionType,String _deviceType,String _deviceOS,registerClientInformationResultHandler h){
            super(h);
            this.guid = _guid;
            this.manufacturer = _manufacturer;
            this.model = _model;
            this.osVersion = _osVersion;
            this.clientVersion = _clientVersion;
            this.buildVersion = _buildVersion;
            this.localDateTime = _localDateTime;
            this.subscriptionType = _subscriptionType;
            this.deviceType = _deviceType;
            this.deviceOS = _deviceOS;
        }
        public void executeRequest() throws Exception {
        	SoapRequest r = buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/registerClientInformation");
			WSHelper h = new WSHelper(r.document);
            // Each setter below takes one captured field. The operation type decides the element
            // order and format on serialization, not the order of these calls.
            LusaMobileStatsWS_registerClientInformation method = new LusaMobileStatsWS_registerClientInformation();
            method.setguid(guid);
            method.setmanufacturer(manufacturer);
            method.setmodel(model);
            method.setosVersion(osVersion);
            method.setclientVersion(clientVersion);
            method.setbuildVersion(buildVersion);
            method.setlocalDateTime(localDateTime);
            method.setsubscriptionType(subscriptionType);
            method.setdeviceType(deviceType);
            method.setdeviceOS(deviceOS);
            // Serialization must come after every setter call, since values set later would not
            // appear in the element built here.
            r.method = method.toXMLElement(h, r.root);
            SoapResponse s = getSoapResponse(r);
            // Same precondition as ping: the first node of the response body must be an Element.
            LusaMobileStatsWS_registerClientInformationResponse res = LusaMobileStatsWS_registerClientInformationResponse.loadFrom((Element)s.body.getFirstChild());
            // Stores the full response object rather than one field of it, so the handler receives
            // everything the service returned.
            this.__result = res;
        }
    }

    /**
     * The result type here must match what registerClientInformationRequest assigns to __result,
     * or the cast in onServiceResult fails at run time.
     */
    public class registerClientInformationResultHandler extends ResultHandler {
        protected void onResult(LusaMobileStatsWS_registerClientInformationResponse r) {}
        protected final void onServiceResult() {
            onResult((LusaMobileStatsWS_registerClientInformationResponse)__result);
        }
    }

    /**
     * Sends a start event carrying only the identifier, local time and subscription/device
     * descriptors, without the device details sent at registration.
     */
    public void metodoAppStarted(String guid,String localDateTime,String subscriptionType,String deviceType,String deviceOS,metodoAppStartedResultHandler h)
    {
    	new metodoAppStartedRequest(guid,localDateTime,subscriptionType,deviceType,deviceOS,h).executeAsync();
    }

    /**
     * Holds the five arguments until the request runs asynchronously.
     */
    class metodoAppStartedRequest extends ServiceRequest {
    	String  guid;
        String  localDateTime;
        String  subscriptionType;
        String  deviceType;
        String  deviceOS;
    
        metodoAppStartedRequest(String _guid,String _localDateTime,String _subscriptionType,String _deviceType,String _deviceOS,metodoAppStartedResultHandler h){
            super(h);
            this.guid = _guid;
            this.localDateTime = _localDateTime;
            this.subscriptionType = _subscriptionType;
            this.deviceType = _deviceType;
            this.deviceOS = _deviceOS;
        }
        public void executeRequest() throws Exception {
        	SoapRequest r = buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/metodoAppStarted");
			WSHelper h = new WSHelper(r.document);
            // Builds the operation object that the five captured values are copied into before
            // serialization.
            LusaMobileStatsWS_metodoAppStarted method = new LusaMobileStatsWS_metodoAppStarted();
            method.setguid(guid);
            method.setlocalDateTime(localDateTime);
            method.setsubscriptionType(subscriptionType);
            method.setdeviceType(deviceType);
            method.setdeviceOS(deviceOS);
            r.method = method.toXMLElement(h, r.root);
            SoapResponse s = getSoapResponse(r);
            // Parses the reply the same way as the other operations; a body whose first child is
            // not an element fails the cast.
            LusaMobileStatsWS_metodoAppStartedResponse res = LusaMobileStatsWS_metodoAppStartedResponse.loadFrom((Element)s.body.getFirstChild());
            this.__result = res;
        }
    }

    /**
     * Delivers the parsed metodoAppStartedResponse; the default onResult discards it.
     */
    public class metodoAppStartedResultHandler extends ResultHandler {
        protected void onResult(LusaMobileStatsWS_metodoAppStartedResponse r) {}
        protected final void onServiceResult() {
            onResult((LusaMobileStatsWS_metodoAppStartedResponse)__result);
        }
    }

    /**
     * Same as metodoAppStarted plus timeSpentOnApp. That is a boxed Long, so null is accepted here
     * and handed to the operation's setter.
     */
    public void metodoAppEnded(String guid,Long timeSpentOnApp,String localDateTime,String subscriptionType,String deviceType,String deviceOS,metodoAppEndedResultHandler h)
    {
    	new metodoAppEndedRequest(guid,timeSpentOnApp,localDateTime,subscriptionType,deviceType,deviceOS,h).executeAsync();
    }

    /**
     * Captures the six arguments for later use on the asynchronous path.
     */
    class metodoAppEndedRequest extends ServiceRequest {
    	String  guid;
        Long  timeSpentOnApp;
        String  localDateTime;
        String  subscriptionType;
        String  deviceType;
        String  deviceOS;
    
        metodoAppEndedRequest(String _guid,Long _timeSpentOnApp,String _localDateTime,String _subscriptionType,String _deviceType,String _deviceOS,metodoAppEndedResultHandler h){
            super(h);
            this.guid = _guid;
            this.timeSpentOnApp = _timeSpentOnApp;
            this.localDateTime = _localDateTime;
            this.subscriptionType = _subscriptionType;
            this.deviceType = _deviceType;
            this.deviceOS = _deviceOS;
        }
        public void executeRequest() throws Exception {
        	SoapRequest r = buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/metodoAppEnded");
			WSHelper h = new WSHelper(r.document);
            LusaMobileStatsWS_metodoAppEnded method = new LusaMobileStatsWS_metodoAppEnded();
            method.setguid(guid);
            // The only field that separates this request from metodoAppStartedRequest.
            method.settimeSpentOnApp(timeSpentOnApp);
            method.setlocalDateTime(localDateTime);
            method.setsubscriptionType(subscriptionType);
            method.setdeviceType(deviceType);
            method.setdeviceOS(deviceOS);
            r.method = method.toXMLElement(h, r.root);
            SoapResponse s = getSoapResponse(r);
            // The whole response object becomes the result, as for every operation except ping.
            LusaMobileStatsWS_metodoAppEndedResponse res = LusaMobileStatsWS_metodoAppEndedResponse.loadFrom((Element)s.body.getFirstChild());
            this.__result = res;
        }
    }

    /**
     * Receives the parsed metodoAppEndedResponse through the overridden onResult.
     */
    public class metodoAppEndedResultHandler extends ResultHandler {
        protected void onResult(LusaMobileStatsWS_metodoAppEndedResponse r) {}
        protected final void onServiceResult() {
            onResult((LusaMobileStatsWS_metodoAppEndedResponse)__result);
        }
    }

    /**
     * Records a document view with two numeric ids plus category and section strings. Both ids are
     * boxed Longs and may be null.
     */
    public void registerDocVisualization(String guid,Long docId,Long subsId,String category,String section,String subscriptionType,String deviceType,String deviceOS,registerDocVisualizationResultHandler h)
    {
    	new registerDocVisualizationRequest(guid,docId,subsId,category,section,subscriptionType,deviceType,deviceOS,h).executeAsync();
    }

    /**
     * Keeps the eight arguments until executeRequest runs on the asynchronous path.
     */
    class registerDocVisualizationRequest extends ServiceRequest {
    	String  guid;
        Long  docId;
        Long  subsId;
        String  category;
        String  section;
        String  subscriptionType;
        String  deviceType;
        String  deviceOS;
    
        registerDocVisualizationRequest(String _guid,Long _docId,Long _subsId,String _category,String _section,String _subscriptionType,String _deviceType,String _deviceOS,registerDocVisualizationResultHandler h){
            super(h);
            this.guid = _guid;
            this.docId = _docId;
            this.subsId = _subsId;
            this.category = _category;
            this.section = _section;
            this.subscriptionType = _subscriptionType;
            this.deviceType = _deviceType;
            this.deviceOS = _deviceOS;
        }
        public void executeRequest() throws Exception {
        	SoapRequest r = buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/registerDocVisualization");
			WSHelper h = new WSHelper(r.document);
            // Fills the operation object field by field before it is turned into XML on the
            // serialization line below.
            LusaMobileStatsWS_registerDocVisualization method = new LusaMobileStatsWS_registerDocVisualization();
            method.setguid(guid);
            method.setdocId(docId);
            method.setsubsId(subsId);
            method.setcategory(category);
            method.setsection(section);
            method.setsubscriptionType(subscriptionType);
            method.setdeviceType(deviceType);
            method.setdeviceOS(deviceOS);
            r.method = method.toXMLElement(h, r.root);
            SoapResponse s = getSoapResponse(r);
            // Reply parsing follows the same first-child rule as the other operations.
            LusaMobileStatsWS_registerDocVisualizationResponse res = LusaMobileStatsWS_registerDocVisualizationResponse.loadFrom((Element)s.body.getFirstChild());
            this.__result = res;
        }
    }

    /**
     * Casts __result to the visualization response type; the default onResult ignores it.
     */
    public class registerDocVisualizationResultHandler extends ResultHandler {
        protected void onResult(LusaMobileStatsWS_registerDocVisualizationResponse r) {}
        protected final void onServiceResult() {
            onResult((LusaMobileStatsWS_registerDocVisualizationResponse)__result);
        }
    }

    /**
     * The parameter named method is a string value sent to the service. It is unrelated to the
     * local operation object built in executeRequest.
     */
    public void registerDocSharing(String guid,Long docId,String method,String subscriptionType,String deviceType,String deviceOS,registerDocSharingResultHandler h)
    {
    	new registerDocSharingRequest(guid,docId,method,subscriptionType,deviceType,deviceOS,h).executeAsync();
    }

    class registerDocSharingRequest extends ServiceRequest {
    	String  guid;
        Long  docId;
        /**
         * Shares its name with the local variable in executeRequest, so code there must read it as
         * this.method.
         */
        String  method;
        String  subscriptionType;
        String  deviceType;
        String  deviceOS;
    
        registerDocSharingRequest(String _guid,Long _docId,String _method,String _subscriptionType,String _deviceType,String _deviceOS,registerDocSharingResultHandler h){
            super(h);
            this.guid = _guid;
            this.docId = _docId;
            this.method = _method;
            this.subscriptionType = _subscriptionType;
            this.deviceType = _deviceType;
            this.deviceOS = _deviceOS;
        }
        public void executeRequest() throws Exception {
        	SoapRequest r = buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/registerDocSharing");
			WSHelper h = new WSHelper(r.document);
            // This local named method shadows the field of the same name for the rest of
            // executeRequest.
            LusaMobileStatsWS_registerDocSharing method = new LusaMobileStatsWS_registerDocSharing();
            method.setguid(guid);
            method.setdocId(docId);
            // this.method is required here. A bare method would refer to the local operation
            // object and would not compile as a String argument.
            method.setmethod(this.method);
            method.setsubscriptionType(subscriptionType);
            method.setdeviceType(deviceType);
            method.setdeviceOS(deviceOS);
            // Here method is the local operation object, not the captured string field.
            r.method = method.toXMLElement(h, r.root);
            SoapResponse s = getSoapResponse(r);
            LusaMobileStatsWS_registerDocSharingResponse res = LusaMobileStatsWS_registerDocSharingResponse.loadFrom((Element)s.body.getFirstChild());
            this.__result = res;
        }
    }

    /**
     * Delivers the sharing response; the cast assumes executeRequest stored that type.
     */
    public class registerDocSharingResultHandler extends ResultHandler {
        protected void onResult(LusaMobileStatsWS_registerDocSharingResponse r) {}
        protected final void onServiceResult() {
            onResult((LusaMobileStatsWS_registerDocSharingResponse)__result);
        }
    }

    /**
     * Records a section view and takes no document id, unlike registerDocVisualization.
     */
    public void registerSectionVisualization(String guid,String section,String subscriptionType,String deviceType,String deviceOS,registerSectionVisualizationResultHandler h)
    {
    	new registerSectionVisualizationRequest(guid,section,subscriptionType,deviceType,deviceOS,h).executeAsync();
    }

    /**
     * Holds the five arguments for the later asynchronous send.
     */
    class registerSectionVisualizationRequest extends ServiceRequest {
    	String  guid;
        String  section;
        String  subscriptionType;
        String  deviceType;
        String  deviceOS;
    
        registerSectionVisualizationRequest(String _guid,String _section,String _subscriptionType,String _deviceType,String _deviceOS,registerSectionVisualizationResultHandler h){
            super(h);
            this.guid = _guid;
            this.section = _section;
            this.subscriptionType = _subscriptionType;
            this.deviceType = _deviceType;
            this.deviceOS = _deviceOS;
        }
        public void executeRequest() throws Exception {
        	SoapRequest r = buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/registerSectionVisualization");
			WSHelper h = new WSHelper(r.document);
            LusaMobileStatsWS_registerSectionVisualization method = new LusaMobileStatsWS_registerSectionVisualization();
            method.setguid(guid);
            method.setsection(section);
            method.setsubscriptionType(subscriptionType);
            method.setdeviceType(deviceType);
            method.setdeviceOS(deviceOS);
            r.method = method.toXMLElement(h, r.root);
            SoapResponse s = getSoapResponse(r);
            // Parsed from the first child of the response body, like every other operation.
            LusaMobileStatsWS_registerSectionVisualizationResponse res = LusaMobileStatsWS_registerSectionVisualizationResponse.loadFrom((Element)s.body.getFirstChild());
            this.__result = res;
        }
    }

    /**
     * Default onResult does nothing, so passing an unmodified handler means the result is ignored.
     */
    public class registerSectionVisualizationResultHandler extends ResultHandler {
        protected void onResult(LusaMobileStatsWS_registerSectionVisualizationResponse r) {}
        protected final void onServiceResult() {
            onResult((LusaMobileStatsWS_registerSectionVisualizationResponse)__result);
        }
    }

    /**
     * Takes the same arguments as registerGalleryPlayStarted but sends them under a different
     * action and operation type.
     */
    public void registerVideoPlayStarted(String guid,Long docId,Long subsId,String subscriptionType,String deviceType,String deviceOS,registerVideoPlayStartedResultHandler h)
    {
    	new registerVideoPlayStartedRequest(guid,docId,subsId,subscriptionType,deviceType,deviceOS,h).executeAsync();
    }

    /**
     * Captures the six arguments until executeRequest runs.
     */
    class registerVideoPlayStartedRequest extends ServiceRequest {
    	String  guid;
        Long  docId;
        Long  subsId;
        String  subscriptionType;
        String  deviceType;
        String  deviceOS;
    
        registerVideoPlayStartedRequest(String _guid,Long _docId,Long _subsId,String _subscriptionType,String _deviceType,String _deviceOS,registerVideoPlayStartedResultHandler h){
            super(h);
            this.guid = _guid;
            this.docId = _docId;
            this.subsId = _subsId;
            this.subscriptionType = _subscriptionType;
            this.deviceType = _deviceType;
            this.deviceOS = _deviceOS;
        }
        public void executeRequest() throws Exception {
        	// The action string is the only routing information the server gets for this call, so
        	// it must name the video operation exactly.
        	SoapRequest r = buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/registerVideoPlayStarted");
			WSHelper h = new WSHelper(r.document);
            LusaMobileStatsWS_registerVideoPlayStarted method = new LusaMobileStatsWS_registerVideoPlayStarted();
            method.setguid(guid);
            method.setdocId(docId);
            method.setsubsId(subsId);
            method.setsubscriptionType(subscriptionType);
            method.setdeviceType(deviceType);
            method.setdeviceOS(deviceOS);
            r.method = method.toXMLElement(h, r.root);
            SoapResponse s = getSoapResponse(r);
            LusaMobileStatsWS_registerVideoPlayStartedResponse res = LusaMobileStatsWS_registerVideoPlayStartedResponse.loadFrom((Element)s.body.getFirstChild());
            // Stores the parsed video response for the handler's cast.
            this.__result = res;
        }
    }

    /**
     * Receives the video response object once the request completes.
     */
    public class registerVideoPlayStartedResultHandler extends ResultHandler {
        protected void onResult(LusaMobileStatsWS_registerVideoPlayStartedResponse r) {}
        protected final void onServiceResult() {
            onResult((LusaMobileStatsWS_registerVideoPlayStartedResponse)__result);
        }
    }

    /**
     * Field for field identical to registerVideoPlayStarted; only the action name and the
     * generated types differ.
     */
    public void registerGalleryPlayStarted(String guid,Long docId,Long subsId,String subscriptionType,String deviceType,String deviceOS,registerGalleryPlayStartedResultHandler h)
    {
    	new registerGalleryPlayStartedRequest(guid,docId,subsId,subscriptionType,deviceType,deviceOS,h).executeAsync();
    }

    /**
     * Holds the six arguments for the asynchronous send.
     */
    class registerGalleryPlayStartedRequest extends ServiceRequest {
    	String  guid;
        Long  docId;
        Long  subsId;
        String  subscriptionType;
        String  deviceType;
        String  deviceOS;
    
        registerGalleryPlayStartedRequest(String _guid,Long _docId,Long _subsId,String _subscriptionType,String _deviceType,String _deviceOS,registerGalleryPlayStartedResultHandler h){
            super(h);
            this.guid = _guid;
            this.docId = _docId;
            this.subsId = _subsId;
            this.subscriptionType = _subscriptionType;
            this.deviceType = _deviceType;
            this.deviceOS = _deviceOS;
        }
        public void executeRequest() throws Exception {
        	// Uses the gallery action; reusing the video action here would make the server record
        	// a video play.
        	SoapRequest r = buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/registerGalleryPlayStarted");
			WSHelper h = new WSHelper(r.document);
            LusaMobileStatsWS_registerGalleryPlayStarted method = new LusaMobileStatsWS_registerGalleryPlayStarted();
            method.setguid(guid);
            method.setdocId(docId);
            method.setsubsId(subsId);
            method.setsubscriptionType(subscriptionType);
            method.setdeviceType(deviceType);
            method.setdeviceOS(deviceOS);
            r.method = method.toXMLElement(h, r.root);
            SoapResponse s = getSoapResponse(r);
            LusaMobileStatsWS_registerGalleryPlayStartedResponse res = LusaMobileStatsWS_registerGalleryPlayStartedResponse.loadFrom((Element)s.body.getFirstChild());
            // Stores the gallery response type that the matching handler casts back.
            this.__result = res;
        }
    }

    /**
     * Delivers the gallery response; any other stored type fails the cast.
     */
    public class registerGalleryPlayStartedResultHandler extends ResultHandler {
        protected void onResult(LusaMobileStatsWS_registerGalleryPlayStartedResponse r) {}
        protected final void onServiceResult() {
            onResult((LusaMobileStatsWS_registerGalleryPlayStartedResponse)__result);
        }
    }

    /**
     * The largest payload: device details plus error text fields. Each String is passed through as
     * given, with no length limit applied here.
     */
    public void registerErrorOnApp(String guid,String manufacturer,String model,String osVersion,String appVersion,Long buildVersion,String errorMsg,String exception,String stackTrace,String subscriptionType,String deviceType,String deviceOS,registerErrorOnAppResultHandler h)
    {
    	new registerErrorOnAppRequest(guid,manufacturer,model,osVersion,appVersion,buildVersion,errorMsg,exception,stackTrace,subscriptionType,deviceType,deviceOS,h).executeAsync();
    }

    /**
     * Twelve captured values that wait for executeRequest.
     */
    class registerErrorOnAppRequest extends ServiceRequest {
    	String  guid;
        String  manufacturer;
        String  model;
        String  osVersion;
        String  appVersion;
        Long  buildVersion;
        String  errorMsg;
        String  exception;
        String  stackTrace;
        String  subscriptionType;
        String  deviceType;
        String  deviceOS;
    
        /**
         * Copies every argument as given; a null errorMsg, exception or stackTrace is passed
         * straight to its setter.
         */
        registerErrorOnAppRequest(String _guid,String _manufacturer,String _model,String _osVersion,String _appVersion,Long _buildVersion,String _errorMsg,String _exception,String _stackTrace,String _subscriptionType,String _deviceType,String _deviceOS,registerErrorOnAppResultHandler h){
            super(h);
            this.guid = _guid;
            this.manufacturer = _manufacturer;
            this.model = _model;
            this.osVersion = _osVersion;
            this.appVersion = _appVersion;
            this.buildVersion = _buildVersion;
            this.errorMsg = _errorMsg;
            this.exception = _exception;
            this.stackTrace = _stackTrace;
            this.subscriptionType = _subscriptionType;
            this.deviceType = _deviceType;
            this.deviceOS = _deviceOS;
        }
        public void executeRequest() throws Exception {
        	SoapRequest r = buildSoapRequest("LUSA.LusaMobile.LusaMobileStatsWS/registerErrorOnApp");
			WSHelper h = new WSHelper(r.document);
            // Builds the error-report operation object from the twelve captured values.
            LusaMobileStatsWS_registerErrorOnApp method = new LusaMobileStatsWS_registerErrorOnApp();
            method.setguid(guid);
            method.setmanufacturer(manufacturer);
            method.setmodel(model);
            method.setosVersion(osVersion);
            method.setappVersion(appVersion);
            method.setbuildVersion(buildVersion);
            method.seterrorMsg(errorMsg);
            method.setexception(exception);
            method.setstackTrace(stackTrace);
            method.setsubscriptionType(subscriptionType);
            method.setdeviceType(deviceType);
            method.setdeviceOS(deviceOS);
            // Serialized only after all twelve setters have run.
            r.method = method.toXMLElement(h, r.root);
            SoapResponse s = getSoapResponse(r);
            LusaMobileStatsWS_registerErrorOnAppResponse res = LusaMobileStatsWS_registerErrorOnAppResponse.loadFrom((Element)s.body.getFirstChild());
            // Keeps the full parsed response for the error-report handler.
            this.__result = res;
        }
    }

    /**
     * Final handler of the file; the cast in onServiceResult must match the error-report response
     * stored above.
     */
    public class registerErrorOnAppResultHandler extends ResultHandler {
        protected void onResult(LusaMobileStatsWS_registerErrorOnAppResponse r) {}
        protected final void onServiceResult() {
            onResult((LusaMobileStatsWS_registerErrorOnAppResponse)__result);
        }
    }

}
