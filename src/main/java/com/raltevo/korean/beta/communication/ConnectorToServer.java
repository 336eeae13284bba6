package com.raltevo.korean.beta.communication;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Talks to the app's servers: JSON requests, the network check and the posts feed.
 */
public class ConnectorToServer {
	/**
	 * The feed is read by getPosts; its links and items are what the posts list shows.
	 */
	public static final String POSTS_FEED = "http://posts.example/rss";

	/**
	 * Posts the JSON text to server, with no body when it is null, and returns the body of the
	 * answer, or null when the request fails.
	 */
	public static String sendRequest(String requestJSON, String server) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(server);
		try {
			if (requestJSON != null) {
				// The charset is given so Korean text is sent as UTF-8; StringEntity otherwise
				// encodes in ISO-8859-1.
				httppost.setEntity(new StringEntity(requestJSON, "UTF-8"));
			}
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();
			if (httpEntity != null) {
				return EntityUtils.toString(httpEntity, "UTF-8");
			}
		} catch (Exception e) {
			// Any failure, including a bad address or no network, ends here, so callers must
			// expect null.
			e.printStackTrace();
		}
		// Also reached when the answer carries no body.
		return null;
	}

	public static boolean checkConnectivity(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null here, which counts as not connected.
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Opens the posts feed and returns a parser set on its RSS.
	 */
	public static XmlPullParser getPosts() throws XmlPullParserException, IOException {
		// This is a network call, so it has to run off the Android main thread.
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(POSTS_FEED));
		XmlPullParser xpp = Xml.newPullParser();
		// The response stream stays open inside the parser; it is read as the caller pulls events.
		xpp.setInput(response.getEntity().getContent(), "UTF-8");
		return xpp;
	}
}
