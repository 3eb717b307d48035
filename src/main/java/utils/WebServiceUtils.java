/*
 * Calls a .NET-style SOAP 1.1 service off the main thread. callWebService builds a SoapObject for
 * the method in NAME_SPACE, runs the HTTP call on a shared pool of five threads and posts the
 * result back to the main looper through WebServiceCallBack, null on any failure. serverUrl lets a
 * system property redirect every call to another server.
 */
package utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 调用WebService：请求在线程池中执行，结果回到主线程
 */
public class WebServiceUtils {

	public static final String NAME_SPACE = "http://tempuri.org/";

	private static final ExecutorService executorService = Executors.newFixedThreadPool(5);

	/**
	 * 设置了 qdforecast.server（如 http://127.0.0.1:8080）时，用它替换地址的协议、主机和端口
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("qdforecast.server");
		// The regex matches the scheme and the host part up to the first slash, so the path and
		// query of the original address are kept.
		return server == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
	}

	/**
	 * @param url        WebService地址
	 * @param methodName 方法名
	 * @param properties 参数
	 * @param callBack   回调：成功时为返回的SoapObject，失败时为null
	 */
	public static void callWebService(String url, final String methodName, Map<String, String> properties,
			final WebServiceCallBack callBack) {
		final HttpTransportSE transport = new HttpTransportSE(serverUrl(url));
		SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
		if (properties != null) {
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				soapObject.addProperty(entry.getKey(), entry.getValue());
			}
		}
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		envelope.dotNet = true;
		final Handler handler = new Handler(Looper.getMainLooper());

		executorService.submit(new Runnable() {
			@Override
			public void run() {
				SoapObject result = null;
				try {
					// The SOAPAction is NAME_SPACE followed by the method name.
					transport.call(NAME_SPACE + methodName, envelope);
					// A fault or a plain value in bodyIn leaves result null, the same as a thrown
					// exception, so callers get null for every kind of failure.
					if (envelope.bodyIn instanceof SoapObject) {
						result = (SoapObject) envelope.bodyIn;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied to a final local so the main-thread runnable can capture it.
				final SoapObject response = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.callBack(response);
					}
				});
			}
		});
	}

	public interface WebServiceCallBack {
		void callBack(SoapObject result);
	}
}
