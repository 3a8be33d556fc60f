// Stand-in for the Triver e-business address result (what chooseAddress answers).
package com.alibaba.triver.ebiz.utils;

import java.io.Serializable;

public class AddressResult implements Serializable {
    public String name;
    public String telNumber;
    public String provinceName;
    public String cityName;
    public String cityCode;
    public String countyName;
    public String nationalCode;
    public String streetName;
    public String streetCode;
    public String detailInfo;
    public String latitude;
    public String longitude;
    public String type;
}
