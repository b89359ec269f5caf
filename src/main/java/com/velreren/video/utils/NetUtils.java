/*
 * Network helpers that read connectivity state, the local IPv4 address and the eth0 MAC address;
 * each returns a fallback value (false, null or an empty string) instead of throwing for the
 * failures it handles.
 */
package com.velreren.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class NetUtils {
    
    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkAvailable(Context context) { 
        boolean isNetworkAvailable = false;
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo(); 
        // No active network yields false; otherwise the result comes from that network's own
        // availability.
        if (activeNetworkInfo != null) { 
            isNetworkAvailable = activeNetworkInfo.isAvailable(); 
        } 
        return isNetworkAvailable;
    }
    
    /**
     * 获取本地第一个非回环的IPv4地址，没有则返回null
     */
    public static String getLocalIpAddress() {  
        try {  
          for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {  
            NetworkInterface intf = en.nextElement();  
            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {  
              InetAddress inetAddress = enumIpAddr.nextElement();  
              if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {  
                return inetAddress.getHostAddress().toString();  
              }  
            }  
          }  
        } catch (SocketException ex) {  
          // An enumeration failure is logged and falls through to null, the same result as finding
          // no address.
          Log.e("getLocalIpAddress", ex.toString());  
        }  
        return null;  
    }

    /**
     * 读取MAC 地址
     */
    public static String getMacAddress() {
	    String macSerial = "";
	    String str = "";
	    // Reads the sysfs file for interface eth0 only; other interface names are not tried.
	    String cmdStr = "/sys/class/net/eth0/address";
	    BufferedReader br = null;
	
	    try {
	        FileReader fr = new FileReader(cmdStr);
	        br = new BufferedReader(fr, 8 * 1024);
	        // Each line overwrites the previous one, so the last line read is returned; a missing
	        // or unreadable file leaves the empty string.
	        while ((str = br.readLine()) != null) {
	            macSerial = str;
	        }
	    } catch (IOException ex) {
	        ex.printStackTrace();
	    } finally {
	        if (br != null) {
	            try {
	                br.close();
	            } catch (IOException ex) {
	                ex.printStackTrace();
	            }
	        }
	    }
	    return macSerial;
  }
}
