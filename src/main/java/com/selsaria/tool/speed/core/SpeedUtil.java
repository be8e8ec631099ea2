/*
 * Chooses speed-test servers and turns measured speeds into display values and description text.
 * findServer reads a stored "version#url" string; when the stored config version is lower it
 * fetches the URL and caches the reply and version, otherwise it reuses the cached reply. Either
 * way, getConfig decodes the reply into HostInfo entries, ordered by distance from a stored
 * position when one is set, and the callback runs on the UI thread. initServer keeps the first
 * result on the application object. The remaining methods convert Mbps figures according to the
 * "speed_style" preference.
 */
package com.selsaria.tool.speed.core;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.connect.LibHttpRequest;
import com.selsaria.tool.speed.Interface.FindServerCallBack;
import com.selsaria.tool.speed.bean.ComparatorHostInfo;
import com.selsaria.tool.speed.bean.HostInfo;
import com.selsaria.tool.speed.bean.SpeedResult;
import com.selsaria.tool.util.IPLocationUtil;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibEncryptUtil;
import com.selsaria.tool.util.LibSPUtil;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.TaskExecutor;

import java.util.Collections;
import java.util.List;

public class SpeedUtil {
    public static void getIP() {
        IPLocationUtil.getLocation(null);
    }

    public static void findServer(final LibActivity activity, final FindServerCallBack findServerCallBack) {
        // Runs on TaskExecutor. Any exception is caught and printed, including a config without a
        // '#' part or a non-numeric version, and the callback is then never called.
        TaskExecutor.executeTask(activity, () -> {
            try {
                // With no stored config nothing happens and the callback is not called.
                if (!StringUtil.isEmpty(LibSPUtil.getInstance().getString("speedConfig"))) {
                    String[] configs = LibSPUtil.getInstance().getString("speedConfig").split("#");
                    int version = Integer.valueOf(configs[0]);
                    // A download happens only when the cached version is lower; for example,
                    // cached 3 and config "4#..." fetch again.
                    if (LibSPUtil.getInstance().getInt("speedConfigVersion") < version) {
                        LibHttpRequest.sentRequest(activity, configs[1], (s) -> {
                            // An empty reply stores nothing and skips the callback, so the next
                            // call tries the download again.
                            if (!StringUtil.isEmpty(s)) {
                                LibSPUtil.getInstance().put("speedConfigJson", s);
                                // The version is saved only after the JSON, so a failed fetch
                                // never marks a version as cached.
                                LibSPUtil.getInstance().put("speedConfigVersion", version);
                                LibAppUtils.runOnUI(() -> findServerCallBack.onSuccess(getConfig(s)));
                            }
                        });
                    } else {
                        String json = LibSPUtil.getInstance().getString("speedConfigJson");
                        LibAppUtils.runOnUI(() -> findServerCallBack.onSuccess(getConfig(json)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The stored text is decoded with LibEncryptUtil before Gson parses it, so both the fetched
     * and the cached replies are kept in encoded form.
     */
    private static List<HostInfo> getConfig(final String s) {
        Gson gson = new Gson();
        List<HostInfo> hostInfoList = gson.fromJson(LibEncryptUtil.decode(s), new TypeToken<List<HostInfo>>() {
        }.getType());
        double lat = LibSPUtil.getInstance().getDouble("latitude");
        double lon = LibSPUtil.getInstance().getDouble("longitude");
        // Both coordinates must be positive; a zero or negative value skips the distance pass and
        // keeps the config order.
        if (lat > 0 && lon > 0) {
            Location middle = new Location("Source");
            middle.setLatitude(lat);
            middle.setLongitude(lon);
            for (HostInfo hostInfo : hostInfoList) {
                Location host = new Location("Dest");
                // A lat or lon that is not numeric makes parseDouble throw NumberFormatException
                // to the caller.
                host.setLatitude(Double.parseDouble(hostInfo.getLat()));
                host.setLongitude(Double.parseDouble(hostInfo.getLon()));
                // Location.distanceTo gives metres as a float.
                hostInfo.setDistance(middle.distanceTo(host));
            }
            // Sorts with ComparatorHostInfo after every entry has a distance.
            Collections.sort(hostInfoList, new ComparatorHostInfo());
        }
        return hostInfoList;
    }

    public static void initServer(LibActivity activity, FindServerCallBack findServerCallBack) {
        // Runs only while no host is stored; otherwise the given callback is never invoked.
        if (LibHelper.getApplication().host == null) {
            findServer(activity, host -> {
                LibHelper.getApplication().host = host;
                if (findServerCallBack != null)
                    findServerCallBack.onSuccess(host);
            });
        }
    }

    public static double mbps2mbs(double mbps) {
        return mbps > 0 ? StringUtil.formatDouble(mbps / 8) : 0;
    }

    /**
     * Gives kilobytes per second, truncated after adding 1; for example, 10 Mbps gives 10*1024/8 +
     * 1 = 1281.
     */
    public static int mbps2kbs(double mbps) {
        return mbps > 0 ? (int) ((mbps * 1024) / 8 + 1) : 0;
    }

    /**
     * Maps a speed onto the dial scale of the current speed style:
     * 0~1000 for styles 0 and 2, 0~100 otherwise.
     *
     * @param speed real mbps speed
     */
    public static float getShowSpeed(double speed) {
        // Styles 0 and 2 use a continuous piecewise-linear scale. The recursive calls fetch the
        // value at the lower bound of each band: 10 gives 250, 50 gives 375, 100 gives 500, 250
        // gives 625 and 1000 gives 1000. For example, 75 Mbps gives 375 + 2.5*25 = 437.5. Negative
        // input gives a negative value.
        float value = 0;
        float mSpeed = (float) speed;
        float ratio;
        int style = LibSPUtil.getInstance().getInt("speed_style", 0);
        if (style == 0 || style == 2) {
            if (speed <= 10) {
                ratio = 25f;
                value = mSpeed * ratio;
            } else if (speed > 10 && speed <= 50) {
                ratio = 3.125f;
                value = getShowSpeed(10) + ratio * (mSpeed - 10);
            } else if (speed > 50 && speed <= 100) {
                ratio = 2.5f;
                value = getShowSpeed(50) + ratio * (mSpeed - 50);
            } else if (speed > 100 && speed <= 250) {
                ratio = 0.8333333f;
                value = getShowSpeed(100) + ratio * (mSpeed - 100);
            } else if (speed > 250 && speed <= 1000) {
                ratio = 0.5f;
                value = getShowSpeed(250) + ratio * (mSpeed - 250);
            } else {
                value = 1000;
            }
        } else {
            // The other styles use hard-coded band starts that match the end of each previous
            // band: 3 gives 37.5, 5 gives 50, 10 gives 62.5, 20 gives 75, 50 gives 87.5 and 100
            // gives 100. For example, 30 gives about 79.17.
            if (speed <= 3) {
                ratio = 12.5f;
                value = mSpeed * ratio;
            } else {
                if (speed <= 5) {
                    ratio = 6.25f;
                    value = 37.5f + ratio * (mSpeed - 3);
                } else if (speed <= 10) {
                    ratio = 2.5f;
                    value = 50 + ratio * (mSpeed - 5);
                } else if (speed <= 20) {
                    ratio = 1.25f;
                    value = 62.5f + ratio * (mSpeed - 10);
                } else if (speed <= 50) {
                    ratio = 0.41666666f;
                    value = 75 + ratio * (mSpeed - 20);
                } else if (speed <= 100) {
                    ratio = 0.25f;
                    value = 87.5f + ratio * (mSpeed - 50);
                } else {
                    value = 100;
                }
            }
        }

        return value;

    }


    /**
     * There are four bands: up to 30, up to 50, up to 100, and anything above.
     */
    public static String getPingDescription(double ping) {
        if (ping <= 30) {
            return "几乎察觉不出延迟，玩游戏特别顺畅";
        } else if (ping > 30 && ping <= 50) {
            return "可以正常游戏，没有明显的延迟情况";
        } else if (ping > 50 && ping <= 100) {
            return "对抗类游戏能感觉出明显延迟，稍有停顿";
        } else {
            return "无法正常游戏，有卡顿，丢包并掉线现象";
        }

    }

    public static String getDownloadDescription(double dl) {
        // Converts Mbps to KB/s, since 1 Mbps is 1024/8 = 128 KB/s. For example, 2 Mbps becomes
        // 256 and falls in the 250 to 350 band.
        dl = dl * 128;
        String value;
        if (dl <= 150) {
            value = "看1080P高清电影特别卡顿，无法正常观看";
        } else if (dl > 150 && dl <= 250) {
            value = "看1080P高清电影经常卡顿，无法正常观看";
        } else if (dl > 250 && dl <= 350) {
            value = "看1080P高清电影画面不流畅，观看特别费劲";
        } else if (dl > 350 && dl <= 550) {
            value = "看1080P高清电影偶尔卡顿，勉强可以观看";
        } else if (dl > 550 && dl <= 850) {
            value = "看1080P高清电影画面流畅，能正常观看";
        } else {
            value = "看1080P高清电影特别流畅，可任意快进";
        }
        return value;

    }

    public static String getUploadDescription(double ul) {
        String value;
        if (ul > 0) {
            // Seconds come from 10.0 / ul; for example, 4 gives 2.5. Zero or negative speeds use
            // the fixed text.
            value = "发送一张照片需要" + StringUtil.subZeroAndDot(StringUtil.formatDouble(10.0 / ul)) + "秒";
        } else {
            value = "发送一张照片需要2s";
        }
        return value;

    }

    /**
     * Integer bands; 99 still gets the (80, 99] text and 100 or more gets the last one.
     */
    public static String getSpeedDescription(int speed) {
        String value = "";
        if (speed <= 10) {
            value = "慢如蜗牛";
        } else if (speed > 10 && speed <= 20) {
            value = "健步如飞";
        } else if (speed > 20 && speed <= 40) {
            value = "翩若惊鸿";
        } else if (speed > 40 && speed <= 60) {
            value = "快若闪电";
        } else if (speed > 60 && speed <= 80) {
            value = "你是个王者";
        } else if (speed > 80 && speed <= 99) {
            value = "这是个传说";
        } else {
            value = "超越人类极限";
        }
        return value;
    }

    public static SpeedResult getSpeedResult(double mbps) {
        SpeedResult result = new SpeedResult();
        // Style 0 shows Mbps, style 1 shows MB/S, and any other style shows KB/S.
        int style = LibSPUtil.getInstance().getInt("speed_style", 0);
        if (style == 0) {
            result.setValue(StringUtil.subZeroAndDot(mbps));
            result.setType("Mbps");
        } else if (style == 1) {
            result.setValue(StringUtil.subZeroAndDot(mbps2mbs(mbps)));
            result.setType("MB/S");
        } else {
            result.setValue(StringUtil.subZeroAndDot(mbps2kbs(mbps)));
            result.setType("KB/S");
        }
        return result;
    }

    public static int getSpeedPercent(double value) {
        int speedPrecent = 0;
        // Piecewise percentage with band ends 5→10, 10→30, 50→60, 100→80, 250→90 and 500→95. The
        // int cast truncates; for example, 30 gives (20/40)*30 + 30 = 45. Values above 1000 give
        // 99.
        if (value <= 5) {
            speedPrecent = (int) ((value / 5) * 10);
        } else if (value > 5 && value <= 10) {
            speedPrecent = (int) (((value - 5) / 5) * 20) + 10;
        } else if (value > 10 && value <= 50) {
            speedPrecent = (int) (((value - 10) / 40) * 30) + 30;
        } else if (value > 50 && value <= 100) {
            speedPrecent = (int) (((value - 50) / 50) * 20) + 60;
        } else if (value > 100 && value <= 250) {
            speedPrecent = (int) (((value - 100) / 150) * 10) + 80;
        } else if (value > 250 && value <= 500) {
            speedPrecent = (int) (((value - 250) / 250) * 5) + 90;
        } else if (value > 500 && value <= 1000) {
            speedPrecent = (int) (((value - 500) / 500) * 5) + 95;
        } else {
            speedPrecent = 99;
        }

        return speedPrecent;

    }

}
