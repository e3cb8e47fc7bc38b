package com.sellanor.vpnmaster.SpeedTevpnst.test;

import java.io.DataOutputStream;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

//Upload handler 

class HandlerUpload extends Thread {

	URL url;
	public HandlerUpload(URL url) {
		this.url = url;
	}

	public void run() {
		
		// 150 KB of zero bytes (1024*150 = 153600), so every pass adds 150 to the shared kilobyte
		// count.
		byte[] buffer = new byte[1024*150];
		DataOutputStream out = null;
		HttpsURLConnection conn = null;
		
		long endTimeMillis = 0;
		long startTimeMillis = System.currentTimeMillis();
		
		try {
			while (true){
				
		 	//Open a connection for each upload
		conn = (HttpsURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		
		SSLSocketFactory sslFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();

		// Set the socket factory
		conn.setSSLSocketFactory(sslFactory);
		        
		// Set the hostname verifier, checking the hostname against the certificate
		conn.setHostnameVerifier(new HostnameVerifier() {
		    public boolean verify(String hostname, SSLSession session) {
		        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		    }

		});
		conn.connect();
		
		out = new DataOutputStream(conn.getOutputStream());
		out.write(buffer,0,buffer.length);
		out.flush();
		// Reading the response code makes the POST complete, so each pass really reaches the
		// server before its bytes are counted.
		conn.getResponseCode(); // to force server contact
		// on every loop and count uploaded kilobytes
		HttpUploadTest.uploadedKByte += buffer.length/1024;
		endTimeMillis = System.currentTimeMillis();
		
		//Stop after 8 secs
		if ((endTimeMillis - startTimeMillis) / (1000) >= 8) break;  
		
		out.close();
		out = null;
		conn.disconnect();
				}
		
		}	
		catch(Exception e){e.printStackTrace(); }
		finally {
			// Releases the last pass, ended by the time limit or by an error.
			try { if (out != null) out.close(); } catch(Exception e){e.printStackTrace(); }
			if (conn != null) conn.disconnect();
		}
		
	}
}
