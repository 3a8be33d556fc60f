/*
 * String keys, config names and a time limit shared by the tools start-up code.
 */
package com.alibaba.ariver.tools;

public class RVToolsConstant {

    public static final String LOG_TAG_PREFIX = "RVTools_";
    public static final String RVTOOLS_PARAM_LINK_GROUP = LOG_TAG_PREFIX + "linkGroup";
    public static final String RVTOOLS_FIRST_SCREENT = "firstScreen";
    public static final String RVTOOLS_KEY_OFFLINE_MODE = "rvtoolsEnableOfflineMode";
    public static final String RVTOOLS_OFFLINE_MODE = "ta_rvtools_offline_mode";
    public static final String GET_WEBSOCKET_SERVER_ADDR_URL = "http://fakeapi.jsapi.com/ry";
    /**
     * 15 * 60 * 1000 = 900000 ms, so a stored link group is reused for up to fifteen minutes after
     * its request time.
     */
    public static final long LINK_GROUP_EXPIRED_TIME_IN_MILLS = 15 * 60 * 1000;

    public static final class StartParam {

        /**
         * Keys written into a start params Bundle during tools start-up.
         */
        public static final String ASSOCIATE_URL_FOR_RESPONSE_HEADER = "RVToolsAssociateUrlForResponseHeader";
        public static final String RVTOOLS_INIT_COST_TIME = "RVToolsInitCostTime";
        public static final String DISPATCH_BLANK_SCREEN_EVENT = "RVToolsDispatchBlankScreenEvent";
    }
}
