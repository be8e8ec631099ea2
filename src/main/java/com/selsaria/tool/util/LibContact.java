/*
 * Shared string constants: a package name, the short consent text for a dialog, and the full
 * agreement text.
 */
package com.selsaria.tool.util;

/**
 * Texts and package names that the library's screens share. In PROTOCOL, "测试" stands for the
 * app's name and "示例企业甲" for the company; the screens replace both before display.
 */
public class LibContact {
    public static final String PKG_WX = "com.tencent.mm";

    /**
     * The consent text: characters [77,83) and [84,90) are the two link titles.
     */
    public static final String PROTOCOL_DIALOG = "欢迎使用本应用！我们非常重视您的个人信息和隐私保护。在您使用本应用的各项服务之前，请您务必仔细审慎阅读、充分理解相关条款。点击同意即表示您已阅读并完全同意《用户协议》和《隐私政策》，我们将严格按照上述条款为您提供服务，保护您的个人信息。";

    /**
     * Sections are separated by blank lines ("\n\n"), so a TextView shows them as paragraphs
     * without further formatting.
     */
    public static final String PROTOCOL = "测试用户协议\n\n"
            + "本协议是您与示例企业甲之间关于使用测试各项服务所订立的协议。\n\n"
            + "一、服务内容\n测试为您提供本地文件保护与常用工具服务，您的文件保存在您的设备上。\n\n"
            + "二、用户义务\n您应妥善保管测试的密码及密保答案，并合法使用测试的各项功能。\n\n"
            + "三、隐私保护\n示例企业甲依照隐私政策收集、使用和保护您的信息。\n\n"
            + "四、协议变更\n示例企业甲可在必要时修改本协议，修改后的协议在测试内公布后生效。";
}
