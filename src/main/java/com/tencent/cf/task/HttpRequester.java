package com.tencent.cf.task;

import java.io.IOException;
import java.util.Stack;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs HTTP requests and reports failures as codes in HttpResult rather than throwing.
 */
public abstract class HttpRequester
{

    private DefaultHttpClient sharedClient;
    /**
     * Idle clients. A request pops one or creates a new one, then pushes it back. The pool grows
     * to the peak number of concurrent requests.
     */
    private Stack clientPool;
    // When set, every request uses the shared client instead of the pool.
    protected boolean keepAlive;

    private static DefaultHttpClient createClient()
    {
    	DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
        
        configureClient(defaulthttpclient);
        
        return defaulthttpclient;        
    }

    private static void configureClient(DefaultHttpClient defaulthttpclient) {
    	HttpParams httpparams;
    	
        if(defaulthttpclient != null)
        {
            httpparams = defaulthttpclient.getParams();
            // Connect timeout is 10 s and socket read timeout 60 s, both in milliseconds.
            httpparams.setParameter("http.connection.timeout", Integer.valueOf(10000));
            httpparams.setParameter("http.socket.timeout", Integer.valueOf(60000));
        }
        
    }

	private HttpResult executeRequest(HttpUriRequest request)
    {
        DefaultHttpClient localDefaultHttpClient = null;
        
        HttpResult httpResult = new HttpResult();
        // With keepAlive, every call reuses the single client made in the constructor.
        if (keepAlive)
           localDefaultHttpClient = this.sharedClient;
        else synchronized (clientPool) { // the empty check and the pop go together
        	int j = this.clientPool.empty() ? 1 : 0;
        	
                if (j != 0) {
                	localDefaultHttpClient = createClient();
                	
                	Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Stack::create new!");
                	
                	configureClient(localDefaultHttpClient);
                } else {
                	localDefaultHttpClient = (DefaultHttpClient)this.clientPool.pop();
                	
                	Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK,  "Stack::pop one!");
                	
                	// Timeouts are reapplied on every reuse, so a pooled client always leaves with
                	// them.
                	configureClient(localDefaultHttpClient);
                }
        }
        // Tracks how far the request got; reported on failure.
        int i = 1;
        
        try
        {
                HttpResponse httpResponse = localDefaultHttpClient.execute(request);
                i = 2;
                
                int k = httpResponse.getStatusLine().getStatusCode();
                httpResult.statusCode = k;
                i = 3;
                
                // Only 200 parses a body. Both 201 and 204 leave code 0 with json null, so
                // isSuccess callers must allow for a null json.
                if(k == 200) {
                	String str = EntityUtils.toString(httpResponse.getEntity());     
                	
                	Logger.info(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "response:" + str);
                	i = 4;
                	
                    if(str != null)
                    {	
                        httpResult.json = new JSONObject(str);                        
                        Logger.info(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Success");
                        
                    } else {
                           // Reached when EntityUtils returns null for a body without content.
                           httpResult.code = -2;                          
                           Logger.info(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Failed: no data!");
                    }
                } else {
                            EntityUtils.consume(httpResponse.getEntity()); // frees the connection
                            if(k == 204) {
                            	Logger.warn(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Success: no data!");
                            } else {
                                       if(k == 201)
                                       Logger.warn(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Success: created!");
                                       else {
                                              httpResult.code = -2;
                                              Logger.warn(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Failed: code=" + k);
	                                     }
                            }
                }
           } catch (ClientProtocolException e) {
               httpResult.code = -2;
              
               Logger.warn(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "ClientProtocolException: " + i);
               
           } catch (IOException e) {
        	   // An IOException before any response (i is 1) gives -1. Later ones give -2; for
        	   // example, a read failure at i of 3 is -2.
        	   httpResult.code = i == 1 ? -1 : -2;
               
               Logger.warn(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "IOException: " + i);
           } catch (JSONException e) {
        	   httpResult.code = -2;
               
        	   Logger.warn(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "JSONException: " + i);
               
        } catch (Throwable e) {
        	httpResult.code = -2;                   
                        
        	Logger.warn(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Unkown Exception: " + i);
        }
        
        // The client is returned to the pool even after a failure. The shared keepAlive client is
        // never pooled.
        if(!keepAlive)
        {
            clientPool.push(localDefaultHttpClient);
            
            Logger.debugWithModule(LogTag.DEREK, LogModule.DEFAULT_NETWORK, "Stack::push one!");
           
        }
        return httpResult; 
    }

    public final HttpResult request(HttpUriRequest httpurirequest)
    {
        return executeRequest(httpurirequest);
    }
    
    protected HttpRequester()
    {
        // Pooling is the default. The shared client is still created up front.
        keepAlive = false;
        clientPool = new Stack();
        sharedClient = createClient();
    }

}
