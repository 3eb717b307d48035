/*
 * Builds SOAP 1.0 requests to a .NET-style web service and turns each reply into image addresses
 * or, in one case, a text result. Every public method follows the same path: create a SoapObject
 * named by the caller's methodName, add fixed properties, place it in the shared envelope, call
 * HttpTransportSE with an action of NAME_SPACE plus methodName, then read the body. Methods differ
 * only in the fixed property values, the transport timeout and how the reply is flattened: copied
 * one string per child, joined and split on "$" into reversed addresses, or read whole as text.
 */
package service;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WcfClient
{
	Context context;
	/**
	 * Shared by every method on this instance. Each call replaces bodyOut and then reads bodyIn
	 * from this one object, so a result belongs to whichever call last used it, and concurrent
	 * calls on one instance can read each other's replies.
	 */
	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
	private Bitmap bitmap=null;
	/**
	 * Holds the last text returned by getWxtw. It starts empty and is only overwritten on a
	 * non-null response, so a null reply returns the previous result rather than null.
	 */
	private String data = "";

	/**
	 * Used both as the namespace of the request element and as the prefix of the SOAP action sent
	 * with each call.
	 */
	public static final String NAME_SPACE = "http://tempuri.org/";
	/**
	 * Endpoint for every transport created below; the address is passed through
	 * WebServiceUtils.serverUrl once, when the class loads.
	 */
	public static final String WSDL_URI = utils.WebServiceUtils.serverUrl("http://203.0.113.10:8001/MyWebService.asmx");

	/*
	 * Description : 获取雷达图图片
	 * 
	 * args 0 String WebServices方法对应的字符串
	 * 
	 * return: String[] 图片地址，倒序排列
	 */
	public String[] getldPicUrl(String methodName) throws IOException, XmlPullParserException
	{
		
		// The caller supplies only the operation name; the parameters are fixed values, so every
		// call with the same methodName sends an identical body.
		SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
		// 设置WebService参数
		soapObject.addProperty("name", "admin");
		soapObject.addProperty("areaflg", "青岛");
		soapObject.addProperty("cityname", "青岛");

		envelope.bodyOut = soapObject;
		// Switches ksoap2 to its .NET-compatible encoding; each method sets it before calling, so
		// no method depends on an earlier one having run.
		envelope.dotNet = true;

		HttpTransportSE http = new HttpTransportSE(WSDL_URI);
		String ns =NAME_SPACE+methodName;
		http.call(ns, envelope);
		SoapObject result=(SoapObject) envelope.bodyIn;
		// The reply's first property is treated as a container whose children are all simple
		// values. A non-primitive child makes the SoapPrimitive cast throw ClassCastException, and
		// a body with no properties makes getProperty(0) fail.
		SoapObject object=(SoapObject) result.getProperty(0);
		  String path = "";
		  // Child strings are joined end to end with nothing between them, so the "$" separators
		  // must already be inside the values for the split below to find entry boundaries.
		  for (int i = 0; i < object.getPropertyCount(); i++)
		  {
			  SoapPrimitive detail = (SoapPrimitive) object.getProperty(i);
			   path += (String)detail.getValue();
		  }
	     String[] picUrlList,picPath;
	     // split takes a regex, hence the escaped "$". Trailing empty pieces are dropped, and an
	     // empty path yields one empty entry, which becomes a single "" address.
	     picPath=path.split("\\$");
	     picUrlList=new String[picPath.length];
	     for(int i=0;i <picPath.length;i++)
	     {
	         String picUrl=picPath[i];
	         String[] picName=picUrl.split(",");
	         // Keeps only the text before the first comma of each entry and fills the array from
	         // the end. Example: path "a.jpg,1$b.jpg,2$c.jpg,3" gives picPath
	         // ["a.jpg,1","b.jpg,2","c.jpg,3"] and picUrlList ["c.jpg","b.jpg","a.jpg"].
	         picUrlList[picPath.length-i-1]=picName[0];
	     } 
		  return picUrlList;
	}
	
	/**
	 * Same request shape as getKoreaPicUrl but with flg "日本". Unlike getldPicUrl, the reply
	 * children are returned as they are, in server order, with no splitting or reversal.
	 */
	public String[] getJanPicUrl(String methodName) throws IOException, XmlPullParserException
	{

		// 定义一个WebService对象
		SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);

		// 设置WebService参数
		soapObject.addProperty("name", "admin");
		soapObject.addProperty("flg", "日本");
		soapObject.addProperty("areaflg", "青岛");

		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		HttpTransportSE http = new HttpTransportSE(WSDL_URI);
		String ns =NAME_SPACE+methodName;
		http.call(ns, envelope);
		SoapObject result=(SoapObject) envelope.bodyIn;
		SoapObject object=(SoapObject) result.getProperty(0);
		  // One output slot per child; a container with zero children gives an empty array rather
		  // than an error.
		  String[] picPath = new String[object.getPropertyCount()];
		  for (int i = 0; i < picPath.length; i++)
		  {
			  SoapPrimitive detail = (SoapPrimitive) object.getProperty(i);
			 picPath[i] = (String)detail.getValue();
		  }
	

	     return picPath;
	}
	
	
	/**
	 * Identical to getJanPicUrl except that flg is "韩国"; results keep server order.
	 */
	public String[] getKoreaPicUrl(String methodName) throws IOException, XmlPullParserException
	{
		// 定义一个WebService对象
		SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
		// 设置WebService参数
		soapObject.addProperty("name", "admin");
		soapObject.addProperty("flg", "韩国");
		soapObject.addProperty("areaflg", "青岛");

		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		HttpTransportSE http = new HttpTransportSE(WSDL_URI);
		String ns =NAME_SPACE+methodName;
		http.call(ns, envelope);
		SoapObject result=(SoapObject) envelope.bodyIn;
		SoapObject object=(SoapObject) result.getProperty(0);
		  String[] picPath = new String[object.getPropertyCount()];
		  for (int i = 0; i < picPath.length; i++)
		  {
			  SoapPrimitive detail = (SoapPrimitive) object.getProperty(i);
			 picPath[i] = (String)detail.getValue();
		  }
	

	     return picPath;
	}
	
	/*
	 * Description : 获取台湾实况资料
	 * 
	 * args 0 String WebServices方法对应的字符串
	 * 
	 * return: String
	 */
	public String getWxtw(String methodName) throws HttpResponseException, IOException, XmlPullParserException
	{
		// 定义一个WebService对象
		SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
		// 设置WebService参数
		soapObject.addProperty("name", "admin");
		soapObject.addProperty("flg", "台湾");
		soapObject.addProperty("areaflg", "青岛");

		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		HttpTransportSE http = new HttpTransportSE(WSDL_URI);
		String ns =NAME_SPACE+methodName;
		http.call(ns, envelope);
		// getResponse reads the body's result value directly instead of walking bodyIn, so the
		// whole reply comes back as one string through toString.
		Object response=envelope.getResponse();
		if (response!=null)
		{
			data= response.toString() ;
		}
		 return data;
	}
	
	
	/*
	 * Description : 获取卫星云图图片
	 * 
	 * args 0 String WebServices方法对应的字符串
	 * 
	 * return: String[] 图片地址，倒序排列
	 */
	public String[] getSatelliteZgPicUrl(String methodName) throws IOException, XmlPullParserException 
	{
		
		// Same request pattern as getldPicUrl but with flg "中国". The reply goes through the same
		// join, split on "$", first-field and reverse steps, so the last entry sent comes first.
		SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
		// 设置WebService参数
		soapObject.addProperty("name", "admin");
		soapObject.addProperty("flg", "中国");
		soapObject.addProperty("areaflg", "青岛");

		envelope.bodyOut = soapObject;
		envelope.dotNet = true;

		// No timeout argument here, so ksoap2's default applies; the areaname-based methods below
		// pass 60000 ms instead.
		HttpTransportSE http = new HttpTransportSE(WSDL_URI);
		String ns =NAME_SPACE+methodName;
		//调用服务
		http.call(ns, envelope);
		SoapObject result=(SoapObject) envelope.bodyIn;
		SoapObject object=(SoapObject) result.getProperty(0);
		  String path = "";
		  for (int i = 0; i < object.getPropertyCount(); i++)
		  {

			  SoapPrimitive detail = (SoapPrimitive) object.getProperty(i);
			   path += (String)detail.getValue();
		  }
	   
	     String[] picUrlList,picPath;
	     picPath=path.split("\\$");
	     picUrlList=new String[picPath.length];
	     for(int i=0;i <picPath.length;i++)
	     {
	         String picUrl=picPath[i];
	         String[] picName=picUrl.split(",");
	         picUrlList[picPath.length-i-1]=picName[0];
	     } 
		  return picUrlList;
	}
	
	/**
	 * From here on the request carries areaname instead of flg, with areaflg unchanged, and the
	 * transport waits up to 60000 ms. Replies are copied one string per child, in order.
	 */
	public String[] getTidalPicUrl(String methodName) throws IOException, XmlPullParserException 
	{

		
		SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
		// 设置WebService参数
		soapObject.addProperty("name", "admin");
		soapObject.addProperty("areaname", "潮流预报");
		soapObject.addProperty("areaflg", "青岛");
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;

		// The second constructor argument is the timeout in milliseconds: 60000 is 60 s.
		HttpTransportSE http = new HttpTransportSE(WSDL_URI,60000);
		String ns =NAME_SPACE+methodName;
		//调用服务
		http.call(ns, envelope);
		SoapObject result=(SoapObject) envelope.bodyIn;
		SoapObject object=(SoapObject) result.getProperty(0);
		  String[] picPath = new String[object.getPropertyCount()];
		  for (int i = 0; i < picPath.length; i++)
		  {
			  SoapPrimitive detail = (SoapPrimitive) object.getProperty(i);
			 picPath[i] = (String)detail.getValue();
		  }
	

	     return picPath;
}
	
	/**
	 * Same as getTidalPicUrl, with areaname "海浪".
	 */
	public String[] getWavePicUrl(String methodName) throws IOException, XmlPullParserException 
	{

		
		SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
		// 设置WebService参数
		soapObject.addProperty("name", "admin");
		soapObject.addProperty("areaname", "海浪");
		soapObject.addProperty("areaflg", "青岛");
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;

		HttpTransportSE http = new HttpTransportSE(WSDL_URI,60000);
		String ns =NAME_SPACE+methodName;
		//调用服务
		http.call(ns, envelope);
		SoapObject result=(SoapObject) envelope.bodyIn;
		SoapObject object=(SoapObject) result.getProperty(0);
		  String[] picPath = new String[object.getPropertyCount()];
		  for (int i = 0; i < picPath.length; i++)
		  {
			  SoapPrimitive detail = (SoapPrimitive) object.getProperty(i);
			 picPath[i] = (String)detail.getValue();
		  }
	

	     return picPath;
}

	/**
	 * Same as getTidalPicUrl, with areaname "潮位预报".
	 */
	public String[] getTidePicUrl(String methodName) throws IOException, XmlPullParserException 
	{
		
		SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
		// 设置WebService参数
		soapObject.addProperty("name", "admin");
		soapObject.addProperty("areaname", "潮位预报");
		soapObject.addProperty("areaflg", "青岛");
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;

		HttpTransportSE http = new HttpTransportSE(WSDL_URI,60000);
		String ns =NAME_SPACE+methodName;
		//调用服务
		http.call(ns, envelope);
		SoapObject result=(SoapObject) envelope.bodyIn;
		SoapObject object=(SoapObject) result.getProperty(0);
		  String[] picPath = new String[object.getPropertyCount()];
		  for (int i = 0; i < picPath.length; i++)
		  {
			  SoapPrimitive detail = (SoapPrimitive) object.getProperty(i);
			 picPath[i] = (String)detail.getValue();
		  }
	

	     return picPath;
}

    /**
     * Same as getTidalPicUrl, with areaname "环流预报".
     */
    public String[] getCirculaPicUrl(String methodName) throws IOException, XmlPullParserException 
    {

	    SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
	   // 设置WebService参数
	    soapObject.addProperty("name", "admin");
	    soapObject.addProperty("areaname", "环流预报");
	    soapObject.addProperty("areaflg", "青岛");
	    envelope.bodyOut = soapObject;
	    envelope.dotNet = true;

	    HttpTransportSE http = new HttpTransportSE(WSDL_URI,60000);
    String ns =NAME_SPACE+methodName;
   //调用服务
   http.call(ns, envelope);
   SoapObject result=(SoapObject) envelope.bodyIn;
   SoapObject object=(SoapObject) result.getProperty(0);
   String[] picPath = new String[object.getPropertyCount()];
   for (int i = 0; i < picPath.length; i++)
   {
 	  SoapPrimitive detail = (SoapPrimitive) object.getProperty(i);
 	 picPath[i] = (String)detail.getValue();
   } 
   return picPath;
    }


    /**
     * Same as getTidalPicUrl, with areaname "风暴潮预报".
     */
    public String[] getStormPicUrl(String methodName) throws IOException, XmlPullParserException 
    {
	    SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
	  //设置WebService参数
	    soapObject.addProperty("name", "admin");
	    soapObject.addProperty("areaname", "风暴潮预报");
	    soapObject.addProperty("areaflg", "青岛");
	    envelope.bodyOut = soapObject;
	    envelope.dotNet = true;

	    HttpTransportSE http = new HttpTransportSE(WSDL_URI,60000);
    String ns =NAME_SPACE+methodName;
   //调用服务
   http.call(ns, envelope);
   SoapObject result=(SoapObject) envelope.bodyIn;
   SoapObject object=(SoapObject) result.getProperty(0);
   String[] picPath = new String[object.getPropertyCount()];
   for (int i = 0; i < picPath.length; i++)
   {
 	  SoapPrimitive detail = (SoapPrimitive) object.getProperty(i);
 	 picPath[i] = (String)detail.getValue();
   } 
   return picPath;
    }

    /**
     * Same as getTidalPicUrl, with areaname "海面温度预报".
     */
    public String[] getSSTPicUrl(String methodName) throws IOException, XmlPullParserException 
    {
    	
	    SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
	   // 设置WebService参数
	    soapObject.addProperty("name", "admin");
	    soapObject.addProperty("areaname", "海面温度预报");
	    soapObject.addProperty("areaflg", "青岛");
	    envelope.bodyOut = soapObject;
	    envelope.dotNet = true;

	    HttpTransportSE http = new HttpTransportSE(WSDL_URI,60000);
    String ns =NAME_SPACE+methodName;
   //调用服务
   http.call(ns, envelope);
   SoapObject result=(SoapObject) envelope.bodyIn;
   SoapObject object=(SoapObject) result.getProperty(0);
   String[] picPath = new String[object.getPropertyCount()];
   for (int i = 0; i < picPath.length; i++)
   {
 	  SoapPrimitive detail = (SoapPrimitive) object.getProperty(i);
 	 picPath[i] = (String)detail.getValue();
   } 
   return picPath;
    }

    /**
     * Same as getTidalPicUrl, with areaname "能见度".
     */
    public String[] getVisibilityPicUrl(String methodName) throws IOException, XmlPullParserException 
    {
	    SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
	   // 设置WebService参数
	    soapObject.addProperty("name", "admin");
	    soapObject.addProperty("areaname", "能见度");
	    soapObject.addProperty("areaflg", "青岛");
	    envelope.bodyOut = soapObject;
	    envelope.dotNet = true;

	    HttpTransportSE http = new HttpTransportSE(WSDL_URI,60000);
    String ns =NAME_SPACE+methodName;
   //调用服务
   http.call(ns, envelope);
   SoapObject result=(SoapObject) envelope.bodyIn;
   SoapObject object=(SoapObject) result.getProperty(0);
   String[] picPath = new String[object.getPropertyCount()];
   for (int i = 0; i < picPath.length; i++)
   {
 	  SoapPrimitive detail = (SoapPrimitive) object.getProperty(i);
 	 picPath[i] = (String)detail.getValue();
   } 
   return picPath;
    }

    /**
     * Same as getTidalPicUrl, with areaname "海面风场".
     */
    public String[] getSeaWindPicUrl(String methodName) throws IOException, XmlPullParserException 
    {
	    SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
	   //设置WebService参数
	    soapObject.addProperty("name", "admin");
	    soapObject.addProperty("areaname", "海面风场");
	    soapObject.addProperty("areaflg", "青岛");
	    envelope.bodyOut = soapObject;
	    envelope.dotNet = true;

	    HttpTransportSE http = new HttpTransportSE(WSDL_URI,60000);
    String ns =NAME_SPACE+methodName;
   //调用服务
   http.call(ns, envelope);
   SoapObject result=(SoapObject) envelope.bodyIn;
   SoapObject object=(SoapObject) result.getProperty(0);
   String[] picPath = new String[object.getPropertyCount()];
   for (int i = 0; i < picPath.length; i++)
   {
 	  SoapPrimitive detail = (SoapPrimitive) object.getProperty(i);
 	 picPath[i] = (String)detail.getValue();
   } 
   return picPath;
    }



    
	
 /**
  * Sends only name and areaflg, with no flg or areaname, over the default-timeout transport, and
  * returns the children in server order.
  */
 public String[] getwarnPicUrl(String methodName) throws IOException, XmlPullParserException 
 {
		
		 
	 	SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
	    //设置WebService参数
	    soapObject.addProperty("name", "admin");
	    soapObject.addProperty("areaflg", "青岛");
	    envelope.bodyOut = soapObject;
	    envelope.dotNet = true;

	    HttpTransportSE http = new HttpTransportSE(WSDL_URI);
      String ns =NAME_SPACE+methodName;
     //调用服务
      http.call(ns, envelope);
      SoapObject result=(SoapObject) envelope.bodyIn;
      SoapObject object=(SoapObject) result.getProperty(0);
   
      String[] picPath = new String[object.getPropertyCount()];
      for (int i = 0; i < picPath.length; i++)
      {
    	  SoapPrimitive detail = (SoapPrimitive) object.getProperty(i);
    	 picPath[i] = (String)detail.getValue();
      } 
      return picPath;
 }	
 
 /**
  * Its request body is the same as getwarnPicUrl's, so what the two return depends only on the
  * methodName each caller passes.
  */
 public String[] getSplashPicUrl(String methodName) throws IOException, XmlPullParserException 
 {
		 
	 	SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
	    //设置WebService参数
	    soapObject.addProperty("name", "admin");
	    
	    soapObject.addProperty("areaflg", "青岛");
	    envelope.bodyOut = soapObject;
	    envelope.dotNet = true;

	    HttpTransportSE http = new HttpTransportSE(WSDL_URI);
      String ns =NAME_SPACE+methodName;
     //调用服务
      http.call(ns, envelope);
      SoapObject result=(SoapObject) envelope.bodyIn;
      SoapObject object=(SoapObject) result.getProperty(0);
      String[] picPath = new String[object.getPropertyCount()];
      for (int i = 0; i < picPath.length; i++)
      {
    	  SoapPrimitive detail = (SoapPrimitive) object.getProperty(i);
    	 picPath[i] = (String)detail.getValue();
      } 
      return picPath;
 }
 
}
