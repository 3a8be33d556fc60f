/*
 * Carries what a share action needs: text, image, target link, per-channel links and optional
 * panel texts. It is built by one of two static factories, depending on whether the source JSON
 * uses camelCase or snake_case keys. Only the camelCase factory fills the channel links, and only
 * the H5 factory fills the panel fields; the other factory leaves them null or false. Both
 * factories set the public fields path, hdThumbImage, userName, withShareTicket and type from
 * identical keys.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class ShareObject extends BaseObject
{

	/**
	 * These are four distinct, consecutive int codes for share targets; code that compares against
	 * them relies on each value staying unique.
	 */
	public static final int SHARE_TYPE_WEIXIN = 0x1001;
	public static final int SHARE_TYPE_CIRCLE = 0x1002;
	public static final int SHARE_TYPE_WEIBO = 0x1003;
	public static final int SHARE_TYPE_DINGDING = 0x1004;
	
	/**
	 * These are fixed tag strings for share targets; nothing in this class reads them.
	 */
	public static final String PAGE_EVENT_TAG_WX = "wx";
	public static final String PAGE_EVENT_TAG_WEIBO = "wb";
	public static final String PAGE_EVENT_TAG_MOMENT = "wc";
	public static final String PAGE_EVENT_TAG_DINGDING = "dd";
    
    private String content;
    private String imageUrl;
    private String productUrl;
    private String shareTag;
    private String shareLinkWx;
    private String shareLinkWxCircle;
    private String shareLinkWb;
    public String path;
    public String hdThumbImage;
    public String userName;
    public String type;
    public String withShareTicket;
    
    /**
     * The panel fields are set only by getShareObjectFromH5, so showPanel stays false for objects
     * built by the other factory.
     */
    private boolean showPanel;
    private String panelDesc;
    private String panelTitle;
    
    
    
    
    public String getPanelTitle()
    {
        return panelTitle;
    }

    public void setPanelTitle(String panelTitle)
    {
        this.panelTitle = panelTitle;
    }

    public String getPanelDesc()
    {
        return panelDesc;
    }

    public void setPanelDesc(String panelDesc)
    {
        this.panelDesc = panelDesc;
    }

    public boolean isShowPanel()
    {
        return showPanel;
    }

    public void setShowPanel(boolean showPanel)
    {
        this.showPanel = showPanel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getShareTag() {
        return shareTag;
    }

    public void setShareTag(String shareTag) {
        this.shareTag = shareTag;
    }

    public String getShareLinkWx() {
        return shareLinkWx;
    }

    public void setShareLinkWx(String shareLinkWx) {
        this.shareLinkWx = shareLinkWx;
    }

    public String getShareLinkWxCircle() {
        return shareLinkWxCircle;
    }

    public void setShareLinkWxCircle(String shareLinkWxCircle) {
        this.shareLinkWxCircle = shareLinkWxCircle;
    }

    public String getShareLinkWb() {
        return shareLinkWb;
    }

    public void setShareLinkWb(String shareLinkWb) {
        this.shareLinkWb = shareLinkWb;
    }
    
    /**
     * Some keys differ from the field names: imageUrl is read from "imgUrl", and shareLinkWxCircle
     * from "shareLinkWxcircle" with a lowercase c, so renaming a field does not change the key it
     * expects. A null input yields null.
     */
    public static ShareObject getShareObjectFromJsonObj(JSONObject jsonObj){
    	ShareObject jo = null;
    	if(jsonObj == null){
    		return jo;
    	}
    	jo = new ShareObject();
    	jo.setContent(jsonObj.optString("content"));
    	jo.setImageUrl(jsonObj.optString("imgUrl"));
    	jo.setProductUrl(jsonObj.optString("productUrl"));
    	jo.setShareTag(jsonObj.optString("shareTag"));
    	jo.setShareLinkWx(jsonObj.optString("shareLinkWx"));
    	jo.setShareLinkWxCircle(jsonObj.optString("shareLinkWxcircle"));
    	jo.setShareLinkWb(jsonObj.optString("shareLinkWb"));
    	jo.path = jsonObj.optString("path");
    	jo.hdThumbImage = jsonObj.optString("hdThumbImage");
    	jo.userName = jsonObj.optString("userName");
		jo.withShareTicket = jsonObj.optString("withShareTicket");
		jo.type = jsonObj.optString("type");
    	return jo;
    }

    /**
     * Reads snake_case keys: "share_text" into content, "share_img" into imageUrl, "share_url"
     * into productUrl and "share_title" into shareTag. The three shareLink fields are never set
     * here, so they stay null. A null input yields null.
     */
    public static ShareObject getShareObjectFromH5(JSONObject jsonObj){
        ShareObject jo = null;
        if(jsonObj == null){
            return jo;
        }
        jo = new ShareObject();
        jo.setContent(jsonObj.optString("share_text"));
        jo.setImageUrl(jsonObj.optString("share_img"));
        jo.setProductUrl(jsonObj.optString("share_url"));
        // optBoolean gives false when "showPanel" is missing or not convertible to a boolean, so
        // showPanel is false unless the JSON sets it.
        jo.setShowPanel(jsonObj.optBoolean("showPanel"));
        jo.setPanelDesc(jsonObj.optString("panel_desc"));
        jo.setPanelTitle(jsonObj.optString("panel_title"));
        jo.setShareTag(jsonObj.optString("share_title"));
        jo.path = jsonObj.optString("path");
        jo.hdThumbImage = jsonObj.optString("hdThumbImage");
        jo.userName = jsonObj.optString("userName");
		jo.withShareTicket = jsonObj.optString("withShareTicket");
		jo.type = jsonObj.optString("type");
        return jo;
    }
}
