package com.dratatec.ownconnectsdk;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

class Connect$2 implements Runnable {

    public final String url;

    public final String[] queryKeys;

    public final String[] queryValues;

    public final StringBuilder result;

    public Connect$2(String string, String[] stringArray, String[] stringArray2, StringBuilder stringBuilder) {
        this.url = string;
        this.queryKeys = stringArray;
        this.queryValues = stringArray2;
        this.result = stringBuilder;
    }

    @Override
    public void run() {
        HttpURLConnection conn;
        String results = new String(SDKMethods.decodeString(new int[]{662326309},new int [] {6}));
        try
        {
            String AuxHM = Connect.hostMarkerPrimary;
            if("https://sdk.example/Forum/API2/".contains(new String(SDKMethods.decodeString(new int[]{439994108, -1166613613, -1846578089, -1881950092, -1014057929,-511953353,-170721746},new int [] {22,23,8,7,14,19,12}))))
            {
                URL SdkURL2 = new URL(url);
                conn = (HttpURLConnection) SdkURL2.openConnection();
                conn.setRequestMethod(new String(SDKMethods.decodeString(new int[]{1643809287,-64511967,1190613861,338405912},new int [] {5,15,8,7})));
                conn.setDoInput(true);
                conn.setDoOutput(true);

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(),new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24}))));
                String qs =  Connect.buildFormBody(queryKeys, queryValues);

                writer.write(qs);
                writer.flush();
                writer.close();


                int responseCode = conn.getResponseCode();
                conn.connect();
                // Let's read the response
                InputStream inputStream = conn.getInputStream();
                if (inputStream != null) {
                    String line = new String(SDKMethods.decodeString(new int[]{},new int [] {}));

                    BufferedInputStream in = new BufferedInputStream(inputStream);
                    byte[] buffer = new byte[1024];
                    int bytesRead;

                    while((bytesRead = in.read(buffer)) != -1) {
                        line += new String(buffer, 0, bytesRead, new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24})));
                    }

                    results = line;
                    inputStream.close();
                }
            }else
            {
                HttpsURLConnection urlConnection;
                URL SdkURL3 = new URL(url);

                urlConnection = (HttpsURLConnection) SdkURL3.openConnection();
                if("https://sdk.example/Forum/API2/".contains(Connect.hostMarkerPrimary) || "https://sdk.example/Forum/API2/".contains(Connect.hostMarkerSecondary))
                {
                    CertificateFactory cf = CertificateFactory.getInstance(new String(SDKMethods.decodeString(new int[]{1625544070, -196896939, -207345986, -1978106713, 466504781},new int [] {4,7,5,15,14})));

                    if(Connect.certificatePem.isEmpty())
                    {
                        Connect.certificatePem = Connect.fetchCertificate();
                        Log.d("CERT", "PRINT CERT SETCERT ");
                    }
                    InputStream caInput = new ByteArrayInputStream(Connect.certificatePem.getBytes());

                    Certificate ca;
                    try {
                        ca = cf.generateCertificate(caInput);
                    } finally {
                        caInput.close();
                    }

                    String keyStoreType = KeyStore.getDefaultType();
                    KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry(new String(SDKMethods.decodeString(new int[]{-598938510, -194966219},new int [] {5,16})), ca);


                    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                    tmf.init(keyStore);

                    SSLContext ctx3 = SSLContext.getInstance(new String(SDKMethods.decodeString(new int[]{-2103012508, -1502266192, -1767399238},new int [] {19,23,17})));
                    ctx3.init(null, tmf.getTrustManagers(), null);
                    urlConnection.setSSLSocketFactory(ctx3.getSocketFactory());
                }

                urlConnection.setRequestMethod(new String(SDKMethods.decodeString(new int[]{1643809287,-64511967,1190613861,338405912},new int [] {5,15,8,7})));
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(),new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24}))));
                String qs =  Connect.buildFormBody(queryKeys, queryValues);

                writer.write(qs);
                writer.flush();
                writer.close();

                urlConnection.connect();
                // Let's read the response
                InputStream inputStream = urlConnection.getInputStream();
                if (inputStream != null) {
                    String line = new String(SDKMethods.decodeString(new int[]{},new int [] {}));

                    BufferedInputStream in = new BufferedInputStream(inputStream);
                    byte[] buffer = new byte[1024];
                    int bytesRead;

                    while((bytesRead = in.read(buffer)) != -1) {
                        line += new String(buffer, 0, bytesRead, new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24})));
                    }

                    results = line;
                    inputStream.close();
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            results = new String(SDKMethods.decodeString(new int[]{-1376144348, -48666335, 503871843, 547407465, 225806558},new int [] {23,14,22,9,18}));
            if(SDKMethods.getInstance() != null) {
                Objects.requireNonNull(SDKMethods.getInstance());
            }
        }
        result.append(results);
    }
}
