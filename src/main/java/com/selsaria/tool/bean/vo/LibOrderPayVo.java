/*
 * Typed reply whose data Gson parses into a LibOrderPay bean.
 */
package com.selsaria.tool.bean.vo;

import com.selsaria.tool.bean.LibOrderPay;

public class LibOrderPayVo extends LibBaseVo<LibOrderPay> {
}
