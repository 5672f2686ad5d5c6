/*
 * Sends one HTTP request with the Apache client on a new thread and reports the outcome on the
 * main thread. startRequest stores the method, raw body and form parameters, builds the request
 * object, and starts the thread. run then sets up the client (proxy-aware when a context reports a
 * proxy, timeouts, redirects), attaches headers and body, and executes. A synchronized state field
 * controls progress: once it is CANCELLED, the request is not sent and no callback is posted.
 * Results go through RequestHandler, which calls onTimeout or onComplete on the main looper; those
 * hooks can read getStatusCode2 and getResponseBody.
 */
package jp.co.weltalin.android.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequestTask implements Runnable {
	
	private final static String TAG = "YHttpRequest";

	private final static int WAITING    = 0;
	private final static int EXECUTING  = 1;
	private final static int COMPLETED  = 2;
	private final static int CANCELLED  = 3;
	/**
	 * Read and written only through the synchronized isState and compareAndSetState, because both
	 * the worker thread and the calling thread touch it.
	 */
	private int state = WAITING;             // 本体の状態を監視。
	
	public final static int METHOD_GET    = 1;
	public final static int METHOD_POST   = 2;
	public final static int METHOD_DELETE = 3;
    public final static int METHOD_PUT    = 4;

    /**
     * Applied separately as the connect timeout and the socket read timeout, so a whole request
     * can take longer than this value.
     */
    private int timeoutMs = 30*1000; // リクエストのタイムアウト時間。ミリ秒
    /**
     * Set by executeRequest on InterruptedIOException, which covers socket and connect timeouts;
     * run reads it to choose the timeout message over the complete message.
     */
    private boolean timedOut = false;

	private boolean gzipEnabled = false;
	private boolean followRedirects = true;

	private String url = ""; // リクエストURL
	private int requestMethod; // リクエストのメソッドタイプ。
	private Map	 headers = null;             // リクエストヘッダを格納
	private Map	 params = null;              // POST/PUT/DELETEならフォーム形式のエンティティとなる
	private HttpEntity entity = null;        // ちなみにParamsとentityの両方を指定した場合、entityの方が優先されるので注意。

    /**
     * Written by the worker thread after execution. It stays null if the request failed or was
     * never sent.
     */
    private HttpResponse response = null;
    private HttpRequestBase request = null;

	private Context context = null;

	// リクエスト結果通知用ハンドラ
	private final Handler handler = new RequestHandler(this, Looper.getMainLooper());
	
	// HTTPレスポンスの読み込みにバッファーを利用
	public static String readStreamToString(InputStream in) {
		// Decodes with the platform default charset and ends every line with "\n". For example,
		// "a\r\nb" becomes "a\nb\n", and an empty stream gives "".
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder builder = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
		} catch (IOException e) {
			// A read error keeps the lines read so far and returns them, instead of throwing.
			LegacyLog.logVerbose(TAG, e.toString());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				LegacyLog.logVerbose(TAG, e.toString());
			}
			try {
				reader.close();
			} catch (IOException e) {
				LegacyLog.logVerbose(TAG, e.toString());
			}
		}
		return builder.toString();
	}

	/**
	 * Refused (returns false) only while a request is executing; the new value takes effect at the
	 * next performRequest.
	 */
	public boolean setTimeout(final int ms) {
		if (isState(EXECUTING)) {
			return false;
		}
		timeoutMs = ms;
		return true;
	}
	
	/**
	 * Override to return false to skip the complete message; a timeout is still reported.
	 */
	public boolean shouldNotifyComplete() {
		return true;
	}

	public void onComplete() {
	}
	/**
	 * Runs on the worker thread just before the timeout message is posted, whereas onTimeout runs
	 * later on the main thread.
	 */
	public void onBeforeTimeout() {
	}
	public void onTimeout() {
		
	}
	
	public int getStatusCode2() {
		// 0 stands for "no response": not sent, failed, timed out or cancelled.
		return (response == null) ? 0 :	response.getStatusLine().getStatusCode();
	}
	
	/**
	 * readStreamToString closes the entity stream, so keep the returned string rather than calling
	 * this again. Returns "" when there is no response or no entity.
	 */
	public String getResponseBody() {
		String strBody = "";
		if (response == null) {
			return strBody;
		}

		try {
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				strBody = HttpRequestTask.this.readStreamToString(entity.getContent());
			}
		} catch (IllegalStateException e) {
			LegacyLog.logVerbose(TAG, e.toString());
		} catch (IOException e) {
			LegacyLog.logVerbose(TAG, e.toString());
		}
		return strBody;
	}
	
	public HttpRequestTask(String url) {
		this.url = url;
        // Without a registered application the context stays null, and performRequest then uses a
        // plain client with no proxy setup.
        if (YApplicationBase.getApplication() != null) {
            context = YApplicationBase.getApplication().getApplicationContext();
        }
	}

	/*
	 * GETリクエストを別スレッドで実行する
	 */
	public void execute() {
		startRequest(HttpRequestTask.METHOD_GET, null, null);
	}
	
	/**
	 * Does nothing while a request is executing. The state is not reset here: a CANCELLED task
	 * never sends again, because compareAndSetState refuses to leave CANCELLED.
	 */
	private void startRequest(final int method, final HttpEntity entity, final Map params) {
		if (isState(EXECUTING)) {
			return;
		}
		this.entity = entity;
		this.params = params;
		timedOut = false;
		requestMethod = method;
		// The request object is built on the caller's thread; headers and body are attached later
		// on the worker thread in configureRequest.
		createRequest();

		final Thread t = new Thread(this);
		t.start(); // start() を呼んだ時点でスレッドそのものはすぐに戻る。(これに注意!)
	}
	
	/**
	 * Worker-thread body. After the request it posts at most one message, and none if cancelled.
	 * That message is timeout when timedOut is set; otherwise it is complete, and only if
	 * shouldNotifyComplete allows it.
	 */
	public void run() {
		performRequest();
		
		// キャンセルされていれば通知なし。
	    if (isState(CANCELLED)) {
	    	return;
	    }

	    if (timedOut) {
	    	onBeforeTimeout();
	    	final Bundle bundle = new Bundle();
	    	bundle.putString("Topic", "timeout");    	
	    	// Delivered on the main looper, where RequestHandler routes the Topic string to
	    	// onTimeout or onComplete.
	    	Message msg = handler.obtainMessage();
	    	msg.setData(bundle);
	    	handler.sendMessage(msg);
	    	
	    } else if (shouldNotifyComplete()) {
	    	final Bundle bundle = new Bundle();
	    	bundle.putString("Topic", "complete");
	    	Message msg = handler.obtainMessage();
	    	msg.setData(bundle);
	    	handler.sendMessage(msg);
	    }
	}

	/**
	 * リクエストを作成する。
	 */
	private void createRequest() {
		// Any unknown method code falls back to GET.
		if (METHOD_GET == requestMethod) {
			request = new HttpGet(url);
		} else if (METHOD_POST == requestMethod) {
			request = new HttpPost(url);
		} else if (METHOD_DELETE == requestMethod) {
			request = new HttpDeleteRequest(url);
		} else if (METHOD_PUT == requestMethod) {
            request = new HttpPut(url);
        } else {
			request = new HttpGet(url);
		}
	}
	
	/**
	 * リクエストの設定。
	 */
	private void configureRequest(DefaultHttpClient defaultHttpClient) {
		// A cancelled task skips all header and body setup.
		if (isState(CANCELLED)) {
			return;
		}
		try {
			// UAを設定
			if (YApplicationBase.getApplication() != null) {
				// Set before the caller's headers, so a User-Agent entry in headers replaces it.
				request.setHeader("User-Agent", YApplicationBase.getUserAgent());
			}
			
			// gzip圧縮データ受信を可能にする。しかし実際に圧縮が行われるかはサーバの設定による。
			if ( gzipEnabled ) {
				request.setHeader("Accept-Encoding", "gzip");
				// The interceptor is added only to this call's newly created client.
				defaultHttpClient.addResponseInterceptor(new GzipResponseInterceptor());
			}
			
			// ヘッダ設定。よってUAもユーザが自由に設定が可能。
			if (headers != null && headers.size() > 0 ) {
				final Set<String> keys = headers.keySet();
				for (Iterator i = keys.iterator(); i.hasNext();) {
					final String key = (String) i.next();
					request.setHeader(key, (String) headers.get(key));
				}
			}
			
			// A raw entity takes priority over params. GET ignores both, because only POST, PUT
			// and DELETE get a body.
			if (entity != null) {
				
				if (requestMethod == METHOD_POST) {
					((HttpPost) request).setEntity(entity);
				} else if (requestMethod == METHOD_PUT) {
				    ((HttpPut) request).setEntity(entity);
				} else if (requestMethod == METHOD_DELETE) {
				    ((HttpDeleteRequest) request).setEntity(entity);
                }
		
			} else if (params != null) {
				
				List<NameValuePair> nvps = null;
				// An empty params map gives no body at all, not an empty form.
				if (params != null && params.size() > 0) {
					nvps = new ArrayList<NameValuePair>();
					Set<String> keys = params.keySet();
					for (Iterator i = keys.iterator(); i.hasNext();) {
						String key = (String) i.next();
						nvps.add(new BasicNameValuePair(key, (String) params.get(key)));
					}
				}
		
				if ( null != nvps ) {
					try {
						// The form is URL-encoded as UTF-8; for example, {q="a b"} is sent as
						// q=a+b.
						if (requestMethod == METHOD_POST) {
							((HttpPost) request).setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
						} else if (requestMethod == METHOD_PUT) {
						    ((HttpPut) request).setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
                        } else if (requestMethod == METHOD_DELETE) { 
                            ((HttpDeleteRequest) request).setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
                        }
					} catch (UnsupportedEncodingException e) {
						LegacyLog.logVerbose(TAG, e.toString());
					}
				}
			}
		} catch (Exception e) {
			// Any error here, such as a ClassCastException from a non-String header value, is only
			// logged, and the request is still sent with whatever was already configured.
			LegacyLog.logVerbose(TAG, e.toString());
		}
	}

	/**
	 * 実際のリクエストを実行する。
	 */
	private void performRequest() {
		DefaultHttpClient defaultHttpClient;
        // The proxy-aware client is used only when a context exists and NetworkUtil reports a
        // proxy; otherwise a plain client is used.
        if (context != null && NetworkUtil.isProxyEnabled(context)) {
            ContextHttpClient contextHttpClient = new ContextHttpClient();
            defaultHttpClient = contextHttpClient;
            contextHttpClient.setup(context);
        } else {
            defaultHttpClient = new DefaultHttpClient();
        }
		
		final HttpParams httpParams = defaultHttpClient.getParams();
		HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMs);
		HttpClientParams.setRedirecting(httpParams, followRedirects);

		configureRequest(defaultHttpClient);
		
		// まだキャンセルされていなければリクエスト実行状態へ。
		if (!compareAndSetState(CANCELLED, EXECUTING)) {
			// compareAndSetState returns false only when the state is CANCELLED; in that case
			// nothing is sent and response is left unchanged.
			return;
		}
		
		// HTTPリクエストの実行。
		// ここでタイムアウトまで待つ。
		response = executeRequest(defaultHttpClient, request);

		// リクエスト完了状態へ
		compareAndSetState(CANCELLED, COMPLETED);
	}

    /**
     * Returns null on any failure. Only InterruptedIOException sets timedOut; other errors are
     * reported as complete, with status code 0.
     */
    private HttpResponse executeRequest(HttpClient httpClient, HttpRequestBase request) {
		HttpResponse response = null;
        if (request != null) {
            try {
                response = httpClient.execute(request);
            } catch (InterruptedIOException e) {
                LegacyLog.logVerbose(TAG, e.toString());
                timedOut = true;
            } catch (IOException e) {
                LegacyLog.logVerbose(TAG, e.toString());
            } catch (Exception e) {
                LegacyLog.logVerbose(TAG, e.toString());
            }
		}
		return response;
	}

    private synchronized boolean isState(int expect) {
        return state == expect;
    }

    /**
     * The reverse of a usual compare-and-set: it writes value only when state differs from
     * compared. For example, from EXECUTING, (CANCELLED, COMPLETED) gives COMPLETED and returns
     * true; from CANCELLED it changes nothing and returns false.
     */
    private synchronized boolean compareAndSetState(int compared, int value) {
        boolean result = state != compared;
        if (result) {
            state = value;
        }
        return result;
    }

}
