package com.selsaria.tool.safe.bean;

/**
 * 类描述：解密文件成功的标识
 */

public class LibEncryptRestoreEvent {
}
