/*
 * Central static network layer for the app, set up once when the class is first loaded. The static
 * block installs a security provider, loads an RSA key pair from a bundled keystore, and builds
 * one Apache HttpClient with NTLM credentials and gzip handling. That client is wrapped in a
 * single Volley RequestQueue, which the image cache and ImageLoader share. Each request method
 * builds a Volley request (XML feeds through SimpleXmlRequest variants, JSON services through
 * GsonRequest variants), tags it with the caller's tag and adds it to that queue. Subscription
 * validation responses carry an RSA-wrapped AES key and IV, which decipherToken unwraps before
 * decrypting and parsing the token JSON.
 */
package pt.torlefen.newsreader.net;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.webkit.WebView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.SimpleXmlRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.interceptors.GzipInterceptors;
import com.sylario.android.utils.BlissLogger;
import com.sylario.android.volley.cache.BlissImageCache;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.lang.reflect.Type;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.auth.NTLMSchemeFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.models.AccessToken;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.AppToken;
import pt.torlefen.newsreader.models.Index;
import pt.torlefen.newsreader.models.LusaAdModel;
import pt.torlefen.newsreader.models.Product;
import pt.torlefen.newsreader.models.RegisterNewSubsLusa;
import pt.torlefen.newsreader.models.RootPhoto;
import pt.torlefen.newsreader.models.RootText;
import pt.torlefen.newsreader.models.RootVideo;
import pt.torlefen.newsreader.models.StaticTexts;
import pt.torlefen.newsreader.models.ValidationRequestBliss;
import pt.torlefen.newsreader.models.ValidationRequestLusa;
import pt.torlefen.newsreader.models.ValidationResponseForBliss;
import pt.torlefen.newsreader.models.ValidationResponseForLusa;
import pt.torlefen.newsreader.net.ads.AdManager;
import pt.torlefen.newsreader.net.request.DeviceInfo;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.net.utils.LusaGsonRequest;
import pt.torlefen.newsreader.net.utils.RestConstantsManager;
import pt.torlefen.newsreader.utils.DeviceInfoForLusaAdCampaignHit;
import pt.torlefen.newsreader.utils.FeedData;
import pt.torlefen.newsreader.utils.FeedDataBuilder;
import pt.torlefen.newsreader.utils.ProfiledGsonRequest;
import pt.torlefen.newsreader.utils.ProfiledSimpleXmlRequest;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

/**
 * All members are static, so every caller shares one queue, one HTTP client, one credentials
 * provider and one key pair.
 */
public class NetManager {

    /**
     * Stays null unless setupNetManager finds a private key under the keystore alias;
     * decipherToken checks it before any RSA work.
     */
    private static KeyPair kp=null;
    /**
     * Per-attempt timeout in milliseconds (120000 ms = 120 s), handed to DefaultRetryPolicy in
     * getRetryPolicy.
     */
    private static int EXPIRE_REQUEST_TIME = 120000;
    /**
     * Number of retries after the first attempt, so a request can be tried up to six times in all.
     */
    private static int NUMBER_OF_RETRIES = 5;

    /**
     * Memory-only bitmap cache built in setupNetManager and shared with imageLoader.
     */
    private static BlissImageCache lusaImageCache;
    private static ImageLoader imageLoader;
    /**
     * The single Volley queue; every request method and the ImageLoader add their work here.
     */
    private static RequestQueue queue;
    /**
     * Kept in a field so that updateHttpClient can later replace the NTLM credentials on the same
     * client the queue uses.
     */
    private static DefaultHttpClient httpClient;

    static {
        // Inserted at priority 1, ahead of the platform providers, and before setupNetManager
        // runs, so the keystore load and every later Cipher.getInstance lookup check this provider
        // first.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);

        // Runs once, on first use of the class; every static field below is filled in here before
        // any request method can run.
        setupNetManager();
    }

    /**
     * Loads the key pair, builds the HTTP stack and queue, then the image cache. A keystore
     * failure is caught and only changes the IAP flag, so the HTTP and image setup always
     * continue.
     */
    public static void setupNetManager() {
        RestConstantsManager rcManager = RestConstantsManager.getInstance();

        KeyStore pkcs12;
        BufferedInputStream uefile;
        try {
            // The keystore is read from the app's assets through the application context, so
            // LusaApp must already hold a context when this class loads.
            uefile = new BufferedInputStream(LusaApp.getContext().getAssets().open("plkstore.bks"));

            final char[] password = "KEYSTORE_PASSWORD".toCharArray();

            // The keystore type is the platform default, and the bundled file must be in that
            // format; otherwise load throws and the catch below turns the IAP flag off.
            pkcs12 = KeyStore.getInstance(KeyStore.getDefaultType());
            pkcs12.load(uefile, password);
            final char[] alias_pass = "KEY_PASSWORD".toCharArray();
            // If the alias holds no key or a key that is not private, kp keeps its previous value,
            // but the IAP flag is still set to true below, because only an exception sets it to
            // false.
            Key key = pkcs12.getKey("lusapayload", alias_pass);
            if (key instanceof PrivateKey) {
                // The public half comes from the certificate stored under the same alias, which
                // pairs it with the private key in one KeyPair.
                PublicKey publicKey = pkcs12.getCertificate("lusapayload").getPublicKey();
                kp = new KeyPair(publicKey, (PrivateKey) key);
            }

            // Reached only when every keystore step above finished without throwing.
            SharedPreferencesManager.getInstance().setIAPStatus(true);

        } catch (Exception e) {
            // Any failure here, such as a missing asset, a wrong password or an unreadable format,
            // records the IAP status as false and falls through to the HTTP setup.
            SharedPreferencesManager.getInstance().setIAPStatus(false);
            e.printStackTrace();
        }


        // One empty parameter set is shared by the connection manager and the client, so both run
        // on library defaults.
        BasicHttpParams params=new BasicHttpParams();

        SchemeRegistry registry = new SchemeRegistry();
        // Plain HTTP uses port 80 when a URL gives no explicit port.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        SSLSocketFactory sslSocketFactory=SSLSocketFactory.getSocketFactory();
        // The registry is keyed by scheme name, so the 443 registration on the next line replaces
        // this one. The default https port therefore ends up as 443, while URLs that name port 444
        // explicitly still use the https scheme.
        registry.register(new Scheme("https", sslSocketFactory, 444));
        registry.register(new Scheme("https", sslSocketFactory, 443));

        // A thread-safe pooled manager is needed because Volley's network dispatcher threads all
        // run requests through this one client at the same time.
        ThreadSafeClientConnManager manager=
                new ThreadSafeClientConnManager(params, registry);

        httpClient=new DefaultHttpClient(manager, params);
        // Registers the NTLM scheme so the client can answer NTLM challenges from the server.
        httpClient.getAuthSchemes().register("ntlm", new NTLMSchemeFactory());

        String ntlmHost = rcManager.getNtlmHost();
        // The scope covers the NTLM host on any port; updateHttpClient later builds an equal
        // scope, so its credentials replace these.
        AuthScope myAuthScope = new AuthScope(ntlmHost, AuthScope.ANY_PORT);
        NTCredentials myCredentials = new NTCredentials("NTLM_USERNAME", "NTLM_PASSWORD", ntlmHost, "LUNA");
        httpClient.getCredentialsProvider().setCredentials(myAuthScope, myCredentials);

        // Routes Volley through the Apache client, so the NTLM credentials and the gzip
        // interceptor apply to every queued request.
        HttpClientStack httpStack=new HttpClientStack(httpClient);

        // Adds the interceptors to the same client object the stack already holds, so adding them
        // after the stack was created still takes effect.
        GzipInterceptors.gzipInterceptor(httpClient);


        // newRequestQueue starts the dispatchers right away; stop and start below only pause and
        // resume them.
        queue = Volley.newRequestQueue(LusaApp.getContext(), httpStack);


        // Set Image cache.
        final int memClass = ((ActivityManager) LusaApp.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Use 1/6th of the available memory for this memory cache.
        final int cacheSize = 1024 * 1024 * memClass / 6;
        // Example: a memory class of 48 MB gives 1024*1024*48/6 = 8,388,608 bytes (8 MB) for
        // bitmaps. The compression format and quality are passed in, but the disk layer is turned
        // off on the next line, so only the in-memory budget is used.
        lusaImageCache = new BlissImageCache(LusaApp.getContext(), cacheSize, Bitmap.CompressFormat.JPEG, 70);
        lusaImageCache.setDiskCacheEnabled(false);

        // Image fetches share the main queue, so they go through the same HTTP client and are
        // paused by stop().
        imageLoader = new ImageLoader(queue, lusaImageCache);
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static BlissImageCache getImageCache() {
        return lusaImageCache;
    }

    /**
     * Cancels every pending or in-flight request added with this tag. Requests added without a
     * tag, such as the ad-campaign hit, cannot be removed this way.
     */
    public static void cancelRequests(String fTag) {
        queue.cancelAll(fTag);
    }

    /**
     * Halts the dispatcher threads. Requests already queued stay in the queue until start() is
     * called.
     */
    public static void stop() {
        queue.stop();
    }

    public static void start() {
        queue.start();
    }

    /**
     * Fetches a page as text and hands it to the WebView. Errors are ignored, so on failure the
     * WebView keeps whatever it showed before.
     */
    public static void requestInfoForWebview(String fTag, String fURL, final WebView fWebView) {
        StringRequest request = new StringRequest(fURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String html) {
                // Volley delivers responses on the main thread by default, which WebView calls
                // need. The empty base URL means relative links in the HTML are not resolved
                // against fURL.
                fWebView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        request.setTag(fTag);
        queue.add(request);
    }

    /**
     * Two-stage load of the subscriber feed. The index XML is parsed into an Index and stored in
     * fFeedData, then FeedDataBuilder fills in the named section before fResponseListener receives
     * the finished FeedData. Failures from either stage reach fErrorListener.
     */
    public static void requestIndexWithSectionName
                        (final String fTag,
                         final String FSName,
                         final FeedData fFeedData,
                         final Response.Listener<FeedData> fResponseListener,
                         final Response.ErrorListener fErrorListener) {
        // The map stays empty, so the GET carries no extra parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        BlissLogger.i("Lusa", "Requesting Index...");
        final String url = SubscriptionsManager.getInstance().getFeedUrl();

        // Credentials must be written before the request is queued, because NTLM reads them from
        // the shared client when the request runs. They also apply to every later request to that
        // host until they are replaced.
        updateHttpClient(SubscriptionsManager.getInstance().getUsername(), SubscriptionsManager.getInstance().getPassword());

        SimpleXmlRequest request = new SimpleXmlRequest(Request.Method.GET, url, Index.class, params, getRetryPolicy(), new Response.Listener<Index>() {
            @Override
            public void onResponse(final Index index) {
                fFeedData.setIndex(index);
                // fTag is passed on so the builder can tag its own follow-up work, letting
                // cancelRequests stop the whole chain.
                FeedDataBuilder.buildFeedDataFromIndexAndSectionName(fTag, fFeedData, FSName, new Response.Listener<FeedData>() {
                    @Override
                    public void onResponse(FeedData feedData) {
                        fResponseListener.onResponse(feedData);
                        BlissLogger.i("Lusa", "Obtained Index.");
                    }
                }, fErrorListener);
            }
        }, fErrorListener);
        request.setTag(fTag);
        queue.add(request);
    }

    /**
     * Same two-stage flow as requestIndexWithSectionName, but it selects the section by index and
     * uses the profiled XML request.
     */
    public static void requestIndexWithSectionPosition
            (final String fTag,
             final int FSPosition,
             final FeedData fFeedData,
             final Response.Listener<FeedData> fResponseListener,
             final Response.ErrorListener fErrorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        final String url = SubscriptionsManager.getInstance().getFeedUrl();
        final String username = SubscriptionsManager.getInstance().getUsername();
        final String password = SubscriptionsManager.getInstance().getPassword();
        BlissLogger.i("Lusa", "Requesting Index from <" + username + ">[" + url + "]..." );

        // Updated before queueing for the same reason as in requestIndexWithSectionName:
        // authentication reads the shared provider when the request executes.
        updateHttpClient(username, password);

        SimpleXmlRequest request = new ProfiledSimpleXmlRequest(Request.Method.GET, url, Index.class, params, getRetryPolicy(), new Response.Listener<Index>() {
            @Override
            public void onResponse(final Index index) {
                fFeedData.setIndex(index);
                // A position outside the index's sections is left for FeedDataBuilder to handle;
                // this method does no range check.
                FeedDataBuilder.buildFeedDataFromIndexAndSectionPosition(fTag, fFeedData, FSPosition, new Response.Listener<FeedData>() {
                    @Override
                    public void onResponse(FeedData feedData) {
                        fResponseListener.onResponse(feedData);
                        BlissLogger.i("Lusa", "Obtained Index.");
                    }
                }, fErrorListener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Forwards the Volley error unchanged; the wrapper adds no handling of its own.
                fErrorListener.onErrorResponse(volleyError);
            }
        });
        request.setTag(fTag);
        queue.add(request);
    }


    /**
     * Loads the free content index. It does not touch the credentials, so requests to that URL
     * carry whatever the shared client already holds.
     */
    public static void requestIndex(final String fTag,
                                    final FeedData fFeedData,
                         final Response.Listener<FeedData> fResponseListener,
                         final Response.ErrorListener fErrorListener) {
        RestConstantsManager rManager = RestConstantsManager.getInstance();
        HashMap<String, String> params = new HashMap<String, String>();
        // The URL comes from RestConstantsManager rather than from the subscription, which is what
        // makes this path independent of any account.
        final String url = rManager.getFreeContentURL();
        BlissLogger.i("Lusa", "Requesting Index...");
        SimpleXmlRequest request = new SimpleXmlRequest(Request.Method.GET, url, Index.class, params, getRetryPolicy(), new Response.Listener<Index>() {
            @Override
            public void onResponse(final Index index) {
                fFeedData.setIndex(index);
                // Builds the FeedData from the whole index, with no section filter.
                FeedDataBuilder.buildFeedDataFromIndex(fTag, fFeedData, new Response.Listener<FeedData>() {
                    @Override
                    public void onResponse(FeedData feedData) {
                        fResponseListener.onResponse(feedData);
                        BlissLogger.i("Lusa", "Obtained Index.");
                    }
                }, fErrorListener);
            }
        }, fErrorListener);
        request.setTag(fTag);
        queue.add(request);
    }

    /**
     * The XML body is parsed straight into RootVideo, and the listener receives that object with
     * no further work.
     */
    public static void requestVideoDocument(final String fTag,
                                            final String fURL,
                                            final Response.Listener<RootVideo> fResponseListener,
                                            final Response.ErrorListener fErrorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        ProfiledSimpleXmlRequest request =
                new ProfiledSimpleXmlRequest(Request.Method.GET, fURL, RootVideo.class, params, getRetryPolicy(), fResponseListener, fErrorListener);
        request.setTag(fTag);
        queue.add(request);
    }

    /**
     * Same pattern as requestVideoDocument, parsing into RootText.
     */
    public static void requestTextDocument(final String fTag,
                                            final String fURL,
                                            final Response.Listener<RootText> fResponseListener,
                                            final Response.ErrorListener fErrorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        ProfiledSimpleXmlRequest request =
                new ProfiledSimpleXmlRequest(Request.Method.GET, fURL, RootText.class, params, getRetryPolicy(), fResponseListener, fErrorListener);
        request.setTag(fTag);
        queue.add(request);
    }

    /**
     * Same pattern as requestVideoDocument, parsing into RootPhoto.
     */
    public static void requestPhotoDocument(final String fTag,
                                            final String fURL,
                                            final Response.Listener<RootPhoto> fResponseListener,
                                            final Response.ErrorListener fErrorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        ProfiledSimpleXmlRequest  request =
                new ProfiledSimpleXmlRequest(Request.Method.GET, fURL, RootPhoto.class, params, getRetryPolicy(), fResponseListener, fErrorListener);
        request.setTag(fTag);
        queue.add(request);
    }

    /**
     * POSTs DeviceInfo.DEFAULT as JSON. The reply is a BaseResponse whose d field holds a second
     * JSON document, an array, which is decoded into AdModel items in the listener.
     */
    public static void requestListOfAdvertisements(final String fTag,
                                                   final Response.Listener<ArrayList<AdModel>> fResponseListener,
                                                   final Response.ErrorListener fErrorListener) {
        DeviceInfo info = DeviceInfo.DEFAULT;
        Gson gson = new Gson();
        String objectAsString=gson.toJson(info,DeviceInfo.class);
        String subscriptionsValidationUrl = RestConstantsManager.getInstance().getWSUrl() + "getListOfAdvertisements";
        BlissLogger.i("Lusa", "Requesting ListOfAdvertisements...");
        GsonRequest<BaseResponse> request = new ProfiledGsonRequest(Request.Method.POST, subscriptionsValidationUrl,
                BaseResponse.class, objectAsString, getRetryPolicy(),
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse r) {
                        try {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the element type at runtime,
                            // so Gson builds AdModel objects instead of generic maps.
                            Type type = new TypeToken<ArrayList<AdModel>>() {}.getType();
                            ArrayList<AdModel> lista = gson.fromJson(r.d, type);
                            fResponseListener.onResponse(lista);
                        } catch (JsonSyntaxException e) {
                            // A malformed d payload is turned into a VolleyError, so callers
                            // handle network and parse failures through the same listener.
                            fErrorListener.onErrorResponse(new VolleyError(e));
                        }
                    }
                }, fErrorListener);
        request.setTag(fTag);
        queue.add(request);
    }

    /**
     * Same two-pass decoding as requestListOfAdvertisements, but against the endpoint named by
     * AdManager's constant, with LusaAdModel elements.
     */
    public static void requestListOfLUSAAdvertisements(final String fTag,
                                                   final Response.Listener<ArrayList<LusaAdModel>> fResponseListener,
                                                   final Response.ErrorListener fErrorListener) {
        DeviceInfo info = DeviceInfo.DEFAULT;
        Gson gson = new Gson();
        String objectAsString=gson.toJson(info,DeviceInfo.class);
        String subscriptionsValidationUrl = RestConstantsManager.getInstance().getWSUrl() + AdManager.LIST_OF_LUSA_ADVERTISEMENTS_METHOD;
        BlissLogger.i("Lusa", "Requesting ListOfLUSAAdvertisements...");
        GsonRequest<BaseResponse> request = new ProfiledGsonRequest(Request.Method.POST, subscriptionsValidationUrl,
                BaseResponse.class, objectAsString, getRetryPolicy(),
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse r) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<LusaAdModel>>() {}.getType();
                            ArrayList<LusaAdModel> lista = gson.fromJson(r.d, type);
                            fResponseListener.onResponse(lista);
                        } catch (JsonSyntaxException e) {
                            // Parse failures go to the caller's error listener, as in the other
                            // list requests.
                            fErrorListener.onErrorResponse(new VolleyError(e));
                        }
                    }
                }, fErrorListener);
        request.setTag(fTag);
        queue.add(request);
    }

    /**
     * Fire-and-forget statistics call. It has no tag and no caller listeners; both success and
     * failure are only logged.
     */
    public static void sendHitOnLusaAdCampaign(final DeviceInfoForLusaAdCampaignHit fInfo) {
        Gson gson = new Gson();
        String objectAsString = gson.toJson(fInfo, DeviceInfoForLusaAdCampaignHit.class);
        String url = RestConstantsManager.getInstance().getWSUrl() + "hitOnLusaAdCampaign";
        BlissLogger.i("Lusa", "Statistics: Sending HitOnLusaAdCampaign...");
        GsonRequest<BaseResponse> request =
                new ProfiledGsonRequest<BaseResponse>(Request.Method.POST, url,
                                            BaseResponse.class, objectAsString, getRetryPolicy(),
                                            new Response.Listener<BaseResponse>() {
                                                @Override
                                                public void onResponse(BaseResponse response) {
                                                    BlissLogger.i("Lusa", "Statistics: HitOnLusaAdCampaign successful with campID: " + fInfo.getCampaignID() + "and pubZoneID: " + fInfo.getPubZoneID());
                                                }
                                            } , new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError volleyError) {
                                                    BlissLogger.e("Lusa", "Statistics: HitOnLusaAdCampaign error");
                                                }
                                            });
        // Queued without setTag, so cancelRequests can never remove it.
        queue.add(request);
    }

    /**
     * Unlike the ad and product calls, this one sends DeviceInfo.ANDROID as the request body.
     */
    public static void requestStaticTextsForApp(final String fTag,
                                                final Response.Listener<ArrayList<StaticTexts>> fResponseListener,
                                                final Response.ErrorListener fErrorListener) {
        DeviceInfo info = DeviceInfo.ANDROID;
        Gson gson = new Gson();
        String objectAsString=gson.toJson(info, DeviceInfo.class);
        String containerURL = RestConstantsManager.getInstance().getStaticTextsUrl();
        BlissLogger.i("Lusa", "Requesting Static Texts for App...");
        GsonRequest<BaseResponse> request = new ProfiledGsonRequest(Request.Method.POST, containerURL,
                BaseResponse.class, objectAsString, getRetryPolicy(),
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse resp) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<StaticTexts>>() {}.getType();
                            // The list comes from the d field, decoded in a second pass just as in
                            // the ad requests.
                            ArrayList<StaticTexts> lista = gson.fromJson(resp.d, type);
                            fResponseListener.onResponse(lista);
                        } catch (JsonSyntaxException e) {
                            fErrorListener.onErrorResponse(new VolleyError(e));
                        }
                    }
                }, fErrorListener);
        request.setTag(fTag);
        queue.add(request);
    }

    /**
     * Same two-pass decoding as the other list requests: DeviceInfo.DEFAULT is posted and d is
     * decoded into Product items.
     */
    public static void requestListOfProducts(final String fTag,
                                       final Response.Listener<ArrayList<Product>> fResponseListener,
                                       final Response.ErrorListener fErrorListener) {
        DeviceInfo info = DeviceInfo.DEFAULT;
        Gson gson = new Gson();
        String objectAsString=gson.toJson(info, DeviceInfo.class);
        String containerURL = RestConstantsManager.getInstance().getListOfProductsURL();
        BlissLogger.i("Lusa", "Requesting Static Texts for App...");
        BlissLogger.d("Lusa",containerURL);
        GsonRequest<BaseResponse> request = new ProfiledGsonRequest(Request.Method.POST, containerURL,
                BaseResponse.class, objectAsString, getRetryPolicy(),
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse resp) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<Product>>() {}.getType();
                            ArrayList<Product> lista = gson.fromJson(resp.d, type);
                            fResponseListener.onResponse(lista);
                        } catch (JsonSyntaxException e) {
                            fErrorListener.onErrorResponse(new VolleyError(e));
                        }
                    }
                }, fErrorListener);
        request.setTag(fTag);
        queue.add(request);
    }

    /**
     * Posts the registration object as JSON. The response body is discarded, and success is
     * signalled to the raw listener with an empty string.
     */
    public static void registerNewSubscription(final String fTag,
                                               RegisterNewSubsLusa params,
                                            final Response.Listener fResponseListener,
                                            final Response.ErrorListener fErrorListener) {
        Gson gson = new Gson();
        String objectAsString=gson.toJson(params, RegisterNewSubsLusa.class);
        String subscriptionsValidationUrl = RestConstantsManager.getInstance().getRegisterNewSubscriptionURL();
        BlissLogger.i("Lusa", "Registering the new subscription...");
        GsonRequest<BaseResponse> request = new ProfiledGsonRequest(Request.Method.POST, subscriptionsValidationUrl,
                BaseResponse.class, objectAsString, getRetryPolicy(),
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse baseResponse) {
                            // The empty string carries no data; callers can only treat its arrival
                            // as a sign that the server accepted the request.
                            fResponseListener.onResponse("");
                    }
                }, fErrorListener);
        request.setTag(fTag);
        queue.add(request);
    }

    /**
     * Posts the validation request. On reply, both the access token and the app token are
     * decrypted with the reply's own key and IV and parsed into objects on the response before it
     * reaches the listener.
     */
    public static void requestSubscriptionValidationWithLusa(final String fTag,
                                                             ValidationRequestLusa params,
                                                             final Response.Listener<ValidationResponseForLusa> fResponseListener,
                                                             final Response.ErrorListener fErrorListener) {
        Gson gson = new Gson();
        String objectAsString=gson.toJson(params, ValidationRequestLusa.class);
        String subscriptionsValidationUrl = RestConstantsManager.getInstance().getSubscriptionValidationUrl();
        BlissLogger.i("Lusa", "Requesting subscription validation... " + objectAsString);
        BlissLogger.i("Lusa", "Requesting subscription validation url... " + subscriptionsValidationUrl);
        try {
            // The try around building and queueing only logs an exception, so if construction
            // fails neither listener is ever called.
            LusaGsonRequest<ValidationResponseForLusa> request = new LusaGsonRequest(Request.Method.POST, subscriptionsValidationUrl,
                    ValidationResponseForLusa.class, objectAsString, getRetryPolicy(),
                    new Response.Listener<ValidationResponseForLusa>() {
                        @Override
                        public void onResponse(ValidationResponseForLusa vrForLusa) {
                            try {
                                // Only the length of the token is logged, never its content.
                                BlissLogger.d("Validation", "Access token length: " + (vrForLusa.accesstoken == null ? 0 : vrForLusa.accesstoken.length()));
                                BlissLogger.d("Validation", "-3");

                                // The final true makes decipherToken RSA-unwrap the key and IV
                                // first. A null result means decryption failed, and the method
                                // stops after reporting the error.
                                String decryptedAT = decipherToken(vrForLusa.key, vrForLusa.iv, vrForLusa.accesstoken, true);
                                if (decryptedAT == null) {
                                    fErrorListener.onErrorResponse(new VolleyError("Error deciphering access token."));
                                    return;
                                }

                                BlissLogger.d("Validation", "-2");


                                Gson gson = new Gson();
                                BlissLogger.d("Validation", "-1");
                                Type type = new TypeToken<AccessToken>() {}.getType();
                                BlissLogger.d("Validation", "0");
                                // Malformed JSON here throws JsonSyntaxException, which the catch
                                // below sends to fErrorListener.
                                vrForLusa.accessTokenObject = gson.fromJson(decryptedAT, type);

                                BlissLogger.d("Validation", "1");


                                // The same key and IV from the reply are used again to decrypt the
                                // app token.
                                String decryptedAPT = decipherToken(vrForLusa.key, vrForLusa.iv, vrForLusa.apptoken, true);
                                if (decryptedAPT == null) {
                                    fErrorListener.onErrorResponse(new VolleyError("Error deciphering app token."));
                                    return;
                                }

                                Type type2 = new TypeToken<AppToken>() {}.getType();
                                BlissLogger.d("Validation", "2");

                                // Both parsed tokens are stored on the response object itself, so
                                // the listener gets a single object carrying the raw and the
                                // decoded fields.
                                vrForLusa.appTokenObject = gson.fromJson(decryptedAPT, type2);

                                fResponseListener.onResponse(vrForLusa);
                                BlissLogger.d("Validation: ", "Finished Validation");
                            } catch (JsonSyntaxException e) {
                                fErrorListener.onErrorResponse(new VolleyError(e));
                            }
                        }
                    }, fErrorListener);
            request.setTag(fTag);
            queue.add(request);
        }
        catch(Exception e){
            // Reached only if building or queueing the request throws, not on network or parse
            // errors, which are reported through the listeners.
            BlissLogger.d("Validation", "Finished Validation");
            BlissLogger.e("Validation","...", e);

        }
    }

    /**
     * Same decrypt-then-parse flow as the other validation method, but with one ciphered token
     * that is parsed into the nested Token type, and sent through the profiled JSON request.
     */
    public static void requestSubscriptionValidationWithBliss(final String fTag,
                                                       ValidationRequestBliss params,
                                                      final Response.Listener<ValidationResponseForBliss> fResponseListener,
                                                      final Response.ErrorListener fErrorListener) {
        Gson gson = new Gson();
        String objectAsString=gson.toJson(params, ValidationRequestBliss.class);
        String subscriptionsValidationUrl = RestConstantsManager.getInstance().getSubscriptionValidationUrl();
        BlissLogger.i("Lusa", "Requesting subscription validation...");
        GsonRequest<ValidationResponseForBliss> request = new ProfiledGsonRequest(Request.Method.POST, subscriptionsValidationUrl,
                ValidationResponseForBliss.class, objectAsString, getRetryPolicy(),
                new Response.Listener<ValidationResponseForBliss>() {
                    @Override
                    public void onResponse(ValidationResponseForBliss vrForBliss) {
                        try {
                            // A null result means the RSA unwrap or the AES step failed; the error
                            // is reported and the method returns.
                            String decryptedToken = decipherToken(vrForBliss.key, vrForBliss.iv, vrForBliss.cipheredToken, true);
                            if (decryptedToken == null) {
                                fErrorListener.onErrorResponse(new VolleyError("Error deciphering token."));
                                return;
                            }


                            Gson gson = new Gson();
                            Type type = new TypeToken<ValidationResponseForBliss.Token>() {
                            }.getType();
                            // The decoded token is stored on the response before the response is
                            // delivered.
                            vrForBliss.token = gson.fromJson(decryptedToken, type);

                            fResponseListener.onResponse(vrForBliss);
                        } catch (JsonSyntaxException e) {
                            fErrorListener.onErrorResponse(new VolleyError(e));
                        }
                    }
                }, fErrorListener);
        request.setTag(fTag);
        queue.add(request);
    }

    /**
     * RSA-decrypts a block with PKCS#1 v1.5 padding using kp's private key. Any failure, including
     * a null kp, gives null instead of an exception.
     */
    private static byte[] decipherCipherTextRSA(byte[] cipherText) {

        try {
            Cipher data_cipherT3 = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            data_cipherT3.init(Cipher.DECRYPT_MODE, kp.getPrivate());
            cipherText = data_cipherT3.doFinal(cipherText);
        } catch (Exception e) {
            cipherText = null;
        }

        return cipherText;
    }

    /**
     * Base64-decodes the key, IV and token, then RSA-unwraps the key and IV when fDecipherKeyAndIV
     * is true, and AES-CBC-decrypts the token into a string. It returns null on a crypto failure,
     * or "{}" when no key pair was loaded.
     */
    private static String decipherToken(final String fKey, final String fIV, final String fToken, final boolean fDecipherKeyAndIV) {
        byte[] cipher_key_enc = Base64.decode(fKey, Base64.NO_WRAP);
        byte[] cipher_iv_enc = Base64.decode(fIV, Base64.NO_WRAP);
        byte[] cipherText_iap = Base64.decode(fToken, Base64.NO_WRAP);
        // Without a key pair none of the crypto steps are attempted; the else branch gives callers
        // an empty JSON object instead.
        if (kp != null) {
            PrivateKey key_cihper = kp.getPrivate();
            Cipher cipher;
            try {
                cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
                cipher.init(Cipher.DECRYPT_MODE, key_cihper);
                if (fDecipherKeyAndIV) {
                    // If either unwrap returns null, the SecretKeySpec or IvParameterSpec
                    // constructor below throws, and the catch turns that into a null result.
                    cipher_key_enc = decipherCipherTextRSA(cipher_key_enc);
                    cipher_iv_enc = decipherCipherTextRSA(cipher_iv_enc);
                }
                // The unwrapped key must be 16, 24 or 32 bytes for AES, and the IV must be 16
                // bytes for CBC; otherwise init throws and the method returns null.
                SecretKeySpec skeyspec = new SecretKeySpec(cipher_key_enc, "AES");

                IvParameterSpec iv = new IvParameterSpec(cipher_iv_enc);

                Cipher cipher2 = Cipher.getInstance("AES/CBC/PKCS7Padding");

                cipher2.init(Cipher.DECRYPT_MODE, skeyspec, iv);
                byte[] result = cipher2.doFinal(cipherText_iap);

                // Uses the platform default charset, which is UTF-8 on Android, to turn the
                // plaintext into JSON text.
                String resultStr = new String(result);

                return resultStr;

            } catch (Exception e) {
                BlissLogger.e("Lusa", "Error deciphering accessTokenObject.", e);
                return null;
            }
        }
        else{
            // Parsing "{}" yields token objects with default field values, so validation continues
            // rather than failing.
            return "{}";
        }
    }

    /**
     * Returns a new policy on every call because DefaultRetryPolicy keeps mutable counters per
     * request. With a backoff multiplier of 1, each retry doubles the timeout: 120 s, 240 s, 480
     * s, 960 s, 1920 s and 3840 s across the six attempts.
     */
    private static RetryPolicy getRetryPolicy() {
        return new DefaultRetryPolicy(EXPIRE_REQUEST_TIME, NUMBER_OF_RETRIES, 1);
    }

    private static <T> void buildJsonListFromString(String fString,
                                                    Response.Listener<ArrayList<T>> fResponseListener,
                                                    Response.ErrorListener fErrorListener) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<T>>() {}.getType();
            ArrayList<T> lista = gson.fromJson(fString, type);
            fResponseListener.onResponse(lista);
        } catch (JsonSyntaxException e) {
            fErrorListener.onErrorResponse(new VolleyError(e));
        }
    }

    /**
     * Replaces the stored credentials for the NTLM host with the given account. The scope equals
     * the one built in setupNetManager, so the entry is overwritten rather than added.
     */
    private static void updateHttpClient(String fUsername, String fPassword) {
        RestConstantsManager rManager = RestConstantsManager.getInstance();

        // Adding credentials.
        AuthScope myAuthScope = new AuthScope(rManager.getNtlmHost(), AuthScope.ANY_PORT);
        // The domain stays fixed, as in setupNetManager; only the username and password change
        // between accounts.
        NTCredentials myCredentials = new NTCredentials(fUsername, fPassword, rManager.getNtlmHost(), "LUNA");
        httpClient.getCredentialsProvider().setCredentials(myAuthScope, myCredentials);
    }
}
