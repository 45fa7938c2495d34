/*
 * Installs itself as the process-wide default uncaught-exception handler, saves a JSON crash
 * record to a fixed file on external storage when a thread dies, and uploads and deletes that file
 * the next time an instance is constructed. getInstance creates the single instance, whose
 * constructor first sends any cached record, then fills the shared params map with device and app
 * fields, then registers itself and keeps the handler it replaced. On a crash, uncaughtException
 * starts ExitToastThread, saveCrashLog adds date, connection type, run time and stack trace to
 * that same map and writes it as JSON, and the process is then killed. buildLogParams turns the
 * saved JSON back into the form fields postLog sends.
 */
package org.telvolin.store.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * The class CrashReporter.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

	// Context
	Context context;
	
	// 收集设备参数信息
	private HashMap params;
	
	// 用于格式化崩溃日期
	private SimpleDateFormat dateFormat;

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler previousHandler;
	
	// 记录Crash App运行时间
	private long startTime = 0;
	
	// 应用ID
	private String appId = "";
	
	// CrashHandler实例
	private static CrashReporter instance = null;

	//超时时长
	private static int timeoutMillis = 15000;

	/**
	 * <p>
	 * Description: 保护默认构造方法
	 * </p>
	 */
	private CrashReporter() {
		// Only the map and date format are set up here, so context stays null, appId stays empty,
		// startTime stays 0 and no handler is registered.
		params = new HashMap();
		dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	}

	/**
	 * <p>
	 * Description:默认构造方法
	 * </p>
	 * 
	 * @param context
	 *            :上下文
	 * @param appid
	 *            :应用ID
	 */
	private CrashReporter(Context context, String appid) {
		super();
		params = new HashMap();
		dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		L.i("StoreLog", "StoreCrashHandler init");
		// With a null context or an empty app ID the constructor stops here: no cached log is
		// sent, no device info is collected and the default handler is left in place, yet
		// getInstance still caches this inert instance.
		if (context == null || TextUtils.isEmpty(appid)) {
			return;
		}
		L.i("StoreLog", "init");
		// The upload runs on the calling thread, before this run's params are collected, so the
		// constructor can block for up to the 15-second connect and read timeouts of postLog.
		sendCachedCrashLog(); // 发送前一个软件的崩溃日志
		startTime = System.currentTimeMillis();
		this.appId = appid;
		this.context = context;
		// This must follow the assignments to appId and context above, because collectDeviceInfo
		// reads both.
		collectDeviceInfo(); // 收集设备信息
		// 获取系统默认的UncaughtException处理器
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * <p>
	 * Description: 传送日志到指定的服务器
	 * </p>
	 * 
	 * @param postUrl
	 * @param values
	 * @return
	 */
	private static int postLog(String postUrl, ArrayList values) {
		L.i("StoreLog", "reUrl:" + postUrl);
		// Stays -1 whenever building or executing the request throws, including a null values list
		// from buildLogParams; otherwise it becomes the HTTP status code.
		int status = -1;
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutMillis);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutMillis);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpPost httpPost = new HttpPost(postUrl);
		
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			status = response.getStatusLine().getStatusCode();
		} catch (Exception exception) {
			L.e("StoreLog", "sendCrashLog httpRequesGetHtml err:"
					+ exception);
		}
		return status;
	}

	// 获取CrashHandler实例 ,单例模式
	/**
	 * <p>
	 * Description: 获取CrashHandler实例 ,单例模式
	 * </p>
	 * 
	 * @param context
	 *            上下文
	 * @param appid
	 *            : 应用的唯一ID
	 * @return
	 */
	public static CrashReporter getInstance(Context context, String appid) {
		// The check is not synchronized, and later calls return the cached instance while ignoring
		// their own context and appid.
		if (instance == null) {
			instance = new CrashReporter(context, appid);
		}
		return instance;
	}

	/**
	 * <p>
	 * Description: 清除单例实例
	 * </p>
	 */
	public static void reset() {
		// After this, the next getInstance constructs again, which resends any cached log and
		// re-registers; the new previousHandler is whatever default is installed at that moment,
		// which may be the earlier instance.
		instance = null;
	}

	// 当UncaughtException发生时会转入该函数来处理
	/**
	 * <p>
	 * Description: 当发生异常时，此函数被系统自动调用
	 * </p>
	 * 
	 * @param thread
	 * @param ex
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		// Only a null throwable with a saved previous handler is delegated; every non-null
		// throwable is saved and the process is killed, and a null throwable with no previous
		// handler also ends in the kill branch.
		boolean isHandleException = true;
		if (ex == null) {
			isHandleException = false;
		} else {
			// The toast thread is started before the file is written so that the message can
			// appear while saveCrashLog runs.
			ExitToastThread toastThread = new ExitToastThread(this);
			toastThread.start();
			saveCrashLog(ex); // 保存错误信息到文件中
		}
		if (!isHandleException && previousHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			previousHandler.uncaughtException(thread, ex);
		} else {
			// Sleep1秒来显示Toast
			try {
				// The one-second pause gives the toast thread time to show its message before
				// killProcess and exit end the process.
				Thread.sleep(1000);
			} catch (InterruptedException exception) {
				exception.printStackTrace();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	// 使用HashMap保存设备信息和错误信息
	/**
	 * <p>
	 * Description: 收集设备信息
	 * </p>
	 */
	private void collectDeviceInfo() {
		// Clearing the map first drops any fields from an earlier call; if a lookup throws, the
		// remaining puts are skipped and the map stays partly filled.
		L.i("StoreLog", "StoreCrashHandler getDeviceInfo");
		try {
			if(params == null) {
				params = new HashMap();
			}
			params.clear();
			params.put("aid", appId);
			params.put("pk",GetUserInfo.getPackageName(context));
			params.put("uuid", GetUserInfo.getImei(context));
			params.put("mac", GetUserInfo.getIDByMAC(context));
			
			params.put("device", Build.MODEL); // 设备的物品分类（机型）
			params.put("os", "Android_" + Build.VERSION.RELEASE); // 设备OS类型
			params.put("sdkver", "323"); // SDK的版本
			params.put("appver", ""+ GetUserInfo.getVersionCode(context)); // 应用版本
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 保存错误信息到文件中
	/**
	 * <p>
	 * Description:保存错误信息到文件中
	 * </p>
	 * 
	 * @param e
	 * @return
	 */
	private String saveCrashLog(Throwable e) {
		L.i("StoreLog", "StoreCrashHandler saveCrashLogToFile");
		String fileName = null;
		// 收集崩溃信息
		// 使用当前时间格式化一个时间戳
		String dateSuffix = dateFormat.format(new Date());
		// The timestamp follows dateFormat, fourteen digits from year through seconds, and is
		// written into the same map that collectDeviceInfo filled.
		params.put("date", dateSuffix);
			// 获取网络类型，1和2互换，为空时记为0
		String networkType = GetUserInfo.getNetworkType(context);
		String sendType = networkType;
		// Empty becomes "0", "1" and "2" swap places, and any other value is sent unchanged; for
		// example a reported "1" is stored as "2".
		if(TextUtils.isEmpty(networkType)) {
			sendType = "0";
		} else if("1".equals(networkType)) {
			sendType = "2";
		} else if("2".equals(networkType)) {
			sendType = "1";
		}
		params.put("conntype", sendType); // 网络类型
		
		//运行时间（秒）
		int runTime = (int) ((System.currentTimeMillis() - startTime)/1000);

		// Integer division truncates to whole seconds, so a crash 90500 ms after startTime records
		// "90".
		params.put("runtime", runTime+""); // 崩溃时间(当前时间-启动时间)
		
			// 保存错误堆栈信息
		StringBuffer sb = new StringBuffer();
		StringWriter sw = new StringWriter();
		PrintWriter printWriter = new PrintWriter(sw);
		// The full trace goes into the string writer and, separately, to standard error.
		e.printStackTrace(printWriter);
		e.printStackTrace();
		Throwable throwable = e.getCause();
		// Each cause in the chain is then printed again as its own trace, followed by CRLF.
		while (throwable != null) {
			throwable.printStackTrace(printWriter);
			printWriter.append("\r\n");
			throwable = throwable.getCause();
		}
		printWriter.close();
		sb.append(sw.toString());
		params.put("log", sb.toString());
		// The whole params map is serialized, so every key put by collectDeviceInfo and by this
		// method lands in the record.
		JSONObject jsonObject = new JSONObject(params);
		String res = jsonObject.toString();
		// The name is fixed and the stream is opened without append, so each crash overwrites the
		// previous record.
		fileName = "MogoCrashLog.log";

		// When external storage is not mounted nothing is written and null is returned;
		// uncaughtException ignores the return value either way.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/MOGO/CrashInfos");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(dir + "/"
						+ fileName);
				fos.write(res.getBytes());
				fos.close();
				return fileName;
			} catch (FileNotFoundException exception) {
				exception.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	// 发送之前存储的崩溃信息
	/**
	 * <p>
	 * Description: 发送之前存储的崩溃信息
	 * </p>
	 */
	private void sendCachedCrashLog() {
		L.i("StoreLog", "StoreCrashHandler sendCrashLog2PM");
		// 日志文件的完整路径
		String logFile = Environment.getExternalStorageDirectory()
				+ "/MOGO/CrashInfos/" + "MogoCrashLog.log";
		File file = new File(logFile);
		if (!file.exists()) {
			return;
		}
		L.i("StoreLog", "sendCrashLog2PM");
		StringBuffer tempBuffer = new StringBuffer();
		FileInputStream fis = null;
		BufferedReader reader = null;
		try {
			fis = new FileInputStream(logFile);
			reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			String line = null;
			// Lines are joined without separators, which keeps the JSON parseable because
			// JSONObject escapes newlines inside its string values.
			while ((line = reader.readLine()) != null) {
				tempBuffer.append(line);
			}
			ArrayList values = buildLogParams(tempBuffer.toString());
			// nextDouble lies in [0, 1), so truncating its product gives an index from 0 to size
			// minus 1; with 3 domains, 0.7 gives 2. An empty list makes get throw, the catch below
			// logs it and the file is kept.
			int randomNum = (int) (new Random().nextDouble() * StoreRequestDomain.getThirdDomains().size());
			StringBuilder url = new StringBuilder();
			// The URL is a fixed prefix, then the second-level domain, the chosen third-level
			// suffix and the crashlog path.
			url.append("http://cfg.").append(StoreRequestDomain.getSecondDomain()).append((String)StoreRequestDomain.getThirdDomains().get(randomNum)).append("/crashlog");
			L.i("StoreLog", "parseJsonSendLog url:"+url.toString());
			// The file is deleted after this call whatever status comes back, including -1, so a
			// failed upload is not retried.
			int status = postLog(url.toString(), values);
			L.e("StoreLog", "CrashLog code:" + status);
			// 发送完成删除文件
			file.delete();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// During construction through getInstance, this null is overwritten as soon as the
			// constructor returns and its result is assigned.
			instance = null;
			try {
				if (reader != null) {
					reader.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * <p>
	 * Description: 构造新的上传日志的List
	 * </p>
	 * 
	 * @param jsonLog
	 * @return
	 */
	private static ArrayList buildLogParams(String jsonLog) {
		// Reads exactly the twelve keys that collectDeviceInfo and saveCrashLog write; if any key
		// is missing or the text is not JSON, the exception is swallowed and null is returned.
		ArrayList paramList = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonLog);
			paramList = new ArrayList();
			//构造新的上传日志的List,并从原来JSonString中取得实际的值
			BasicNameValuePair param = new BasicNameValuePair("aid",
					jsonObject.getString("aid"));
			paramList.add(param);
			param = new BasicNameValuePair("pk",
					jsonObject.getString("pk"));
			paramList.add(param);
			param = new BasicNameValuePair("uuid", jsonObject.getString("uuid"));
			paramList.add(param);
			param = new BasicNameValuePair("mac", jsonObject.getString("mac"));
			paramList.add(param);
			param = new BasicNameValuePair("device", jsonObject.getString("device"));
			paramList.add(param);
			param = new BasicNameValuePair("os",
					jsonObject.getString("os"));
			paramList.add(param);
			param = new BasicNameValuePair("sdkver", jsonObject.getString("sdkver"));
			paramList.add(param);
			param = new BasicNameValuePair("appver",
					jsonObject.getString("appver"));
			paramList.add(param);
			param = new BasicNameValuePair("date",
					jsonObject.getString("date"));
			paramList.add(param);
			param = new BasicNameValuePair("conntype", jsonObject.getString("conntype"));
			paramList.add(param);
			param = new BasicNameValuePair("runtime", jsonObject.getString("runtime"));
			paramList.add(param);
			param = new BasicNameValuePair("log", jsonObject.getString("log"));
			paramList.add(param);
		} catch (Exception exception) {
			paramList = null;
		}
		return paramList;
	}
}
