/*
 * Wraps a result code and a PhoneAddress payload. Since PhoneAddress is Serializable, the pair
 * serializes together, and toString embeds data's own toString.
 */
package com.selsaria.tool.bean;

import java.io.Serializable;

public class PhoneAddressVo implements Serializable
{
    /**
     * code defaults to 0 until set.
     */
    private int code;

    private PhoneAddress data;

    public int getCode()
    {
        return code;
    }

    public PhoneAddress getData()
    {
        return data;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setData(PhoneAddress data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        return "PhoneAddressVo{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
