/*
 * Sends form-encoded requests to a server and turns the reply into a JSONArray, through three
 * entry points: postWithProgress shows a ProgressDialog on activityContext while an AsyncTask
 * makes the request, postAsync does the same without a dialog, and ConnectWithProgress makes it
 * synchronously and appends the raw reply to a caller's StringBuilder. Each path builds its body
 * with buildFormBody and resolves the address through localUrl. Each then picks plain
 * HttpURLConnection or HttpsURLConnection by testing whether a fixed base-address literal contains
 * a decoded marker. On the HTTPS path, when that literal contains hostMarkerPrimary or
 * hostMarkerSecondary, the connection trusts only the certificate kept in the shared
 * certificatePem, which fetchCertificate fills when it is empty. Failures are caught and a fixed
 * decoded error text replaces the reply; text that does not parse as a JSON array yields an empty
 * array.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;

public class Connect {
    /**
     * Decoded once at class load. fetchCertificate and every HTTPS path test whether the fixed
     * base-address literal contains this marker; a match selects the first certificate download
     * link and turns on the single-certificate trust store.
     */
    public static String hostMarkerPrimary = new String(SDKMethods.decodeString(new int[]{2086828775, -1605690915, -614110023, -1492544031, 901734294,-1532619618,777969218,828115364,-1312671234,-1569861412,782380537,-969838812,1291401944,216245807},new int [] {17,7,2,11,24,13,24,24,19,2,24,21,22,22}));
    /**
     * Checked only when the primary marker does not match. A match selects the second certificate
     * download link and, like the primary, turns on the single-certificate trust store for HTTPS
     * requests.
     */
    public static String hostMarkerSecondary = new String(SDKMethods.decodeString(new int[]{-1818690289, 2099224966, 1456608358, 1432009913, 34369803,-1329359871,801220909,-1775323455,759643337,1354957971,985896831,-183736059,506722040,715667533},new int [] {15,3,1,2,14,12,11,16,13,12,7,14,16,8}));
    /**
     * Shared PEM text of the certificate to trust. Every HTTPS path reads it and fills it through
     * fetchCertificate when it is empty; fetchCertificate itself stores it only after a download
     * finishes without an exception.
     */
    public static String certificatePem = new String(SDKMethods.decodeString(new int[]{},new int[] {}));

    /**
     * Must be an Activity when set, because postWithProgress casts it to one for runOnUiThread,
     * isFinishing and the ProgressDialog. While it is null, postWithProgress falls back to
     * postAsync.
     */
    public static Context activityContext = null;
    public static JSONArray cachedResults = new JSONArray();

    // With the system property ownconnect.host (host:port) set, a request goes over https to that
    // host instead, keeping its path; unset, the URL stands.
    public static URL localUrl(String url) throws MalformedURLException {
        String host = System.getProperty("ownconnect.host");
        if (host == null) {
            return new URL(url);
        }
        String rest = url.contains("://") ? url.substring(url.indexOf("://") + 3) : url;
        return new URL("https://" + host + (rest.contains("/") ? rest.substring(rest.indexOf('/')) : "/"));
    }

    /**
     * Joins keys[i] and values[i] as URL-encoded pairs for the request body. values must have at
     * least keys.length entries or the loop throws ArrayIndexOutOfBoundsException; extra values
     * are ignored, and an empty keys array gives an empty string. An UnsupportedEncodingException
     * from URLEncoder goes to the caller.
     */
    public static String buildFormBody(String[] keys, String[] values) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();

        boolean first = true;

        for(int i=0; i < keys.length; i++) {
            // The pair separator goes only before the second and later pairs, so two pairs give
            // key, joiner, value, separator, key, joiner, value, with nothing trailing.
            if (first)
                first = false;
            else
                result.append(new String(SDKMethods.decodeString(new int[]{-215850244},new int [] {12})));

            // Key and value are encoded separately with the same charset name, so the separator
            // and joiner added between them are never escaped.
            result.append(URLEncoder.encode(keys[i], new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24}))));
            result.append(new String(SDKMethods.decodeString(new int[]{1468693012},new int [] {9})));
            result.append(URLEncoder.encode(values[i], new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24}))));
        }

        return result.toString();
    }

    /**
     * Downloads the PEM text of the certificate to trust, choosing the link by which host marker
     * the fixed base-address literal contains. Primary wins over secondary. It returns whatever
     * text it collected, even after a failed read, but updates certificatePem only after a full
     * download.
     */
    public static String fetchCertificate()
    {
        URL oracle;
        String CertString = new String(SDKMethods.decodeString(new int[]{},new int [] {}));
        String CertLink = new String(SDKMethods.decodeString(new int[]{},new int [] {}));
        String AuxHM = hostMarkerPrimary;
        // A match here skips the secondary check entirely, so the secondary link is used only when
        // the primary marker is absent.
        if ("https://sdk.example/Forum/API2/".contains(AuxHM) )
        {
            CertLink=new String(SDKMethods.decodeString(new int[]{-1268196835, 339875661, 329602361, 2128020797, 279564747,-1825594066,-1470720125,207579778,2081218014,956348617,491552853,-851407931,-435684586,1632682357,-392755659,-159380367,1116999141,1415886990,-1785869214,828795395,-617768551,1385687444,-1905072245,543750957,-1271313770,-481792550,-335128490,-325277131,731344354,1664503615,-1779087574,1372837395},new int [] {6,4,19,12,11,16,7,22,14,10,14,22,21,3,5,1,6,10,6,13,3,15,9,3,15,2,12,14,15,24,4,18}));
        }
        else
        {
            AuxHM = hostMarkerSecondary;
            if ("https://sdk.example/Forum/API2/".contains(AuxHM))
            {
                CertLink=new String(SDKMethods.decodeString(new int[]{2122162264, 433929272, 1021860325, -1375436842, 1863742637,1769570444,-1623579146,-651093632,-1740699186,1448347855,415619332,1206269861,-808504206,113064199,-1953113675,1506480113,-1944677857,-291187526,-734959064,644188063,142777384,1690087806,368745516,1071156290,-1619890514,-434175000,927148294,1415356160,739015328,-1667829762,-1995556241},new int [] {10,14,17,21,9,19,5,16,23,2,13,13,1,21,22,19,22,2,16,21,7,18,6,6,8,20,20,17,13,22,7}));
            }
        }
        // A download is tried only when one of the marker checks assigned a link.
        if(!CertLink.isEmpty())
        {
            InputStream inputStream = null;

            try {
                // Goes through localUrl, so the ownconnect.host override also redirects the
                // certificate download.
                oracle = localUrl(CertLink);


                URLConnection yc = oracle.openConnection();
                inputStream = yc.getInputStream();
                BufferedInputStream in = new BufferedInputStream(inputStream);
                byte[] buffer = new byte[1024];
                int bytesRead;

                // Each chunk of up to 1024 bytes is decoded to text and appended as it arrives.
                while((bytesRead = in.read(buffer)) != -1) {
                    CertString += new String(buffer, 0, bytesRead, new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24})));
                }

                inputStream.close();
                certificatePem = CertString;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return CertString;
    }

    /**
     * Runs the work on activityContext's UI thread, because the AsyncTask is created and executed
     * there and its dialog needs that thread. aResponse.onResponse is called on that thread later
     * with the parsed array.
     */
    public static void postWithProgress(AsyncResponse aResponse, String HostUrl, String[] QueryKeys, String[] QueryValues)
    {
        if (activityContext != null){
            ((Activity)activityContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Declared inside run, so each call makes a fresh task bound to the caller's
                    // callback, address and parallel key/value arrays; an AsyncTask instance can
                    // execute only once.
                    class GetData extends AsyncTask<String,String,JSONArray> {
                        public ProgressDialog progressDialog = new ProgressDialog(activityContext);
                        public AsyncResponse response = null;
                        public String url;
                        public String[] keys;
                        public String[] values;
                        @Override
                        public void onPreExecute() {
                            super.onPreExecute();
                            // The field starts as a constructed dialog, so this branch runs unless
                            // the activity is finishing. ProgressDialog.show then replaces that
                            // instance with a shown, indeterminate dialog whose title and message
                            // come from R.string.loading and R.string.retrieving.
                            if (progressDialog != null && !((Activity)activityContext).isFinishing()) {
                                progressDialog = ProgressDialog.show(activityContext, activityContext.getResources().getString(R.string.loading), activityContext.getResources().getString(R.string.retrieving), true);
                            } else {
                                if (progressDialog == null) {
                                    progressDialog = new ProgressDialog(activityContext);
                                }
                                if (!((Activity)activityContext).isFinishing()) {
                                    progressDialog = ProgressDialog.show(activityContext, activityContext.getResources().getString(R.string.loading), activityContext.getResources().getString(R.string.retrieving), true);
                                }
                            }
                        }

                        /**
                         * Keeps the caller's arrays by reference; they are read later on the
                         * worker thread, so changing them before doInBackground runs changes the
                         * body that is sent.
                         */
                        public GetData(AsyncResponse response,String url, String[] keys, String[] values)
                        {
                            super();
                            this.response = response;
                            this.url = url;
                            this.keys = keys;
                            this.values = values;
                        }

                        @Override
                        public JSONArray doInBackground(String... params) {

                            // Runs off the UI thread. Whichever path runs leaves the reply text in
                            // results, which starts as a fixed decoded default, so the JSON parse
                            // below always gets some text.
                            StringBuilder result = new StringBuilder();
                            JSONArray jsonArray= new JSONArray();
                            String results = new String(SDKMethods.decodeString(new int[]{662326309},new int [] {6}));
                            try
                            {
                                // The transport depends on whether the fixed base-address literal
                                // contains a decoded marker. A match uses plain HttpURLConnection
                                // with no trust changes. Otherwise the connection is cast to
                                // HttpsURLConnection, and that cast throws ClassCastException,
                                // caught below, when the resolved address is not https.
                                if("https://sdk.example/Forum/API2/".contains(new String(SDKMethods.decodeString(new int[]{439994108, -1166613613, -1846578089, -1881950092, -1014057929,-511953353,-170721746},new int [] {22,23,8,7,14,19,12}))))
                                {
                                    HttpURLConnection conn;
                                    URL SdkURL = localUrl(url);
                                    conn = (HttpURLConnection) SdkURL.openConnection();
                                    // Method, input and output must be set before getOutputStream
                                    // opens the connection; setDoOutput is what allows a request
                                    // body.
                                    conn.setRequestMethod(new String(SDKMethods.decodeString(new int[]{1643809287,-64511967,1190613861,338405912},new int [] {5,15,8,7})));
                                    conn.setDoInput(true);
                                    conn.setDoOutput(true);

                                    // The writer is closed before the reply is read, so the whole
                                    // body is sent first.
                                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24}))));
                                    writer.write(buildFormBody(keys, values));

                                    writer.flush();
                                    writer.close();


                                    // getResponseCode sends the request and waits for the status
                                    // line, so the later connect() finds the connection already
                                    // open and does nothing. getInputStream then throws for an
                                    // error status, and the catch turns that into the error text.
                                    conn.getResponseCode();
                                    conn.connect();
                                    // Let's read the response
                                    InputStream inputStream = conn.getInputStream();
                                    if (inputStream != null) {
                                        String line = new String(SDKMethods.decodeString(new int[]{},new int [] {}));

                                        BufferedInputStream in = new BufferedInputStream(inputStream);
                                        byte[] buffer = new byte[1024];
                                        int bytesRead;

                                        // The bytes are collected whole and decoded once, so a
                                        // multi-byte character split across two 1024-byte reads is
                                        // still decoded correctly.
                                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                        while((bytesRead = in.read(buffer)) != -1) {
                                            bytes.write(buffer, 0, bytesRead);
                                        }
                                        line += new String(bytes.toByteArray(), new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24})));

                                        results = line;
                                        inputStream.close();
                                    }
                                }else
                                {
                                    HttpsURLConnection urlConnection;
                                    URL SdkURL = localUrl(url);

                                    urlConnection = (HttpsURLConnection) SdkURL.openConnection();
                                    // The connection gets its own socket factory only when the
                                    // literal contains a host marker; otherwise the platform's
                                    // default trust applies.
                                    if("https://sdk.example/Forum/API2/".contains(hostMarkerPrimary) || "https://sdk.example/Forum/API2/".contains(hostMarkerSecondary))
                                    {
                                        CertificateFactory cf = CertificateFactory.getInstance(new String(SDKMethods.decodeString(new int[]{1625544070, -196896939, -207345986, -1978106713, 466504781},new int [] {4,7,5,15,14})));

                                        // The certificate is fetched only while the cache is
                                        // empty. The result is kept in the shared certificatePem,
                                        // so later requests on every path reuse it.
                                        if(certificatePem.isEmpty())
                                        {
                                            certificatePem = fetchCertificate();
                                            Log.d("CERT", "PRINT CERT SETCERT ");
                                        }
                                        // getBytes uses the platform default charset, which is
                                        // enough for the ASCII text of a PEM certificate.
                                        InputStream caInput = new ByteArrayInputStream(certificatePem.getBytes());

                                        Certificate ca;
                                        try {
                                            // When the PEM text is empty or is not a certificate,
                                            // this throws, and the catch below produces the error
                                            // reply without sending any request.
                                            ca = cf.generateCertificate(caInput);
                                        } finally {
                                            caInput.close();
                                        }
                                        String keyStoreType = KeyStore.getDefaultType();
                                        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                                        // Loading with nulls creates an empty store;
                                        // setCertificateEntry would throw KeyStoreException on a
                                        // store that was never loaded.
                                        keyStore.load(null, null);
                                        // The alias only names the entry inside this store, which
                                        // is built anew for each request.
                                        keyStore.setCertificateEntry(new String(SDKMethods.decodeString(new int[]{-598938510, -194966219},new int [] {5,16})), ca);

                                        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                                        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                                        // Trust managers built from this store accept only server
                                        // chains that end at the one stored certificate.
                                        tmf.init(keyStore);

                                        SSLContext ctx2 = SSLContext.getInstance(new String(SDKMethods.decodeString(new int[]{-2103012508, -1502266192, -1767399238},new int [] {19,23,17})));
                                        // Null key managers mean no client certificate is offered,
                                        // and a null random source means the default one is used.
                                        ctx2.init(null, tmf.getTrustManagers(), null);
                                        // Must be set before getOutputStream below opens the
                                        // connection, or the handshake uses the default factory.
                                        urlConnection.setSSLSocketFactory(ctx2.getSocketFactory());
                                    }

                                    urlConnection.setRequestMethod(new String(SDKMethods.decodeString(new int[]{1643809287,-64511967,1190613861,338405912},new int [] {5,15,8,7})));
                                    urlConnection.setDoInput(true);
                                    urlConnection.setDoOutput(true);

                                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24}))));
                                    writer.write(buildFormBody(keys, values));

                                    writer.flush();
                                    writer.close();

                                    // getOutputStream above already connected, so this call has no
                                    // further effect. Unlike the plain path there is no
                                    // getResponseCode call here; getInputStream waits for the
                                    // reply.
                                    urlConnection.connect();
                                    // Let's read the response
                                    InputStream inputStream = urlConnection.getInputStream();
                                    if (inputStream != null) {
                                        String line = new String(SDKMethods.decodeString(new int[]{},new int [] {}));

                                        BufferedInputStream in = new BufferedInputStream(inputStream);
                                        byte[] buffer = new byte[1024];
                                        int bytesRead;

                                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                        while((bytesRead = in.read(buffer)) != -1) {
                                            bytes.write(buffer, 0, bytesRead);
                                        }
                                        line += new String(bytes.toByteArray(), new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24})));

                                        results = line;
                                        inputStream.close();
                                    }
                                }
                            }catch (Exception e)
                            {
                                // A failure from the certificate, connection, write or an error
                                // status is printed and replaced by a fixed decoded error text,
                                // which then goes through the same JSON parse as a real reply.
                                e.printStackTrace();
                                results = new String(SDKMethods.decodeString(new int[]{-1376144348, -48666335, 503871843, 547407465, 225806558},new int [] {23,14,22,9,18}));
                                if(SDKMethods.getInstance() != null) {
                                    Objects.requireNonNull(SDKMethods.getInstance());
                                }
                            }
                            result.append(results);
                            try {
                                // Reply text that is not a JSON array leaves jsonArray as the
                                // empty array made above, so the callback gets an empty array
                                // rather than null.
                                jsonArray = new JSONArray(result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return jsonArray;
                        }

                        @Override
                        public void onPostExecute(JSONArray jsonArray) {
                            // Runs on the UI thread. The callback gets the array first and the
                            // dialog is dismissed only after onResponse returns; a JSONException
                            // from the callback is printed and does not stop the dismissal.
                            super.onPostExecute(jsonArray);
                            try {
                                response.onResponse(jsonArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (progressDialog != null) {
                                // dismiss can throw if the activity's window is already gone. That
                                // exception is swallowed, and the field is cleared either way.
                                try {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                } catch (Exception e) {
                                } finally {
                                    progressDialog = null;
                                }
                            }
                        }
                    }
                    GetData getData = new GetData(aResponse, HostUrl, QueryKeys, QueryValues);
                    // execute is called on the UI thread here because the enclosing Runnable runs
                    // through runOnUiThread.
                    getData.execute();
                }
            });
        }else
        {
            // Throws NullPointerException when SDKMethods.getInstance() returns null, so without
            // an activity the request is sent only when that instance exists.
            Objects.requireNonNull(SDKMethods.getInstance());
            // no activity to show the progress on: the request still goes, without it
            postAsync(aResponse, HostUrl, QueryKeys, QueryValues);
        }

    }


    /**
     * Makes the same request and handles the reply the same way as postWithProgress, but shows no
     * dialog and needs no activity. aResponse gets the parsed array in onPostExecute, or an empty
     * one when the reply is missing, failed or not a JSON array.
     */
    public static void postAsync(final AsyncResponse aResponse, String HostUrl, String[] QueryKeys, String[] QueryValues)
    {
        class GetData extends AsyncTask<String,String,JSONArray> {
            public AsyncResponse response = null;
            public String url;
            public String[] keys;
            public String[] values;
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            /**
             * Holds the caller's arrays by reference until doInBackground reads them on the worker
             * thread.
             */
            public GetData(AsyncResponse response,String url, String[] keys, String[] values)
            {
                super();
                this.response = response;
                this.url = url;
                this.keys = keys;
                this.values = values;

            }

            @Override
            public JSONArray doInBackground(String... params) {

                StringBuilder result = new StringBuilder();
                JSONArray jsonArray= new JSONArray();
                // Starts as the fixed decoded default, so the parse below gets text even when no
                // reply body arrives.
                String results = new String(SDKMethods.decodeString(new int[]{662326309},new int [] {6}));
                try
                {
                    // Same transport choice as the dialog path: the plain path when the base
                    // literal contains the decoded marker, the HTTPS cast otherwise.
                    if("https://sdk.example/Forum/API2/".contains(new String(SDKMethods.decodeString(new int[]{439994108, -1166613613, -1846578089, -1881950092, -1014057929,-511953353,-170721746},new int [] {22,23,8,7,14,19,12}))))
                    {
                        HttpURLConnection conn;
                        URL SdkURL = localUrl(url);
                        conn = (HttpURLConnection) SdkURL.openConnection();
                        conn.setRequestMethod(new String(SDKMethods.decodeString(new int[]{1643809287,-64511967,1190613861,338405912},new int [] {5,15,8,7})));
                        conn.setDoInput(true);
                        conn.setDoOutput(true);

                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24}))));
                        writer.write(buildFormBody(keys, values));

                        writer.flush();
                        writer.close();


                        // Sends the request and reads the status; the connect() that follows is
                        // then a no-op.
                        conn.getResponseCode();
                        conn.connect();
                        // Let's read the response
                        InputStream inputStream = conn.getInputStream();
                        if (inputStream != null) {
                            String line = new String(SDKMethods.decodeString(new int[]{},new int [] {}));

                            BufferedInputStream in = new BufferedInputStream(inputStream);
                            byte[] buffer = new byte[1024];
                            int bytesRead;


                            // Collected whole before a single decode, so multi-byte characters are
                            // not cut at buffer edges.
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            while((bytesRead = in.read(buffer)) != -1) {
                                bytes.write(buffer, 0, bytesRead);
                            }
                            line += new String(bytes.toByteArray(), new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24})));

                            results = line;
                            inputStream.close();
                        }
                    }else
                    {
                        HttpsURLConnection urlConnection;
                        URL SdkURL = localUrl(url);

                        urlConnection = (HttpsURLConnection) SdkURL.openConnection();
                        // The pinned trust store is built only for the marked hosts; other HTTPS
                        // addresses keep the default trust.
                        if("https://sdk.example/Forum/API2/".contains(hostMarkerPrimary) || "https://sdk.example/Forum/API2/".contains(hostMarkerSecondary))
                        {

                            CertificateFactory cf = CertificateFactory.getInstance(new String(SDKMethods.decodeString(new int[]{1625544070, -196896939, -207345986, -1978106713, 466504781},new int [] {4,7,5,15,14})));

                            // Shares the certificatePem cache with the other request paths, so
                            // whichever path runs first does the download.
                            if(certificatePem.isEmpty())
                            {
                                certificatePem = fetchCertificate();
                                Log.d("CERT", "PRINT CERT SETCERT ");
                            }
                            InputStream caInput = new ByteArrayInputStream(certificatePem.getBytes());

                            Certificate ca;
                            try {
                                ca = cf.generateCertificate(caInput);
                            } finally {
                                caInput.close();
                            }
                            String keyStoreType = KeyStore.getDefaultType();
                            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                            // Creates the empty store that setCertificateEntry requires.
                            keyStore.load(null, null);
                            keyStore.setCertificateEntry(new String(SDKMethods.decodeString(new int[]{-598938510, -194966219},new int [] {5,16})), ca);


                            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                            tmf.init(keyStore);

                            SSLContext ctx = SSLContext.getInstance(new String(SDKMethods.decodeString(new int[]{-2103012508, -1502266192, -1767399238},new int [] {19,23,17})));
                            ctx.init(null, tmf.getTrustManagers(), null);
                            // Set before getOutputStream below opens the connection, so the
                            // handshake uses the single-certificate trust.
                            urlConnection.setSSLSocketFactory(ctx.getSocketFactory());
                        }

                        urlConnection.setRequestMethod(new String(SDKMethods.decodeString(new int[]{1643809287,-64511967,1190613861,338405912},new int [] {5,15,8,7})));
                        urlConnection.setDoInput(true);
                        urlConnection.setDoOutput(true);

                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24}))));
                        writer.write(buildFormBody(keys, values));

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

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            while((bytesRead = in.read(buffer)) != -1) {
                                bytes.write(buffer, 0, bytesRead);
                            }
                            line += new String(bytes.toByteArray(), new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24})));

                            results = line;
                            inputStream.close();
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                    // A failure becomes the fixed decoded error text, which is parsed like a
                    // reply.
                    results = new String(SDKMethods.decodeString(new int[]{-1376144348, -48666335, 503871843, 547407465, 225806558},new int [] {23,14,22,9,18}));
                    if(SDKMethods.getInstance() != null) {
                        Objects.requireNonNull(SDKMethods.getInstance());
                    }
                }
                result.append(results);

                try {
                    // Text that is not a JSON array leaves the empty JSONArray, so the callback
                    // never receives null.
                    jsonArray = new JSONArray(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonArray;
            }

            @Override
            public void onPostExecute(JSONArray jsonArray) {
                super.onPostExecute(jsonArray);
                try {
                    // Called on the main thread; a JSONException thrown by the callback is only
                    // printed.
                    response.onResponse(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        GetData getData = new GetData(aResponse, HostUrl, QueryKeys, QueryValues);
        getData.execute();
    }

    /**
     * Synchronous form of the same request. run() blocks on network I/O, so it belongs on a worker
     * thread, since Android rejects network calls on the main thread. The caller reads the reply
     * from its own StringBuilder after run returns.
     */
    public static class ConnectWithProgress implements Runnable {

        public final String url;

        public final String[] queryKeys;

        public final String[] queryValues;

        /**
         * Caller-owned buffer. run appends raw reply text, not a parsed array, and does not clear
         * the buffer first, so reusing a non-empty builder concatenates replies.
         */
        public final StringBuilder result;

        /**
         * Stores the arrays and the builder by reference; nothing is read until run.
         */
        public ConnectWithProgress(String url, String[] queryKeys, String[] queryValues, StringBuilder result) {
            this.url = url;
            this.queryKeys = queryKeys;
            this.queryValues = queryValues;
            this.result = result;
        }

        @Override
        public void run() {
            HttpURLConnection conn;
            // Default text appended when no reply body was read.
            String results = new String(SDKMethods.decodeString(new int[]{662326309},new int [] {6}));
            try
            {
                // Same transport test as the task paths; a match uses plain HttpURLConnection
                // without any trust changes.
                if("https://sdk.example/Forum/API2/".contains(new String(SDKMethods.decodeString(new int[]{439994108, -1166613613, -1846578089, -1881950092, -1014057929,-511953353,-170721746},new int [] {22,23,8,7,14,19,12}))))
                {
                    URL SdkURL2 = localUrl(url);
                    conn = (HttpURLConnection) SdkURL2.openConnection();
                    conn.setRequestMethod(new String(SDKMethods.decodeString(new int[]{1643809287,-64511967,1190613861,338405912},new int [] {5,15,8,7})));
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(),new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24}))));
                    String qs =  Connect.buildFormBody(queryKeys, queryValues);

                    writer.write(qs);
                    writer.flush();
                    writer.close();


                    // Sends the request and waits for the status before connect(), which then does
                    // nothing.
                    conn.getResponseCode();
                    conn.connect();
                    // Let's read the response
                    InputStream inputStream = conn.getInputStream();
                    if (inputStream != null) {
                        String line = new String(SDKMethods.decodeString(new int[]{},new int [] {}));

                        BufferedInputStream in = new BufferedInputStream(inputStream);
                        byte[] buffer = new byte[1024];
                        int bytesRead;

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        while((bytesRead = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, bytesRead);
                        }
                        line += new String(bytes.toByteArray(), new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24})));

                        results = line;
                        inputStream.close();
                    }
                }else
                {
                    HttpsURLConnection urlConnection;
                    URL SdkURL3 = localUrl(url);

                    urlConnection = (HttpsURLConnection) SdkURL3.openConnection();
                    // Trust is narrowed to the stored certificate only for the marked hosts.
                    if("https://sdk.example/Forum/API2/".contains(Connect.hostMarkerPrimary) || "https://sdk.example/Forum/API2/".contains(Connect.hostMarkerSecondary))
                    {
                        CertificateFactory cf = CertificateFactory.getInstance(new String(SDKMethods.decodeString(new int[]{1625544070, -196896939, -207345986, -1978106713, 466504781},new int [] {4,7,5,15,14})));

                        // Reads and fills the same static cache the task paths use, so a
                        // certificate fetched by any of them is reused here.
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
                        // Empty store, so the single certificate can be added.
                        keyStore.load(null, null);
                        keyStore.setCertificateEntry(new String(SDKMethods.decodeString(new int[]{-598938510, -194966219},new int [] {5,16})), ca);


                        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                        tmf.init(keyStore);

                        SSLContext ctx3 = SSLContext.getInstance(new String(SDKMethods.decodeString(new int[]{-2103012508, -1502266192, -1767399238},new int [] {19,23,17})));
                        ctx3.init(null, tmf.getTrustManagers(), null);
                        // Set before the connection opens at getOutputStream.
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

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        while((bytesRead = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, bytesRead);
                        }
                        line += new String(bytes.toByteArray(), new String(SDKMethods.decodeString(new int[]{1979789654, 1032866451, -12005654, 1669548904, 944755793},new int [] {2,5,13,6,24})));

                        results = line;
                        inputStream.close();
                    }
                }
            }catch (Exception e)
            {
                // On any failure the error text is appended in place of a reply, so run always
                // adds something to result.
                e.printStackTrace();
                results = new String(SDKMethods.decodeString(new int[]{-1376144348, -48666335, 503871843, 547407465, 225806558},new int [] {23,14,22,9,18}));
                if(SDKMethods.getInstance() != null) {
                    Objects.requireNonNull(SDKMethods.getInstance());
                }
            }
            // One append per run: the reply, the default or the error text.
            result.append(results);
        }
    }
}
