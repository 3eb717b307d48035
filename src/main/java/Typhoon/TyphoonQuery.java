/*
 * Requests one year's typhoon list over HTTP GET, splits the body on '#', and turns each entry
 * into a TyphoonListFrom. The entries are returned in the reverse of the body's order.
 */
package Typhoon;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Each call to getTyphoonList starts a new list.
 */
public class TyphoonQuery {
	private List<TyphoonListFrom> tfList;
	public TyphoonQuery(){
		tfList=new ArrayList<TyphoonListFrom>();
	}
	public  List<TyphoonListFrom> getTyphoonList(int year){
		tfList=new ArrayList<TyphoonListFrom>();
		String uri = "http://typhoon.example/SHSWPDA/NewTF/TFServices.ashx?type=tflb&year="+year;
		HttpGet request = new HttpGet(utils.WebServiceUtils.serverUrl(uri));
		
		try {
			// No timeouts are set on this client, so the call waits as long as the library's
			// defaults allow.
			HttpResponse httpResponse = new DefaultHttpClient().execute(request);
			
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
	            String arr[] = result.split("\\#");
	           
	            // entries are "<6-char number><separator><name>", listed newest last
	            for (int i = arr.length-1; i >=0; i--) {
	    					   TyphoonListFrom form=new TyphoonListFrom();
	    					   // Entries shorter than seven characters throw
	    					   // StringIndexOutOfBoundsException; the catch then returns only the
	    					   // entries added so far.
	    					   form.setTFBH(arr[i].substring(0,6));
	    					   form.setTFMC(arr[i].substring(7));
	    					   tfList.add(form);
	}
			}
			}catch (Exception e) {
				// Failures and non-200 responses both return a list, possibly empty, never null.
				e.printStackTrace();
			}
		return tfList;
}
}
