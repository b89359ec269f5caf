/*
 * Builds a feedback form from a Feedback object, sends it to the feedback server as a gzipped JSON
 * body, and turns the JSON reply into a FeedbackResult; it also uploads caller-prepared gzipped
 * data and reports the outcome through an IFeedbackCallback. getForm fills the form, fetching a
 * ticket and an echo reply over HTTP, then sendFeedbackForm posts it through httpPost, which
 * flattens the pairs with toJson. The echo reply is kept in instance fields, so getCDNInfo
 * reflects the last getForm or getEchoInfo call. Each HTTP helper makes at most two attempts, each
 * with a fresh client from createHttpClient that is shut down afterwards.
 */
package com.velreren.report.upload.feedback;

import android.util.Log;

import com.velreren.report.upload.FeedbackResult;
import com.velreren.report.upload.config.FeedbackConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSender extends FeedbackConfig {
	/**
	 * Shared instance returned by getInstance; the echo state fields below live on it, so all
	 * callers of the singleton share them.
	 */
	private static FeedbackSender instance = new FeedbackSender();
	
	/**
	 * Raw body of the last echo GET, or null if that request failed; read back by getCDNInfo.
	 */
	private String echoResponse;
	
	/**
	 * Both helpers are static and one is picked per call in getEchoInfo by the isPlayingF4v flag.
	 */
	private static IIspInfoHelper f4vIspHelper = new IspInfoHelperF4v();
	private static IIspInfoHelper tsIspHelper = new IspInfoHelperTs(); 
	private IIspInfoHelper ispHelper = null;
	
	/**
	 * Parsed echo result from the last getForm call, overwritten on each call.
	 */
	private EchoInfo echoInfo = null;

	/**
	 * @return the raw response of the last echo request
	 */
	public String getCDNInfo()
	 {
		// When no echo has been fetched or it failed, string concatenation yields "null" followed
		// by the newline.
		return echoResponse + "\n";
	}
	 
	public static synchronized FeedbackSender getInstance() {
		if(instance == null){
			instance = new FeedbackSender();
		} 
		return instance;
	}
	
	/**
	 * The FeedbackResult is discarded here; call getForm and sendFeedbackForm directly to see it.
	 */
	public void send(Feedback feedback){
		sendFeedbackForm(getForm(feedback));
	}
	
	/**
	 * Result codes are the server's own code field, "-100" when httpPost ended in an exception, or
	 * "-300" for a null form, null reply or unparseable reply. A bare status such as "503" is not
	 * a JSON object, so it lands in the JSONException branch as "-300".
	 */
	public FeedbackResult sendFeedbackForm(FeedbackForm form){
		FeedbackResult fbResult = new FeedbackResult();
		
		// The IP is copied before posting so the result carries it even when the post fails.
		if(form != null && form.getIP() != null && !form.getIP().equals("")){
			fbResult.setIp(form.getIP());   
			Log.v("LogRecord/FeedbackSender","form.getIP() = " + form.getIP());
		}
		
	    
		if(form != null){
			List<NameValuePair> params = form.getKeyValues();
			 for(NameValuePair kv : params){
				 Log.d("LogRecord/FeedbackSender",kv.getName()+" "+ kv.getValue() + "\n");
			 }
			 
			String resp = httpPost(feedbackUrl, params);
			if(resp != null){
				try {
					String code = null;
					JSONObject json = null;

					// "-100" is httpPost's exception marker and is not JSON, so it is checked
					// before parsing.
					if(resp.equals("-100")){
						code = "-100";
					}else {
						json = new JSONObject(resp);
						code = json.getString("code");
					}
					// Only on "A00000" is the id field read and used as the message; any other
					// code is echoed as the message.
					if(code.equals("A00000")){
						String id = json.getString("id");
						fbResult.setCode(code);
						fbResult.setMessage(id);
					}else{
						fbResult.setCode(code);
						fbResult.setMessage(code);
					}
				} catch (JSONException e) {	
					e.printStackTrace();
					fbResult.setCode("-300");
					fbResult.setMessage("report json exception");
					Log.v("LogRecord/FeedbackSender","report json exception");
				}
			}else{	
				Log.v("LogRecord/FeedbackSender","report response is null");
				fbResult.setCode("-300");
				fbResult.setMessage("report response is null");
			}
		}else{
			Log.v("LogRecord/FeedbackSender","report form is null");
			fbResult.setCode("-300");
			fbResult.setMessage("report form is null");
		}
		return fbResult;	
	}
	
	
	/**
	 * Performs two blocking HTTP requests, ticket and echo, before returning; a null feedback
	 * gives null.
	 */
	public FeedbackForm getForm(Feedback feedback){
		if(feedback != null){
			FeedbackForm form = new FeedbackForm();
		 
			form.setEntryClass(feedback.getEntryClass());//设置入口（首页 or 设置页）
			form.setContent(feedback.getBrief());//设置反馈信息描述
			form.setFbClass(feedback.getFbClass());//设置反馈类型 
		 
			form.setPlayerVersion(feedback.getPlayerVersion());//设置Vplayer版本号
			form.setVId(feedback.getVid());//设置视频id
			form.setVTitle(feedback.getTitle());//设置视频标题
			form.setCategoryId(feedback.getCategoryId());//设置视频专辑id
			form.setRecord(feedback.getRecord());//是否录制
			// httpGet returns null after two failed attempts, so the ticket may be null.
			form.setTicket(httpGet(ticketUrl));

			form.setRomVersion();
			 
			echoInfo = getEchoInfo(feedback.isPlayingF4v());  
			if(echoInfo != null){ 
				String userIp = echoInfo.getUserIp();
				String ip = "";
				if(userIp != null && !userIp.equals("")){
					// Takes the first dotted IPv4 address found anywhere in the echo's user IP
					// text, each octet limited to 0 to 255; if none matches, ip stays empty and
					// the form's IP is left unset.
					Pattern pattern = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
					Matcher matcher = pattern.matcher(userIp);
					if(matcher.find()){
					ip = matcher.group();
					}
				}
				
				if(ip!=null && !ip.equals("")){
				Log.v("LogRecord/FeedbackSender","user ip = " + ip);
				form.setIP(ip);//用户外网ip地址  由echo返回
				}
				
				form.setIsp(echoInfo.getZIp()); //用户运营商信息 		
				
				//dispIp 服务器分配的IP;speedTest 当前视频的测速结果
				
				form.setSpeedTest(echoInfo.getDispIp(), feedback.getDetails());
			}
		     
			return form;	 		
		}	
		return null;
	}
	
	public EchoInfo getEchoInfo(boolean isPlayingF4v)
	{ 	
		// Also stores the helper and the raw reply in instance fields, which getCDNInfo reads.
		ispHelper = isPlayingF4v ? f4vIspHelper:tsIspHelper;
		echoResponse = httpGet(ispHelper.getEchoUrl());
		return ispHelper.parse(echoResponse);
	}
	
	
	/**
	 * Passes the caller's streams to httpPostGzipped, which finishes and closes them. On "A00000"
	 * the data field is parsed as a nested JSON object for its id; if that fails, onSuccess still
	 * runs with a null id. Any reply that is not a JSON object, such as a status string or "-100",
	 * goes to onFail unchanged.
	 */
	public void update(OutputStream gzippedStream,OutputStream byteOutStream, IFeedbackCallback callback){
		String result = httpPostGzipped(uploadUrl, gzippedStream,byteOutStream);
		if(result != null){
			 try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.getString("code");
				String data = jsonObject.getString("data");
				  

				if(code.equals("A00000")){
					
					String id = null;
					if(data!=null){
						try{
						id = new JSONObject(data).getString("id");
						}catch(JSONException e){}
					}
					else{
						id = "success but id is not exist";
					}
					callback.onSuccess(id);
				}else{
					callback.onFail(code);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				callback.onFail(result);
			}	 
		}else{
			callback.onFail("failed");
		}
	}
	
	 
	/**
	 * Only status 200 counts as success; other statuses and exceptions leave result null, so two
	 * failures return null.
	 */
	private static String httpGet(String url){
		String result = null;
		int requestCount = 0;
		do{					  
			HttpGet get = new HttpGet(url);
			DefaultHttpClient httpClient = createHttpClient();
			try{
			HttpResponse response = httpClient.execute(get);
			if(response.getStatusLine().getStatusCode() == 200){
				 result = EntityUtils.toString(response.getEntity(), "UTF-8");
				 Log.d("LogRecord/FeedbackSender", "Http Get Response: " + result);
				 return result;
			}
			requestCount++;
			}catch (ClientProtocolException e) {
				requestCount++;
				e.printStackTrace();
			}catch (IOException e) {
				requestCount++;
				e.printStackTrace();
			}finally {
				// Each attempt uses its own client, shut down here whether the request succeeded,
				// failed or returned early.
				httpClient.getConnectionManager().shutdown();
			}
		}while(requestCount < 2);
		  
		return result;
	}
	
	
	/**
	 * Returns the body on any 2xx status, otherwise the last failure: the status code as text or
	 * "-100" after an exception. Example: the first try answers 503 (result "503", count 1), the
	 * second throws IOException (result "-100", count 2), so "-100" is returned.
	 */
	private static String httpPost(String url , List<NameValuePair> params){
		Log.d("LogRecord/FeedbackSender","HTTP Post url: " + url);
		String result = null;
		int requestCount = 0;
		
		do{	
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Encoding", "gzip");
			DefaultHttpClient client = createHttpClient();
			
			try{
 
			// If toJson fails it returns null and getBytes throws a NullPointerException, caught
			// below as "-100".
			String data = toJson(params);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gos = new GZIPOutputStream(bos);
			gos.write(data.getBytes("UTF-8"));
			// finish writes the gzip trailer; reading bos before this would give an incomplete
			// stream.
			gos.finish();     
			gos.close();
			byte[] gzippedBytes = bos.toByteArray();

			   
			bos.close();
				
			InputStreamEntity isEntiity = new InputStreamEntity(
						new ByteArrayInputStream(gzippedBytes), gzippedBytes.length);				
			isEntiity.setContentEncoding("gzip");
			isEntiity.setContentType("application/octet-stream"); 
			isEntiity.setChunked(true);
			post.setEntity(isEntiity);
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			
			Log.d("LogRecord/FeedbackSender", "code: " + statusCode);
			
			if(statusCode < 200 || statusCode >=300){
				result = String.valueOf(statusCode); 
				requestCount++;				
			}else{
				Log.d("LogRecord/FeedbackSender", "code is "+ statusCode );
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
				Log.d("LogRecord/FeedbackSender", "HTTP Post Response: "+ result);
				return result;
					}		
					}catch(UnsupportedEncodingException e){
						result = "-100";
						e.printStackTrace();
						requestCount++;		
					}catch (ClientProtocolException e) {
						result = "-100";
						requestCount++;
						e.printStackTrace();
					}catch (IOException e) {
						result = "-100";
						requestCount++;    
						e.printStackTrace();
					}catch (Exception e){
						// Catches runtime exceptions too, so any failure counts as an attempt
						// instead of escaping the loop.
						result = "-100";
						requestCount++;    
						e.printStackTrace();
					}finally {
						client.getConnectionManager().shutdown();
					}

			}while(requestCount < 2);
		
		Log.d("Feedback","return " +  result);
		return result;
	}
	
	
	/**
	 * http post of already gzipped bytes
	 * @param url
	 * @param gzipStream gzip stream to finish before sending
	 * @param byteStream stream holding the gzipped bytes
	 * @return response body, status code or "-100" on error
	 */
	private static String httpPostGzipped(String url , OutputStream gzipStream, OutputStream byteStream){
		Log.d("LogRecord/FeedbackSender","HTTP Post url: " + url); 
		String result = null;

		
		int requestCount = 0;
		do{
			
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Encoding", "gzip");
			
			DefaultHttpClient client = createHttpClient();
			
			try {	
				// The casts require a GZIPOutputStream and a ByteArrayOutputStream; any other type
				// throws ClassCastException, caught below as "-100". A null gzip stream skips
				// finishing and sends the byte stream's contents as they are.
				GZIPOutputStream gos = (GZIPOutputStream)gzipStream;
				if(gos != null){
					gos.finish();     
					gos.close();
				}
				
				// Read after finish so the bytes include the gzip trailer.
				byte[] gzippedBytes = ((ByteArrayOutputStream)byteStream).toByteArray();
				Log.v("LogRecord/FeedbackSender","fooGzippedBytes.length = " + gzippedBytes.length);
				
				byteStream.close();
				   
				InputStreamEntity isEntiity = new InputStreamEntity(new ByteArrayInputStream(gzippedBytes), gzippedBytes.length);				
				isEntiity.setContentEncoding("gzip");
				isEntiity.setContentType("application/octet-stream"); 
				isEntiity.setChunked(true);
				post.setEntity(isEntiity);
 
                HttpResponse response = client.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                Log.d("LogRecord/FeedbackSender", "code: " +statusCode);
				
				if(statusCode < 200 || statusCode >= 300){
					
						result = String.valueOf(statusCode); 
						requestCount++;
						
				}else{
					Log.d("LogRecord/FeedbackSender", "code is "+ statusCode );
					result = EntityUtils.toString(response.getEntity(), "UTF-8");
					Log.d("LogRecord/FeedbackSender", "HTTP Post Response: "+ result);
					return result;
				}
  
		}catch(UnsupportedEncodingException e){
			result = "-100";
			e.printStackTrace();
			requestCount++;		
		}catch (ClientProtocolException e) {
			result = "-100";
			requestCount++;
			e.printStackTrace();
		}catch (IOException e) {
			result = "-100";
			requestCount++;    
			e.printStackTrace();
		}catch (Exception e){
			result = "-100";
			requestCount++;    
			e.printStackTrace();
		}finally {
			client.getConnectionManager().shutdown();
		}
	}while(requestCount < 2);
	Log.d("Feedback","return " + result);
		return result;	
	}
 
	/**
	 * 解压缩一个字节数组 
	 * @param bytes
	 * @return
	 */
	public static byte[] ungzip(byte[] bytes) {
		byte[] buff = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			GZIPInputStream gzip = new GZIPInputStream(bis);
			byte[] buf = new byte[1024];
			int num = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((num = gzip.read(buf, 0, buf.length)) != -1) {
				baos.write(buf, 0, num);
			}
			buff = baos.toByteArray();
			baos.flush();
			baos.close();
			gzip.close();
			bis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return buff;
	}
	
	/**
	 * Connect timeout 3000 ms, read timeout 8000 ms, 8192-byte socket buffer, redirects followed.
	 */
	private static DefaultHttpClient createHttpClient(){
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 3 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 8*1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpClientParams.setRedirecting(httpParams, true);
		return new DefaultHttpClient(httpParams);
	}
	
	/**
	 * Every value is stored as a string except category_id, which is stored as an integer; for
	 * example "12" becomes 12, while "abc" fails parsing and the key is left out. A repeated name
	 * overwrites the earlier value, since put replaces the key.
	 */
	private static String toJson(List<NameValuePair> params){
		try {
			JSONObject jsonObject = new JSONObject();
			for(NameValuePair p : params){
				if(p.getName().equals("category_id")){
					try{
						Integer.valueOf(p.getValue());
						
						jsonObject.put(p.getName(),Integer.valueOf(p.getValue()));
						
					}catch (Exception e) {
						continue;
					}
				}else{
					jsonObject.put(p.getName(), p.getValue());
				}
				
			}
		    
			Log.d("Feedback", "json " + jsonObject.toString());
			return jsonObject.toString();
	    }catch (JSONException e) {
	      e.printStackTrace();
	      return null;
	    } 					
	}

}
