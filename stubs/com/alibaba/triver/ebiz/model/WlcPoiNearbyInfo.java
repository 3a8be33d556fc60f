// Stand-in for the Triver ebiz module's place (one answer of a nearby or keyword place search).
package com.alibaba.triver.ebiz.model;

public class WlcPoiNearbyInfo {
    private String id;
    private String name;
    private String address;
    private String adcode;
    private String location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
