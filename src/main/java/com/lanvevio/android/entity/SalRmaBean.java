/*
 * Holds the nested record that SalOrderBean parses from its "salRma" key, with four string fields
 * filled by a static factory from keys of the same names. It implements Serializable itself, so it
 * can be serialized alone or as a field of a serializable parent.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class SalRmaBean implements Serializable{
    
    private static final long serialVersionUID = -4495403400867807793L;
    
    private String id;
    private String product;
    private String stock;
    private String client;
    
    /**
     * Null input gives null; any absent key gives an empty string, not null, so callers test each
     * field for emptiness rather than for null.
     */
    public static SalRmaBean getSalRmaBeanFromJsonObj(JSONObject jsonObj){
        if(jsonObj == null){
            return null;
        }
        SalRmaBean salRmaBean = new SalRmaBean();
        salRmaBean.setId(jsonObj.optString("id"));
        salRmaBean.setProduct(jsonObj.optString("product"));
        salRmaBean.setStock(jsonObj.optString("stock"));
        salRmaBean.setClient(jsonObj.optString("client"));
        return salRmaBean;
    }

    public String getClient() {
        return client;
    }

    public String getId() {
        return id;
    }

    public String getProduct() {
        return product;
    }

    public String getStock() {
        return stock;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
