/*
 * Sends GET, form POST and plain POST requests through one shared Apache HttpClient, and returns
 * the status code and decoded body as a ResponseStatus. Each public entry builds its request,
 * applyHeaders adds the gzip and caller headers, and execute runs it through getClient, unwraps
 * gzip and reads the body as UTF-8. createClient builds the client once, with timeouts set from
 * the Wi-Fi state at that moment and an HTTPS scheme backed by loadKeyStore's certificates, which
 * depend on SdkConfig.env. isNetworkAvailable is a separate check that RequestTask makes before
 * sending.
 */
package com.valmevex.opensdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.common.DeviceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClientHelper {
    private static final String TAG=HttpClientHelper.class.getSimpleName();
    /**
     * Shared by all calls and all threads; it stays null until getClient, and stays null again if
     * createClient fails, so the next call retries the build.
     */
    private static HttpClient client = null;

    private HttpClientHelper(){

    }

    /**
     * 使用post方式提交
     */
    public static ResponseStatus post(HttpRequest<?> requestVo) throws ClientProtocolException,
            IOException {
        DeviceUtils.logDebug(TAG, "post reqVo url=" + requestVo.url);
        // No entity is set, so requestVo.params are not sent; only postForm encodes them.
        HttpPost post = new HttpPost(requestVo.url);
        applyHeaders(post, requestVo);
        return execute(requestVo.context, post);
    }

    /**
     * 提交表单， 使用post方式提交
     */
    public static ResponseStatus postForm(HttpRequest<?> requestVo) throws ClientProtocolException, IOException {
        DeviceUtils.logDebug(TAG, "post reqVo url=" + requestVo.url);
        HttpPost post = new HttpPost(requestVo.url);
        applyHeaders(post, requestVo);

        // With null params the POST goes out with no body.
        if (requestVo.params != null) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            for (Map.Entry en : requestVo.params.entrySet()) {
                nvps.add(new BasicNameValuePair((String) en.getKey(), (String) en.getValue()));

                DeviceUtils.logDebug(TAG, "post key = " + en.getKey() + " value = " + en.getValue());
            }
            // Fields are encoded as application/x-www-form-urlencoded in UTF-8, in HashMap
            // iteration order rather than insertion order; for example, a=1 and b="x y" become
            // a=1&b=x+y.
            HttpEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
            post.setEntity(entity);
        }

        return execute(requestVo.context, post);
    }

    /**
     * 使用get方式提交
     */
    public static ResponseStatus get(HttpRequest<?> requestVo) throws ClientProtocolException, IOException {
        DeviceUtils.logDebug(TAG, "get reqVo url=" + requestVo.url);
        HttpGet get = new HttpGet(requestVo.url);
        applyHeaders(get, requestVo);
        return execute(requestVo.context, get);
    }

    private static void applyHeaders(HttpUriRequest httpRequest, HttpRequest<?> requestVo) {

        // The per-request parameter set is empty, so the client-level settings from createClient
        // govern timeouts and protocol.
        HttpParams params = new BasicHttpParams();
        httpRequest.setParams(params);

        // Set before the caller headers, so a caller's own Accept-Encoding replaces it, because
        // setHeader overwrites a header of the same name.
        httpRequest.setHeader("Accept-Encoding", "gzip");
        if (requestVo.headers != null && requestVo.headers.size() > 0) {
            for (Map.Entry<String, String> entry : requestVo.headers.entrySet()) {
                httpRequest.setHeader(entry.getKey(), entry.getValue());
                DeviceUtils.logDebug(TAG, entry.getKey() + " : " + entry.getValue());
            }
        }
    }

    /**
     * @Description: 执行请求, 并返回请求结果.
     */
    private static ResponseStatus execute(Context context, HttpUriRequest httpRequest) throws ClientProtocolException,
            IOException {

        // The first call builds the client with this context; later contexts are ignored for
        // client setup.
        HttpClient client = getClient(context);

        ResponseStatus responseVo = new ResponseStatus();

        // 执行请求
        HttpResponse response = client.execute(httpRequest);

        // HttpClient does not throw on 4xx or 5xx, so every status is recorded here and
        // RequestTask decides what it means.
        int code = response.getStatusLine().getStatusCode();
        DeviceUtils.logDebug(TAG, "server response status code=" + code);

        responseVo.setCode(code);

        // 取得响应内容
        InputStream inStream = response.getEntity().getContent();
        // The finally block closes the stream even if reading fails; closing the gzip wrapper also
        // closes the stream it wraps.
        try {
            if (inStream != null) {
                Header contentEncodingHeader = response.getFirstHeader("Content-Encoding");
                if (contentEncodingHeader != null) {
                    // Only a gzip value, in any letter case, is unwrapped; any other content
                    // encoding is read as raw bytes.
                    if (contentEncodingHeader.getValue().equalsIgnoreCase("gzip")) {
                        inStream = new GZIPInputStream(inStream);
                    }
                }
                // 返回结果
                String result = readStream(inStream);
                // The message stays null when the entity has no content stream; RequestTask treats
                // null and empty the same.
                responseVo.setMessage(result);
                DeviceUtils.logDebug(TAG, result);
            }
            return responseVo;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins the lines with no separator, so "a\nb" becomes "ab". If an IOException occurs partway,
     * it returns the text read so far instead of throwing.
     */
    private static String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String nextLine = "";
            while ((nextLine = reader.readLine()) != null) {
                sb.append(nextLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Double-checked lazy build. The first caller's context decides the Wi-Fi timeout and the
     * resources used for the trust store, and the client is never rebuilt afterwards.
     */
    public static HttpClient getClient(Context context) {
        if (client == null) {
            synchronized (HttpClientHelper.class) {
                if (client == null) {
                    client = createClient(context);
                }
            }
        }
        return client;
    }

    private static HttpClient createClient(Context context) {
        /* sets up parameters */
        HttpParams params = new BasicHttpParams();
        // HTTP/1.1 with UTF-8 as the default content charset; the fixed User-Agent string follows.
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpProtocolParams
                .setUserAgent(
                        params,
                        "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

        // 10000 ms is the longest wait for a free pooled connection from the manager, separate
        // from the socket timeouts below.
        ConnManagerParams.setTimeout(params, 10000);
        // Up to 200 pooled connections in all and 20 per route (scheme, host and port).
        ConnManagerParams.setMaxTotalConnections(params, 200);
        ConnManagerParams
                .setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));

        // Wi-Fi 已连接时使用较长的超时时间
        int timeout = 8000;
        // The timeout is chosen once: 10000 ms if Wi-Fi is connected or connecting when the client
        // is built, otherwise 8000 ms. It applies to both connect and read, and later network
        // changes do not alter it.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ninfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (ninfo != null) {
                boolean isConnected = ninfo.isConnectedOrConnecting();
                if (isConnected) {
                    timeout = 10000;
                }
            }
        }
        /* Set the timeout in milliseconds until a connection is established. */
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        /* Set the default socket timeout (SO_TIMEOUT) in milliseconds */
        HttpConnectionParams.setSoTimeout(params, timeout);
        // Nagle's algorithm is off and the socket buffer is 8192 bytes.
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);


        DefaultHttpClient client = null;

        //Register Https Factory
        SSLSocketFactory httpsFactory = null;

        // Any failure while loading certificates or building the client is printed and swallowed,
        // and createClient returns null.
        try {
            KeyStore trustStore = loadKeyStore(context);
            httpsFactory = new TrustedSocketFactory(trustStore);

            // The hostname verifier depends on SdkConfig.env: values above 1 use
            // LvanHostnameVerifier, all others use the library's ALLOW_ALL_HOSTNAME_VERIFIER.
            if ( SdkConfig.env > 1) {
                httpsFactory.setHostnameVerifier(new LvanHostnameVerifier());
            }else{
                httpsFactory.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            }

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Plain http uses port 80 and https uses port 443 with the trust-store-backed factory.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", httpsFactory, 443));
            // The thread-safe pooled manager lets the one shared client serve requests from
            // several TaskExecutor threads at once.
            ClientConnectionManager manager = new ThreadSafeClientConnManager(
                    params, schemeRegistry);

            /* create an HTTP client with the given configuration */
            client = new DefaultHttpClient(manager, params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return client;
    }

    /**
     * Builds an in-memory trust store from X.509 certificates in raw resources looked up by name.
     * All five resources are parsed for every env, so a missing or bad one throws, and
     * createClient then returns null.
     */
    public static KeyStore loadKeyStore(Context context) throws CertificateException, KeyStoreException, NoSuchAlgorithmException, IOException {


        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        Certificate comFirstCa = factory.generateCertificate(context.getResources().openRawResource(DeviceUtils.getRawId(context, "lvpf")));
        Certificate comSecondCa = factory.generateCertificate(context.getResources().openRawResource(DeviceUtils.getRawId(context, "lvps")));


        DeviceUtils.logDebug(TAG, "comFirstCa = " + ((X509Certificate) comFirstCa).getSubjectDN());
        DeviceUtils.logDebug(TAG, "comSecondCa = " + ((X509Certificate)comSecondCa).getSubjectDN());


        String keyStoreType = KeyStore.getDefaultType();
        KeyStore trustStore = KeyStore.getInstance(keyStoreType);
        // load(null, null) creates an empty store; setCertificateEntry would throw on a store that
        // was never loaded.
        trustStore.load(null, null);
        trustStore.setCertificateEntry("cafirst", comFirstCa);
        trustStore.setCertificateEntry("casecond", comSecondCa);


        Certificate comcnCa = factory.generateCertificate(context.getResources().openRawResource(DeviceUtils.getRawId(context,"lvtest")));
        Certificate fiddlerCa = factory.generateCertificate(context.getResources().openRawResource(DeviceUtils.getRawId(context,"lvfc")));
        Certificate fifthCa = factory.generateCertificate(context.getResources().openRawResource(DeviceUtils.getRawId(context,"lvfw")));
        DeviceUtils.logDebug(TAG, "comcnCa = " + ((X509Certificate) comcnCa).getSubjectDN());
        DeviceUtils.logDebug(TAG, "fiddlerCa = " + ((X509Certificate) fiddlerCa).getSubjectDN());

        // 测试与调试代理的根证书只在内部与沙盒环境(0-2)中信任
        if (SdkConfig.env >= 0 && SdkConfig.env < 3) {
            trustStore.setCertificateEntry("cathird", comcnCa);
            trustStore.setCertificateEntry("caforth", fiddlerCa);
        }
        // Added for every env value, outside the range check.
        trustStore.setCertificateEntry("cafifth", fifthCa);


        return trustStore;
    }

	/**
	  * 判断网络是否可用
	  */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true only when an active network exists and reports isAvailable, which does not
		// promise a connection; a request can still fail and reach onError.
		if (null == context) {
            DeviceUtils.logDebug(TAG, "context is null");
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			NetworkInfo netinfo = cm.getActiveNetworkInfo();
			if (netinfo != null && netinfo.isAvailable()) {
				return true;
			}
		}
		return false;
	}

}
