/*
 * Downloads typhoon text over HTTP GET, passing each URL through utils.WebServiceUtils.serverUrl,
 * and splits the body on '$', '#' and ',' into form objects. getTFinfo builds track records from
 * the first '$' section and names each from the third; getYBLJ builds forecast records from the
 * second. Each call assigns a new list to its field and returns it, so lists returned earlier keep
 * their contents. An empty body makes both methods return null.
 */
package Typhoon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * Fetches a typhoon's track and forecast lists. Each call starts a new list.
 */
public class TyphoonInfo {
	private List<TFLJForm> tfInfo;
	private List<TFYBForm> tfYBInfo;
	public TyphoonInfo(){
		tfInfo = new ArrayList<TFLJForm>();
		tfYBInfo = new ArrayList<TFYBForm>();
	}
	public List<TFLJForm> getTFinfo(String sid) {
		String result = null;
		// A new list each call, so a list returned by an earlier call is never added to again.
		tfInfo = new ArrayList<TFLJForm>();
		String url = "http://typhoon.example/SHSWPDA/NewTF/TFServices.ashx?type="+sid;
		HttpGet request = new HttpGet(utils.WebServiceUtils.serverUrl(url));
		HttpClient httpClient = new DefaultHttpClient();
		// Timeouts are in milliseconds: 3000 to connect and 7000 between reads.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 7000);
	    try {
			HttpResponse response = httpClient.execute(request);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
				// An empty body yields null rather than an empty list, so callers must handle null
				// as well as empty.
				if(result == null || (result!=null && result.equals("")))
				{
					tfInfo = null;
					return tfInfo;
				}
				// sections are separated by '$': track points first, typhoon header third
				String[] resultInfo = result.split("[$]");
					String[] tfInfos = resultInfo[0].split("#");
					// The body needs at least three '$' sections; with fewer this throws
					// ArrayIndexOutOfBoundsException, which the catch below turns into null.
					String[] headerInfos = resultInfo[2].split("[,]");
					for(int i = 0; i < tfInfos.length; i++) {
						// Limit 10 keeps any commas after the ninth inside the last field. A
						// record with fewer than ten fields throws, and the catch returns null,
						// dropping any records already added.
						String[] szInfos = tfInfos[i].split("[,]",10);
						TFLJForm tfinfo = new TFLJForm();
						tfinfo.setLat(szInfos[0]);
						tfinfo.setLon(szInfos[1]);
						tfinfo.setDDSJ(szInfos[2]);
						tfinfo.setZXQY(szInfos[3]);
						tfinfo.setZXFS(szInfos[4]);
						tfinfo.setYDSD(szInfos[5]);
						tfinfo.setFX(szInfos[6]);
						tfinfo.setZXFL(szInfos[7]);
						tfinfo.setQJBJ(szInfos[8]);
						System.out.println(szInfos[9]);
						tfinfo.setSJBJ(szInfos[9]);
						
						tfinfo.setTFMC(headerInfos[1]);
						tfInfo.add(tfinfo);
					}
			}else{
				tfInfo=null;
			}
		}  catch (Exception e) {
			e.printStackTrace();
			tfInfo=null;
		}
	    return tfInfo;
	}
	
	/**
	 * Unlike getTFinfo, this method sets no timeouts and lets network errors reach the caller. A
	 * non-200 status returns an empty list.
	 */
	public List<TFYBForm> getYBLJ(String id) throws ClientProtocolException, IOException {
		String result = null;
		tfYBInfo = new ArrayList<TFYBForm>();
		String url = "http://typhoon.example/SHSWPDA/NewTF/TFServices.ashx?type="+id;
		HttpGet request = new HttpGet(utils.WebServiceUtils.serverUrl(url));

		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = httpClient.execute(request);
		if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			result = EntityUtils.toString(response.getEntity());
			if(result == null || (result!=null && result.equals("")))
			{
				tfYBInfo = null;
				return tfYBInfo;
			}
			// forecast records are in the second '$' section, separated by '#'
			String[] resultInfo = result.split("[$]");
			String[] tfInfos = null;
			// A body with only one '$' section throws ArrayIndexOutOfBoundsException here, and it
			// reaches the caller.
			if(resultInfo[1] != null)
			{
				tfInfos = resultInfo[1].split("#");
			}
			for(int i = 0; i < tfInfos.length; i++) {
				// Limit 11 keeps any commas after the tenth inside the final field. A record with
				// fewer than ten fields throws ArrayIndexOutOfBoundsException out of the method
				// and the partial list is lost.
				String[] szInfos = tfInfos[i].split(",",11);
				TFYBForm tfybinfo = new TFYBForm();
				tfybinfo.setGJMC(szInfos[0]);
				tfybinfo.setYBFB(szInfos[1]);
				tfybinfo.setYBDD(szInfos[2]);
				tfybinfo.setYBWD(szInfos[3]);
				tfybinfo.setYBJD(szInfos[4]);
				tfybinfo.setZXQY(szInfos[5]);
				tfybinfo.setZXFS(szInfos[6]);
				tfybinfo.setZXFL(szInfos[9]);
				tfYBInfo.add(tfybinfo);
			}
		}
		return tfYBInfo;
	}
}
