/*
 * Routes an incoming link string to a native screen. dispatchDeepLink parses the link as a URI and
 * tries a fixed chain of handlers, stopping at the first one that reports it handled the link.
 * Handlers match on the path, the host or the raw string, and read query values through one shared
 * QueryParamParser. Most open a screen through ActivityRouter or openWithGuide with a Bundle of
 * intent extras. Handlers that need a signed-in user check PreferenceUtils.getUserId() and open
 * login first, some with a target passed along, and after a match the link's spm value goes to the
 * activity for tracking.
 */
package com.lanvevio.android.tools;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.BaseJaqActivity;
import com.lanvevio.android.activity.BaseUserTrackActivity;
import com.lanvevio.android.base.service.GuideService;
import com.lanvevio.android.base.service.PersonalService;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.entity.SearchFilterBean;
import com.lanvevio.android.entity.SearchSuggestInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * All members are static; openWithGuide, openEventBanner, openProductDetail and receiveCoupon are
 * not declared here and come through the UrlDispatcher supertype.
 */
public class DeepLinkRouter extends UrlDispatcher{
    /**
     * 根据链接路径打开对应的原生页面，返回是否已处理
     */
    public static boolean dispatchDeepLink(Activity activity, String data) {

        // Stays false when the activity is null, the link is empty, no handler matches or an
        // exception is thrown, so the caller can fall back to its own handling of the link.
        boolean handled = false;

        if (activity != null && !TextUtils.isEmpty(data)) {

            try {
                // new URI throws URISyntaxException for malformed text, such as a link with an
                // unescaped space, and the catch below turns that into a false result; getHost is
                // null for a relative link such as "/silo/kids", while getPath and getQuery return
                // decoded text.
                URI uri = new URI(data);
                String host = uri.getHost();
                String path = uri.getPath();
                String query = uri.getQuery();
                // A single parser is built once and shared by every handler and by recordSpmPoint,
                // so each handler reads the same query values.
                QueryParamParser parser = new QueryParamParser(query);
                // Order decides the outcome: the first handler that returns true wins and no later
                // one is tried. For example "/user/register.htm" is taken by openRegister before
                // openLogin sees it, and openMgmCoupon matches on host and query alone, so a link
                // on its hosts carrying activeCode and chanelCode is claimed before openSearch or
                // openBrand.
                if (openRegister(activity, path)) {
                    handled = true;
                } else if (openLogin(activity, path)) {
                    handled = true;
                } else if (openHome(activity, data, path, parser)) {
                    handled = true;
                } else if (openSilo(activity, path, parser)) {
                    handled = true;
                } else if (openSiloPage(activity, path, parser)) {
                    handled = true;
                } else if (openProductList(activity, data, path, parser)) {
                    handled = true;
                } else if (openProductDetailLink(activity, path, parser, data)) {
                    handled = true;
                } else if (openMyRecommend(activity, path)) {
                    handled = true;
                } else if (openShoppingCart(activity, path)) {
                    handled = true;
                } else if (openPersonalCenter(activity, path)) {
                    handled = true;
                } else if (openMgmCoupon(activity, host, path, parser, data)) {
                    handled = true;
                } else if (openSearch(activity, host, path, parser, data)) {
                    handled = true;
                } else if (openBrand(activity, path, data)) {
                    handled = true;
                } else if (openTopList(activity, path)) {
                    handled = true;
                } else if (openTopDetail(activity, path, parser)) {
                    handled = true;
                } else if (openCoupons(activity, path)) {
                    handled = true;
                } else if (openMgm(activity, path)) {
                    handled = true;
                } else if (openDiscovery(activity, path)) {
                    handled = true;
                } else if (openWeexSilo(activity, data)) {
                    handled = true;
                } else if (openBirthday(activity, path)) {
                    handled = true;
                } else if (openBindMobile(activity, path)) {
                    handled = true;
                } else if (openMemberGrade(activity, path)) {
                    handled = true;
                } else if (openSecondCategory(activity, path, parser)) {
                    handled = true;
                }

                // Tracking runs only after some handler claimed the link, so unhandled links never
                // pass an spm value on.
                if (handled) {
                    recordSpmPoint(parser, activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reset even if a handler already opened a screen before the exception, so in that
                // case the caller still gets false.
                handled = false;
            }
        }

        return handled;
    }

    /**
     * Reads the spm query value and hands it to the next page only when the activity is a
     * BaseUserTrackActivity; for any other activity, or an empty value, nothing is recorded.
     */
    protected static void recordSpmPoint(QueryParamParser parser, Activity activity) {
        String spm = parser.getParam("spm");
        if (!StringUtils2.isEmpty(spm) && activity instanceof BaseUserTrackActivity) {
            ((BaseUserTrackActivity)activity).putNextPagePoint(spm);
        }
    }

    protected static boolean openRegister(Activity activity, String path) {
        if (activity != null && !StringUtils2.isEmpty(path)) {
            // A substring test, so the text may sit anywhere in the path; "/m/user/register.htm"
            // also matches and opens the phone login validation screen.
            if (path.contains("/user/register.htm")) {
                ActivityRouter.openPhoneLoginValidation(activity);
                return true;
            }
        }

        return false;
    }

    protected static boolean openLogin(Activity activity, String path) {
        if (activity != null && !StringUtils2.isEmpty(path)) {
            // The broad "/login" test also catches paths like "/user/login.htm" or "/loginhelp";
            // register paths never get here because openRegister runs first.
            if (path.contains("/menu/login.htm") || path.contains("/login")) {
                ActivityRouter.openPhoneLogin(activity);
                return true;
            }
        }

        return false;
    }

    protected static boolean openHome(Activity activity, String data, String path, QueryParamParser parser) {
        if (activity != null && !StringUtils2.isEmpty(path) && parser != null) {
            // Tests the whole raw link for the host-and-file text, so it may appear anywhere
            // including the query, or the path may begin with "/index" such as "/index.html"; both
            // open the main tab on the today-hot silo.
            if (data.contains("www.shop.example/index.html") || path.startsWith("/index")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MAIN);
                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_TODAY_HOT);
                openWithGuide(activity, bundle);
                return true;
            }
        }

        return false;
    }

    protected static boolean openSilo(Activity activity, String path, QueryParamParser parser) {
        if (activity != null && !StringUtils2.isEmpty(path) && parser != null) {

            try {
                // find() looks anywhere in the path and group 1 holds the channel;
                // "/m/silo/kids/list" gives "kids", while "/silo/sports" finds nothing and the
                // method returns false.
                Pattern r = Pattern.compile("/silo/(women|men|cosmetics|lifestyle|kids|crossborder|newarrival|lafayette|bags|shoes).*");
                Matcher m = r.matcher(path);
                if (m.find()) {
                    String siloEn = m.group(1);
                    if (StringUtils2.isNotEmpty(siloEn)) {
                        Bundle bundle = new Bundle();
                            bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MAIN);
                        // The new style supports bags and shoes but not crossborder or newarrival;
                        // the old style is the reverse. A channel with no branch here opens no
                        // page and is left unhandled.
                        if (ToastUtil.isNewSiloStyle()) {
                            // "women" has to be tested before "men" because "women" contains
                            // "men"; in the other order a women link would open the men silo.
                            if (siloEn.contains("women")) {
                                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_NEW_WOMEN);
                                openWithGuide(activity, bundle);
                            } else if (siloEn.contains("men")) {
                                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_NEW_MEN);
                                openWithGuide(activity, bundle);
                            } else if (siloEn.contains("cosmetics")) {
                                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_NEW_BEAUTY);
                                openWithGuide(activity, bundle);
                            } else if (siloEn.contains("lifestyle")) {
                                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_NEW_LIFESTYLE);
                                openWithGuide(activity, bundle);
                            } else if (siloEn.contains("kids")) {
                                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_NEW_KIDS);
                                openWithGuide(activity, bundle);
                            } else if (siloEn.contains("bags")) {
                                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_BAG);
                                openWithGuide(activity, bundle);
                            } else if (siloEn.contains("shoes")) {
                                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_SHOES);
                                openWithGuide(activity, bundle);
                            }
                        } else {
                            // The same women-before-men order applies in the old style, which maps
                            // crossborder and newarrival but has no bags or shoes silo.
                            if (siloEn.contains("women")) {
                                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_WOMEN);
                                openWithGuide(activity, bundle);
                            } else if (siloEn.contains("men")) {
                                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_MEN);
                                openWithGuide(activity, bundle);
                            } else if (siloEn.contains("cosmetics")) {
                                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_BEAUTY);
                                openWithGuide(activity, bundle);
                            } else if (siloEn.contains("lifestyle")) {
                                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_LIFESTYLE);
                                openWithGuide(activity, bundle);
                            } else if (siloEn.contains("kids")) {
                                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_KIDS);
                                openWithGuide(activity, bundle);
                            } else if (siloEn.contains("crossborder")) {
                                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_CROSS_BORDER);
                                openWithGuide(activity, bundle);
                            } else if (siloEn.contains("newarrival")) {
                                bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_NEW_ARRIVAL);
                                openWithGuide(activity, bundle);
                            }
                        }

                        // Returns true only when a branch above set a silo type and opened a page.
                        return bundle.containsKey("intent_extra_skip_silo_type");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    protected static boolean openSiloPage(Activity activity, String path, QueryParamParser parser) {
        if (activity != null && !StringUtils2.isEmpty(path) && parser != null) {
            // Unlike openSilo, the channel comes from the siloEn query value rather than the path,
            // e.g. "/silo/silo.html?siloEn=kids" opens the kids silo.
            if (path.contains("/silo/silo.html")) {
                String siloEn = parser.getParam("siloEn");
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MAIN);
                if (ToastUtil.isNewSiloStyle()) {
                    // Tested before "men" for the same reason as in openSilo, since "women" also
                    // contains "men".
                    if (siloEn.contains("women")) {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_NEW_WOMEN);
                        openWithGuide(activity, bundle);
                        return true;
                    } else if (siloEn.contains("men")) {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_NEW_MEN);
                        openWithGuide(activity, bundle);
                        return true;
                    } else if (siloEn.contains("cosmetics")) {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_NEW_BEAUTY);
                        openWithGuide(activity, bundle);
                        return true;
                    } else if (siloEn.contains("lifestyle")) {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_NEW_LIFESTYLE);
                        openWithGuide(activity, bundle);
                        return true;
                    } else if (siloEn.contains("kids")) {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_NEW_KIDS);
                        openWithGuide(activity, bundle);
                        return true;
                    } else if (siloEn.contains("bags")) {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_BAG);
                        openWithGuide(activity, bundle);
                        return true;
                    } else if (siloEn.contains("shoes")) {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_SHOES);
                        openWithGuide(activity, bundle);
                        return true;
                    } else {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_MAIN);
                    }
                } else {
                    if (siloEn.contains("women")) {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_WOMEN);
                        openWithGuide(activity, bundle);
                        return true;
                    } else if (siloEn.contains("men")) {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_MEN);
                        openWithGuide(activity, bundle);
                        return true;
                    } else if (siloEn.contains("cosmetics")) {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_BEAUTY);
                        openWithGuide(activity, bundle);
                        return true;
                    } else if (siloEn.contains("lifestyle")) {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_LIFESTYLE);
                        openWithGuide(activity, bundle);
                        return true;
                    } else if (siloEn.contains("kids")) {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_KIDS);
                        openWithGuide(activity, bundle);
                        return true;
                    } else if (siloEn.contains("crossborder")) {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_CROSS_BORDER);
                        openWithGuide(activity, bundle);
                        return true;
                    } else {
                        bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_TODAY_HOT);
                    }
                }
                // 未匹配到频道时不跳转
            }
        }

        return false;
    }

    protected static boolean openProductList(Activity activity, String data, String path, QueryParamParser parser) {
        if (activity != null && !TextUtils.isEmpty(data) && !StringUtils2.isEmpty(path) && parser != null) {
            // Either path form qualifies, but eventCode must be present;
            // "/productlist?eventCode=E1" opens the event banner with the full link, while a link
            // without eventCode returns false and moves on down the chain.
            if (path.contains("/silo/productList.htm") || path.contains("/productlist")) {
                String eventCode = parser.getParam("eventCode");
                if (StringUtils2.isNotEmpty(eventCode)) {
                    openEventBanner(activity, eventCode, data);
                    return true;
                }
            }
        }

        return false;
    }

    protected static boolean openProductDetailLink(Activity activity, String path, QueryParamParser parser, String data) {
        if (activity != null && !StringUtils2.isEmpty(path) && parser != null) {
            // The product-detail path forms read camel-case keys glsCode and eventCode, while the
            // "/item.html" branch below reads lower-case glscode and eventcode; pid is spelled the
            // same in both.
            if (path.contains("/silo/event/productdetail.htm") || path.contains("/productdetail")) {
                String glsCode = parser.getParam("glsCode");
                String eventCode = parser.getParam("eventCode");
                String pid = parser.getParam("pid");

                if (StringUtils2.isNotEmpty(glsCode)) {
                    // Before opening, the pid and the time it was saved in milliseconds are
                    // written to preferences; this happens only when glsCode is present, otherwise
                    // nothing is stored and the link falls through.
                    PreferenceUtils.putString("basis_point_pid", pid, true);
                    PreferenceUtils.putString("key_basis_point_pid_store_time", String.valueOf(System.currentTimeMillis()), true);
                    openProductDetail(activity, glsCode, eventCode, data, pid);
                    return true;
                }
            }
            else if (path.contains("/item.html")) {
                String glsCode = parser.getParam("glscode");
                String eventCode = parser.getParam("eventcode");
                String pid = parser.getParam("pid");

                if (StringUtils2.isNotEmpty(glsCode)) {
                    PreferenceUtils.putString("basis_point_pid", pid, true);
                    PreferenceUtils.putString("key_basis_point_pid_store_time", String.valueOf(System.currentTimeMillis()), true);
                    openProductDetail(activity, glsCode, eventCode, data, pid);
                    return true;
                }
            }
        }

        return false;
    }

    protected static boolean openMyRecommend(Activity activity, String path) {
        if (activity != null && !StringUtils2.isEmpty(path)) {
            // The recommendation page path opens the MGM main screen directly with no sign-in
            // check.
            if (path.contains("/personal/myshop_tuijian.htm")) {
                ActivityRouter.openMgmMain(activity);
                return true;
            }
        }

        return false;
    }

    protected static boolean openShoppingCart(Activity activity, String path) {
        if (activity != null && !StringUtils2.isEmpty(path)) {
            // Uses startsWith, so only paths beginning "/shoppingcart" match; "/m/shoppingcart"
            // does not, unlike the handlers that use contains or find.
            if (path.startsWith("/shoppingcart")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_BAG);
                openWithGuide(activity, bundle);
                return true;
            }
        }

        return false;
    }

    protected static boolean openPersonalCenter(Activity activity, String path) {
        if (activity != null && !StringUtils2.isEmpty(path)) {
            // Same startsWith rule as the cart handler; a match opens the guide-wrapped screen on
            // the mine tab.
            if (path.startsWith("/personalcenter")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MINE);
                openWithGuide(activity, bundle);
                return true;
            }
        }

        return false;
    }

    protected static boolean openMgmCoupon(Activity activity, String host, String path, QueryParamParser parser, String data) {
        if (activity != null && !StringUtils2.isEmpty(host) && parser != null) {
            // Decides on host alone, compared case-insensitively, and never looks at the path;
            // both query values must be non-empty for a match.
            if (host.equalsIgnoreCase("a.shop.example") || host.equalsIgnoreCase("www.shop.example")) {
                String activeCode = parser.getParam("activeCode");
                String chanelCode = parser.getParam("chanelCode");
                if (StringUtils2.isNotEmpty(activeCode) && StringUtils2.isNotEmpty(chanelCode)) {
                    // When no user id is stored, the full link is kept in
                    // GlobalSetting.mgmLpCouponDouble11Url and login opens with the
                    // TYPE_MGM_LP_COUPON target; a signed-in user goes straight to receiveCoupon
                    // with the codes and link.
                    if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                        Bundle bundle = new Bundle();
                        GlobalSetting.getInstance().mgmLpCouponDouble11Url = data;
                        bundle.putSerializable("intent_extra_login_success_target", BaseJaqActivity.LoginSuccessTarget.TYPE_MGM_LP_COUPON);
                        ActivityRouter.openPhoneLoginWithArgs(activity, bundle);
                    } else {
                        receiveCoupon(activity, activeCode, chanelCode, data);
                    }

                    // Returns true in both branches, before login finishes or the coupon request
                    // completes.
                    return true;
                }
            }
        }

        return false;
    }

    protected static boolean openSearch(Activity activity, String host, String path, QueryParamParser parser, String data) {
        try {
            if (activity != null && !StringUtils2.isEmpty(host) && parser != null) {
                // Only paths beginning "/search" match; the suggestion and filter beans are both
                // built from the shared query parser.
                if (path.startsWith("/search")) {
                    SearchSuggestInfo.SearchSuggestBean searchSuggest = SearchSuggestInfo.creatUrlBean(parser);
                    SearchFilterBean searchFilter = SearchFilterBean.creatUrlBean(parser);
                    // When the suggestion has no type, only its name is passed as the search key;
                    // otherwise the whole suggestion bean is passed, and the filter bean goes
                    // along in both cases.
                    if (StringUtils2.isEmpty(searchSuggest.getType())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_extra_app_search_key", searchSuggest.getName());
                        bundle.putSerializable("intent_extra_search_filter_bean", searchFilter);
                        ActivityRouter.openEventSearch(activity, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("intent_extra_app_search_bean", searchSuggest);
                        bundle.putSerializable("intent_extra_search_filter_bean", searchFilter);
                        ActivityRouter.openEventSearch(activity, bundle);
                    }

                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure while building the beans or opening search returns false, so
            // dispatchDeepLink goes on to openBrand.
            e.printStackTrace();
        }

        return false;
    }

    protected static boolean openBrand(Activity activity, String path, String data) {
        try {
            if (activity != null && !StringUtils2.isEmpty(path)) {
                // The star lets the digit group be empty: "/brand/abc" matches with an empty group
                // and is rejected below, while "/brand/123x" yields "123".
                Pattern r = Pattern.compile("/brand/([0-9]*)");
                Matcher m = r.matcher(path);
                if (m.find()) {
                    String logoId = m.group(1);
                    if (StringUtils2.isNotEmpty(logoId)) {
                        // If the guide service reports the guide as visible, the shared static
                        // SPMObject.NATIVE_SOURCE is set to the entering-brand tag before the
                        // brand screen opens; otherwise it is left as it was.
                        if (ARouter.getInstance().navigation(GuideService.class).isGuideVisible(activity)) {
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.ENTERING_BRAND.getTag();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_extra_logo_id", logoId);
                        ActivityRouter.openBrandMain(activity, bundle);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    protected static boolean openTopList(Activity activity, String path) {
        try {
            if (activity != null && !StringUtils2.isEmpty(path)) {
                // find() matches the text anywhere, so "/m/toplist/2" also opens the hot list,
                // which is called with a null bundle.
                Pattern r = Pattern.compile("/toplist");
                Matcher m = r.matcher(path);
                if (m.find()) {
                    ActivityRouter.openHotManifestList(activity, null);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    protected static boolean openCoupons(Activity activity, String path) {
        try {
            if (activity != null && !StringUtils2.isEmpty(path)) {
                // find() also accepts longer paths such as "/coupons/10"; a signed-out user gets
                // login with the TYPE_COUPON target instead of the coupon list.
                Pattern r = Pattern.compile("/coupons/1");
                Matcher m = r.matcher(path);
                if (m.find()) {
                    if (StringUtils2.isEmpty(PreferenceUtils.getUserId())) {
                        // 未登录
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("intent_extra_login_success_target", BaseJaqActivity.LoginSuccessTarget.TYPE_COUPON);
                        ActivityRouter.openPhoneLoginWithArgs(activity, bundle);
                    } else {
                        ActivityRouter.openCoupons(activity);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    protected static boolean openTopDetail(Activity activity, String path, QueryParamParser parser) {
        try {
            if (activity != null && !StringUtils2.isEmpty(path) && parser != null) {
                // Tried after openTopList, but the two patterns never overlap; the hot id prefers
                // the "hotid" key and falls back to "hotId".
                Pattern r = Pattern.compile("/topdetail");
                Matcher m = r.matcher(path);
                if (m.find()) {
                    String hotId = parser.getParam("hotid");
                    if (StringUtils2.isEmpty(hotId))
                        hotId = parser.getParam("hotId");
                    // The list opens even when both keys are missing, with an empty or null id in
                    // the bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_extra_buyer_hot_id", hotId);
                    ActivityRouter.openManifestList(activity, bundle);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    protected static boolean openMgm(Activity activity, String path) {
        try {
            if (activity != null && !StringUtils2.isEmpty(path)) {
                // Matches "/mgm" anywhere, including "/mgm/invite" or "/mgmx"; the recommendation
                // page path is taken earlier by openMyRecommend.
                Pattern r = Pattern.compile("/mgm");
                Matcher m = r.matcher(path);
                if (m.find()) {
                    if (StringUtils2.isEmpty(PreferenceUtils.getUserId())) {
                        // 未登录
                        ActivityRouter.openPhoneLoginWithArgs(activity, new Bundle());
                        return true;
                    } else {
                        // The request is asynchronous: the method returns true as soon as it is
                        // sent, and which MGM screen appears is decided later in the callbacks
                        // below.
                        RequestDispatcher.sendPost(ApiActions.ApiApp_GetMgmId(), new ResponseListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                // On a network error the user still lands on the MGM main screen.
                                ActivityRouter.openMgmMain(activity);
                            }

                            @Override
                            public void onResponse(String s) {
                                super.onResponse(s);
                            }

                            @Override
                            public void onJsonResponse(JSONObject data) {
                                super.onJsonResponse(data);
                                try {
                                    // optInt gives 0 when errorNum is missing or not a number, so
                                    // such a response counts as success; optString gives an empty
                                    // string for a missing mgmId, which is then passed as the id.
                                    int errorNum = data.optInt("errorNum");
                                    if (errorNum == 0) {
                                        String mgmId = data.optString("mgmId");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("intent_extra_mgm_id", mgmId);
                                        ActivityRouter.openMgmInvested(activity, bundle);
                                    } else {
                                        ActivityRouter.openMgmMain(activity);
                                    }
                                } catch (Exception e) {
                                    // If data is null or a call here throws, the exception is only
                                    // printed and nothing more happens.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorCode(int error_num, String detail) {
                                super.onErrorCode(error_num, detail);
                            }
                        });
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    protected static boolean openDiscovery(Activity activity, String path) {
        if (activity != null && !StringUtils2.isEmpty(path)) {
            Pattern r = Pattern.compile("/discovery");
            Matcher m = r.matcher(path);
            if (m.find()) {
                Bundle bundle = new Bundle();
                // Switches to the day tab through openWithGuide; this handler has no try block, so
                // an exception ends the whole chain in dispatchDeepLink's catch.
                bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_DAY);
                openWithGuide(activity, bundle);
                return true;
            }
        }

        return false;
    }

    protected static boolean openMemberGrade(Activity activity, String path) {
        if (activity != null && !StringUtils2.isEmpty(path)) {
            Pattern r = Pattern.compile("/member/grade");
            Matcher m = r.matcher(path);
            if (m.find()) {
                // A signed-out user gets plain login with no target; a signed-in user opens the
                // member level screen.
                if (StringUtils2.isEmpty(PreferenceUtils.getUserId())) {
                    ActivityRouter.openPhoneLoginWithArgs(activity, new Bundle());
                } else {
                    ActivityRouter.openMemberLevel(activity);
                }
                return true;
            }
        }

        return false;
    }

    protected static boolean openWeexSilo(Activity activity, String data) {
        if (activity != null && !StringUtils2.isEmpty(data)) {
            // Tests the raw link, so the flag may appear anywhere, e.g. "?directSilo2=true", and
            // the path is not considered.
            if (data.contains("directSilo2=true")) {
                // Opens the silo only when its tab index is zero or more; a negative index returns
                // false and the chain continues.
                if (HomePageBaseModel.SiloType.TYPE_WEEX.getTabIndex() >= 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MAIN);
                    bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_WEEX);
                    openWithGuide(activity, bundle);
                    return true;
                }
            }
        }

        return false;
    }

    protected static boolean openBirthday(Activity activity, String path) {
        try {
            if (activity != null && !StringUtils2.isEmpty(path)) {
                Pattern r = Pattern.compile("/profile/birthday");
                Matcher m = r.matcher(path);
                if (m.find()) {
                    // A signed-out user gets login with the birthday-setting target; otherwise the
                    // profile screen opens with the birthday-setting flag.
                    if (StringUtils2.isEmpty(PreferenceUtils.getUserId())) {
                        // 未登录
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("intent_extra_login_success_target", BaseJaqActivity.LoginSuccessTarget.TYPE_BIRTHDAY_SETTING);
                        ActivityRouter.openPhoneLoginWithArgs(activity, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("intent_extra_user_birthday_setting", true);
                        ActivityRouter.openProfile(activity, bundle);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    protected static boolean openBindMobile(Activity activity, String path) {
        try {
            if (activity != null && !StringUtils2.isEmpty(path)) {
                Pattern r = Pattern.compile("/bindmobile");
                Matcher m = r.matcher(path);
                if (m.find()) {
                    if (StringUtils2.isEmpty(PreferenceUtils.getUserId())) {
                        // 未登录
                        ActivityRouter.openPhoneLoginWithArgs(activity, new Bundle());
                    } else {
                        // For a signed-in user, saveAccountInfo is called with an empty string,
                        // the prompt "please bind your phone number" and the activity.
                        ARouter.getInstance().navigation(PersonalService.class).saveAccountInfo("", "请绑定手机号", activity);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Private, unlike the other handlers, and last in the chain, so it only sees links every
     * earlier handler declined.
     */
    private static boolean openSecondCategory(Activity activity, String path, QueryParamParser parser) {
        try {
            if (activity != null && !StringUtils2.isEmpty(path) && parser != null) {
                Pattern secondRegex = Pattern.compile("/secondcategory");
                Matcher secondMatch = secondRegex.matcher(path);
                // The three query values are read before the path test; the path must contain
                // "/secondcategory" and all three values be non-empty, e.g.
                // "/secondcategory?categoryId=12&siloId=3&thirdCategories=Dresses".
                String id = parser.getParam("categoryId");
                String siloId = parser.getParam("siloId");
                String cateName = parser.getParam("thirdCategories");
                if(secondMatch.find() && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(siloId) && !TextUtils.isEmpty(cateName)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_extra_silo_id", siloId);
                    bundle.putString("intent_extra_category_id", id);
                    bundle.putString("intent_extra_category_name", cateName);
                    // Along with the silo id, category id and name, this flag marks the screen as
                    // opened for a second-category search.
                    bundle.putBoolean("intent_extra_second_category_search", true);
                    ActivityRouter.openSecondCategory(activity, bundle);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
