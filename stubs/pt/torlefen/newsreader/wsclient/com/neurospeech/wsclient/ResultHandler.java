/* Working replacement for the SOAP runtime the generated statistics client is written against (no registry serves it): receives a request's result, or its error, on the main thread. */
package pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient;

public abstract class ResultHandler {

    protected Object __result;

    protected abstract void onServiceResult();

    protected void onError(Exception e) {
    }
}
