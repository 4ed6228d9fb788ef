/*
 * Keeps the device's connection type, mobile subtype name and APN in static fields, which
 * checkNetworkStatus refreshes each time it is called. Call init first: it stores the application
 * context, registers the connectivity broadcast receiver once and takes a first reading. When the
 * type or APN changes, the registered listeners are told on one background thread. Some getters
 * return the cached values. Others, such as isWifi and isNetworkConnected, query
 * ConnectivityManager and WifiManager live, and getNetworkDetail joins the results into one log
 * string.
 */
package com.taobao.hotfix.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.taobao.hotfix.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络工具类
 * */
public class NetworkStatusHelper { 
	static final  String TAG = "hotfix.NetworkStatusHelper";
	static Context appContext = null;
	static ConnectivityManager cm = null;
    /**
     * Stays NONE until the first check, and checkNetworkStatus sets NO when no connected network
     * is found. Because it is volatile, readers on other threads see the latest write.
     */
    static volatile NetworkType status = NetworkType.NONE;    /** current status */
    private static volatile String networkSubtype = "unknown";
    private static volatile String apn = "unknown";   
    /**
     * It is only set inside synchronized init, so repeated init calls register the receiver at
     * most once.
     */
    private static volatile boolean receiverRegistered = false;    
	/**
	 * The single worker thread runs listener notifications in submission order, away from the
	 * caller's thread.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor(); 
	/**
	 * A copy-on-write set lets listeners be added or removed while a notification iterates over
	 * it. Adding the same listener twice keeps one entry.
	 */
	static CopyOnWriteArraySet<INetworkStatusChangeListener> listeners = new CopyOnWriteArraySet<INetworkStatusChangeListener>(); 

	/**
	 * A null context is stored, but registration is skipped and the flag stays false, so a later
	 * call with a real context still registers.
	 */
	public static synchronized void init(Context context){
        appContext = context;
        if (!receiverRegistered && context != null) {
            receiverRegistered = true;
            registerReceiver(appContext);
            checkNetworkStatus(context);
        }
    }
	/**
	 * registerReceiver and unregister both use this one instance, because Android matches a
	 * receiver by object when it unregisters.
	 */
	private static BroadcastReceiver networkReceiver = new NetworkChangeReceiver();
    
    public void unregister(Context context) {
        if (context != null) {
            synchronized (context) {
        	    context.unregisterReceiver(networkReceiver);
            }
        }
    }
    
    private static void registerReceiver(Context context) {
        if (context != null) {
            synchronized (context) {  
        	    IntentFilter actionFilter = new IntentFilter();  
                actionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                try {
                	// A failure here is logged, not rethrown. receiverRegistered is already true,
                	// so init will not try again.
                	context.registerReceiver(networkReceiver, actionFilter);
    	    	} catch (Exception e) {
        	    	Logger.error(TAG, "registerReceiver failed",e);
                }
            }
        }
    }

	public static void addListener(INetworkStatusChangeListener listener){
		listeners.add(listener);
	}  
    
    public static void removeListener(INetworkStatusChangeListener listener){
		listeners.remove(listener);
	}

	private static void notifyListeners(){
		// The task is submitted rather than called directly, so checkNetworkStatus returns without
		// waiting on listener code.
		executor.submit(new NotifyListenersTask());	    	   	    
	}
    
    public static NetworkType getNetworkType(){
    	return status;
    }
    
    public static String getApn(){
    	return apn;
    }
    
    public static boolean usesProxy(){
    	// True for Wi-Fi with a proxy from getProxy, or for any non-WIFI status whose APN contains
    	// "wap", such as cmwap. Since isMobile covers NONE and NO, a leftover wap APN counts for
    	// them too.
    	return (status == NetworkType.WIFI && getProxy() != null) || (status.isMobile() && apn.contains("wap"));
    }
    
    public static String getProxyMode(){
    	// Runs the same tests as usesProxy in the same order, so "proxy" wins over "wap", and ""
    	// means neither applies.
    	return (status == NetworkType.WIFI && getProxy() != null) ? "proxy" : (status.isMobile() && apn.contains("wap")) ? "wap" : "";
    }
    
    public static void checkNetworkStatus(Context mContext) {
    	// Status and APN are read first so the change test at the end compares against the values
    	// from before this call.
    	NetworkType originalStatus = status;
    	String originalApn = apn;
    	try {
    		if (mContext != null) {
    			NetworkInfo info;
    			synchronized (mContext) {
    				ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    				if (connectivityManager != null) {
    					try {
    						info = connectivityManager.getActiveNetworkInfo();
    					} catch (Throwable e) {
    						info = null;
    					}
    				} else {
    					info = null;
    				}
    			}
    			// NO is only a default here. When info exists and has the mobile or Wi-Fi type,
    			// the branch below replaces it.
    			if (info == null || !info.isConnected()) {
    				status = NetworkType.NO;
    				networkSubtype = "unknown";
    				Logger.warn(TAG, "NO NETWORK");
    			}
    			if (info != null) {
    				Logger.info(TAG, "info.isConnected():" + info.isConnected()
    						+ ", info.isAvailable():" + info.isAvailable());
    				// Type 0 is ConnectivityManager.TYPE_MOBILE and type 1 is TYPE_WIFI. Any other
    				// type leaves status as it stood after the step above.
    				if (info.getType() == 0) {// isMobile
    					status = toNetworkType(info.getSubtype());
    					networkSubtype = info.getSubtypeName();
    					if (!TextUtils.isEmpty(networkSubtype)) {
    						// Example: a subtype name "CDMA - EvDo rev. A" is stored as
    						// "CDMA-EvDorev.A".
    						networkSubtype = networkSubtype.replace(" ", "");// 去空格
    					}
    					// The APN is only refreshed on mobile readings, so on Wi-Fi it keeps the
    					// last mobile value.
    					apn = parseApn(info.getExtraInfo());
    				} else if (info.getType() == 1) {
    					status = NetworkType.WIFI;
    					networkSubtype = "wifi";
    				}
    			}
    			// 网络类型或APN发生变化时通知监听者
    			if (status != originalStatus  
    					|| ((apn != null) && !apn.equalsIgnoreCase(originalApn))) {
					// Listeners hear only of real changes. For example, a second check that again
					// reads G4 with cmnet sends nothing.
					Logger.info(TAG, "Network Status Change from " + originalStatus + " to " + status);
					notifyListeners();
				}
			}
		} catch (Exception e) {
			// Fields written before the exception keep their new values, and listeners are not
			// notified.
			Logger.error(TAG, "checkNetworkStatus",e);
		}
    }
    public static String getSubtypeName(){
        return networkSubtype;
    }
    
    /**
     * Groups the subtype codes into generations. Any code not listed, such as 0 or 16 and above,
     * falls to NONE, which isMobile still treats as mobile.
     */
    private static NetworkType toNetworkType(int subtype) {
        switch (subtype) {
          case 1:
          case 2:
          case 4:
          case 7:
          case 11:
          	return NetworkType.G2;
          case 3:
          case 5:
          case 6:
          case 8:
          case 9:
          case 10:
          case 12:
          case 14:
          case 15:
          	return NetworkType.G3;
          case 13:
          	return NetworkType.G4;
          default:
        }
        return NetworkType.NONE;
      }

    /**
     * Lower-cases the text and checks fixed substrings in order, with the wap names before the net
     * names. For example, "CMWAP" gives "cmwap". Empty or null input, or text that matches none of
     * them, gives "unknown".
     */
    private static String parseApn(String extraInfo) {
        if (!TextUtils.isEmpty(extraInfo)) {
	    String str = extraInfo.toLowerCase();
            if (str.contains("cmwap"))
	      return "cmwap";
	    if (str.contains("uniwap"))
	      return "uniwap";
	    if (str.contains("3gwap"))
	      return "3gwap";
	    if (str.contains("ctwap"))
	      return "ctwap";
	    if (str.contains("cmnet"))
	      return "cmnet";
	    if (str.contains("uninet"))
	      return "uninet";
	    if (str.contains("3gnet"))
	      return "3gnet";
	    if (str.contains("ctnet"))
	      return "ctnet";
        }
        return "unknown";
     }
    
    /**
     * Only looks for a proxy when the cached status is WIFI. Below API 11 it reads
     * android.net.Proxy's default host and port. From API 11 on it reads the http.proxyHost and
     * http.proxyPort system properties, and a missing or non-numeric port makes parseInt throw,
     * which ends in null.
     */
    public static Pair getProxy(){
        if (status == NetworkType.WIFI) {
            if (Build.VERSION.SDK_INT < 11) {
            	String s = Proxy.getDefaultHost();
            	int port = Proxy.getDefaultPort();
                if (s != null) {
                  return Pair.create(s, port);
                }
            } else {
                try {
                    String host = System.getProperty("http.proxyHost");
                    if (!TextUtils.isEmpty(host)) {
                    	int port = Integer.parseInt(System.getProperty("http.proxyPort"));
                        return Pair.create(host, port);
                    }
                } catch(NumberFormatException e) {
                }
            }
        }
        return null;
      }
    
    public static String getBssid(){
        // Wi-Fi is checked live with isWifi, not the cached status. Any exception while reading
        // WifiManager returns null.
        if (isWifi()) {
            try {
                  WifiManager wm = (WifiManager)appContext.getSystemService(Context.WIFI_SERVICE);
                  if (wm != null) {
                    WifiInfo wi = wm.getConnectionInfo();
                    if (wi != null) {
                      return wi.getBSSID();
                    }
                  }
            } catch (Exception e){
            }
        }
       return 	null;
   }
    public static String getSsid(){
    	// Follows the same steps as getBssid but returns the SSID.
    	if (isWifi()) {
			try {
				WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
				if (wm != null) {
					WifiInfo wi = wm.getConnectionInfo();
					if (wi != null) {
						return wi.getSSID();
					}
				}
			} catch (Exception e) {
			}
		}
    	return null;
    }
    
    /**
     * 是不是有网络
     */
    public static boolean isNetworkConnected() {
    	// A live check that does not use the cached status. Before init, appContext is null and
    	// this returns false.
    	return checkConnected(appContext);
	}
    
    private static boolean checkConnected(Context context) {
        NetworkInfo info = null;
        if (context != null) {
            try {
                // The context argument only guards against null; the lookup itself goes through
                // appContext.
                info = getActiveNetworkInfo();
                if (info != null)
                     return info.isConnected();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    
    private static NetworkInfo getActiveNetworkInfo() {
    	NetworkInfo info = null;
    	try{
    	    // The ConnectivityManager is cached on first use. Before init the call on a null
    	    // appContext throws, the Throwable is logged and null is returned.
    	    if (cm == null) {
    	    cm = (ConnectivityManager) appContext.getSystemService(
    		    Context.CONNECTIVITY_SERVICE);
    	    }
    	    info = cm.getActiveNetworkInfo();
    	}catch (Throwable e){
    		Logger.error(TAG, "getNetworkInfo",e);
        }
    	return info;
     }

     public static boolean isWifi() {	
   	    NetworkInfo networkInfo = getActiveNetworkInfo();
   	    if (networkInfo != null) {
   	      // Type 1 is TYPE_WIFI, and with no active network the answer is false.
   	      return networkInfo.getType() == 1;
   	    }    	
   	    return false;
    }
    
    /**
     * Builds text such as "status=WIFI apn=unknown BSSID=… SSID=…" after the prefix, with proxy
     * fields added when a proxy is in use. The result is assigned only at the end, so any
     * exception returns "" rather than partial text.
     */
    public static String getNetworkDetail() {
    	String mNetworkInfo = "";
        try {
          StringBuilder buffer = new StringBuilder(" Network detail: ");
          buffer.append(" status=").append(getNetworkType()).append(" apn=").append(getApn());
          if (isWifi()) {
            buffer.append(" BSSID=").append(getBssid());
            buffer.append(" SSID=").append(getSsid());
          }
          if (usesProxy()) {
            buffer.append(" proxy=").append(getProxyMode());
            Pair pr = getProxy();
            if (pr != null) {
            	String proxyHost = (String)pr.first;
            	buffer.append(" proxyHost=").append(proxyHost);
            	buffer.append(" proxyPort=").append(pr.second);
            }
          }
          mNetworkInfo = buffer.toString();
        } catch(Exception e) {
        }
        return mNetworkInfo;
     }

     /**
    	 * 网络状态变化回调接口
    	 */
    	public interface INetworkStatusChangeListener {
    	 /**
    	  * 网络状态变化回调接口
    	  * 
    	  * @param networkType
    	  *            最新一次的网络状态
    	  */
    		void onNetworkStatusChanged(NetworkStatusHelper.NetworkType networkType);
    	}

    	/* 范型[网络标准] */
    	public enum NetworkType {
    		//未知,断网,2G移动网络,3G移动网络,4G移动网络,Wifi
    		NONE/*未知*/,NO/*断网*/, G2/*2G移动网络*/, G3/*3G移动网络*/, G4/*4G移动网络*/, WIFI/*Wifi*/;
    		/**
    		 * 是移动网络
    		 */
    		public boolean isMobile() {
    			// Everything except WIFI counts, so NONE and NO also return true.
    			return this != WIFI;
    		}
    		/**
    		 * 是wifi
    		 */
    		public boolean isWifi() {
    			return this == WIFI;
    		}
    		/**
    		 * 可读之表现形式
    		 */
    		public String getDisplayName() {
    			// G2, G3 and G4 get short labels. Other values fall back to the enum name, so NO
    			// prints "NO".
    			return this == G2 ? "2G" : this == G3 ? "3G" : this == G4 ? "4G" : this.toString();
    		}
    	}
}
