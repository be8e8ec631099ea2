/*
 * Holds fixed integer request codes for name input and storage management.
 */
package com.selsaria.tool.util;

public class RequestCode {
	/**
	 * 输入名称
	 */
	public static final int INPUT_NAME = 1010;
	/**
	 * 存储管理
	 */
	public static final int STORAGE_MANAGER = 1011;
}
