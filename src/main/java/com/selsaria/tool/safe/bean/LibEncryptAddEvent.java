package com.selsaria.tool.safe.bean;

/**
 * 类描述：私密空间加密添加成功事件
 */

public class LibEncryptAddEvent {
}
