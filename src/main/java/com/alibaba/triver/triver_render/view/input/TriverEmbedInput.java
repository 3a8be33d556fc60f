/*
 * Hosts a native single-line Android text box inside a web page and keeps it in step with the
 * page's input props and events. Props arrive as a string map on creation and view building, and
 * as JSON on render and message calls; each parseParam copies them into fields, and initEditText
 * pushes those fields onto the TBEditText. Typing is reported back through onTextChanged, which
 * fires keydown, keyup, input and linechange events carrying the current text. Focus and blur
 * requests from the page, or a click on the box, show or hide the soft keyboard and send focus or
 * blur events.
 */
package com.alibaba.triver.triver_render.view.input;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Embedded view that owns one TBEditText and acts as its text watcher, click listener and editor
 * action listener.
 */
public class TriverEmbedInput extends BaseEmbedView implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    public static final String TAG = "InputEmbed";

    public static final String TYPE = "input";

    /**
     * Taken from the outer app in onCreate; getView builds no view while it is null, and
     * handleFocus uses it to reach the input method service.
     */
    private Context context;
    private String value;
    private String name;
    private String inputType;
    private String placeHolder;
    private String placeHolderStyle;
    private String placeHolderClass;
    private String placeHolderColor;
    private String placeHolderSize;
    private String fontSize;
    private String color;
    private String backgroundColor;
    /**
     * Last line count reported; onTextChanged compares against it to decide when to send a
     * linechange event.
     */
    private int textLineCount = 1;
    /**
     * Default cap of 140 characters; a negative value from the props removes the length filter
     * altogether.
     */
    private int maxLength = 140;
    private boolean disable;
    /**
     * Starts true, but every parseParam call sets it to false unless the props carry focus equal
     * to "true".
     */
    private boolean focus = true;
    private String confirmType = "done";
    private boolean confirmHold = false;
    /**
     * Caret position applied on focus; 0 means no change is made.
     */
    private int cursor = 0;
    /**
     * Selection bounds applied on focus; -1 on either end means no selection is set.
     */
    private int selectionStart = -1;
    private int selectionEnd = -1;

    private static final String TEXT_RETURN_TYPE = "returnType";

    private boolean password;
    private boolean randomNumber = false;
    private boolean controlled = false;

    /**
     * Only the JSON form of parseParam sets this; the string map form leaves it as it was.
     */
    private String keyboard = "text";

    private TBEditText editText;

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void onCreate(Map<String, String> params) {
        // The context must be captured before anything else, since getView refuses to build the
        // box without it.
        super.onCreate(params);
        if(mOuterApp != null && mOuterApp.getAppContext() != null){
            context = mOuterApp.getAppContext().getContext();
        }
        parseParam(params);
    }

    @Override
    public View getView(int outerWidth, int height, String identifier, String checkInterval, Map<String, String> bizParams) {
        // Props are parsed again here, so values from bizParams override those given to onCreate.
        log(bizParams.toString());
        parseParam(bizParams);
        if (context != null) {
            // A new box is built on each call, sized to the width and height the host passes in.
            editText = new TBEditText(context);
            editText.setWidth(outerWidth);
            editText.setHeight(height);
            initEditText();
            return editText;
        }
        // Without a context from onCreate the host gets no view.
        return null;
    }

    /**
     * Applies every parsed field to the box; onReceivedRender calls it again after each new set of
     * props, so each step must be safe to repeat.
     */
    private void initEditText() {
        if (editText != null) {
            editText.setPadding(0, 0, 0, 0);
            editText.setMaxLines(1);

            // 处理type
            changeInputType();

            // 初始化文本
            editText.removeTextChangedListener(this);
            editText.setText(this.value);
            editText.addTextChangedListener(this);

            // 初始化占位符文本
            editText.setHint(this.placeHolder);

            // 是否可用
            if (disable) {
                // A disabled box also loses its click listener, so a click cannot reach
                // handleFocus.
                editText.setEnabled(false);
                editText.setOnClickListener(null);
            } else {
                editText.setEnabled(true);
                editText.setOnClickListener(this);
            }

            // With maxLength of 10, input past ten characters is cut off; with -1 the empty filter
            // array leaves length open.
            editText.setFilters(this.maxLength < 0 ? new InputFilter[0] : new InputFilter[]{
                    new InputFilter.LengthFilter(this.maxLength)
            });

            // 设置获取焦点
            editText.setFocusable(this.focus);

            // 颜色
            changeColor();

            // 字体大小
            changeSize();

            // 处理完成键属性
            changeConfirmType();

            // When TBEditText reports the keyboard hidden, focus is dropped so that the next focus
            // request or click passes handleFocus's hasFocus check.
            editText.setKeyBordHideListener(new TBEditText.OnKeyBordHideListener() {
                @Override
                public void onKeyBordHide() {
                    editText.clearFocus();
                }
            });
        }
    }

    /**
     * Maps the page's returnType to the keyboard action button. An unknown value or a null
     * confirmType leaves the current IME option as it is.
     */
    private void changeConfirmType() {
        // 只有当有type=text的时候才需要设置confirm
        if (confirmType != null && "text".equalsIgnoreCase(inputType)) {
            switch (confirmType) {
                case "next":
                    editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    break;
                case "search":
                    editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                    break;
                case "send":
                    editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
                    break;
                case "go": //前往、浏览，对应 HTML5 input 中 go属性值
                    editText.setImeOptions(EditorInfo.IME_ACTION_GO);
                    break;
                case "done": //完成，对应 HTML5 input 中 submit属性值
                    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    break;
            }
        }
    }

    /**
     * Only the text size is applied, in sp; a fontSize of "16px" gives 16, and a missing or
     * unreadable one gives 18.
     */
    private void changeSize() {
        float size = parseFontSize(this.fontSize);
        float sizeForHolder = parseFontSize(this.placeHolderSize);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Falls back to white for the background and black for hint and text when a color is missing
     * or cannot be parsed.
     */
    private void changeColor() {
        int ibcColor = parseColor(backgroundColor, Color.rgb(255, 255, 255));
        int holderColor = parseColor(placeHolderColor, Color.rgb(0, 0, 0));
        int textColor = parseColor(color, Color.rgb(0, 0, 0));
        editText.setHintTextColor(holderColor);
        editText.setTextColor(textColor);
        editText.setBackgroundColor(ibcColor);
    }

    /**
     * The caret is set only strictly inside the text: with "abc", a cursor of 2 is set, while 0 or
     * 3 leave the caret where it was.
     */
    private void changeCursor() {
        if (cursor > 0 && cursor < editText.getText().length()) {
            editText.setSelection(cursor);
        }
    }

    /**
     * Both ends must be given and each must be below the text length; with "abcd", 1 and 3 select
     * "bc", while 1 and 4 are ignored.
     */
    private void changeSelectionStartEnd() {
        if (selectionStart != -1 && selectionStart < editText.getText().length()
                && selectionEnd != -1 && selectionEnd < editText.getText().length()) {
            editText.setSelection(selectionStart, selectionEnd);
        }
    }

    /**
     * Password mode wins over any keyboard value; otherwise the keyboard prop picks the input
     * type, and unknown values change nothing.
     */
    private void changeInputType() {
        if (password) {
            // 设置密文模式
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (!TextUtils.isEmpty(keyboard)) {
            switch (keyboard) {
                case "number":
                case "numberpad":
                case "digit":
                    // 数字 输入框，允许小数点
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // The key listener is set after the input type, because TextView takes the
                    // input type from the listener that is set.
                    editText.setRawInputType(Configuration.KEYBOARD_12KEY);
                    // Number keyboards accept digits and a decimal point only, so "12.5" can be
                    // typed but not "-3".
                    editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                    break;
                case "idcard":
                case "idcardpad":
                    // Identity card keyboards accept digits plus X in either case, reported as a
                    // plain text input type.
                    editText.setKeyListener(new NumberKeyListener() {
                        @Override
                        protected char[] getAcceptedChars() {
                            return "0123456789Xx".toCharArray();
                        }

                        @Override
                        public int getInputType() {
                            return android.text.InputType.TYPE_CLASS_TEXT;
                        }
                    });
                    break;
                case "text":
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onReceivedMessage(String action, JSONObject param, BridgeCallback callback) {
        log("action is " + action);
        if (!TextUtils.isEmpty(action)) {
            parseParam(param);
            if (action.equalsIgnoreCase("focus")) {
                handleFocus();
            } else if (action.equalsIgnoreCase("blur")) {
                // Passes false so the blur event marks the request as coming from the page, with
                // strKey "0".
                handleBlur(false);
            }
            JSONObject object = new JSONObject();
            object.put("success", "true");
            callback.sendJSONResponse(object);
        }
    }

    @Override
    public void onReceivedRender(JSONObject props, BridgeCallback callback) {
        log("onReceiveRender : " + props);
        parseParam(props);
        initEditText();
    }

    /**
     * Wraps a key, text or focus change into a detail object with the current text, the view id
     * and the type "input", then sends it to the page. An empty event name sends nothing; the
     * page's reply is ignored.
     */
    public void sendEvent(String eventName, int keyCode, String strKey, String extData) {
        if (!TextUtils.isEmpty(eventName)) {
            JSONObject detail = new JSONObject();
            detail.put("keyCode", keyCode);
            detail.put("strKey", strKey);
            detail.put("extData", extData);
            detail.put("value", editText.getText().toString());
            detail.put("element", mViewId);
            detail.put("type", TYPE);
            super.sendEvent(eventName, detail, new IEmbedCallback() {
                @Override
                public void onResponse(JSONObject extParam) {
                }
            });
        }
    }

    @Override
    public void onWebViewResume() {
        log("Resume");
    }

    @Override
    public void onWebViewPause() {
        log("Pause");
    }

    @Override
    public void onAttachedToWebView() {
        log("attached");
    }

    @Override
    public void onDetachedToWebView() {
        log("detached");
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {

    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    private void log(String content) {
        // Every log line, including routine lifecycle notices, goes out at error level under the
        // InputEmbed tag.
        RVLogger.e(TAG, content);
    }

    /**
     * Reads the string map form of the props. Each key not present resets its field to a default,
     * so a partial prop set also resets every other field; here the placeholder defaults to "text"
     * and the type to an empty string.
     */
    private void parseParam(Map<String, String> params) {
        if (params != null) {
            value = params.containsKey("value") ? params.get("value") : "";
            name = params.containsKey("name") ? params.get("name") : "";
            inputType = params.containsKey("type") ? params.get("type") : "";
            placeHolder = params.containsKey("placeHolderValue") ? params.get("placeHolderValue") : "text";
            placeHolderStyle = params.containsKey("placeHolderStyle") ? params.get("placeHolderStyle") : "";
            placeHolderClass = params.containsKey("placeHolderClass") ? params.get("placeHolderClass") : "";
            confirmType = params.containsKey(TEXT_RETURN_TYPE) ? params.get(TEXT_RETURN_TYPE) : "done";
            placeHolderColor = params.containsKey("placeHolderColor") ? params.get("placeHolderColor") : "";
            color = params.containsKey("color") ? params.get("color") : "";
            backgroundColor = params.containsKey("backgroundColor") ? params.get("backgroundColor") : "";
            fontSize = params.containsKey("fontSize") ? params.get("fontSize") : "";
            placeHolderSize = params.containsKey("placeHolderSize") ? params.get("placeHolderSize") : "";

            // A boolean prop is true only when its value equals "true" in any case; "1" or "yes"
            // count as false.
            password = params.containsKey("password") && params.get("password").equalsIgnoreCase("true");
            disable = params.containsKey("disabled") && params.get("disabled").equalsIgnoreCase("true");
            focus = params.containsKey("focus") && params.get("focus").equalsIgnoreCase("true");
            confirmHold = params.containsKey("confirmHold") && params.get("confirmHold").equalsIgnoreCase("true");
            randomNumber = params.containsKey("randomNumber") && params.get("randomNumber").equalsIgnoreCase("true");
            controlled = params.containsKey("controlled") && params.get("controlled").equalsIgnoreCase("true");

            // A maxlength that is not a base 10 integer, such as "12.5", falls back to 140.
            maxLength = params.containsKey("maxlength") ? getIntDataSafely(params, "maxlength", 140) : 140;
            cursor = params.containsKey("cursor") ? getIntDataSafely(params, "cursor", 0) : 0;
            selectionStart = params.containsKey("selectionStart") ? getIntDataSafely(params, "selectionStart", -1) : -1;
            selectionEnd = params.containsKey("selectionEnd") ? getIntDataSafely(params, "selectionEnd", -1) : -1;
        }
    }

    /**
     * Reads the JSON form of the props with the same keys and defaults as the map form, except
     * that it also reads keyboard, defaults type to "text" and defaults the placeholder to an
     * empty string.
     */
    private void parseParam(JSONObject params) {
        if (params != null) {
            keyboard = params.containsKey("keyboard") ? params.getString("keyboard") : "text";
            value = params.containsKey("value") ? params.getString("value") : "";
            name = params.containsKey("name") ? params.getString("name") : "";
            inputType = params.containsKey("type") ? params.getString("type") : "text";
            placeHolder = params.containsKey("placeHolderValue") ? params.getString("placeHolderValue") : "";
            placeHolderStyle = params.containsKey("placeHolderStyle") ? params.getString("placeHolderStyle") : "";
            placeHolderClass = params.containsKey("placeHolderClass") ? params.getString("placeHolderClass") : "";
            confirmType = params.containsKey(TEXT_RETURN_TYPE) ? params.getString(TEXT_RETURN_TYPE) : "done";
            placeHolderColor = params.containsKey("placeHolderColor") ? params.getString("placeHolderColor") : "";
            color = params.containsKey("color") ? params.getString("color") : "";
            backgroundColor = params.containsKey("backgroundColor") ? params.getString("backgroundColor") : "";
            fontSize = params.containsKey("fontSize") ? params.getString("fontSize") : "";
            placeHolderSize = params.containsKey("placeHolderSize") ? params.getString("placeHolderSize") : "";

            password = params.containsKey("password") && params.getString("password").equalsIgnoreCase("true");
            disable = params.containsKey("disabled") && params.getString("disabled").equalsIgnoreCase("true");
            focus = params.containsKey("focus") && params.getString("focus").equalsIgnoreCase("true");
            confirmHold = params.containsKey("confirmHold") && params.getString("confirmHold").equalsIgnoreCase("true");
            randomNumber = params.containsKey("randomNumber") && params.getString("randomNumber").equalsIgnoreCase("true");
            controlled = params.containsKey("controlled") && params.getString("controlled").equalsIgnoreCase("true");

            maxLength = params.containsKey("maxlength") ? getIntDataSafely(params, "maxlength", 140) : 140;
            cursor = params.containsKey("cursor") ? getIntDataSafely(params, "cursor", 0) : 0;
            selectionStart = params.containsKey("selectionStart") ? getIntDataSafely(params, "selectionStart", -1) : -1;
            selectionEnd = params.containsKey("selectionEnd") ? getIntDataSafely(params, "selectionEnd", -1) : -1;
        }
    }

    /**
     * Returns the key's value parsed as a base 10 integer, or defaultVal when it is missing or not
     * a number, logging the stack trace at warning level.
     */
    private int getIntDataSafely(Map<String, String> value, String key, int defaultVal) {
        try {
            String strData = value.get(key);
            return Integer.parseInt(strData, 10);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return defaultVal;
    }

    /**
     * Same as the map form, but reads the value through JSONObject.getString, so a numeric JSON
     * value is read as its text before parsing.
     */
    private int getIntDataSafely(JSONObject value, String key, int defaultVal) {
        try {
            String strData = value.getString(key);
            return Integer.parseInt(strData, 10);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return defaultVal;
    }

    /**
     * Drops the last two characters as a unit suffix and parses the rest: "14px" gives 14.0 and
     * "1.5em" gives 1.5. A value of two characters or fewer, or one that does not parse after the
     * cut, gives 18.0.
     */
    private float parseFontSize(String fontSize) {
        // default
        float defaultValue = (float) 18.0;

        try {
            if (!TextUtils.isEmpty(fontSize) && fontSize.length() > 2) {
                return Float.parseFloat(fontSize.substring(0, fontSize.length() - 2));
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        return defaultValue;
    }

    /**
     * Accepts only rgba(r,g,b,a) and rgb(r,g,b) strings; anything else, including hex colors, is
     * logged and yields defaultValue. Each part goes through Integer.parseInt unchanged, so a
     * space after a comma, as in "rgb(1, 2, 3)", throws and also yields defaultValue.
     */
    private int parseColor(String colorString, int defaultValue) {
        try {
            if (!TextUtils.isEmpty(colorString)) {
                // rgba must be tested before rgb, since every rgba string also starts with rgb.
                if (colorString.startsWith("rgba")) {
                    // rgba 格式 rgba(r,g,b,a)
                    int start = colorString.indexOf('(');
                    int end = colorString.lastIndexOf(')');
                    if (start != -1 && end != -1 && end > start) {
                        String[] colorNums = colorString.substring(start + 1, end).split(",");
                        if (colorNums.length == 4) {
                            int r = Integer.parseInt(colorNums[0]);
                            int g = Integer.parseInt(colorNums[1]);
                            int b = Integer.parseInt(colorNums[2]);
                            // JS里面的，所以透明度是和RGB在同一个scope的，不像传统的那种作为一个单独的16进制参数
                            int alpha = Integer.parseInt(colorNums[3]);
                            // The alpha is a whole number on the same scale as the colors, so
                            // "rgba(255,0,0,128)" gives a half-transparent red; a fractional alpha
                            // such as 0.5 fails to parse.
                            return Color.argb(alpha, r, g, b);
                        }
                    }
                } else if (colorString.startsWith("rgb")) {
                    // rgb 格式 rgb(r,g,b)
                    int start = colorString.indexOf('(');
                    int end = colorString.lastIndexOf(')');
                    if (start != -1 && end != -1 && end > start) {
                        String[] colorNums = colorString.substring(start + 1, end).split(",");
                        if (colorNums.length == 3) {
                            int r = Integer.parseInt(colorNums[0]);
                            int g = Integer.parseInt(colorNums[1]);
                            int b = Integer.parseInt(colorNums[2]);
                            return Color.rgb(r, g, b);
                        }
                    }
                } else {
                    RVLogger.e(TAG, "Parse unsupported color string : " + colorString);
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "Parse color exception happened : " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Does nothing if the box is missing or already focused, so repeated focus requests send one
     * focus event. Otherwise it makes the box focusable even if the focus prop was false, shows
     * the keyboard, applies caret and selection, and then notifies the page.
     */
    private void handleFocus() {
        if (editText != null && !editText.hasFocus()) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
            changeCursor();
            changeSelectionStartEnd();
            sendEvent("focus", 0, "0", "");
        }
    }

    /**
     * Runs only while the box has focus, so the page gets one blur event per focus. fromSys picks
     * the strKey of the event: "r" when true, "0" when false.
     */
    private void handleBlur(boolean fromSys) {
        if (editText != null && editText.hasFocus()) {
            editText.clearFocus();
            // A failure while hiding the keyboard is only logged, so the blur event is still sent.
            try {
                if (mOuterApp != null && mOuterApp.getAppContext() != null) {
                    InputMethodManager imm = (InputMethodManager) mOuterApp.getAppContext().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            sendEvent("blur", 0, fromSys ? "r" : "0", "");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Turns each text change into page events. count is the number of characters inserted at
     * start, and the current text is read again by sendEvent.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String strKey = s.toString();
            int keyCode = -1;
            String input = "";
            // Nothing was inserted, so the change is taken as a deletion and reported with key
            // code 46.
            if (count == 0) {
                // 1 删除键 backspace
                keyCode = 46;
                sendEvent("keydown", keyCode, "", "");
                sendEvent("keyup", keyCode, "", "");
                sendEvent("input", keyCode, "", "");
            } else if (count == 1) {
                // 2 普通键
                char ch = strKey.charAt(start);
                input = String.valueOf(ch);
                sendEvent("keydown", keyCode, input, "");
                sendEvent("keyup", keyCode, input, "");
                sendEvent("input", keyCode, input, "");
            } else if (count > 1) {
                // 把新增的字符发送给JS, keycode总是为-1
                // 3 批量输入
                input = strKey.substring(start, start + count);
                sendEvent("input", keyCode, input, "");
            }

            if (editText != null) {
                // A linechange event is sent only when the line count differs from the last one
                // reported, with the new count and the box height as extra data.
                if (textLineCount != editText.getLineCount()) {
                    JSONObject object = new JSONObject();
                    textLineCount = editText.getLineCount();
                    object.put("lineCount", textLineCount);
                    object.put("height", editText.getHeight());
                    sendEvent("linechange", keyCode, input, object.toString());
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns false so that the default editor action handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        handleFocus();
    }
}
