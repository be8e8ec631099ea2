/*
 * Holds one tool entry (its ToolType, title, subtitle and background drawable id) and builds the
 * list of entries for the current build. getData chooses entries from the platform string returned
 * by LibHelper.getPlf() and from channel checks in LibMiscUtils, and adds them in a fixed order.
 * All fields are ints, Strings or an enum, which lets the class be Serializable.
 */
package com.selsaria.tool.bean;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.util.LibMiscUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ToolInfo implements Serializable {
    private int bgRes;
    private String name;
    private String subName;
    private ToolType type;

    public ToolInfo(ToolType type, String name, String subName, int bgRes) {
        this.type = type;
        this.name = name;
        this.subName = subName;
        this.bgRes = bgRes;
    }

    /**
     * Each call builds and returns a new list. If the platform is none of "speed", "speedTest" or
     * "network", SIM and NOISE come first, then SPEED, WIFI and ROUTER unless on the Mi channel.
     * Otherwise only NOISE is added, and not even that on the Mi channel. Example: platform
     * "speed" on the Mi channel gives just ADDRESS and BOX.
     */
    public static List<ToolInfo> getData() {
        List<ToolInfo> list = new ArrayList<>();
        if (!LibHelper.getPlf().equals("speed") && !LibHelper.getPlf().equals("speedTest") && !LibHelper.getPlf().equals("network")) {
            list.add(new ToolInfo(ToolType.SIM, "手机信号检测", "Sim通话质量", R.drawable.lib_icon_tool_sim));
            list.add(new ToolInfo(ToolType.NOISE, "噪音检测", "实时追踪噪音", R.drawable.lib_icon_tool_noise));
            if (!LibMiscUtils.isMiChannel()) {
                list.add(new ToolInfo(ToolType.SPEED, "网络测速", "专业5G测速工具", R.drawable.lib_icon_tool_speed));
                list.add(new ToolInfo(ToolType.WIFI, "Wifi信号检测", "新装宽带必备", R.drawable.lib_icon_tool_wifi));
                list.add(new ToolInfo(ToolType.ROUTER, "蹭网检测", "防止别人蹭网", R.drawable.lib_icon_tool_router));
            }
        } else if (!LibMiscUtils.isMiChannel()) {
            list.add(new ToolInfo(ToolType.NOISE, "噪音检测", "实时追踪噪音", R.drawable.lib_icon_tool_noise));
        }
        // ADDRESS is added in every case; on the Hw channel its title and subtitle switch to the
        // other pair of texts.
        list.add(new ToolInfo(ToolType.ADDRESS, LibMiscUtils.isHwChannel() ? "手机归属地" : "手机定位", LibMiscUtils.isHwChannel() ? "查询手机归属地" : "获取Ta的位置", R.drawable.lib_icon_tool_address));
        // BOX is left out when the platform is "box", "safe" or "file".
        if (!LibHelper.getPlf().equals("box") && !LibHelper.getPlf().equals("safe") && !LibHelper.getPlf().equals("file")) {
            list.add(new ToolInfo(ToolType.BOX, "文件保险箱", "手机资料加密", R.drawable.lib_icon_tool_box));
        }
        // GAME is left out on the Honor channel and on the Mi channel.
        if (!LibMiscUtils.isHonorChannel() && !LibMiscUtils.isMiChannel()) {
            list.add(new ToolInfo(ToolType.GAME, "小游戏", "Play Time", R.drawable.lib_icon_tool_game));
        }
        return list;
    }

    public int getBgRes() {
        return this.bgRes;
    }

    public String getName() {
        return this.name;
    }

    public String getSubName() {
        return this.subName;
    }

    public ToolType getType() {
        return this.type;
    }

    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setType(ToolType type) {
        this.type = type;
    }
}
