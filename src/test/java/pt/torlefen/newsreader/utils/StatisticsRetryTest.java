/*
 * Counts how many section-view calls StatsWsManager sends for one registerSectionViewed call. It
 * does this with a com.sun HttpServer on StandInServer.DEFAULT_PORT that answers every request
 * with a fixed status and body. Each test picks the answer, triggers one view and reads the count
 * after about two seconds. JUnit makes a new instance for each test, so the counter starts at zero
 * each time.
 */
package pt.torlefen.newsreader.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.torlefen.newsreader.AppDriver;
import standin.server.StandInServer;

/** A statistics call that the service answers with a SOAP fault is tried again; other errors are not. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsRetryTest {

    private HttpServer service;
    private final AtomicInteger sectionViews = new AtomicInteger();

    /** A statistics service that answers every call with that status and body. */
    private void startService(final int status, final String body) throws Exception {
        service = HttpServer.create(new InetSocketAddress("127.0.0.1", StandInServer.DEFAULT_PORT), 0);
        service.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // String.valueOf turns a missing SOAPAction header into "null" instead of throwing,
            // and such a call is not counted.
            if (String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).contains("/registerSectionVisualization")) {
                sectionViews.incrementAndGet();
            }
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // Both bodies used here are non-empty; a length of zero would make HttpServer send a
            // chunked answer.
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        service.start();
    }

    @After
    public void stopService() {
        // Stops at once with no delay, freeing the port for the next test.
        service.stop(0);
    }

    /**
     * Advances the app's clock and real time together in 40 steps of 50 ms, about two seconds of
     * each, since the calls are answered on the server's own thread. The count is read once, at
     * the end.
     */
    private int attemptsForOneSectionView() throws Exception {
        StatsWsManager.getInstance().registerSectionViewed("Portugal", StatsWsManager.NUM_TRIES);
        for (int i = 0; i < 40; i++) {
            AppDriver.passTime(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return sectionViews.get();
    }

    @Test
    public void aSoapFaultIsTriedAgainWhileTriesRemain() throws Exception {
        startService(500, "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Server</faultcode><faultstring>busy</faultstring></soap:Fault></soap:Body></soap:Envelope>");
        // Tries 5, 4, 3, 2, 1, 0 and -1.
        assertEquals(StatsWsManager.NUM_TRIES + 2, attemptsForOneSectionView());
    }

    @Test
    public void anErrorThatIsNoSoapFaultIsNotTriedAgain() throws Exception {
        startService(404, "<html>Not found</html>");
        assertEquals(1, attemptsForOneSectionView());
    }
}
