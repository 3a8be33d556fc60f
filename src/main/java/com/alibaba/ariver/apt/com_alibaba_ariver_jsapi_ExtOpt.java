/*
 * Registers, for each of a set of bridge extension classes, an ExtensionOpt.MethodInvokeOptimizer
 * whose doMethodInvoke turns a call given as a method name, an Extension instance and an Object[]
 * of arguments into a direct, typed Java call on that extension. Every optimizer casts the
 * extension to the class it was registered for, matches the method name together with an exact
 * argument count, casts each array slot in order to the parameter type and invokes the method.
 * Some branches return the extension's result. The others, and any name or count that matches no
 * branch, fall through to return null. All of this registration happens inside opt2, one
 * setupMethodInvokeOptimizerForBridge call per extension class.
 */
package com.alibaba.ariver.apt;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.AppRunTimeInfoBridgeExtension;
import com.alibaba.ariver.jsapi.DatePickerBridgeExtension;
import com.alibaba.ariver.jsapi.EmbedViewBridgeExtension;
import com.alibaba.ariver.jsapi.EmbedWebViewBridgeExtension;
import com.alibaba.ariver.jsapi.GetClientInfoBridgeExtension;
import com.alibaba.ariver.jsapi.LoadingBridgeExtension;
import com.alibaba.ariver.jsapi.NotificationBridgeExtension;
import com.alibaba.ariver.jsapi.StartParamsBridgeExtension;
import com.alibaba.ariver.jsapi.actionsheet.ActionSheetBridgeExtension;
import com.alibaba.ariver.jsapi.app.AppBridgeExtension;
import com.alibaba.ariver.jsapi.app.TabBarBridgeExtension;
import com.alibaba.ariver.jsapi.app.TitleBarBridgeExtension;
import com.alibaba.ariver.jsapi.app.WindowBridgeExtension;
import com.alibaba.ariver.jsapi.city.ChooseCityBridgeExtension;
import com.alibaba.ariver.jsapi.dialog.DialogBridgeExtension;
import com.alibaba.ariver.jsapi.engine.EngineBridgeExtension;
import com.alibaba.ariver.jsapi.engine.InputBridgeExtension;
import com.alibaba.ariver.jsapi.engine.OrientationBridgeExtension;
import com.alibaba.ariver.jsapi.internalapi.InternalApiBridgeExtension;
import com.alibaba.ariver.jsapi.location.ChooseLocationBridgeExtension;
import com.alibaba.ariver.jsapi.logging.AppPerformanceBridgeExtension;
import com.alibaba.ariver.jsapi.logging.HandleLoggingActionBridgeExtension;
import com.alibaba.ariver.jsapi.mtop.MtopBridgeExtention;
import com.alibaba.ariver.jsapi.multimedia.audio.AudioRecordBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.audio.BackGroundAudioBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.audio.ForeGroundAudioBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.ChooseImageBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.CompressImageBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.ImageInfoBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.PreviewImageBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.SaveImageToAlbumBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.video.SaveVideoToAlbumBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.video.VideoSelectBridgeExtension;
import com.alibaba.ariver.jsapi.network.NetworkBridgeExtension;
import com.alibaba.ariver.jsapi.resource.ResourceJsApiBridgeExtension;
import com.alibaba.ariver.jsapi.resource.SnapshotBridgeExtension;
import com.alibaba.ariver.jsapi.rpc.RpcBridgeExtension;
import com.alibaba.ariver.jsapi.rpc.TinyAppxRpcBridgeExtension;
import com.alibaba.ariver.jsapi.rpc.TinyRpcBridgeExtension;
import com.alibaba.ariver.jsapi.security.OpenAuthExtension;
import com.alibaba.ariver.jsapi.security.PermissionConfigExtension;
import com.alibaba.ariver.jsapi.security.ProgramSettingExtension;
import com.alibaba.ariver.jsapi.security.TBAuthorizeBridge;
import com.alibaba.ariver.jsapi.security.TBAuthorizeOpenSettingExtension;
import com.alibaba.ariver.jsapi.toast.ToastBridgeExtension;
import com.alibaba.ariver.jsapi.websocket.WebSocketBridgeExtension;
import com.alibaba.ariver.jsapi.worker.WorkerBridgeExtension;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Final, with only static methods and no fields, so it keeps no state between calls and cannot be
 * subclassed; its work is done entirely through the static ExtensionOpt registration calls it
 * makes.
 */
public final class com_alibaba_ariver_jsapi_ExtOpt {
    public static void opt1() {
    }

    /**
     * Runs the registrations one after another, each pairing an extension class literal with an
     * anonymous optimizer that holds no fields of its own. The optimizers therefore share no state
     * with each other or with this class, and each depends only on the three parameters it
     * receives. What ExtensionOpt does with a registration, or with a second one for the same
     * class, is decided inside ExtensionOpt.
     */
    public static void opt2() {
        // Each branch here needs both the name and the slot count to match. For example, alert
        // with an 8-element array needs a Page or null at index 0, Strings at 1 to 6 and a
        // BridgeCallback at 7. The call runs, the remaining checks fail on the name, and null is
        // returned. An alert call with 9 slots matches nothing and also returns null, without
        // touching the extension.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(DialogBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                // Throws ClassCastException if the extension handed in is not a
                // DialogBridgeExtension. The exception is not caught and leaves through the throws
                // Throwable clause, as does any exception thrown by the invoked method itself.
                DialogBridgeExtension extension = (DialogBridgeExtension) extension1;
                // The name test runs before args.length because && short-circuits. A null
                // methodName makes equals return false, so no branch runs and null comes back. A
                // matching name with a null args array throws NullPointerException when
                // args.length is read. agreementConfirm takes an App first and a fastjson
                // JSONArray at index 8.
                if("agreementConfirm".equals(methodName)&&args.length==10) {
                    // Whatever this call produces is not passed back. Control continues through
                    // the later checks, which cannot match because the name differs, and ends at
                    // return null.
                    extension.agreementConfirm((App)args[0],(String)args[1],(String)args[2],(String)args[3],(String)args[4],(String)args[5],(String)args[6],(String)args[7],(JSONArray)args[8],(BridgeCallback)args[9]);
                }
                if("alert".equals(methodName)&&args.length==8) {
                    extension.alert((Page)args[0],(String)args[1],(String)args[2],(String)args[3],(String)args[4],(String)args[5],(String)args[6],(BridgeCallback)args[7]);
                }
                // confirm and prompt both take nine slots with the same types in the same order:
                // Page, seven Strings, then a BridgeCallback. They are told apart only by the name
                // string.
                if("confirm".equals(methodName)&&args.length==9) {
                    extension.confirm((Page)args[0],(String)args[1],(String)args[2],(String)args[3],(String)args[4],(String)args[5],(String)args[6],(String)args[7],(BridgeCallback)args[8]);
                }
                if("prompt".equals(methodName)&&args.length==9) {
                    extension.prompt((Page)args[0],(String)args[1],(String)args[2],(String)args[3],(String)args[4],(String)args[5],(String)args[6],(String)args[7],(BridgeCallback)args[8]);
                }
                // Null is returned both after a matched dialog call and when nothing matched. The
                // return value alone does not show whether any method ran.
                return null;
            }
        });
        // Three of the four branches return the extension's result directly. popWindow's result is
        // not passed back and ends in the shared null return.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(WindowBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                WindowBridgeExtension extension = (WindowBridgeExtension) extension1;
                // Requires exactly one slot, cast to App. A Page in that slot throws
                // ClassCastException, because the cast checks the runtime class.
                if("getRunScene".equals(methodName)&&args.length==1) {
                    return extension.getRunScene((App)args[0]);
                }
                if("pushWindow".equals(methodName)&&args.length==6) {
                    // Slot order is String, fastjson JSONObject, Page, App,
                    // java.util.concurrent.Executor, BridgeCallback. Any slot may be null, since a
                    // cast of null always succeeds.
                    return extension.pushWindow((String)args[0],(JSONObject)args[1],(Page)args[2],(App)args[3],(Executor)args[4],(BridgeCallback)args[5]);
                }
                if("popTo".equals(methodName)&&args.length==5) {
                    // (Integer) accepts only an Integer or null. A Long or Short holding the same
                    // number, say 2, throws ClassCastException, because casts between boxed
                    // wrapper types do not convert.
                    return extension.popTo((App)args[0],(String)args[1],(String)args[2],(JSONObject)args[3],(Integer)args[4]);
                }
                if("popWindow".equals(methodName)&&args.length==2) {
                    extension.popWindow((App)args[0],(JSONObject)args[1]);
                }
                return null;
            }
        });
        // Every branch returns the extension's result, so a null from this optimizer means either
        // that method returned null or no name/count pair matched.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(TabBarBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                TabBarBridgeExtension extension = (TabBarBridgeExtension) extension1;
                // setTabBar takes two Strings, an Integer, a fastjson JSONObject, and then the App
                // last.
                if("setTabBar".equals(methodName)&&args.length==5) {
                    return extension.setTabBar((String)args[0],(String)args[1],(Integer)args[2],(JSONObject)args[3],(App)args[4]);
                }
                if("addTabBarItem".equals(methodName)&&args.length==6) {
                    // addTabBarItem needs six slots, Strings at 0 to 3, an Integer at 4 and a Page
                    // at 5. With five slots it falls through to null.
                    return extension.addTabBarItem((String)args[0],(String)args[1],(String)args[2],(String)args[3],(Integer)args[4],(Page)args[5]);
                }
                if("removeTabBarItem".equals(methodName)&&args.length==2) {
                    // removeTabBarItem puts the Integer before the Page. Passing them swapped
                    // fails the first cast.
                    return extension.removeTabBarItem((Integer)args[0],(Page)args[1]);
                }
                if("switchTab".equals(methodName)&&args.length==3) {
                    // switchTab needs a Boolean at index 1. A String such as "true" is not
                    // converted and throws ClassCastException.
                    return extension.switchTab((String)args[0],(Boolean)args[1],(Page)args[2]);
                }
                return null;
            }
        });
        // Handles a single method, getSceneStackInfo, whose two slots are App then Page. Any other
        // name returns null.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(AppBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                AppBridgeExtension extension = (AppBridgeExtension) extension1;
                if("getSceneStackInfo".equals(methodName)&&args.length==2) {
                    return extension.getSceneStackInfo((App)args[0],(Page)args[1]);
                }
                return null;
            }
        });
        // Twelve branches. Seven of them take a single Page and differ only by name:
        // getTitleColor, show/hideTitleLoading, show/hideOptionMenu and show/hideBackButton.
        // getTitleAndStatusbarHeight also takes one slot but casts it to App. Every branch returns
        // the extension's result.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(TitleBarBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                TitleBarBridgeExtension extension = (TitleBarBridgeExtension) extension1;
                if("getTitleAndStatusbarHeight".equals(methodName)&&args.length==1) {
                    return extension.getTitleAndStatusbarHeight((App)args[0]);
                }
                if("setTitle".equals(methodName)&&args.length==6) {
                    // setTitle needs four Strings, a Boolean at index 4 and the Page last, six
                    // slots in all.
                    return extension.setTitle((String)args[0],(String)args[1],(String)args[2],(String)args[3],(Boolean)args[4],(Page)args[5]);
                }
                if("setTitleColor".equals(methodName)&&args.length==4) {
                    // setTitleColor casts index 0 to Integer and indexes 1 and 2 to Boolean. A
                    // colour passed as a Long fails the Integer cast.
                    return extension.setTitleColor((Integer)args[0],(Boolean)args[1],(Boolean)args[2],(Page)args[3]);
                }
                if("setBarBottomLineColor".equals(methodName)&&args.length==2) {
                    // setBarBottomLineColor and setTransparentTitle both take two slots ending in
                    // a Page. The first slot is an Integer for the former and a String for the
                    // latter.
                    return extension.setBarBottomLineColor((Integer)args[0],(Page)args[1]);
                }
                if("setTransparentTitle".equals(methodName)&&args.length==2) {
                    return extension.setTransparentTitle((String)args[0],(Page)args[1]);
                }
                if("getTitleColor".equals(methodName)&&args.length==1) {
                    return extension.getTitleColor((Page)args[0]);
                }
                if("showTitleLoading".equals(methodName)&&args.length==1) {
                    return extension.showTitleLoading((Page)args[0]);
                }
                if("hideTitleLoading".equals(methodName)&&args.length==1) {
                    return extension.hideTitleLoading((Page)args[0]);
                }
                if("showOptionMenu".equals(methodName)&&args.length==1) {
                    return extension.showOptionMenu((Page)args[0]);
                }
                if("hideOptionMenu".equals(methodName)&&args.length==1) {
                    return extension.hideOptionMenu((Page)args[0]);
                }
                if("showBackButton".equals(methodName)&&args.length==1) {
                    return extension.showBackButton((Page)args[0]);
                }
                if("hideBackButton".equals(methodName)&&args.length==1) {
                    return extension.hideBackButton((Page)args[0]);
                }
                return null;
            }
        });
        // registerWorker's result is not passed back. postMessage and loadPlugin return theirs.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(WorkerBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                WorkerBridgeExtension extension = (WorkerBridgeExtension) extension1;
                if("registerWorker".equals(methodName)&&args.length==4) {
                    // registerWorker takes Page, ApiContext, BridgeCallback and then a String,
                    // four slots in that order.
                    extension.registerWorker((Page)args[0],(ApiContext)args[1],(BridgeCallback)args[2],(String)args[3]);
                }
                if("postMessage".equals(methodName)&&args.length==3) {
                    // postMessage and loadPlugin both take three slots, but in different types and
                    // order: Page, JSONObject, String versus String, App, ApiContext.
                    return extension.postMessage((Page)args[0],(JSONObject)args[1],(String)args[2]);
                }
                if("loadPlugin".equals(methodName)&&args.length==3) {
                    return extension.loadPlugin((String)args[0],(App)args[1],(ApiContext)args[2]);
                }
                return null;
            }
        });
        // toast runs without passing its result back. hideToast, which takes only a Page, returns
        // its result.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ToastBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                ToastBridgeExtension extension = (ToastBridgeExtension) extension1;
                if("toast".equals(methodName)&&args.length==7) {
                    // Seven slots: String, Integer, String, Integer, Integer, Page,
                    // BridgeCallback. Indexes 1, 3 and 4 must be Integer objects or null.
                    extension.toast((String)args[0],(Integer)args[1],(String)args[2],(Integer)args[3],(Integer)args[4],(Page)args[5],(BridgeCallback)args[6]);
                }
                if("hideToast".equals(methodName)&&args.length==1) {
                    return extension.hideToast((Page)args[0]);
                }
                return null;
            }
        });
        // A single branch for sendMtop, which needs exactly twenty slots. Its result is not passed
        // back, so this optimizer always returns null once sendMtop has run.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(MtopBridgeExtention.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                MtopBridgeExtention extension = (MtopBridgeExtention) extension1;
                if("sendMtop".equals(methodName)&&args.length==20) {
                    // Worked layout of the twenty slots. Index 2 is a Boolean. Indexes 6 and 10
                    // are Integers. Indexes 7, 8 and 9 are fastjson JSONObjects. Indexes 16 to 19
                    // are App, Page, ApiContext and BridgeCallback. All the other slots are
                    // Strings. Nineteen or twenty-one slots skip the call entirely.
                    extension.sendMtop((String)args[0],(String)args[1],(Boolean)args[2],(String)args[3],(String)args[4],(String)args[5],(Integer)args[6],(JSONObject)args[7],(JSONObject)args[8],(JSONObject)args[9],(Integer)args[10],(String)args[11],(String)args[12],(String)args[13],(String)args[14],(String)args[15],(App)args[16],(Page)args[17],(ApiContext)args[18],(BridgeCallback)args[19]);
                }
                return null;
            }
        });
        // connectSocket runs without returning its result. sendSocketMessage and closeSocket
        // return theirs.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(WebSocketBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                WebSocketBridgeExtension extension = (WebSocketBridgeExtension) extension1;
                if("connectSocket".equals(methodName)&&args.length==11) {
                    // Eleven slots: App, Page, String, JSONObject, String, Boolean, JSONArray,
                    // JSONObject, Boolean, JSONObject, BridgeCallback. The JSON types here are the
                    // fastjson ones imported at the top.
                    extension.connectSocket((App)args[0],(Page)args[1],(String)args[2],(JSONObject)args[3],(String)args[4],(Boolean)args[5],(JSONArray)args[6],(JSONObject)args[7],(Boolean)args[8],(JSONObject)args[9],(BridgeCallback)args[10]);
                }
                if("sendSocketMessage".equals(methodName)&&args.length==6) {
                    // sendSocketMessage takes two Strings followed by two Booleans. closeSocket
                    // takes one String and one Boolean, both after App and Page.
                    return extension.sendSocketMessage((App)args[0],(Page)args[1],(String)args[2],(String)args[3],(Boolean)args[4],(Boolean)args[5]);
                }
                if("closeSocket".equals(methodName)&&args.length==4) {
                    return extension.closeSocket((App)args[0],(Page)args[1],(String)args[2],(Boolean)args[3]);
                }
                return null;
            }
        });
        // The multimedia optimizers from here on cast their options slot to org.json.JSONObject,
        // not to the fastjson JSONObject used by most other bridges. A fastjson object in that
        // slot throws ClassCastException even though both are JSON objects.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(VideoSelectBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                VideoSelectBridgeExtension extension = (VideoSelectBridgeExtension) extension1;
                if("chooseVideo".equals(methodName)&&args.length==8) {
                    // Each (String[]) cast succeeds only if the slot holds null or an array whose
                    // runtime type is String[]. An Object[] that happens to contain only strings
                    // still fails. The call's result is not passed back.
                    extension.chooseVideo((String[])(String[])args[0],(String[])(String[])args[1],(Boolean)args[2],(Boolean)args[3],(Integer)args[4],(Boolean)args[5],(org.json.JSONObject)args[6],(BridgeCallback)args[7]);
                }
                return null;
            }
        });
        // One branch with three slots: String, org.json.JSONObject, BridgeCallback. The result is
        // not returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(SaveVideoToAlbumBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                SaveVideoToAlbumBridgeExtension extension = (SaveVideoToAlbumBridgeExtension) extension1;
                if("saveVideoToPhotosAlbum".equals(methodName)&&args.length==3) {
                    extension.saveVideoToPhotosAlbum((String)args[0],(org.json.JSONObject)args[1],(BridgeCallback)args[2]);
                }
                return null;
            }
        });
        // The name startMonitorBackgroundAudio also appears in the background-audio optimizer with
        // a single slot. The two never conflict, because each optimizer is registered for its own
        // extension class and casts to that class. None of these calls returns its result.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(AudioRecordBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                AudioRecordBridgeExtension extension = (AudioRecordBridgeExtension) extension1;
                if("startMonitorBackgroundAudio".equals(methodName)&&args.length==12) {
                    // Twelve slots: Integers at 0, 1, 2, 4, 5, 6 and 7, Strings at 3, 8 and 9,
                    // org.json.JSONObject at 10 and the callback at 11.
                    extension.startMonitorBackgroundAudio((Integer)args[0],(Integer)args[1],(Integer)args[2],(String)args[3],(Integer)args[4],(Integer)args[5],(Integer)args[6],(Integer)args[7],(String)args[8],(String)args[9],(org.json.JSONObject)args[10],(BridgeCallback)args[11]);
                }
                if("stopAudioRecord".equals(methodName)&&args.length==2) {
                    // stopAudioRecord, pauseAudioRecord, resumeAudioRecord and
                    // getAvailableAudioSources share the two-slot shape org.json.JSONObject then
                    // BridgeCallback, so only the name picks among them.
                    extension.stopAudioRecord((org.json.JSONObject)args[0],(BridgeCallback)args[1]);
                }
                if("pauseAudioRecord".equals(methodName)&&args.length==2) {
                    extension.pauseAudioRecord((org.json.JSONObject)args[0],(BridgeCallback)args[1]);
                }
                if("resumeAudioRecord".equals(methodName)&&args.length==2) {
                    extension.resumeAudioRecord((org.json.JSONObject)args[0],(BridgeCallback)args[1]);
                }
                if("getAvailableAudioSources".equals(methodName)&&args.length==2) {
                    extension.getAvailableAudioSources((org.json.JSONObject)args[0],(BridgeCallback)args[1]);
                }
                return null;
            }
        });
        // Every branch returns the extension's result. Most take String, org.json.JSONObject and
        // BridgeCallback. The get and set option calls insert a second String, and
        // seekForegroundAudio inserts an Integer, giving four slots.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ForeGroundAudioBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                ForeGroundAudioBridgeExtension extension = (ForeGroundAudioBridgeExtension) extension1;
                if("startMonitorForegroundAudio".equals(methodName)&&args.length==3) {
                    return extension.startMonitorForegroundAudio((String)args[0],(org.json.JSONObject)args[1],(BridgeCallback)args[2]);
                }
                if("stopMonitorForegroundAudio".equals(methodName)&&args.length==3) {
                    return extension.stopMonitorForegroundAudio((String)args[0],(org.json.JSONObject)args[1],(BridgeCallback)args[2]);
                }
                if("getForegroundAudioOption".equals(methodName)&&args.length==4) {
                    // getForegroundAudioOption and setForegroundAudioOption have the same
                    // four-slot shape, two Strings before the options and callback. They differ
                    // only by name.
                    return extension.getForegroundAudioOption((String)args[0],(String)args[1],(org.json.JSONObject)args[2],(BridgeCallback)args[3]);
                }
                if("setForegroundAudioOption".equals(methodName)&&args.length==4) {
                    return extension.setForegroundAudioOption((String)args[0],(String)args[1],(org.json.JSONObject)args[2],(BridgeCallback)args[3]);
                }
                if("playForegroundAudio".equals(methodName)&&args.length==3) {
                    return extension.playForegroundAudio((String)args[0],(org.json.JSONObject)args[1],(BridgeCallback)args[2]);
                }
                if("pauseForegroundAudio".equals(methodName)&&args.length==3) {
                    return extension.pauseForegroundAudio((String)args[0],(org.json.JSONObject)args[1],(BridgeCallback)args[2]);
                }
                if("stopForegroundAudio".equals(methodName)&&args.length==3) {
                    return extension.stopForegroundAudio((String)args[0],(org.json.JSONObject)args[1],(BridgeCallback)args[2]);
                }
                if("seekForegroundAudio".equals(methodName)&&args.length==4) {
                    // The Integer at index 1 must be boxed as Integer. A seek position passed as a
                    // Long or Double fails the cast.
                    return extension.seekForegroundAudio((String)args[0],(Integer)args[1],(org.json.JSONObject)args[2],(BridgeCallback)args[3]);
                }
                if("destroyForegroundAudio".equals(methodName)&&args.length==3) {
                    return extension.destroyForegroundAudio((String)args[0],(org.json.JSONObject)args[1],(BridgeCallback)args[2]);
                }
                return null;
            }
        });
        // None of these branches passes its result back, so this optimizer returns null for every
        // call.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(BackGroundAudioBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                BackGroundAudioBridgeExtension extension = (BackGroundAudioBridgeExtension) extension1;
                // Takes only a callback. This is a separate branch from the twelve-slot
                // startMonitorBackgroundAudio in the audio-record optimizer and is reached only
                // for this class.
                if("startMonitorBackgroundAudio".equals(methodName)&&args.length==1) {
                    extension.startMonitorBackgroundAudio((BridgeCallback)args[0]);
                }
                if("stopMonitorBackgroundAudio".equals(methodName)&&args.length==1) {
                    extension.stopMonitorBackgroundAudio((BridgeCallback)args[0]);
                }
                if("getBackgroundAudioOption".equals(methodName)&&args.length==3) {
                    // getBackgroundAudioOption and setBackgroundAudioOption share the shape
                    // String, org.json.JSONObject, BridgeCallback.
                    extension.getBackgroundAudioOption((String)args[0],(org.json.JSONObject)args[1],(BridgeCallback)args[2]);
                }
                if("setBackgroundAudioOption".equals(methodName)&&args.length==3) {
                    extension.setBackgroundAudioOption((String)args[0],(org.json.JSONObject)args[1],(BridgeCallback)args[2]);
                }
                if("playBackgroundAudio".equals(methodName)&&args.length==14) {
                    // Fourteen slots: String at 0, Boolean at 1, Strings at 2 to 9, Booleans at 10
                    // and 11, org.json.JSONObject at 12 and the callback at 13.
                    extension.playBackgroundAudio((String)args[0],(Boolean)args[1],(String)args[2],(String)args[3],(String)args[4],(String)args[5],(String)args[6],(String)args[7],(String)args[8],(String)args[9],(Boolean)args[10],(Boolean)args[11],(org.json.JSONObject)args[12],(BridgeCallback)args[13]);
                }
                if("pauseBackgroundAudio".equals(methodName)&&args.length==2) {
                    extension.pauseBackgroundAudio((org.json.JSONObject)args[0],(BridgeCallback)args[1]);
                }
                if("stopBackgroundAudio".equals(methodName)&&args.length==2) {
                    extension.stopBackgroundAudio((org.json.JSONObject)args[0],(BridgeCallback)args[1]);
                }
                if("seekBackgroundAudio".equals(methodName)&&args.length==3) {
                    // seekBackgroundAudio puts the Integer position first, ahead of the options
                    // and callback.
                    extension.seekBackgroundAudio((Integer)args[0],(org.json.JSONObject)args[1],(BridgeCallback)args[2]);
                }
                if("getBackgroundAudioPlayerState".equals(methodName)&&args.length==2) {
                    extension.getBackgroundAudioPlayerState((org.json.JSONObject)args[0],(BridgeCallback)args[1]);
                }
                if("getAudioPlayStateRecord".equals(methodName)&&args.length==3) {
                    extension.getAudioPlayStateRecord((String)args[0],(org.json.JSONObject)args[1],(BridgeCallback)args[2]);
                }
                return null;
            }
        });
        // A single branch, saveImageToPhotosAlbum, with the same three-slot shape as the
        // video-saving optimizer. The result is not returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(SaveImageToAlbumBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                SaveImageToAlbumBridgeExtension extension = (SaveImageToAlbumBridgeExtension) extension1;
                if("saveImageToPhotosAlbum".equals(methodName)&&args.length==3) {
                    extension.saveImageToPhotosAlbum((String)args[0],(org.json.JSONObject)args[1],(BridgeCallback)args[2]);
                }
                return null;
            }
        });
        // imageViewer and mediaBrowser take identical slot types (String[], Integer,
        // org.json.JSONObject, BridgeCallback), so the name alone selects the call. Neither result
        // is returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(PreviewImageBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                PreviewImageBridgeExtension extension = (PreviewImageBridgeExtension) extension1;
                if("imageViewer".equals(methodName)&&args.length==4) {
                    extension.imageViewer((String[])(String[])args[0],(Integer)args[1],(org.json.JSONObject)args[2],(BridgeCallback)args[3]);
                }
                if("mediaBrowser".equals(methodName)&&args.length==4) {
                    extension.mediaBrowser((String[])(String[])args[0],(Integer)args[1],(org.json.JSONObject)args[2],(BridgeCallback)args[3]);
                }
                return null;
            }
        });
        // chooseImage needs two String[] slots, then an Integer, the org.json options and the
        // callback. The result is not returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ChooseImageBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                ChooseImageBridgeExtension extension = (ChooseImageBridgeExtension) extension1;
                if("chooseImage".equals(methodName)&&args.length==5) {
                    extension.chooseImage((String[])(String[])args[0],(String[])(String[])args[1],(Integer)args[2],(org.json.JSONObject)args[3],(BridgeCallback)args[4]);
                }
                return null;
            }
        });
        // getImageInfo takes a String, org.json.JSONObject and BridgeCallback. The result is not
        // returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ImageInfoBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                ImageInfoBridgeExtension extension = (ImageInfoBridgeExtension) extension1;
                if("getImageInfo".equals(methodName)&&args.length==3) {
                    extension.getImageInfo((String)args[0],(org.json.JSONObject)args[1],(BridgeCallback)args[2]);
                }
                return null;
            }
        });
        // Ten slots: a String[] at 0, Integers at 1 to 4, Strings at 5 to 7, org.json.JSONObject
        // at 8 and the callback at 9. The result is not returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(CompressImageBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                CompressImageBridgeExtension extension = (CompressImageBridgeExtension) extension1;
                if("compressImage".equals(methodName)&&args.length==10) {
                    extension.compressImage((String[])(String[])args[0],(Integer)args[1],(Integer)args[2],(Integer)args[3],(Integer)args[4],(String)args[5],(String)args[6],(String)args[7],(org.json.JSONObject)args[8],(BridgeCallback)args[9]);
                }
                return null;
            }
        });
        // Unlike the multimedia bridges, this one casts its first slot to the fastjson JSONObject.
        // It is followed by a Page and a BridgeCallback, and the result is not returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(HandleLoggingActionBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                HandleLoggingActionBridgeExtension extension = (HandleLoggingActionBridgeExtension) extension1;
                if("handleLoggingAction".equals(methodName)&&args.length==3) {
                    extension.handleLoggingAction((JSONObject)args[0],(Page)args[1],(BridgeCallback)args[2]);
                }
                return null;
            }
        });
        // All three branches return the extension's result. onAppPerfEvent and onCubeAppPerfEvent
        // share the five-slot shape Page, String, Integer, Long, Map and differ only by name.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(AppPerformanceBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                AppPerformanceBridgeExtension extension = (AppPerformanceBridgeExtension) extension1;
                if("onAppPerfEvent".equals(methodName)&&args.length==5) {
                    // (Long) needs a Long object. A timestamp boxed as Integer, such as 1500
                    // autoboxed from an int, throws ClassCastException. The raw (Map) cast accepts
                    // any Map without checking its key or value types.
                    return extension.onAppPerfEvent((Page)args[0],(String)args[1],(Integer)args[2],(Long)args[3],(Map)args[4]);
                }
                if("onCubeAppPerfEvent".equals(methodName)&&args.length==5) {
                    return extension.onCubeAppPerfEvent((Page)args[0],(String)args[1],(Integer)args[2],(Long)args[3],(Map)args[4]);
                }
                if("onBizPerfEvent".equals(methodName)&&args.length==3) {
                    // onBizPerfEvent takes Page, a fastjson JSONObject and an ApiContext.
                    return extension.onBizPerfEvent((Page)args[0],(JSONObject)args[1],(ApiContext)args[2]);
                }
                return null;
            }
        });
        // addPkgRes and checkApp return their results. installApp, which takes a String and a
        // BridgeCallback, does not.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ResourceJsApiBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                ResourceJsApiBridgeExtension extension = (ResourceJsApiBridgeExtension) extension1;
                if("addPkgRes".equals(methodName)&&args.length==2) {
                    return extension.addPkgRes((App)args[0],(String)args[1]);
                }
                if("checkApp".equals(methodName)&&args.length==2) {
                    // checkApp takes two Strings. addPkgRes also takes two slots, but the first
                    // must be an App.
                    return extension.checkApp((String)args[0],(String)args[1]);
                }
                if("installApp".equals(methodName)&&args.length==2) {
                    extension.installApp((String)args[0],(BridgeCallback)args[1]);
                }
                return null;
            }
        });
        // All three branches return their results. saveSnapshot and deleteSnapshot take an App
        // then Strings, and getSnapshotConfig takes an App then a BridgeCallback.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(SnapshotBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                SnapshotBridgeExtension extension = (SnapshotBridgeExtension) extension1;
                if("saveSnapshot".equals(methodName)&&args.length==3) {
                    return extension.saveSnapshot((App)args[0],(String)args[1],(String)args[2]);
                }
                if("deleteSnapshot".equals(methodName)&&args.length==2) {
                    return extension.deleteSnapshot((App)args[0],(String)args[1]);
                }
                if("getSnapshotConfig".equals(methodName)&&args.length==2) {
                    return extension.getSnapshotConfig((App)args[0],(BridgeCallback)args[1]);
                }
                return null;
            }
        });
        // A single branch, getPermissionConfig(App, ApiContext), whose result is returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(PermissionConfigExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                PermissionConfigExtension extension = (PermissionConfigExtension) extension1;
                if("getPermissionConfig".equals(methodName)&&args.length==2) {
                    return extension.getPermissionConfig((App)args[0],(ApiContext)args[1]);
                }
                return null;
            }
        });
        // openSetting here has the same five-slot shape (String, Boolean, App, ApiContext,
        // BridgeCallback) as openSetting in the TBAuthorizeBridge optimizer. Which one runs
        // depends on the extension class the call is dispatched for. The result is not returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(TBAuthorizeOpenSettingExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                TBAuthorizeOpenSettingExtension extension = (TBAuthorizeOpenSettingExtension) extension1;
                if("openSetting".equals(methodName)&&args.length==5) {
                    extension.openSetting((String)args[0],(Boolean)args[1],(App)args[2],(ApiContext)args[3],(BridgeCallback)args[4]);
                }
                return null;
            }
        });
        // None of the six branches passes a result back. getAuthorize, getBusinessAuth and
        // getComponentAuth share one ten-slot layout and are told apart only by name.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(OpenAuthExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                OpenAuthExtension extension = (OpenAuthExtension) extension1;
                if("getAuthorize".equals(methodName)&&args.length==10) {
                    // Ten slots: String, JSONArray, JSONObject, two Strings, Boolean, App, Page,
                    // then the BridgeCallback at 8 and the ApiContext at 9.
                    extension.getAuthorize((String)args[0],(JSONArray)args[1],(JSONObject)args[2],(String)args[3],(String)args[4],(Boolean)args[5],(App)args[6],(Page)args[7],(BridgeCallback)args[8],(ApiContext)args[9]);
                }
                if("getAuthCode".equals(methodName)&&args.length==13) {
                    // Thirteen slots. It extends the ten-slot layout with two more Strings at 6
                    // and 7, so App moves to 8, Page to 9 and the callback to 10. A second
                    // fastjson JSONObject sits at 11, and the ApiContext is last at 12.
                    extension.getAuthCode((String)args[0],(JSONArray)args[1],(JSONObject)args[2],(String)args[3],(String)args[4],(Boolean)args[5],(String)args[6],(String)args[7],(App)args[8],(Page)args[9],(BridgeCallback)args[10],(JSONObject)args[11],(ApiContext)args[12]);
                }
                if("getAuthUserInfo".equals(methodName)&&args.length==8) {
                    // Eight slots with the callback last and the ApiContext before it, the reverse
                    // of the getAuthorize layout. The String at index 5 comes after the Page.
                    extension.getAuthUserInfo((JSONArray)args[0],(JSONObject)args[1],(Boolean)args[2],(App)args[3],(Page)args[4],(String)args[5],(ApiContext)args[6],(BridgeCallback)args[7]);
                }
                if("getBusinessAuth".equals(methodName)&&args.length==10) {
                    extension.getBusinessAuth((String)args[0],(JSONArray)args[1],(JSONObject)args[2],(String)args[3],(String)args[4],(Boolean)args[5],(App)args[6],(Page)args[7],(BridgeCallback)args[8],(ApiContext)args[9]);
                }
                if("getComponentAuth".equals(methodName)&&args.length==10) {
                    extension.getComponentAuth((String)args[0],(JSONArray)args[1],(JSONObject)args[2],(String)args[3],(String)args[4],(Boolean)args[5],(App)args[6],(Page)args[7],(BridgeCallback)args[8],(ApiContext)args[9]);
                }
                if("showAuthGuide".equals(methodName)&&args.length==7) {
                    // showAuthGuide takes five Strings, then App and BridgeCallback.
                    extension.showAuthGuide((String)args[0],(String)args[1],(String)args[2],(String)args[3],(String)args[4],(App)args[5],(BridgeCallback)args[6]);
                }
                return null;
            }
        });
        // A single branch, getSetting, with the slots String, Boolean, App, ApiContext,
        // BridgeCallback. The result is not returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ProgramSettingExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                ProgramSettingExtension extension = (ProgramSettingExtension) extension1;
                if("getSetting".equals(methodName)&&args.length==5) {
                    extension.getSetting((String)args[0],(Boolean)args[1],(App)args[2],(ApiContext)args[3],(BridgeCallback)args[4]);
                }
                return null;
            }
        });
        // authorize, getTBCode and openSetting run without returning results. setTBSessionInfo and
        // getTBSessionInfo return theirs.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(TBAuthorizeBridge.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                TBAuthorizeBridge extension = (TBAuthorizeBridge) extension1;
                if("authorize".equals(methodName)&&args.length==8) {
                    // Eight slots: four Strings, then App, Page, ApiContext and BridgeCallback.
                    extension.authorize((String)args[0],(String)args[1],(String)args[2],(String)args[3],(App)args[4],(Page)args[5],(ApiContext)args[6],(BridgeCallback)args[7]);
                }
                if("getTBCode".equals(methodName)&&args.length==4) {
                    extension.getTBCode((App)args[0],(Page)args[1],(ApiContext)args[2],(BridgeCallback)args[3]);
                }
                if("openSetting".equals(methodName)&&args.length==5) {
                    extension.openSetting((String)args[0],(Boolean)args[1],(App)args[2],(ApiContext)args[3],(BridgeCallback)args[4]);
                }
                if("setTBSessionInfo".equals(methodName)&&args.length==3) {
                    // setTBSessionInfo takes two Strings and an App. getTBSessionInfo takes one
                    // String and an App.
                    return extension.setTBSessionInfo((String)args[0],(String)args[1],(App)args[2]);
                }
                if("getTBSessionInfo".equals(methodName)&&args.length==2) {
                    return extension.getTBSessionInfo((String)args[0],(App)args[1]);
                }
                return null;
            }
        });
        // sendMessage and render both take six slots but differ in type at index 1: sendMessage
        // expects a String there, render a JSONObject. Only remove returns its result.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(EmbedViewBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                EmbedViewBridgeExtension extension = (EmbedViewBridgeExtension) extension1;
                // Slots are String, String, JSONObject, String, BridgeCallback, and then the Page
                // last.
                if("sendMessage".equals(methodName)&&args.length==6) {
                    extension.sendMessage((String)args[0],(String)args[1],(JSONObject)args[2],(String)args[3],(BridgeCallback)args[4],(Page)args[5]);
                }
                if("render".equals(methodName)&&args.length==6) {
                    extension.render((String)args[0],(JSONObject)args[1],(JSONObject)args[2],(String)args[3],(BridgeCallback)args[4],(Page)args[5]);
                }
                if("remove".equals(methodName)&&args.length==4) {
                    // remove takes two Strings, a BridgeCallback and a Page.
                    return extension.remove((String)args[0],(String)args[1],(BridgeCallback)args[2],(Page)args[3]);
                }
                return null;
            }
        });
        // getCities and getCustomCities take identical nine-slot layouts: ApiContext, App, Page,
        // two Booleans, two JSONArrays, a JSONObject, then the callback. Neither result is
        // returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ChooseCityBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                ChooseCityBridgeExtension extension = (ChooseCityBridgeExtension) extension1;
                if("getCities".equals(methodName)&&args.length==9) {
                    extension.getCities((ApiContext)args[0],(App)args[1],(Page)args[2],(Boolean)args[3],(Boolean)args[4],(JSONArray)args[5],(JSONArray)args[6],(JSONObject)args[7],(BridgeCallback)args[8]);
                }
                if("getCustomCities".equals(methodName)&&args.length==9) {
                    extension.getCustomCities((ApiContext)args[0],(App)args[1],(Page)args[2],(Boolean)args[3],(Boolean)args[4],(JSONArray)args[5],(JSONArray)args[6],(JSONObject)args[7],(BridgeCallback)args[8]);
                }
                return null;
            }
        });
        // The only branch that takes no arguments. An empty array matches, while a null array with
        // the matching name throws NullPointerException at args.length.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(GetClientInfoBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                GetClientInfoBridgeExtension extension = (GetClientInfoBridgeExtension) extension1;
                if("getClientInfo".equals(methodName)&&args.length==0) {
                    return extension.getClientInfo();
                }
                return null;
            }
        });
        // appxrpc takes seven slots with the BridgeCallback at 5 and the ApiContext at 6. The
        // result is not returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(TinyAppxRpcBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                TinyAppxRpcBridgeExtension extension = (TinyAppxRpcBridgeExtension) extension1;
                if("appxrpc".equals(methodName)&&args.length==7) {
                    extension.appxrpc((String)args[0],(JSONObject)args[1],(JSONObject)args[2],(App)args[3],(Page)args[4],(BridgeCallback)args[5],(ApiContext)args[6]);
                }
                return null;
            }
        });
        // A single fifteen-slot branch whose result is not returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(RpcBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                RpcBridgeExtension extension = (RpcBridgeExtension) extension1;
                if("rpc".equals(methodName)&&args.length==15) {
                    // Fifteen slots: String at 0, Booleans at 1 and 2, String at 3, JSONObject at
                    // 4, String at 5, JSONObject at 6, Booleans at 7 and 8, Integer at 9, Boolean
                    // at 10, String at 11, then App, Page and BridgeCallback.
                    extension.rpc((String)args[0],(Boolean)args[1],(Boolean)args[2],(String)args[3],(JSONObject)args[4],(String)args[5],(JSONObject)args[6],(Boolean)args[7],(Boolean)args[8],(Integer)args[9],(Boolean)args[10],(String)args[11],(App)args[12],(Page)args[13],(BridgeCallback)args[14]);
                }
                return null;
            }
        });
        // tinyRpc has the same leading slots as appxrpc (String, two JSONObjects, App, Page), but
        // puts the ApiContext before the BridgeCallback. Arrays built for one layout fail the
        // casts of the other.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(TinyRpcBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                TinyRpcBridgeExtension extension = (TinyRpcBridgeExtension) extension1;
                if("tinyRpc".equals(methodName)&&args.length==7) {
                    extension.tinyRpc((String)args[0],(JSONObject)args[1],(JSONObject)args[2],(App)args[3],(Page)args[4],(ApiContext)args[5],(BridgeCallback)args[6]);
                }
                return null;
            }
        });
        // Both branches return their results. setScreenOrientation takes a String, a Boolean and
        // the Page.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(OrientationBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                OrientationBridgeExtension extension = (OrientationBridgeExtension) extension1;
                if("getScreenOrientation".equals(methodName)&&args.length==1) {
                    return extension.getScreenOrientation((Page)args[0]);
                }
                if("setScreenOrientation".equals(methodName)&&args.length==3) {
                    return extension.setScreenOrientation((String)args[0],(Boolean)args[1],(Page)args[2]);
                }
                return null;
            }
        });
        // Every branch returns the extension's result.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(EngineBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                EngineBridgeExtension extension = (EngineBridgeExtension) extension1;
                if("measureText".equals(methodName)&&args.length==3) {
                    // (Float) needs a Float object. A font size boxed as Double, such as 14.0
                    // autoboxed from a double literal, throws ClassCastException.
                    return extension.measureText((Float)args[0],(String)args[1],(String)args[2]);
                }
                if("checkJSAPI".equals(methodName)&&args.length==2) {
                    // checkJSAPI takes a Page and a String. h5PageReload takes only an ApiContext.
                    return extension.checkJSAPI((Page)args[0],(String)args[1]);
                }
                if("h5PageReload".equals(methodName)&&args.length==1) {
                    return extension.h5PageReload((ApiContext)args[0]);
                }
                return null;
            }
        });
        // All three branches return their results. showSoftInput and inputFocus4Android both take
        // three slots but in different order and types.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(InputBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                InputBridgeExtension extension = (InputBridgeExtension) extension1;
                if("toggleSoftInput".equals(methodName)&&args.length==1) {
                    return extension.toggleSoftInput((ApiContext)args[0]);
                }
                if("showSoftInput".equals(methodName)&&args.length==3) {
                    return extension.showSoftInput((Boolean)args[0],(String)args[1],(ApiContext)args[2]);
                }
                if("inputFocus4Android".equals(methodName)&&args.length==3) {
                    return extension.inputFocus4Android((ApiContext)args[0],(String)args[1],(String)args[2]);
                }
                return null;
            }
        });
        // A single five-slot branch: JSONObject, BridgeCallback, Page, ApiContext, String. The
        // result is not returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(InternalApiBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                InternalApiBridgeExtension extension = (InternalApiBridgeExtension) extension1;
                if("internalAPI".equals(methodName)&&args.length==5) {
                    extension.internalAPI((JSONObject)args[0],(BridgeCallback)args[1],(Page)args[2],(ApiContext)args[3],(String)args[4]);
                }
                return null;
            }
        });
        // datePicker takes an ApiContext, an Integer, three Strings, a Boolean and the callback,
        // seven slots. The result is not returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(DatePickerBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                DatePickerBridgeExtension extension = (DatePickerBridgeExtension) extension1;
                if("datePicker".equals(methodName)&&args.length==7) {
                    extension.datePicker((ApiContext)args[0],(Integer)args[1],(String)args[2],(String)args[3],(String)args[4],(Boolean)args[5],(BridgeCallback)args[6]);
                }
                return null;
            }
        });
        // actionSheet takes ApiContext, Page, two Strings, two JSONArrays and the callback. The
        // result is not returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ActionSheetBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                ActionSheetBridgeExtension extension = (ActionSheetBridgeExtension) extension1;
                if("actionSheet".equals(methodName)&&args.length==7) {
                    extension.actionSheet((ApiContext)args[0],(Page)args[1],(String)args[2],(String)args[3],(JSONArray)args[4],(JSONArray)args[5],(BridgeCallback)args[6]);
                }
                return null;
            }
        });
        // Both branches return their results.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(StartParamsBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                StartParamsBridgeExtension extension = (StartParamsBridgeExtension) extension1;
                if("setStartParam".equals(methodName)&&args.length==2) {
                    return extension.setStartParam((String)args[0],(Page)args[1]);
                }
                if("getStartupParams".equals(methodName)&&args.length==3) {
                    // The String[] at index 2 must be an actual String[] at runtime, or null.
                    return extension.getStartupParams((Page)args[0],(App)args[1],(String[])(String[])args[2]);
                }
                return null;
            }
        });
        // A single five-slot branch, beehiveGetPOI, with a fastjson JSONObject before the
        // callback. The result is not returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ChooseLocationBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                ChooseLocationBridgeExtension extension = (ChooseLocationBridgeExtension) extension1;
                if("beehiveGetPOI".equals(methodName)&&args.length==5) {
                    extension.beehiveGetPOI((ApiContext)args[0],(App)args[1],(Page)args[2],(JSONObject)args[3],(BridgeCallback)args[4]);
                }
                return null;
            }
        });
        // showLoading and hideLoading both return their results. Both start with App and Page, and
        // showLoading adds a String, an Integer and a Boolean.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(LoadingBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                LoadingBridgeExtension extension = (LoadingBridgeExtension) extension1;
                if("showLoading".equals(methodName)&&args.length==5) {
                    return extension.showLoading((App)args[0],(Page)args[1],(String)args[2],(Integer)args[3],(Boolean)args[4]);
                }
                if("hideLoading".equals(methodName)&&args.length==2) {
                    return extension.hideLoading((App)args[0],(Page)args[1]);
                }
                return null;
            }
        });
        // getLocaleInfo and getLayoutDirection both take App then Page and return their results,
        // so only the name distinguishes them.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(AppRunTimeInfoBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                AppRunTimeInfoBridgeExtension extension = (AppRunTimeInfoBridgeExtension) extension1;
                if("getLocaleInfo".equals(methodName)&&args.length==2) {
                    return extension.getLocaleInfo((App)args[0],(Page)args[1]);
                }
                if("getLayoutDirection".equals(methodName)&&args.length==2) {
                    return extension.getLayoutDirection((App)args[0],(Page)args[1]);
                }
                return null;
            }
        });
        // Both branches return their results. getEmbedWebViewEnv takes a Page, and
        // postWebViewMessage adds a fastjson JSONObject.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(EmbedWebViewBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                EmbedWebViewBridgeExtension extension = (EmbedWebViewBridgeExtension) extension1;
                if("getEmbedWebViewEnv".equals(methodName)&&args.length==1) {
                    return extension.getEmbedWebViewEnv((Page)args[0]);
                }
                if("postWebViewMessage".equals(methodName)&&args.length==2) {
                    return extension.postWebViewMessage((Page)args[0],(JSONObject)args[1]);
                }
                return null;
            }
        });
        // A single branch, getNetworkType(ApiContext), whose result is returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(NetworkBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                NetworkBridgeExtension extension = (NetworkBridgeExtension) extension1;
                if("getNetworkType".equals(methodName)&&args.length==1) {
                    return extension.getNetworkType((ApiContext)args[0]);
                }
                return null;
            }
        });
        // addNotifyListener runs without returning its result. removeNotifyListener and
        // postNotification return theirs.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(NotificationBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public Object doMethodInvoke(final String methodName, final Extension extension1, final Object[] args) throws Throwable {
                NotificationBridgeExtension extension = (NotificationBridgeExtension) extension1;
                if("addNotifyListener".equals(methodName)&&args.length==4) {
                    // Four slots: String, Boolean, ApiContext, BridgeCallback.
                    extension.addNotifyListener((String)args[0],(Boolean)args[1],(ApiContext)args[2],(BridgeCallback)args[3]);
                }
                if("removeNotifyListener".equals(methodName)&&args.length==1) {
                    // removeNotifyListener takes a single String. postNotification takes a String,
                    // a fastjson JSONObject and a Page.
                    return extension.removeNotifyListener((String)args[0]);
                }
                if("postNotification".equals(methodName)&&args.length==3) {
                    return extension.postNotification((String)args[0],(JSONObject)args[1],(Page)args[2]);
                }
                return null;
            }
        });
    }

    public static void opt3() {
    }
}
