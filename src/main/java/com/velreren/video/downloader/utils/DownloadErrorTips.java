/*
 * Turns a download error type into a localized message and shows it as a toast. Each error type
 * maps to a string resource name, whose integer id is found by reflection on the app's R class; an
 * id of 0 means the lookup failed and nothing is shown. The formatted message is posted to the
 * main thread, where a helper class's static method is invoked by reflection to display it.
 */
package com.velreren.video.downloader.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velreren.video.downloader.Constants;
import com.velreren.video.downloader.Downloader;
import com.velreren.video.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DownloadErrorTips {
	/**
	 * Name of the nested R class searched for every message id.
	 */
	private static String resourceType = "string";
	/**
	 * Loaded by reflection at toast time; it must declare a static showToast(Context, String,
	 * int).
	 */
	private static String toastClassName = "com.velreren.video.ui.ToastHelper";
	/**
	 * Created on the first toast and reused after that.
	 */
	private static Handler mainHandler = null;

	/**
	 * Returns the public static int field resourceName of the nested R class named classType, or 0
	 * if the class or field can't be found or read; callers treat 0 as no resource.
	 */
	public static int getResourceId(String apkPackageName, String classType, String resourceName){
		int id = 0;
		Class<?> dstClass = null;
		try{
			// Outside proguard mode the nested classes of R are scanned by binary name:
			// "com.velreren.video.R$string" splits on '$' into ["com.velreren.video.R", "string"],
			// and element 1 is compared with classType.
			if(!Downloader.getProguardMode()){
				Class<?>[] classes = Class.forName(apkPackageName+".R").getClasses();
				for (int i=0;i<classes.length;i++)
				{
					if (classes[i].getName().split("\\$")[1].equals(classType))
					{
						dstClass = classes[i];
						break;
					}
				}
			}else{
				dstClass = Class.forName(apkPackageName+".R$"+classType);
			}
			if(dstClass != null){
				Field field = dstClass.getField(resourceName);
				// The field is static, so the object argument is ignored.
				id = field.getInt(dstClass);
			}
		}catch(ClassNotFoundException e){
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(SecurityException e){
			e.printStackTrace();
		}catch(IllegalAccessException e){
			e.printStackTrace();
		}catch(NoSuchFieldException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Unmapped error types leave resId at 0 and show nothing; any exception, including a format
	 * failure, is logged and swallowed.
	 */
	public static void showDownloadError(final Context context,String albumName, Constants.ErrorType errorType){
		try{
			int resId = 0;
			String packageName = "com.velreren.video";
			LogUtils.d("Downloader", "error occurs when dowloading "+albumName+".error code is " + errorType);
			switch(errorType){
				case OUT_OF_STORAGE:
					resId = getResourceId(packageName,resourceType,"offline_out_of_storage");
					break;
				case CINEMA_OUT_OF_STORAGE:
					resId = getResourceId(packageName,resourceType,"haier_cinema_out_of_storage");
					break;
				case AUTH_FAIL_START:
					resId = getResourceId(packageName,resourceType,"offline_downlaod_fail");
					break;
				case DOWNLOAD_DONE:
					resId = getResourceId(packageName,resourceType,"offline_download_done");
					break;
				case DEVICE_NOT_EXIST_ADD:
					resId = getResourceId(packageName,resourceType,"offline_device_not_exist");
					break;
				case DEVICE_NOT_EXIST_START:
					resId = getResourceId(packageName,resourceType,"offline_path_not_exist");
					break;
				case NET_DISCONNECT:
					resId = getResourceId(packageName,resourceType,"offline_disconnect_net");
					break;
				// These three error types share one message.
				case ALBUM_DOWN_ADD:
				case AUTH_FAIL_ADD:
				case ALBUM_DOWN_START:
					resId = getResourceId(packageName,resourceType,"offline_album_down_or_auth_fail");
					break;
				case UNKOWN:
					resId = getResourceId(packageName,resourceType,"offline_add_error_unkown");
					break;
				default:
					break;
			}
			if(resId != 0){
				String tip = context.getResources().getString(resId);
				// The resource text is used as a format pattern with albumName as its only
				// argument, so "%s is done" with albumName "Show" gives "Show is done".
				tip = String.format(tip, albumName);
				LogUtils.d("Downloader", "tip is "+tip);
			    showToastOnMain(context, tip, Toast.LENGTH_SHORT);
			}
		}catch(Exception e){
			LogUtils.e("Downloader", e.toString());
		}
	}

	/**
	 * Posting to the main looper lets callers on download worker threads trigger a toast; it runs
	 * later and asynchronously.
	 */
	private static void showToastOnMain(final Context context, final String msg, final int duration)
	{
		try{
			if (mainHandler == null)
				mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Class<?> clazz = Class.forName(toastClassName);
						// The null receiver passed to invoke requires showToast to be static, and
						// the parameter types must match exactly, with duration boxed for the
						// call.
						Method method = clazz.getMethod("showToast", new Class[]{Context.class, String.class, Integer.TYPE});
						method.invoke(null, new Object[]{context, msg, Integer.valueOf(duration)});
					}
					catch (Exception e)
					{
						LogUtils.e("Downloader", "showToast---" + e.toString());
					}
				}
			});
		}catch(Exception e){
			LogUtils.d("Downloader", e.toString());
		}
	}
}
