/*
 * Builds an OkHttpClient whose TLS trust comes only from two certificates bundled in the app's
 * assets, not from the system store, and whose hostname check accepts just three fixed host names.
 * Each call reads the assets again and builds a new key store and client. Any exception while
 * loading or setting up returns null, so callers must handle a null client.
 */
package com.selsaria.tool.connect;

import com.selsaria.tool.LibHelper;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class LibOkHttpUtil {
    /**
     * Returns true only when the host name exactly equals one of the three names; the session is
     * never inspected, so any other host fails even if its certificate checks out.
     */
    private static HostnameVerifier getHostnameVerifier() {
        return (hostname, session) -> "sync.service-one.example".equals(hostname) || "media.service-one.example".equals(hostname) || "sync.service-two.example".equals(hostname);
    }

    public static OkHttpClient getOkHttp() {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            List<Certificate> certificates = new ArrayList<>();
            certificates.add(cf.generateCertificate(LibHelper.getAppContext().getAssets().open("tongbu.dadawh.com_public.crt")));
            certificates.add(cf.generateCertificate(LibHelper.getAppContext().getAssets().open("tongbu.dadawh.com_chain.crt")));
            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password creates an empty key store; the certificates
            // are then stored under their list index, "0" and "1".
            keystore.load(null, null);
            for (int i = 0; i < certificates.size(); i++) {
                keystore.setCertificateEntry(Integer.toString(i), certificates.get(i));
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keystore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            // The first trust manager is cast to X509TrustManager, which OkHttp needs alongside
            // the socket factory.
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
            httpClient.hostnameVerifier(getHostnameVerifier());
            httpClient.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            return httpClient.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
