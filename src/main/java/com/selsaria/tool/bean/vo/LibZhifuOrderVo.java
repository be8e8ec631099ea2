/*
 * Typed reply whose data Gson parses into a LibZhifuOrder bean.
 */
package com.selsaria.tool.bean.vo;

import com.selsaria.tool.bean.LibZhifuOrder;

public class LibZhifuOrderVo extends LibBaseVo<LibZhifuOrder> {
}
