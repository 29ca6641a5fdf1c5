/* Working replacement for the NTLM scheme factory the app registers (no registry serves it): HttpClient's own NTLM scheme. */
package eu.masconsult.android_ntlm;

import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeFactory;
import org.apache.http.impl.auth.NTLMScheme;
import org.apache.http.params.HttpParams;

public class b_2 implements AuthSchemeFactory {

    public AuthScheme newInstance(HttpParams params) {
        return new NTLMScheme();
    }
}
