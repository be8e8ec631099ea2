/*
 * Builds the list of devices seen on the local network and keeps per-address details in the
 * LitePal store. readArp drives the flow on a worker thread. It derives the device's own IP and
 * MAC, then reads neighbour entries from the ip neighbor command or, failing that, from
 * /proc/net/arp. It merges each entry with its stored row by MAC and hands the list to a
 * MacInfoCallBack on the UI thread. saveMac and updateMac write rows keyed by the mac column, and
 * getMacCount tallies known versus unknown entries.
 */
package com.selsaria.tool.util;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.bean.MacInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

public class MacUtil {

    public interface MacInfoCallBack {
        void getMacInfo(List<MacInfo> macInfos);
    }

    private static String getIp() {
        String nearIP = NetworkUtils.getWifiLocalIp(LibHelper.getAppContext());
        if (StringUtil.isNotEmpty(nearIP)) {
            String prefix = nearIP.substring(0, nearIP.lastIndexOf(".") + 1);
            for (int i = 2; i < 255; i++) {
                String ip = prefix + i;
                if (!ip.equals(nearIP)) {
                    UDPThread udp = new UDPThread(ip);
                    udp.start();
                }
            }
        }
        return nearIP;
    }

    /**
     * Reads the hardware address of eth1, else wlan0, as uppercase colon-separated hex. %02X
     * prints a negative byte as its unsigned value, so bytes {0x0A, -1} give 0A:FF once the
     * trailing colon is cut. A missing interface or a SocketException yields the fixed literal,
     * while an interface with no address yields an empty string.
     */
    public static String getMac() {
        StringBuffer buf = new StringBuffer();
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "02:00:00:00:00:02";
            }
            byte[] bytes = networkInterface.getHardwareAddress();
            if (bytes != null && bytes.length > 0) {
                for (byte b : bytes) {
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
            }
            return buf.toString();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:02";
    }

    public static MacInfo getMacByMac(MacInfo macInfo) {
        return LitePal.where("mac=?", macInfo.getMac()).findFirst(MacInfo.class);
    }

    public static int getMacCount(List<MacInfo> macInfoList, boolean known) {
        int macNo = 0;
        int macYes = 0;
        for (MacInfo info : macInfoList) {
            if (info.isKnown()) {
                macYes++;
            } else {
                macNo++;
            }
        }
        return known ? macYes : macNo;
    }

    /**
     * Parses /proc/net/arp by fixed columns: the IP from characters 0-17 and the MAC from 41-63,
     * so rows shorter than 63 characters are dropped. Any row containing IP in any case, such as
     * the header, is skipped, as are all-zero MACs. An exception ends the read and returns what
     * was collected.
     */
    private static List<MacInfo> getMacInfoFromArp() {
        BufferedReader reader = null;
        String line;
        List<MacInfo> macInfos = new ArrayList<>();
        try {
            reader = new BufferedReader(new FileReader("/proc/net/arp"));
            while ((line = reader.readLine()) != null) {
                String trim = line.trim();
                if (trim.length() < 63) {
                    continue;
                }
                if (trim.toUpperCase(Locale.US).contains("IP")) {
                    continue;
                }
                String ip = trim.substring(0, 17).trim();
                String mac = trim.substring(41, 63).trim();
                if (StringUtil.isEmpty(mac)) {
                    continue;
                }
                if (mac.equals("00:00:00:00:00:00")) {
                    continue;
                }
                MacInfo macInfo = new MacInfo(ip, mac, "未知设备", false);
                macInfos.add(macInfo);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macInfos;
    }

    /**
     * Runs ip neighbor and waits for it to exit before reading its output. Each line is split on
     * runs of spaces and needs at least five fields. For ADDR dev IFACE lladdr HWADDR STATE, field
     * 0 is the IP and field 4 the MAC, while ADDR dev IFACE FAILED has four fields and is skipped.
     */
    private static List<MacInfo> getMacInfoFromNeighbors() {
        String line;
        String[] macInfo;
        BufferedReader reader = null;
        List<MacInfo> macInfos = new ArrayList<>();
        try {
            Process runtime = Runtime.getRuntime().exec("ip neighbor");
            runtime.waitFor();
            reader = new BufferedReader(new InputStreamReader(runtime.getInputStream()));
            while ((line = reader.readLine()) != null) {
                macInfo = line.split(" +");
                if (macInfo == null || macInfo.length <= 4) {
                    continue;
                }
                String ip = macInfo[0];
                String macAddress = macInfo[4];
                MacInfo info = new MacInfo(ip, macAddress, "未知设备", false);
                macInfos.add(info);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macInfos;
    }

    /**
     * The device's own entry is always first in the list handed to the callback. The /proc table
     * is read only when the command yields nothing. Stored rows override company, custom and known
     * on matching entries, and addresses not yet stored are saved. The scan runs on its own thread;
     * the callback runs on the UI thread.
     */
    public static void readArp(final MacInfoCallBack callBack) {
        new Thread(() -> {
            MacInfo macMy = new MacInfo(getIp(), getMac(), "我的手机", true);
            macMy.setCompany(PhoneBrandUtil.getCompanyName());
            List<MacInfo> macInfos = getMacInfoFromNeighbors();
            if (macInfos.size() == 0) {
                macInfos = getMacInfoFromArp();
            }
            // The own entry is added after the emptiness check so it cannot suppress the /proc
            // fallback.
            macInfos.add(0, macMy);
            for (MacInfo info : macInfos) {
                MacInfo macByMac = getMacByMac(info);
                if (macByMac != null) {
                    info.setCompany(macByMac.getCompany());
                    info.setCustom(macByMac.getCustom());
                    info.setKnown(macByMac.isKnown());
                } else {
                    saveMac(info);
                }
            }
            // macInfos is reassigned above, so the lambda needs this final copy.
            final List<MacInfo> result = macInfos;
            LibAppUtils.runOnUI(() -> callBack.getMacInfo(result));
        }).start();
    }

    /**
     * Inserts only when no row with the same mac exists, so repeated scans do not duplicate
     * addresses.
     */
    public static void saveMac(MacInfo macInfo) {
        MacInfo macByMac = getMacByMac(macInfo);
        if (macByMac == null) {
            macInfo.save();
        }
    }

    /**
     * An address with no stored row is ignored rather than inserted.
     */
    public static void updateMac(MacInfo macInfo) {
        MacInfo macByMac = getMacByMac(macInfo);
        if (macByMac != null) {
            macByMac.setCustom(macInfo.getCustom());
            macByMac.setCompany(macInfo.getCompany());
            macByMac.setKnown(macInfo.isKnown());
            macByMac.save();
        }
    }
}
