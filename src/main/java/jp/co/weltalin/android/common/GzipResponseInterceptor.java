/*
 * Replaces a gzip-encoded response entity with a wrapper that inflates its stream as it is read; a
 * response with no entity, no Content-Encoding or only other codings is left as it is.
 */
package jp.co.weltalin.android.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.protocol.HttpContext;

/**
 * Unzips the response entity when the server answers with Content-Encoding: gzip.
 */
class GzipResponseInterceptor implements HttpResponseInterceptor {

	public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
		final HttpEntity entity = response.getEntity();
		if (entity == null) {
			return;
		}
		final Header encoding = entity.getContentEncoding();
		if (encoding == null) {
			return;
		}
		// One header can list several codings; the first element named gzip, in any letter case,
		// decides, and the return after it keeps the entity from being wrapped twice.
		for (HeaderElement element : encoding.getElements()) {
			if ("gzip".equalsIgnoreCase(element.getName())) {
				response.setEntity(new HttpEntityWrapper(entity) {
					@Override
					public InputStream getContent() throws IOException {
						return new GZIPInputStream(wrappedEntity.getContent());
					}

					@Override
					public long getContentLength() {
						// -1 means the length is unknown, because the header's length counts
						// compressed bytes, not the inflated bytes the reader gets.
						return -1;
					}
				});
				return;
			}
		}
	}
}
