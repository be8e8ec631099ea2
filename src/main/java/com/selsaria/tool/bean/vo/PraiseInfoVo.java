/*
 * Typed reply whose data Gson parses into a PraiseInfo bean.
 */
package com.selsaria.tool.bean.vo;

import com.selsaria.tool.bean.PraiseInfo;

public class PraiseInfoVo extends LibBaseVo<PraiseInfo> {
}
