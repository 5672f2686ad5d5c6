/*
 * DELETE request type for the Apache client; it extends the entity-enclosing base, so a form or
 * raw body can be attached to it.
 */
package jp.co.weltalin.android.common;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class HttpDeleteRequest extends HttpEntityEnclosingRequestBase{
	public HttpDeleteRequest() {
		super();
	}
	public HttpDeleteRequest(final String url){
		super();
		// A malformed url makes URI.create throw IllegalArgumentException out of the constructor.
		setURI(URI.create(url));
	}
	public String getMethod(){
		return "DELETE";
	}
	
}
