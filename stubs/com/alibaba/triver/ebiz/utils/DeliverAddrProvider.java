// Stand-in for the Triver e-business address provider's address record (passed back by the chooser).
package com.alibaba.triver.ebiz.utils;

import java.io.Serializable;

public class DeliverAddrProvider {
    public static class ArriveAddressInfo implements Serializable {
        public String name;
        public String tel;
        public String province;
        public String city;
        public String cityCode;
        public String area;
        public String areaCode;
        public String street;
        public String streetCode;
        public String address;
        public String lat;
        public String lon;
        public String type;
    }
}
