// Stand-in for the Triver ebiz module's address input tip (one answer of an input-tips search).
package com.alibaba.triver.ebiz.model;

public class SearchTipsData {
    public String id;
    public String name;
    public String address;
    public String adcode;
    public String location;
}
