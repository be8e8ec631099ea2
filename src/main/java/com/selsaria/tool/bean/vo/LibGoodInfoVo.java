/*
 * Typed reply whose data Gson parses into a LibGoodInfo bean.
 */
package com.selsaria.tool.bean.vo;

import com.selsaria.tool.bean.LibGoodInfo;

public class LibGoodInfoVo extends LibBaseVo<LibGoodInfo> {
}
