/*
 * Describes one entry in a file manager: an icon, a name, and either a LibChannel with an item
 * icon or an array of folder paths. Static factories build fixed entries, each returning a new
 * instance. Type-based entries use the four-argument constructor. Browser and WeChat entries use
 * the path constructor with LibConfig path arrays and keep the default THIRD channel. The list and
 * count are filled in later, and setList keeps count in step with the list.
 */
package com.selsaria.tool.safe.bean;

import com.selsaria.tool.R;
import com.selsaria.tool.util.LibConfig;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：文件管理的分类，和文件本身的分类有联系但不完全一样
 */

public class LibFileChannel implements Serializable {
    /**
     * Only the path constructor leaves this default in place; the four-argument constructor always
     * overwrites it.
     */
    private LibChannel channel = LibChannel.THIRD;
    private int icon;//icon
    private int typeIcon;//item的小图标
    private String name;
    /**
     * Can be set directly by setCount, but setList overwrites it with the list size whenever the
     * list is non-null.
     */
    private int count;
    private String[] pathList;//路径列表
    private List<LibFileInfo> list;

    public LibFileChannel(LibChannel channel, int icon, int typeIcon, String name) {
        this.channel = channel;
        this.icon = icon;
        this.typeIcon = typeIcon;
        this.name = name;
    }

    /**
     * Entries built here keep channel THIRD and typeIcon 0, and their list and count stay unset
     * until the setters run.
     */
    public LibFileChannel(int icon, String name, String[] pathList) {
        this.icon = icon;
        this.name = name;
        this.pathList = pathList;
    }


    /**
     * 定义第三方浏览器
     */
    public static LibFileChannel get360BrowserChannel() {
        // Each factory call creates a new object, so setting the list or count on one entry never
        // affects another caller's entry.
        return new LibFileChannel(R.drawable.icon_manager_360, "360浏览器", LibConfig.BROWSER_360_PATH);
    }

    public static LibFileChannel get360liteBrowserChannel() {
        return new LibFileChannel(R.drawable.icon_manager_360lite, "360极速浏览器", LibConfig.BROWSER_360lite_PATH);
    }

    public static LibFileChannel getAPKChannel() {
        return new LibFileChannel(LibChannel.APK, R.drawable.icon_manager_apk, R.drawable.icon_item_apk, "安装包");
    }

    public static LibFileChannel getAllChannel() {
        // Unlike the other typed factories, this one passes 0 as the item icon.
        return new LibFileChannel(LibChannel.ALL, R.drawable.icon_manager_phone, 0, "手机储存");
    }

    public static LibFileChannel getAudioChannel() {
        return new LibFileChannel(LibChannel.AUDIO, R.drawable.icon_manager_audio, R.drawable.icon_item_audio, "音频");
    }

    public static LibFileChannel getDocChannel() {
        return new LibFileChannel(LibChannel.DOC, R.drawable.icon_manager_doc, R.drawable.icon_item_doc, "文档");
    }

    public static LibFileChannel getLBBrowserChannel() {
        return new LibFileChannel(R.drawable.icon_manager_lb, "猎豹浏览器", LibConfig.BROWSER_LB_PATH);
    }

    public static LibFileChannel getMXBrowserChannel() {
        return new LibFileChannel(R.drawable.icon_manager_mx, "遨游浏览器", LibConfig.BROWSER_MX_PATH);
    }


    public static LibFileChannel getOtherChannel() {
        return new LibFileChannel(LibChannel.OTHER, R.drawable.icon_manager_other, R.drawable.icon_item_other, "其他");
    }

    public static LibFileChannel getPhotoChannel() {
        return new LibFileChannel(LibChannel.PHOTO, R.drawable.icon_manager_photo, R.drawable.icon_item_photo, "图片");
    }

    public static LibFileChannel getQQBrowserChannel() {
        return new LibFileChannel(R.drawable.icon_manager_qq, "QQ浏览器", LibConfig.BROWSER_QQ_PATH);
    }

    public static LibFileChannel getRARChannel() {
        return new LibFileChannel(LibChannel.RAR, R.drawable.icon_manager_rar, R.drawable.icon_item_rar, "压缩包");
    }

    public static LibFileChannel getTxTChannel() {
        return new LibFileChannel(LibChannel.TXT, R.drawable.icon_manager_txt, R.drawable.icon_item_txt, "TXT");
    }

    public static LibFileChannel getVideoChannel() {
        return new LibFileChannel(LibChannel.VIDEO, R.drawable.icon_manager_video, R.drawable.icon_item_video, "视频");
    }

    public static LibFileChannel getWXChannel() {
        // The WeChat entry is path-based, so it reports channel THIRD rather than LibChannel.WX.
        return new LibFileChannel(R.drawable.icon_manager_wx, "微信", LibConfig.WX_PATH);
    }


    public LibChannel getChannel() {
        return channel;
    }

    public int getCount() {
        return count;
    }

    public int getIcon() {
        return icon;
    }

    public List<LibFileInfo> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored array itself, so changes to its elements change this entry.
     */
    public String[] getPathList() {
        return pathList;
    }

    public int getTypeIcon() {
        return typeIcon;
    }


    public void setChannel(LibChannel channel) {
        this.channel = channel;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setList(List<LibFileInfo> list) {
        // Keeps count equal to the list size. For example, a list of 3 items sets count to 3; a
        // later setList(null) clears the list but leaves count at 3.
        this.list = list;
        if (list != null) {
            this.count = list.size();
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPathList(String[] pathList) {
        this.pathList = pathList;
    }

    public void setTypeIcon(int typeIcon) {
        this.typeIcon = typeIcon;
    }
}
