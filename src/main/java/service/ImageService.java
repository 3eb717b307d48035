/*
 * Downloads a resource with an HTTP GET and returns its whole body as bytes, which StreamTool
 * reads from the connection's input stream.
 */
package service;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import utils.StreamTool;

public class ImageService
{
	/**
	 * 下载图片
	 * @param url 图片地址
	 * @return byte[] 图片数据
	 */
	public static byte[] getImage(String url) throws IOException 
	{
		byte[] data=null;
	      URL imageUrl=new URL(url);   
		     HttpURLConnection conn=(HttpURLConnection)imageUrl.openConnection();
		     conn.setRequestMethod("GET");
		     // Only the read wait is limited to 5000 ms; connecting uses the default.
		     conn.setReadTimeout(5*1000); 
		     InputStream inStream=conn.getInputStream();
		     data=StreamTool.readInputStream(inStream); 
		
		

		return data;
	}

}
