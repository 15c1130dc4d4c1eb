/*
 * Runs HTTP requests with Apache DefaultHttpClient and folds each response into an HttpResult.
 * With keepAlive set, every request uses one shared client. Otherwise each request takes a client
 * from a stack pool, creating one when the pool is empty, and pushes it back afterwards. Status
 * 200 parses the body as a JSON object, while 201 and 204 keep code 0 with no JSON. Other statuses
 * and exceptions set code -2, except an IOException before any response, which sets -1.
 */
package com.tencent.cf.task;

import java.io.IOException;
import java.util.Stack;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpRequester
{

    /**
     * Built in the constructor and used only while keepAlive is true.
     */
    private DefaultHttpClient sharedClient;
    /**
     * Idle DefaultHttpClient instances, reused last in, first out.
     */
    private Stack clientPool;
    // When set, every request uses the shared client instead of the pool.
    protected boolean keepAlive;

    private static DefaultHttpClient createClient()
    {
    	DefaultHttpClient client = new DefaultHttpClient();
        
        configureClient(client);
        
        return client;        
    }

    private static void configureClient(DefaultHttpClient client) {
    	HttpParams params;
    	
        if(client != null)
        {
            params = client.getParams();
            // Gives a 10,000 ms connect timeout and a 60,000 ms socket read timeout, set under the
            // HttpClient parameter names.
            params.setParameter("http.connection.timeout", Integer.valueOf(10000));
            params.setParameter("http.socket.timeout", Integer.valueOf(60000));
        }
        
    }

	private HttpResult executeRequest(HttpUriRequest request)
    {
        DefaultHttpClient client = null;
        
        HttpResult httpResult = new HttpResult();
        if (keepAlive)
           client = this.sharedClient;
        else synchronized (clientPool) { // the empty check and the pop go together
                if (this.clientPool.empty()) {
                	client = createClient();
                	
                	Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Stack::create new!");
                	
                	configureClient(client);
                } else {
                	client = (DefaultHttpClient)this.clientPool.pop();
                	
                	Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK,  "Stack::pop one!");
                	
                	configureClient(client);
                }
        }
        // Tracks how far the request got; reported on failure.
        int step = 1;
        
        try
        {
                // May throw ClientProtocolException or IOException, which are caught below with
                // step still 1.
                HttpResponse httpResponse = client.execute(request);
                step = 2;
                
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                httpResult.statusCode = statusCode;
                // From here on, statusCode is set even when the request later fails.
                step = 3;
                
                if(statusCode == HttpStatus.SC_OK) {
                	String body = EntityUtils.toString(httpResponse.getEntity());     
                	
                	Logger.info(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "response:" + body);
                	// Step 4 means the body was read, so a JSONException from parsing is logged
                	// with step 4.
                	step = 4;
                	
                    if(body != null)
                    {	
                        // Throws JSONException when the body is not a JSON object; that is caught
                        // below and sets -2.
                        httpResult.json = new JSONObject(body);                        
                        Logger.info(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Success");
                        
                    } else {
                           // A 200 with no body text counts as a failure.
                           httpResult.code = -2;                          
                           Logger.info(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Failed: no data!");
                    }
                } else {
                            EntityUtils.consume(httpResponse.getEntity()); // frees the connection
                            if(statusCode == HttpStatus.SC_NO_CONTENT) {
                            	Logger.warn(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Success: no data!");
                            } else {
                                       // A 201 keeps code 0, so the caller sees success with json
                                       // left null.
                                       if(statusCode == HttpStatus.SC_CREATED)
                                       Logger.warn(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Success: created!");
                                       else {
                                              httpResult.code = -2;
                                              Logger.warn(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Failed: code=" + statusCode);
	                                     }
                            }
                }
           } catch (ClientProtocolException e) {
               // ClientProtocolException extends IOException, so it has to be caught first. It
               // gives -2 even at step 1, where a plain IOException would give -1.
               httpResult.code = -2;
              
               Logger.warn(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "ClientProtocolException: " + step);
               
           } catch (IOException e) {
        	   // An IOException before any response (step is 1) gives -1. Later ones give -2; for
        	   // example, a read failure at step 3 is -2.
        	   httpResult.code = step == 1 ? -1 : -2;
               
               Logger.warn(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "IOException: " + step);
           } catch (JSONException e) {
        	   httpResult.code = -2;
               
        	   Logger.warn(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "JSONException: " + step);
               
        } catch (Throwable e) {
        	// Catches everything else, such as runtime exceptions, so control always reaches the
        	// pool push below.
        	httpResult.code = -2;                   
                        
        	Logger.warn(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Unkown Exception: " + step);
        }
        
        if(!keepAlive)
        {
            // Stack's own methods are synchronized, so this push needs no outer lock. Only the
            // empty check and pop above must happen together.
            clientPool.push(client);
            
            Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Stack::push one!");
           
        }
        return httpResult; 
    }

    public final HttpResult request(HttpUriRequest request)
    {
        return executeRequest(request);
    }
    
    protected HttpRequester()
    {
        // The pool path is the default. The shared client is still built eagerly in case a
        // subclass sets keepAlive.
        keepAlive = false;
        clientPool = new Stack();
        sharedClient = createClient();
    }

}
