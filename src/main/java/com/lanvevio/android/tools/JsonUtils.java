/*
 * Holds a lenient string lookup for JSONObject fields and two fixed JSON texts shaped like a
 * category list response and a silo list response. getJsonString never throws and never returns
 * null: a null object, a missing key or a parse failure all give an empty string.
 */
package com.lanvevio.android.tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json读取工具类
 *
 */
public class JsonUtils {

    public static String getJsonString(JSONObject obj, String key) {
        String value = "";
        try {
            if (obj == null)
                return "";
            // The key is searched for in the whole serialized text, so this test passes when the
            // key occurs anywhere, even nested or as a value. getString then throws for a key that
            // is not at the top level, and the caught exception leaves the empty default. For
            // example, {"a":{"b":"x"}} with key "b" passes the test but returns "".
            if (obj.toString().indexOf(key) > -1) {
                value = obj.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Sample category response: errorInfo empty, errorNum "0", code true, and a lists array of six
     * objects. Each object has a categoryId, an empty urlKey and a name.
     */
    public static String categoryJsonSample = "{\"errorInfo\":\"\",\"errorNum\":\"0\",\"code\":true,\"lists\":[{\"categoryId\":\"2013000100000000011\",\"urlKey\":\"\",\"name\":\"海外\"},{\"categoryId\":\"2013000100000000001\",\"urlKey\":\"\",\"name\":\"女士\"},{\"categoryId\":\"2013000100000000002\",\"urlKey\":\"\",\"name\":\"男士\"},{\"categoryId\":\"2013000100000000003\",\"urlKey\":\"\",\"name\":\"美妆\"},{\"categoryId\":\"2013000100000000004\",\"urlKey\":\"\",\"name\":\"家居\"},{\"categoryId\":\"2013000100000000005\",\"urlKey\":\"\",\"name\":\"婴童\"}]}";

    /**
     * Sample silo response built from concatenated lines: errorInfo, errorNum "0", an abFlag, and
     * a lists array of six silo objects. Each object has siloId, name, imgUrl, color, style,
     * startDate, endDate and linkUrl. The first five use style 0 and leave every other optional
     * field empty. The last uses style 1 and fills in the image, colour, both dates and the link,
     * giving one entry of each style.
     */
    public static String siloJsonSample =
            "{\n" +
                    "    \"errorInfo\": \"\", \n" +
                    "    \"errorNum\": \"0\", \n" +
                    "    \"abFlag\": \"new\", \n" +
                    "    \"lists\": [\n" +
                    "        {\n" +
                    "            \"siloId\": \"2018000100000000001\", \n" +
                    "            \"name\": \"女装\", \n" +
                    "            \"imgUrl\": \"\", \n" +
                    "            \"color\": \"\", \n" +
                    "            \"style\": 0, \n" +
                    "            \"startDate\": \"\", \n" +
                    "            \"endDate\": \"\",\n" +
                    "            \"linkUrl\": \"\" \n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"siloId\": \"2018000100000000002\", \n" +
                    "            \"name\": \"男装\", \n" +
                    "            \"imgUrl\": \"\", \n" +
                    "            \"color\": \"\", \n" +
                    "            \"style\": 0, \n" +
                    "            \"startDate\": \"\", \n" +
                    "            \"endDate\": \"\",\n" +
                    "            \"linkUrl\": \"\"  \n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"siloId\": \"2018000100000000003\", \n" +
                    "            \"name\": \"包配\", \n" +
                    "            \"imgUrl\": \"\", \n" +
                    "            \"color\": \"\", \n" +
                    "            \"style\": 0, \n" +
                    "            \"startDate\": \"\", \n" +
                    "            \"endDate\": \"\",\n" +
                    "            \"linkUrl\": \"\"  \n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"siloId\": \"2018000100000000004\", \n" +
                    "            \"name\": \"鞋履\", \n" +
                    "            \"imgUrl\": \"\", \n" +
                    "            \"color\": \"\", \n" +
                    "            \"style\": 0, \n" +
                    "            \"startDate\": \"\", \n" +
                    "            \"endDate\": \"\",\n" +
                    "            \"linkUrl\": \"\"  \n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"siloId\": \"2018000100000000005\", \n" +
                    "            \"name\": \"美妆\", \n" +
                    "            \"imgUrl\": \"\", \n" +
                    "            \"color\": \"\", \n" +
                    "            \"style\": 0, \n" +
                    "            \"startDate\": \"\", \n" +
                    "            \"endDate\": \"\",\n" +
                    "            \"linkUrl\": \"\"  \n" +
                    "        }, \n" +
                    "        {\n" +
                    "            \"siloId\": \"2616000100000000002\", \n" +
                    "            \"name\": \"自定义测试123\", \n" +
                    "            \"imgUrl\": \"http://img3.imgtn.bdimg.com/it/u=4292941825,3651828354&fm=27&gp=0.jpg\", \n" +
                    "            \"color\": \"#000000\", \n" +
                    "            \"style\": 1, \n" +
                    "            \"startDate\": \"1530672240\", \n" +
                    "            \"endDate\": \"1533005040\",\n" +
                    "            \"linkUrl\": \"www.baidu.com\"  \n" +
                    "        }\n" +
                    "    ]\n" +
                    "}";

}
