/*
 * Sends one multipart/form-data POST over HTTPS, writing the body as it is built. The constructor
 * sets up TLS with a key store from HttpClientHelper, sets the headers and opens the output
 * stream. Callers then add parts with addFilePart and addFormField and must end with finish, which
 * writes the closing boundary, closes the body and returns the response text. Text goes through
 * the PrintWriter while file bytes go straight to the underlying stream, so the writer is flushed
 * before raw bytes are written to keep the two in order.
 */
package com.valmevex.opensdk.log;

import android.content.Context;

import com.valmevex.opensdk.common.DeviceUtils;
import com.valmevex.opensdk.config.SdkConfig;
import com.valmevex.opensdk.http.HttpClientHelper;
import com.valmevex.opensdk.http.LvanHostnameVerifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class MultipartUploader {
	private final String boundary;
	private HttpsURLConnection connection;
	private OutputStream outputStream;
	private PrintWriter writer;
	private String charset;
	
	public MultipartUploader(Context context, String requestURL, String charsets) throws Exception {
		charset = charsets;
		// The boundary is the current time in milliseconds between "===" markers, and it must not
		// occur anywhere inside the body.
		boundary = "===" + System.currentTimeMillis() + "===";
		String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();  
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);  
        KeyStore ks = HttpClientHelper.loadKeyStore(context);//加载证书 
        // The trust managers validate server certificates against the loaded key store rather than
        // the system defaults.
        tmf.init(ks);  
        SSLContext sslContext = SSLContext.getInstance("TLS");  
        sslContext.init(null, tmf.getTrustManagers(), null); 
        // This sets the hostname verifier process-wide, for every HttpsURLConnection created
        // afterwards and not only this one.
        HttpsURLConnection.setDefaultHostnameVerifier(new LvanHostnameVerifier());
        URL url = new URL(requestURL);
		connection = (HttpsURLConnection) url.openConnection();
		connection.setSSLSocketFactory(sslContext.getSocketFactory());
		// The 10000 ms limit applies only to establishing the connection.
		connection.setConnectTimeout(10000);
		connection.setUseCaches(false);
		connection.setDoOutput(true); 
		connection.setDoInput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		connection.setRequestProperty("User-Agent", "Examplesoft SDK Version " + SdkConfig.versionName);
		HashMap<String,String> exheaders = DeviceUtils.buildHeaders(context);
		if(exheaders != null && exheaders.size() > 0){
			for (Map.Entry<String, String> entry : exheaders.entrySet()) {			            
				connection.setRequestProperty(entry.getKey(),  entry.getValue());	                	           
			}  
		}
		// All headers must be set before this call, because getOutputStream starts the request.
		outputStream = connection.getOutputStream();
		// Autoflush acts only on println, printf and format, not append, which is why each part
		// method calls flush itself.
		writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
	}
	
	public void addFormField(String name, String value) {
		writer.append("--" + boundary).append("\r\n");
		writer.append("Content-Disposition: form-data; name=\"" + name + "\"")
				.append("\r\n");
		writer.append("Content-Type: text/plain; charset=" + charset).append(
				"\r\n");
		writer.append("\r\n");
		writer.append(value).append("\r\n");
		writer.flush();
	}
	
	public void addFilePart(String fieldName, File uploadFile) throws IOException {
		String fileName = uploadFile.getName();
		writer.append("--" + boundary).append("\r\n");
		writer.append("Content-Disposition: form-data; name=\"" + fieldName
				+ "\"; filename=\"" + fileName + "\"").append("\r\n");
		writer.append("Content-Type: "
				+ URLConnection.guessContentTypeFromName(fileName)).append(
				"\r\n");
		writer.append("Content-Transfer-Encoding: binary").append("\r\n");
		writer.append("\r\n");
		writer.flush();
		FileInputStream inputStream = new FileInputStream(uploadFile);
		byte[] buffer = new byte[4096];
		int bytesRead = -1;
		// Copies the file in chunks of up to 4096 bytes directly to the connection stream,
		// bypassing the writer's charset encoding.
		while ((bytesRead = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, bytesRead);
		}
		outputStream.flush();
		inputStream.close();
		writer.append("\r\n");
		writer.flush();
	}
	
	public String finish() throws IOException {
		// The CRLF closes the last part, and the "--boundary--" line ends the body. Closing the
		// writer also closes the connection's output stream, so no part can be added after this.
		writer.append("\r\n").flush();
		writer.append("--" + boundary + "--").append("\r\n");
		writer.close();
		// getInputStream waits for the response, and for an HTTP error status it throws
		// IOException instead of returning a stream.
		InputStream inputStream = connection.getInputStream();
		if(inputStream != null){
			StringBuffer sb = new StringBuffer();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));  
	        String line = null;  
	        // Lines are joined without separators, so a multi-line reply comes back as one string,
	        // which LogUploader.isUploadSuccess then parses as JSON.
	        while ((line = reader.readLine()) != null) {
	        	sb.append(line);
	        }  
	        reader.close();	            
	        connection.disconnect();
	        return sb.toString();
		}
		connection.disconnect();
		return null;
	}
}
