/*
 * Background task that sends params[0] to the address in params[1] and returns the reply, which
 * subclasses handle in onPostExecute.
 */
package com.raltevo.korean.beta.communication;

import android.os.AsyncTask;

public abstract class ConnectionHandler extends AsyncTask<String, Object,String>{
	String server;
	
	public String getServer() {
		return server;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String result = ConnectorToServer.sendRequest(params[0], params[1]);
		// getServer stays null until the request returns.
		server = params[1];
		return result;
	}
}
