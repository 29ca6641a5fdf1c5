/* Working replacement for the SOAP runtime the generated statistics client is written against (no registry serves it): runs executeRequest off the main thread and hands the result or the error to its handler on the main thread. */
package pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient;

import android.os.Handler;
import android.os.Looper;

public abstract class ServiceRequest {

    protected Object __result;
    private final ResultHandler handler;

    protected ServiceRequest(ResultHandler handler) {
        this.handler = handler;
    }

    public abstract void executeRequest() throws Exception;

    public void executeAsync() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    executeRequest();
                    mainThread.post(new Runnable() {
                        public void run() {
                            handler.__result = __result;
                            handler.onServiceResult();
                        }
                    });
                } catch (final Exception e) {
                    mainThread.post(new Runnable() {
                        public void run() {
                            handler.onError(e);
                        }
                    });
                }
            }
        }).start();
    }
}
