/*
 * Reports network facts for display: local addresses, connection type, SIM operator, cellular and
 * Wi-Fi signal strength with quality labels, and the public IP. getNetWorkStatus returns a code
 * that getTypeName turns into a label: 0 for none, 1 for Wi-Fi, or a cellular generation 2 to 5
 * from getSimStatus. getSimLevel and getWifiLevel give dBm values, which getSimQuality and
 * getWifiQuality map to labels. getWifiIp runs as a TaskExecutor task and answers on the
 * activity's UI thread.
 */
package com.selsaria.tool.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.selsaria.tool.Interface.IpCallBack;
import com.selsaria.tool.Interface.SimLevelCallback;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.engine.LibServer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils {

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, whichever
     * interface carries it. Returns StringUtil.EMPTY when none is found or the enumeration fails.
     */
    public static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return StringUtil.EMPTY;
    }

    /**
     * 获取网络连接状态
     */
    public static int getNetWorkStatus(Context context) {
        // Any failure, a null context, no connectivity service or no available active network
        // gives 0. A connection of a type other than Wi-Fi or mobile also stays 0.
        int netWorkState = 0;
        try {
            if (context != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return netWorkState;
                }
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null) {
                    return netWorkState;
                }
                if (!activeNetworkInfo.isAvailable()) {
                    return netWorkState;
                }
                // 当前所连接的网络可用
                int nType = activeNetworkInfo.getType();
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netWorkState = 1;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    netWorkState = getSimStatus(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netWorkState;
    }

    /**
     * 获取SIM卡运营商名称
     */
    public static String getSimCompany(Context context) {
        //获取TelephonyManager对象
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return StringUtil.isEmpty(manager.getSimOperatorName()) ? StringUtil.EMPTY : manager.getSimOperatorName();
    }

    /**
     * 获取蜂窝网络强度. Returns the registered listener, so the caller can remove it
     * (TelephonyManager.listen(listener, LISTEN_NONE)).
     */
    public static PhoneStateListener getSimLevel(Context context, SimLevelCallback levelCallback) {
        // On each signal update the cellular generation is checked again. When getSimStatus
        // reports 5 on API 29 or later, the dBm is parsed from each CellSignalStrength's toString.
        // After a token ssRsrp the value is two tokens on (tokens ssRsrp, =, -95 give -95), and a
        // token rsrp=-100 gives -100. A later list entry overwrites an earlier one. In other cases
        // getDbm is called by reflection. Only negative readings reach the callback, so a failed
        // parse or lookup, left at 0, is dropped.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                (Context.TELEPHONY_SERVICE);
        PhoneStateListener listener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                int dbm = 0;
                try {
                    if (getSimStatus(context) == 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        List<CellSignalStrength> list = signalStrength.getCellSignalStrengths();
                        if (list != null) {
                            for (CellSignalStrength bean : list) {
                                String[] split = bean.toString().split(" ");
                                for (int i = 0; i < split.length; i++) {
                                    String s = split[i];
                                    if (s.equals("ssRsrp")) {
                                        String value = split[i + 2];
                                        dbm = Integer.parseInt(value);
                                        break;
                                    } else if (s.startsWith("rsrp")) {
                                        String value = s.split("=")[1];
                                        dbm = Integer.parseInt(value);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        Class<?> classz = signalStrength.getClass();
                        Method method = classz.getMethod("getDbm");
                        //反射调用隐藏方法getDbm(),并且获取返回值
                        dbm = (Integer) method.invoke(signalStrength);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dbm < 0) {
                    levelCallback.onResult(dbm);
                }
            }
        };
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        return listener;
    }

    /**
     * 根据信号强度显示信号质量
     */
    public static String getSimQuality(int strength) {
        // Bands step down every 15 dB, and both bands at or above -55 give 极好. Example: -72 falls
        // in [-85, -70) and gives 良好, -100 gives 正常, and -101 gives 较差.
        if (strength >= -40) {
            return "极好";
        } else if (strength < -40 && strength >= -55) {
            return "极好";
        } else if (strength < -55 && strength >= -70) {
            return "优秀";
        } else if (strength < -70 && strength >= -85) {
            return "良好";
        } else if (strength < -85 && strength >= -100) {
            return "正常";
        } else {
            return "较差";
        }
    }

    /**
     * 获取蜂窝网络类型
     */
    private static int getSimStatus(Context context) {
        // 其余类型按5G处理
        int wanType = 5;
        // Reads the subtype of the active network, so an active network must exist.
        // getNetWorkStatus checks for one before calling; in the signal listener a failure here is
        // caught and leaves the reading at 0. LTE and IWLAN count as 4, and the listed 3G and 2G
        // subtypes as 3 and 2.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        int networkType = info.getSubtype();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                wanType = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                wanType = 4;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_GSM:
                wanType = 2;
                break;
        }
        return wanType;
    }

    /**
     * Turns the codes from getNetWorkStatus into labels; any value other than 1, 2, 3 or 5 is
     * labelled 4G.
     */
    public static String getTypeName(int type) {
        String typeName;
        switch (type) {
            case 2:
                typeName = "2G";
                break;
            case 3:
                typeName = "3G";
                break;
            case 5:
                typeName = "5G";
                break;
            case 1:
                typeName = "WIFI";
                break;
            default:
                typeName = "4G";
                break;
        }
        return typeName;
    }

    public static void getWifiIp(LibActivity libActivity, IpCallBack ipCallBack) {
        TaskExecutor.executeTask(libActivity, () -> {
            try {
                // Reads the whole body, then parses only the text from the first { to the first }
                // as JSON and takes its cip field. A missing brace makes substring throw, which
                // reports an empty string. A missing cip field gives optString's empty default. A
                // response code other than 200 produces no callback.
                URL url = new URL(LibServer.url("http://pv.sohu.com/", "cityjson?ie=utf-8"));
                final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                if (connection.getResponseCode() == 200) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        builder.append(line + "\n");
                    }
                    inputStream.close();
                    String json = builder.substring(builder.indexOf("{"), builder.indexOf("}") + 1);
                    String ip = null;
                    if (json != null) {
                        try {
                            ip = new JSONObject(json).optString("cip");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String finalIp = ip;
                    libActivity.runOnUiThread(() -> ipCallBack.onResult(finalIp));
                }
            } catch (Exception e) {
                e.printStackTrace();
                libActivity.runOnUiThread(() -> ipCallBack.onResult(StringUtil.EMPTY));
            }
        });
    }

    /**
     * 获取当前wifi强度
     */
    public static int getWifiLevel(Context context) {
        // Returns the RSSI in dBm of the current Wi-Fi connection, the input getWifiQuality
        // expects.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getRssi();
    }

    /**
     * 获取当前wifi的本地IPv4地址
     */
    public static String getWifiLocalIp(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            int ipAddress = info.getIpAddress();
            // The platform packs the address with the first octet in the lowest byte, so the
            // octets are masked out from low to high: 0x2501A8C0 gives 192.168.1.37. A value of 0
            // means no address and returns empty.
            if (ipAddress == 0) {
                return StringUtil.EMPTY;
            }
            return ((ipAddress & 0xff) + "." + ((ipAddress >> 8) & 0xff)
                    + "." + ((ipAddress >> 16) & 0xff) + "." + ((ipAddress >> 24) & 0xff));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringUtil.EMPTY;
    }

    /**
     * 获取当前wifi名称
     */
    public static String getWifiName(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String name = info.getSSID();
            // The SSID comes back quoted, so the quotes are removed. Any name containing unknown,
            // which covers the platform's <unknown ssid> value, is returned as empty.
            String replaceName = name.replaceAll("\"", "");
            if (replaceName.contains("unknown")) {
                return StringUtil.EMPTY;
            }
            return replaceName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringUtil.EMPTY;
    }

    public static String getWifiQuality(int rssi) {
        // Bands step down every 20 dB, and both bands at or above -40 give 极好. Example: -65 gives
        // 良好, -100 gives 较差, and -101 gives 极差.
        if (rssi >= -20) {
            return "极好";
        } else if (rssi < -20 && rssi >= -40) {
            return "极好";
        } else if (rssi < -40 && rssi >= -60) {
            return "优秀";
        } else if (rssi < -60 && rssi >= -80) {
            return "良好";
        } else if (rssi < -80 && rssi >= -100) {
            return "较差";
        } else {
            return "极差";
        }
    }
}
