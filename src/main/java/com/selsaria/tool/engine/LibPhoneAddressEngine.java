/*
 * Sends one GET through LibServer with the number URL-encoded into the query. A null number is
 * sent as an empty value, and the reply is parsed into PhoneAddressVo.
 */
package com.selsaria.tool.engine;

import com.selsaria.tool.bean.PhoneAddressVo;
import com.selsaria.tool.connect.LibHttpCallBack;
import com.selsaria.tool.util.LibConfig;

/**
 * Carrier and region of a mobile number → PhoneAddressVo (an unknown number comes without data).
 */
public class LibPhoneAddressEngine {

    public static void getPhoneAddress(String phone, LibHttpCallBack callBack) {
        LibServer.get(LibServer.url(LibConfig.BASE_URL_ENGINE, "phone/address?phone=" + LibServer.encode(phone)), PhoneAddressVo.class, callBack);
    }
}
