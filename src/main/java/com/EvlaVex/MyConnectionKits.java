/*
 * Sends an HTTP GET to a URL string, following redirects and allowing no user prompts, and returns
 * the response body stream, or null for any status other than 200.
 */
package com.EvlaVex;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class MyConnectionKits
{

	public InputStream MyHttpConnection(String UrlString) throws IOException

	{
		InputStream In = null;
		System.out.println("MSS MyConnectionKits 1");
		URL url = new URL(UrlString);
		
		System.out.println("MSS MyConnectionKits 2");
		URLConnection conn = url.openConnection();
		System.out.println("MSS MyConnectionKits 3");

		// Non-HTTP schemes are rejected before any request is sent.
		if (!(conn instanceof HttpURLConnection))
			throw new IOException("Not an HTTP connection");

		try
		{
			System.out.println("MSS MyConnectionKits 4");
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			System.out.println("MSS MyConnectionKits 5");
			httpConn.setAllowUserInteraction(false);
			System.out.println("MSS MyConnectionKits 6");
			httpConn.setInstanceFollowRedirects(true);
			System.out.println("MSS MyConnectionKits 7");
			httpConn.setRequestMethod("GET");
			System.out.println("MSS MyConnectionKits 8");
			httpConn.connect();
			System.out.println("MSS MyConnectionKits 9");

			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
				In = httpConn.getInputStream();
		} catch (Exception e)
		{
			// Any failure while configuring, connecting or reading the status reaches the caller
			// as this IOException.
			throw new IOException("Error connecting");
		}

		// A non-null stream is the caller's to close.
		return In;

	}

    
}
