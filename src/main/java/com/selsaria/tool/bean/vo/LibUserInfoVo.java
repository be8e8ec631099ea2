/*
 * Typed reply whose data Gson parses into a LibUserInfo bean.
 */
package com.selsaria.tool.bean.vo;

import com.selsaria.tool.bean.LibUserInfo;

public class LibUserInfoVo extends LibBaseVo<LibUserInfo> {
}
