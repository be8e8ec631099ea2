package com.selsaria.tool.safe.bean;

/**
 * 类描述：加密文件删除成功的标识
 */

public class LibEncryptDeleteEvent {
}
