/*
 * Parameter object that GuideRequest builds and hands to MtopBusiness.build. The uppercase fields
 * hold a fixed API name string, a version string and two boolean flags, both false. Every other
 * public String field is a request parameter. GuideRequest fills only appId, page, pageSize,
 * extParam, backupParams and biz in cnxh and cnxhInCMS, and only appId and extParam in getLabels,
 * so every other field stays null.
 */
package com.lanvevio.android.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTmallKangarooCoreServiceRouteAldLampServiceRequest implements IMTOPDataObject {
    /**
     * These are instance fields rather than constants, so each object carries its own copy;
     * GuideRequest never changes them.
     */
    public String API_NAME = "mtop.tmall.kangaroo.core.service.route.AldLampService";

    public String VERSION = "1.0";

    /**
     * Both flags start as false, and no caller in GuideRequest sets them.
     */
    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public String tabId;

    public String showBenefit;

    public String itemIds;

    public String channel;

    /**
     * Numeric parameters such as page and pageSize are held as strings; GuideRequest converts them
     * with page + "", so page 1 is sent as "1".
     */
    public String pageSize;

    public String tabType;

    public String source;

    public String type;

    public String smAreaId;

    public String floorId;

    public String activityId;

    /**
     * In cnxh and cnxhInCMS this is floorId_page_default_desc, e.g. "123_1_default_desc".
     */
    public String biz;

    public String sellerId;

    /**
     * The caller's appId in cnxh and cnxhInCMS; getLabels and getProductsForU pass fixed ids.
     */
    public String appId;

    public String draft;

    public String bizId;

    public String actStage;

    public String from;

    public String wdkCodes;

    public String tabCount;

    public String expoIds;

    public String lat;

    public String app;

    public String _pvuuid;

    /**
     * A JSON object held as text: concatenated by hand in the cnxh methods, built with fastjson in
     * getLabels.
     */
    public String extParam;

    public String usingBottom;

    public String wordId;

    public String count;

    public String paramSeparator;

    public String pageId;

    public String terminalType;

    public String cityLevel2;

    public String itemId;

    public String ab_version;

    public String cityLevel1;

    public String opt;

    public String cityLevel4;

    public String cityLevel3;

    /**
     * The cnxh methods set this to "biz", the name of the biz field they also fill.
     */
    public String backupParams;

    public String cityLevel5;

    public String tppId;

    /**
     * Page number as text; getProductsForU always asks for "1".
     */
    public String page;

    public String previewTime;

    public String extraInfo;

    public String preview;

    public String fieldMappingKey;

    public String tagId;

    public String curPageUrl;

    public String activitySignId;

    public String cityCode;

    public String _oneId;

    public String content;

    public String lot;

    public String page_id;

    public String directTpp;

    public String topSalesSite;

    public String coords;

    public String hids;

    public String floorDataKey;

    public String debug;

    public String isbackup;

    public String expoUrl;

    public String item_id;

    public String customUserId;

    public String tppConfigId;

    public String wh_pid;

    public String campaignPageType;

    public String csa;

    public String expo_id;

    public String callSource;

    public String pageIndex;

    public String regionId;

    public String sortType;

    public String salesSite;

    public String location;

    public String categoryId;

    /**
     * Assigning null only restates the Java default for reference fields, so a new object starts
     * with every parameter unset.
     */
    public MtopTmallKangarooCoreServiceRouteAldLampServiceRequest() {
        this.tabId = null;
        this.showBenefit = null;
        this.itemIds = null;
        this.channel = null;
        this.pageSize = null;
        this.tabType = null;
        this.source = null;
        this.type = null;
        this.smAreaId = null;
        this.floorId = null;
        this.activityId = null;
        this.biz = null;
        this.sellerId = null;
        this.appId = null;
        this.draft = null;
        this.bizId = null;
        this.actStage = null;
        this.from = null;
        this.wdkCodes = null;
        this.tabCount = null;
        this.expoIds = null;
        this.lat = null;
        this.app = null;
        this._pvuuid = null;
        this.extParam = null;
        this.usingBottom = null;
        this.wordId = null;
        this.count = null;
        this.paramSeparator = null;
        this.pageId = null;
        this.terminalType = null;
        this.cityLevel2 = null;
        this.itemId = null;
        this.ab_version = null;
        this.cityLevel1 = null;
        this.opt = null;
        this.cityLevel4 = null;
        this.cityLevel3 = null;
        this.backupParams = null;
        this.cityLevel5 = null;
        this.tppId = null;
        this.page = null;
        this.previewTime = null;
        this.extraInfo = null;
        this.preview = null;
        this.fieldMappingKey = null;
        this.tagId = null;
        this.curPageUrl = null;
        this.activitySignId = null;
        this.cityCode = null;
        this._oneId = null;
        this.content = null;
        this.lot = null;
        this.page_id = null;
        this.directTpp = null;
        this.topSalesSite = null;
        this.coords = null;
        this.hids = null;
        this.floorDataKey = null;
        this.debug = null;
        this.isbackup = null;
        this.expoUrl = null;
        this.item_id = null;
        this.customUserId = null;
        this.tppConfigId = null;
        this.wh_pid = null;
        this.campaignPageType = null;
        this.csa = null;
        this.expo_id = null;
        this.callSource = null;
        this.pageIndex = null;
        this.regionId = null;
        this.sortType = null;
        this.salesSite = null;
        this.location = null;
        this.categoryId = null;
    }
}
