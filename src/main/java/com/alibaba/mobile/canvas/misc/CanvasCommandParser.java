/*
 * Turns batches of JSON drawing commands into calls on a GCanvas 2D context, and swaps the canvas
 * buffer after each batch. A batch enters through execCanvasJsonCommands and is walked entry by
 * entry. invokeCanvasCommand dispatches each entry by mapping its action name to an integer code
 * and reading named or positional arguments through parseParams. Entries that carry a property
 * instead of an action are rewritten as setProperty calls. Gradients and patterns are built under
 * a callId and kept in shaderObjectMap, so a fillStyle or strokeStyle that refers to that callId
 * must come after the create command, in the same batch or a later one.
 */
package com.alibaba.mobile.canvas.misc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.canvas.log.CLog;
import com.taobao.gcanvas.view.GCanvas2DContext;
import com.taobao.gcanvas.view.GCanvasObject;
import com.taobao.gcanvas.view.GImageData;
import com.taobao.gcanvas.view.GLinearGradient;
import com.taobao.gcanvas.view.GPattern;
import com.taobao.gcanvas.view.GRadialGradient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanvasCommandParser {

    /**
     * Keys read from each command entry. "action" names the command and "args" holds its
     * arguments. "property" marks a property assignment whose value sits under "value". "callId"
     * is the id under which a created gradient or pattern is stored.
     */
    private static final String ACTION = "action";
    private static final String ARGS = "args";
    private static final String NEST_CALL_ID = "callId";
    private static final String PROPERTY = "property";

    /**
     * NESTED names the list of sub-calls, such as addColorStop, that are applied to a gradient
     * right after it is built. TINY_NEST_CALL_ID has the same text as NEST_CALL_ID.
     */
    public static final String NESTED = "nested";
    public static final String ADD_COLOR_STOP = "addColorStop";
    public static final String TINY_NEST_CALL_ID = "callId";

    /**
     * Upper bound, in pixels, on each side of a getImageData region, checked after negative sizes
     * are flipped. A larger width or height returns an error map and reads nothing.
     */
    private static final int MAX_GET_IMAGE_SIZE = 8192;

    /**
     * Receives every draw call and property setting. It is fetched once in the constructor and
     * kept for the parser's lifetime.
     */
    private GCanvas2DContext gCanvas2DContext;
    /**
     * Used only to swap buffers and to flush commands after measureText.
     */
    private GCanvasObject canvasObject;

    /**
     * buffer动作参数
     */
    private Object [] actionParamsBuffer;
    /**
     * Maps a callId to the GLinearGradient, GRadialGradient or GPattern created under it. Nothing
     * in this class removes entries, so they last as long as the parser, and a reused callId
     * replaces the earlier object.
     */
    private Map<String,Object>            shaderObjectMap;
    /**
     * Maps an action name to the case code used by the switch in invokeCanvasCommand. An action
     * missing from this map is dropped before any of its arguments are read.
     */
    private Map<String,Integer>           drawCallMap;
    private StringBuilder                 tempStringBuilder;

    /**
     * 解析canvas的command
     * @param gCanvasObject
     */
    public CanvasCommandParser(GCanvasObject gCanvasObject){
        // The context is read once here and cached in the field, so every command goes to this
        // same context.
        this.canvasObject   = gCanvasObject;
        this.gCanvas2DContext = gCanvasObject.getCanvas2DContext();
        init();
    }

    private void init(){
        // 24 slots exceed the nine keys requested by the largest parseParams call in this class,
        // so with these commands the buffer is never reallocated.
        actionParamsBuffer = new Object[24];
        shaderObjectMap = new HashMap<>();
        drawCallMap     = new HashMap<>();

        // Each number must equal a case label in invokeCanvasCommand. A name whose code has no
        // case reaches default and does nothing.
        drawCallMap.put("setProperty",0);
        drawCallMap.put("fillRect",1);
        drawCallMap.put("clearRect",2);
        drawCallMap.put("rect",3);
        drawCallMap.put("strokeRect",4);
        drawCallMap.put("fill",5);
        drawCallMap.put("stroke",6);
        drawCallMap.put("beginPath",7);
        drawCallMap.put("moveTo",8);
        drawCallMap.put("closePath",9);
        drawCallMap.put("lineTo",10);
        drawCallMap.put("clip",11);
        drawCallMap.put("quadraticCurveTo",12);
        drawCallMap.put("bezierCurveTo",13);
        drawCallMap.put("arc",14);
        drawCallMap.put("arcTo",15);
        drawCallMap.put("scale",16);
        drawCallMap.put("rotate",17);
        drawCallMap.put("translate",18);
        drawCallMap.put("transform",19);
        drawCallMap.put("setTransform",20);
        drawCallMap.put("fillText",21);
        drawCallMap.put("strokeText",22);
        drawCallMap.put("measureText",23);
        drawCallMap.put("getImageData",24);
        drawCallMap.put("putImageData",25);
        drawCallMap.put("toTempFilePath",26);
        drawCallMap.put("drawImage",27);
        drawCallMap.put("save",28);
        drawCallMap.put("restore",29);
        drawCallMap.put("createLinearGradient",30);
        drawCallMap.put("createRadialGradient",31);
        drawCallMap.put("createPattern",32);
        drawCallMap.put("setLineDash",33);
        drawCallMap.put("drawCanvas",35);
        drawCallMap.put("toDataURL",36);

        tempStringBuilder = new StringBuilder();
    }

    /**
     * Only the "actions" key is read. If it is missing, nothing happens. If it is not a JSONArray,
     * a warning is logged and neither a clear nor a swap takes place. alive is passed on
     * unchanged.
     */
    public void execCanvasJsonCommands(Map<String, Object> commands,boolean alive){
        if(commands.containsKey("actions")){
            Object actions = commands.get("actions");
            if (actions instanceof JSONArray){
                execCanvasJsonArrayCommands((JSONArray)actions,alive);
            } else {
                CLog.w("GCanvas", "invalid actions");
            }
        }
    }


    /**
     * 执行命令列表，非alive时先清空画布，执行完后交换缓冲
     * @param actions
     * @param alive
     */
    private void execCanvasJsonArrayCommands(JSONArray actions, boolean alive){
        // An empty batch neither clears nor swaps, so the previous frame stays on screen.
        int csize = actions.size();
        if(csize > 0){
            // When not alive, the whole canvas is cleared so the batch redraws from scratch. When
            // alive, the batch draws on top of what is already there.
            if(!alive){
                gCanvas2DContext.clear();
            }
            for(int i = 0 ; i < csize ; i ++){
                Object object = actions.get(i);
                // Entries that are not JSON objects, or that have neither an action nor a property
                // key, are skipped without a log.
                if(object instanceof JSONObject){
                    JSONObject jsonObject = (JSONObject)object;
                    // The whole entry goes along as the protocol object, because gradient and
                    // pattern creation read callId and nested from it rather than from args.
                    if(jsonObject.containsKey(ACTION)){
                        String action = jsonObject.getString(ACTION);
                        Object args   = jsonObject.get(ARGS);
                        this.invokeCanvasCommand(action,args,jsonObject);
                    } else if(jsonObject.containsKey(PROPERTY)) {
                        String property = jsonObject.getString(PROPERTY);
                        Object value    = jsonObject.get("value");
                        // The property path builds a two-element array [name, value].
                        // invokeCanvasCommand counts it as argc = 2 - 1 = 1. A null value becomes
                        // "", which string-valued properties then ignore through isEmptyValue.
                        Object [] params=new Object[2];
                        params[0] = property;
                        if(value instanceof String){
                            params[1] = toStr(value);
                        }else{
                            params[1]  = value != null ? value : "";
                        }
                        // Passing a null protocol is fine here because setProperty never reads it.
                        // The return value is discarded on this path, so measureText and
                        // getImageData results are not handed back to the caller of the batch.
                        this.invokeCanvasCommand("setProperty",params,null);
                    }
                }
            }
            // One swap after the whole batch makes all of its entries appear together.
            swapBuffer();
        }
    }

    /**
     * 交换图像
     */
    private void swapBuffer() {
        // Also called in the middle of a batch by putImageData, so a batch that puts image data
        // swaps more than once.
        canvasObject.swapBuffer();
    }

    /**
     * Returns a Float for measureText, a Map for getImageData, and null for every other action,
     * including an empty or unknown name.
     */
    private Object invokeCanvasCommand(String action,Object objectArgs,JSONObject protocal){
        if(TextUtils.isEmpty(action) || !drawCallMap.containsKey(action)){
            return null;
        }
        // argc is the JSONArray size, or the Object[] length minus one. Any other args type,
        // including a JSONObject, leaves argc at 0. Only drawImage and drawCanvas read argc, so
        // those two need positional arrays to draw anything.
        int argc = 0;
        if(objectArgs != null) {
            if (objectArgs instanceof JSONArray) {
                argc = ((JSONArray) objectArgs).size();
            } else if (objectArgs instanceof Object[]) {
                argc = ((Object[]) objectArgs).length - 1;
            }
        }
        Object result;
        String text;
        float maxWidth;
        Object imageResource;
        switch (drawCallMap.get(action)){
            case 0:// setProperty
                Object [] setPropertyArgs = parseParams(objectArgs,"name","value");
                String key   = (String)setPropertyArgs[0];
                Object value = setPropertyArgs[1];
                callSetProperty(key, value);
                break;
            case 1: // fillRect
                Object [] fillRectArgs = parseParams(objectArgs,"x","y","width","height");
                // Rectangle commands pass integer coordinates through toInteger, while the path
                // and transform commands below use toFloat.
                int fillX   = toInteger(fillRectArgs[0]);
                int fillY   = toInteger(fillRectArgs[1]);
                int fillW   = toInteger(fillRectArgs[2]);
                int fillH   = toInteger(fillRectArgs[3]);
                gCanvas2DContext.fillRect(fillX, fillY, fillW, fillH);
                break;
            case 2: // clearRect
                Object [] clearRectArgs = parseParams(objectArgs,"x","y","width","height");
                int clearX   = toInteger(clearRectArgs[0]);
                int clearY   = toInteger(clearRectArgs[1]);
                int clearW   = toInteger(clearRectArgs[2]);
                int clearH   = toInteger(clearRectArgs[3]);
                gCanvas2DContext.clearRect(clearX,clearY,clearW,clearH);
                break;
            case 3: // rect
                Object [] rectArgs = parseParams(objectArgs,"x","y","width","height");
                int rectX   = toInteger(rectArgs[0]);
                int rectY   = toInteger(rectArgs[1]);
                int rectW   = toInteger(rectArgs[2]);
                int rectH   = toInteger(rectArgs[3]);
                gCanvas2DContext.rect(rectX,rectY,rectW,rectH);
                break;
            case 4: // strokeRect
                Object [] strokeRectArgs = parseParams(objectArgs,"x","y","width","height");
                int strokeRectX   = toInteger(strokeRectArgs[0]);
                int strokeRectY   = toInteger(strokeRectArgs[1]);
                int strokeRectW   = toInteger(strokeRectArgs[2]);
                int strokeRectH   = toInteger(strokeRectArgs[3]);
                gCanvas2DContext.strokeRect(strokeRectX, strokeRectY, strokeRectW, strokeRectH);
                break;
            case 5: // fill
                gCanvas2DContext.fill();
                break;
            case 6: // stroke
                gCanvas2DContext.stroke();
                break;
            case 7: // beginPath
                gCanvas2DContext.beginPath();
                break;
            case 8: // moveTo
                Object [] moveToArgs = parseParams(objectArgs,"x","y");
                float moveToX   = toFloat(moveToArgs[0]);
                float moveToY   = toFloat(moveToArgs[1]);
                gCanvas2DContext.moveTo(moveToX, moveToY);
                break;
            case 9: // closePath
                gCanvas2DContext.closePath();
                break;
            case 10: // lineTo
                Object [] lineToArgs = parseParams(objectArgs,"x","y");
                float lineToX   = toFloat(lineToArgs[0]);
                float lineToY   = toFloat(lineToArgs[1]);
                gCanvas2DContext.lineTo(lineToX, lineToY);
                break;
            case 11: // clip
                gCanvas2DContext.clip();
                break;
            case 12: // quadraticCurveTo
                Object [] quadraticCurveToArgs  = parseParams(objectArgs,"cpx","cpy","x","y");
                float quadraticCurveToCpx         = toFloat(quadraticCurveToArgs[0]);
                float quadraticCurveToCpy         = toFloat(quadraticCurveToArgs[1]);
                float quadraticCurveToX         = toFloat(quadraticCurveToArgs[2]);
                float quadraticCurveToY         = toFloat(quadraticCurveToArgs[3]);
                gCanvas2DContext.quadraticCurveTo(quadraticCurveToCpx, quadraticCurveToCpy, quadraticCurveToX, quadraticCurveToY);
                break;
            case 13: // bezierCurveTo
                Object [] bezierCurveToArgs = parseParams(objectArgs,"cp1x","cp1y","cp2x","cp2y","x","y");
                float bezierCurveTo1X          = toFloat(bezierCurveToArgs[0]);
                float bezierCurveTo1Y          = toFloat(bezierCurveToArgs[1]);
                float bezierCurveTo2X          = toFloat(bezierCurveToArgs[2]);
                float bezierCurveTo2Y          = toFloat(bezierCurveToArgs[3]);
                float bezierCurveToX           = toFloat(bezierCurveToArgs[4]);
                float bezierCurveToY           = toFloat(bezierCurveToArgs[5]);
                gCanvas2DContext.bezierCurveTo(bezierCurveTo1X, bezierCurveTo1Y, bezierCurveTo2X, bezierCurveTo2Y, bezierCurveToX, bezierCurveToY);
                break;
            case 14: // arc
                // Arguments arrive in canvas order: centre x and y, radius, start and end angle in
                // that order, then the direction flag.
                Object [] arcToArgs = parseParams(objectArgs,"x","y","r","sAngle","eAngle","antiClockwise");
                float arcX     = toFloat(arcToArgs[0]);
                float arcY     = toFloat(arcToArgs[1]);
                float arcR     = toFloat(arcToArgs[2]);
                float arcSa    = toFloat(arcToArgs[3]);
                float arcEa    = toFloat(arcToArgs[4]);
                Object antiObject = arcToArgs[5];
                String antiStr = toStr(antiObject);
                // Boolean.valueOf returns true only for "true" in any letter case. Anything else,
                // including a missing flag, draws clockwise.
                boolean ca = Boolean.valueOf(antiStr);
                gCanvas2DContext.arc(arcX, arcY, arcR, arcSa, arcEa, ca);
                break;
            case 15: // arcTo
                Object [] arcToArgs2 = parseParams(objectArgs,"x1","y1","x2","y2","r");
                float arcTo2X1    = toFloat(arcToArgs2[0]);
                float arcTo2Y1    = toFloat(arcToArgs2[1]);
                float arcTo2X2    = toFloat(arcToArgs2[2]);
                float arcTo2Y2    = toFloat(arcToArgs2[3]);
                float arcTo2R    = toFloat(arcToArgs2[4]);
                gCanvas2DContext.arcTo(arcTo2X1, arcTo2Y1, arcTo2X2, arcTo2Y2, arcTo2R);
                break;
            case 16: // scale
                Object [] scaleArgs = parseParams(objectArgs,"scaleWidth","scaleHeight");
                float scaleWidth    = toFloat(scaleArgs[0]);
                float scaleHeight   = toFloat(scaleArgs[1]);
                gCanvas2DContext.scale(scaleWidth, scaleHeight);
                break;
            case 17: // rotate
                Object [] rotateArgs = parseParams(objectArgs,"rotate");
                float rotate    = toFloat(rotateArgs[0]);
                gCanvas2DContext.rotate(rotate);
                break;
            case 18: // translate
                Object [] translateArgs = parseParams(objectArgs,"x","y");
                float translateX    = toFloat(translateArgs[0]);
                float translateY    = toFloat(translateArgs[1]);
                gCanvas2DContext.translate(translateX, translateY);
                break;
            case 19: // transform
                Object [] transformArgs = parseParams(objectArgs,"a","b","c","d","e","f");
                float transformA        = toFloat(transformArgs[0]);
                float transformB        = toFloat(transformArgs[1]);
                float transformC        = toFloat(transformArgs[2]);
                float transformD        = toFloat(transformArgs[3]);
                float transformE        = toFloat(transformArgs[4]);
                float transformF        = toFloat(transformArgs[5]);
                gCanvas2DContext.transform(transformA, transformB, transformC, transformD, transformE, transformF);
                break;
            case 20: // setTransform
                Object [] setTransFormArgs = parseParams(objectArgs,"a","b","c","d","e","f");
                float setTransformA        = toFloat(setTransFormArgs[0]);
                float setTransformB        = toFloat(setTransFormArgs[1]);
                float setTransformC        = toFloat(setTransFormArgs[2]);
                float setTransformD        = toFloat(setTransFormArgs[3]);
                float setTransformE        = toFloat(setTransFormArgs[4]);
                float setTransformF        = toFloat(setTransFormArgs[5]);
                gCanvas2DContext.setTransform(setTransformA, setTransformB, setTransformC, setTransformD, setTransformE, setTransformF);
                break;
            case 21: // fillText
                Object [] fillTextArgs = parseParams(objectArgs,"text","x","y","maxWidth");
                text     = toStr(fillTextArgs[0]);
                float fillTextX    = toFloat(fillTextArgs[1]);
                float fillTextY    = toFloat(fillTextArgs[2]);
                maxWidth = toFloat(fillTextArgs[3]);
                // A maxWidth of zero or less selects the three-argument overload, so text is not
                // constrained when maxWidth is absent.
                if(maxWidth > 0){
                    gCanvas2DContext.fillText(text, fillTextX, fillTextY, maxWidth);
                } else {
                    gCanvas2DContext.fillText(text, fillTextX, fillTextY);
                }
                break;
            case 22: // strokeText
                Object [] strokeTextArgs = parseParams(objectArgs,"text","x","y","maxWidth");
                text = toStr(strokeTextArgs[0]);
                float strokeTextX = toFloat(strokeTextArgs[1]);
                float strokeTextY = toFloat(strokeTextArgs[2]);
                // Same rule as fillText: maxWidth is converted again and used only when it is
                // positive.
                if(toFloat(strokeTextArgs[3]) > 0){
                    maxWidth = toFloat(strokeTextArgs[3]);
                    gCanvas2DContext.strokeText(text, strokeTextX, strokeTextY, maxWidth);
                } else {
                    gCanvas2DContext.strokeText(text, strokeTextX, strokeTextY);
                }
                break;
            case 23: // measureText
                Object [] measureTextArgs = parseParams(objectArgs,"text","font");
                // save and restore bracket setFont, so a font given only for measuring does not
                // leak into later drawing commands. Empty text skips the native call and returns
                // 0.0f.
                gCanvas2DContext.save();
                gCanvas2DContext.setFont(toStr(measureTextArgs[1]));
                text          = toStr(measureTextArgs[0]);
                result        = 0.0f;
                if(!TextUtils.isEmpty(text)){
                    result = gCanvas2DContext.measureText(text);
                    // A non-positive width is only logged. It is still returned to the caller.
                    if(((Float)result)<=0){
                        CLog.i("GCanvas", "measureText return 0:"+result+","+text);
                    }
                }
                gCanvas2DContext.restore();
                this.canvasObject.flushCommands();
                return result;
            case 24: // getImageData
                Object [] getImgArgs = parseParams(objectArgs,"x","y","width","height");
                int imgArgsX = toInteger(getImgArgs[0]);
                int imgArgsY = toInteger(getImgArgs[1]);
                int imgArgsW = toInteger(getImgArgs[2]);
                int imgArgsH = toInteger(getImgArgs[3]);
                /**
                 * 宽高为负数时，将起点移到另一侧并把宽高转换为正数
                 */
                Map<String,Object> getImgDataError = new HashMap<>();
                Map<String,Object> getImgData      = new HashMap<>();
                // A negative width moves the origin to the other edge. For example, x=10 and w=-4
                // become x=6 and w=4, covering columns 6 to 9. Heights are handled the same way
                // below.
                if(imgArgsW < 0){
                    imgArgsX = imgArgsX + imgArgsW;
                    imgArgsW = Math.abs(imgArgsW);
                }
                if(imgArgsH < 0){
                    imgArgsY = imgArgsY + imgArgsH;
                    imgArgsH = Math.abs(imgArgsH);
                }
                // The check runs after flipping, so a width of -9000 is rejected as well. The
                // error map carries a single "error" key.
                if(imgArgsW > MAX_GET_IMAGE_SIZE || imgArgsH > MAX_GET_IMAGE_SIZE){
                    getImgDataError.put("error", "size exceed 8192");
                    result = getImgDataError;
                    return result;
                }

                GImageData imgdata = gCanvas2DContext.getImageData(imgArgsX, imgArgsY, imgArgsW, imgArgsH);
                if(imgdata != null){
                    getImgData.put("width", imgdata.width);
                    getImgData.put("height",imgdata.height);
                    // Masking with 0xff turns signed bytes into 0..255, so byte -1 becomes 255.
                    // The returned "data" array has the same length as the pixel array, and width
                    // and height come from the image the context returned.
                    int [] bytes = new int[imgdata.pixels.length];
                    for(int i = 0 ; i < imgdata.pixels.length ; i ++){
                        bytes[i] = imgdata.pixels[i] & 0xff;
                    }
                    getImgData.put("data", bytes);
                    result=getImgData;
                    return result;
                } else {
                    // A null image from the context becomes an error map, not an exception.
                    getImgDataError.put("error", "get fail: pixels is empty");
                    CLog.i("GCanvas", "getImageData fail: pixels is empty");
                    result=getImgDataError;
                    return result;
                }
            case 25: // putImageData
                // Coordinates come from parseParams, while the pixel list is read from the "data"
                // key. That key is found only when args is a Map, and a fastjson JSONObject also
                // implements Map. With positional args, imageDataList stays null and nothing is
                // drawn.
                Object [] putImgArgs   = parseParams(objectArgs,"x","y","width","height","dirtyX","dirtyY","dirtyWidth","dirtyHeight");
                List imageDataList     = null;
                if(objectArgs instanceof JSONObject){
                    JSONObject imageObj = (JSONObject)objectArgs;
                    imageDataList       = imageObj.getJSONArray("data");
                } else if (objectArgs instanceof Map){
                    Map imageObj = (Map)objectArgs;
                    if(imageObj.get("data") instanceof List){
                        imageDataList = (List)imageObj.get("data");
                    }
                }
                byte [] imageBytes = null;
                if(imageDataList != null){
                    imageBytes = new byte[imageDataList.size()];
                    for(int i = 0 ; i < imageDataList.size() ; i ++){
                        Object obj = imageDataList.get(i);
                        // Each element becomes one byte. A Character or a String contributes its
                        // first char, and an Integer keeps its low eight bits, so 255 is stored as
                        // byte -1 with the same bits. Elements of any other type leave 0 in that
                        // slot.
                        if (obj instanceof Character) {
                            Character c = (Character) obj;
                            imageBytes[i] = (byte) c.charValue();
                        } else if (obj instanceof String) {
                            String stringValue = (String) obj;
                            imageBytes[i] = (byte) stringValue.charAt(0);
                        } else if (obj instanceof Integer) {
                            Integer number = (Integer) obj;
                            imageBytes[i] = (byte) number.intValue();
                        }
                    }
                }
                if(imageBytes != null) {
                    int putImgX = toInteger(putImgArgs[0]);
                    int putImgY = toInteger(putImgArgs[1]);
                    int putImgW = toInteger(putImgArgs[2]);
                    int putImgH = toInteger(putImgArgs[3]);
                    // dirty区域的参数
                    int putImgDX = toInteger(putImgArgs[4]);
                    int putImgDY = toInteger(putImgArgs[5]);
                    int putImgDW = toInteger(putImgArgs[6]);
                    int putImgDH = toInteger(putImgArgs[7]);

                    // A dirty width or height of zero or less means the full image in that
                    // direction.
                    if (putImgDW <= 0) {
                        putImgDW = putImgW;
                    }
                    if (putImgDH <= 0) {
                        putImgDH = putImgH;
                    }

                    // The data must hold at least width times height times 4 bytes; a 2x2 image
                    // needs 16. The product is computed in long so large sizes cannot overflow
                    // int. On failure the case breaks out, returns null and does not swap.
                    if (putImgW <= 0 || putImgH <= 0
                            || (long) putImgW * (long) putImgH * 4L > imageBytes.length) {
                        CLog.i("GCanvas", "putImageData fail: data size mismatch");
                        break;
                    }
                    // A negative dirty origin is moved to 0, and the size shrinks by the same
                    // amount. For example, DX=-3 and DW=10 become DX=0 and DW=7.
                    if (putImgDX < 0) {
                        putImgDW += putImgDX;
                        putImgDX = 0;
                    }
                    if (putImgDY < 0) {
                        putImgDH += putImgDY;
                        putImgDY = 0;
                    }
                    // The dirty region is clipped to the right and bottom edges. For example, W=8,
                    // DX=5 and DW=7 give DW=3. The sum is computed in long to avoid overflow.
                    if ((long) putImgDX + putImgDW > putImgW) {
                        putImgDW = putImgW - putImgDX;
                    }
                    if ((long) putImgDY + putImgDH > putImgH) {
                        putImgDH = putImgH - putImgDY;
                    }
                    // A region that is empty after clipping draws nothing and skips the swap.
                    if (putImgDW <= 0 || putImgDH <= 0) {
                        break;
                    }

                    GImageData putImgData = new GImageData();
                    putImgData.pixels = imageBytes;
                    putImgData.width = putImgW;
                    putImgData.height= putImgH;
                    gCanvas2DContext.putImageData(putImgData,putImgX,putImgY, putImgDX, putImgDY, putImgDW, putImgDH);

                    // Swapping here makes the put visible at once; the batch end swaps again.
                    swapBuffer();
                }
                break;
            case 27: // drawImage
                // Three, five or nine arguments match the canvas drawImage forms, and unused
                // source and destination sizes are passed as zero. Any other count draws nothing.
                // Only the three-argument form converts the resource with toStr; the other forms
                // pass it raw to drawImage, which casts it to String.
                if(argc == 3) {
                    Object [] args6Img = parseParams(objectArgs,"imageResource","dx","dy");
                    imageResource  = toStr(args6Img[0]);
                    float dx = toFloat(args6Img[1]);
                    float dy = toFloat(args6Img[2]);
                    drawImage(imageResource, 0,0,0,0,dx,dy,0,0);
                } else if(argc == 5){
                    Object [] args6Img = parseParams(objectArgs,"imageResource","dx","dy","dWidth","dHeight");
                    imageResource       = args6Img[0];
                    float dx      = toFloat(args6Img[1]);
                    float dy      = toFloat(args6Img[2]);
                    float dWidth  = toFloat(args6Img[3]);
                    float dHeight = toFloat(args6Img[4]);
                    drawImage(imageResource, 0,0,0,0,dx,dy,dWidth,dHeight);
                } else if(argc == 9){
                    Object[] args9Img       = parseParams(objectArgs,"imageResource","sx","sy","sWidth","sHeight","dx","dy","dWidth","dHeight");
                    imageResource    = args9Img[0];
                    float sx       = toFloat(args9Img[1]);
                    float sy       = toFloat(args9Img[2]);
                    float sWidth   = toFloat(args9Img[3]);
                    float sHeight  = toFloat(args9Img[4]);
                    float dx       = toFloat(args9Img[5]);
                    float dy       = toFloat(args9Img[6]);
                    float dWidth   = toFloat(args9Img[7]);
                    float dHeight  = toFloat(args9Img[8]);
                    drawImage(imageResource, sx,sy,sWidth,sHeight,dx,dy,dWidth,dHeight);
                }
                break;
            case 28: // save
                gCanvas2DContext.save();
                break;
            case 29: // restore
                gCanvas2DContext.restore();
                break;
            case 30: // createLinearGradient
                // protocal must be non-null here. Only entries that arrive with an action key
                // carry one.
                createLinearGradient(objectArgs, protocal);
                break;
            case 31: // createRadialGradient
                handleCreateRadialGradient(objectArgs, protocal);
                break;
            case 32: // createPattern
                performCreatePattern(objectArgs, protocal);
                break;
            case 33: // setLineDash
                // lineDashes must be a JSONArray. An empty array, or any other type, leaves the
                // current dash pattern unchanged.
                Object [] setLineDashArgs = parseParams(objectArgs,"lineDashes");
                JSONArray lineDashJsonArray = null;
                if(setLineDashArgs[0] instanceof JSONArray){
                    lineDashJsonArray  = (JSONArray)setLineDashArgs[0];
                    if(lineDashJsonArray.size() > 0){
                        float [] lineDashes = new float[lineDashJsonArray.size()];
                        for(int i = 0 ;i < lineDashJsonArray.size() ; i ++){
                            lineDashes[i] = toFloat(lineDashJsonArray.get(i));
                        }
                        gCanvas2DContext.setLineDash(lineDashes);
                    }
                }
                break;
            case 35: // drawCanvas
                // Uses the same three, five or nine argument forms as drawImage, with the canvas
                // id read through toStr.
                if(argc == 3) {
                    Object [] paramsDrawCanvas6 = parseParams(objectArgs, "id", "dx", "dy");
                    String idName6 = toStr(paramsDrawCanvas6[0]);
                    float drawCanvasDx6 = toFloat(paramsDrawCanvas6[1]);
                    float drawCanvasDy6 =  toFloat(paramsDrawCanvas6[2]);
                    drawCanvas(gCanvas2DContext, idName6, 0,0,0,0,drawCanvasDx6,drawCanvasDy6,0,0);
                } else if(argc == 5) {
                    Object[] paramsDrawCanvas8 = parseParams(objectArgs,"id","dx","dy","dWidth","dHeight");
                    String idName8 = toStr(paramsDrawCanvas8[0]);
                    float drawCanvasDx8 = toFloat(paramsDrawCanvas8[1]);
                    float drawCanvasDy8 =  toFloat(paramsDrawCanvas8[2]);
                    float drawCanvasDwidth8 = toFloat(paramsDrawCanvas8[3]);
                    float drawCanvasDheight8 =  toFloat(paramsDrawCanvas8[4]);
                    drawCanvas(gCanvas2DContext, idName8, 0,0,0,0,drawCanvasDx8,drawCanvasDy8,drawCanvasDwidth8,drawCanvasDheight8);
                } else if(argc == 9) {
                    Object[] paramsDrawCanvas = parseParams(objectArgs,"id","sx","sy","sWidth","sHeight","dx","dy","dWidth","dHeight");
                    String idName = toStr(paramsDrawCanvas[0]);
                    float paramsDrawCanvasSx = toFloat(paramsDrawCanvas[1]);
                    float paramsDrawCanvasSy =  toFloat(paramsDrawCanvas[2]);
                    float paramsDrawCanvasSWidth = toFloat(paramsDrawCanvas[3]);
                    float paramsDrawCanvasSHeight =  toFloat(paramsDrawCanvas[4]);
                    float paramsDrawCanvasDx = toFloat(paramsDrawCanvas[5]);
                    float paramsDrawCanvasDy =  toFloat(paramsDrawCanvas[6]);
                    float paramsDrawCanvasDWidth = toFloat(paramsDrawCanvas[7]);
                    float paramsDrawCanvasDHeight =  toFloat(paramsDrawCanvas[8]);
                    drawCanvas(gCanvas2DContext, idName, paramsDrawCanvasSx,paramsDrawCanvasSy,paramsDrawCanvasSWidth,paramsDrawCanvasSHeight,paramsDrawCanvasDx,paramsDrawCanvasDy,paramsDrawCanvasDWidth,paramsDrawCanvasDHeight);
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * 设置canvas属性
     * @param key
     * @param value
     */
    private void callSetProperty(String key, Object value){
        // The try covers the whole switch, so conversion errors are logged rather than aborting
        // the batch loop. It also covers a null key, since switching on a null String throws
        // NullPointerException.
        try{
            String strValue = "";
            // strValue stays "" unless value is a String. Properties that read strValue therefore
            // ignore non-string values, while numeric properties convert value directly.
            boolean valueIsStr = value instanceof String;
            if(valueIsStr){
                strValue = (String)value;
            }
            switch (key) {
                case "lineWidth":
                    float values = toFloat(value);
                    gCanvas2DContext.setLineWidth(values);
                    break;
                case "fillStyle":
                    setFillStyle(value);
                    break;
                case "strokeStyle":
                    setStrokeStyle(value);
                    break;
                case "lineJoin":
                    // isEmptyValue also rejects the text "null", so a missing value does not reset
                    // the join style.
                    if (!isEmptyValue(strValue)) {
                        gCanvas2DContext.setLineJoin(strValue);
                    }
                    break;
                case "lineCap":
                    if (!isEmptyValue(strValue)) {
                        gCanvas2DContext.setLineCap(strValue);
                    }
                    break;
                case "globalAlpha":
                    gCanvas2DContext.setGlobalAlpha(toFloat(value));
                    break;
                case "globalCompositeOperation":
                    if (!isEmptyValue(strValue)) {
                        gCanvas2DContext.setGlobalCompositeOperation(strValue);
                    }
                    break;
                case "font":
                    if (!isEmptyValue(strValue)) {
                        gCanvas2DContext.setFont(strValue);
                    }
                    break;
                case "textBaseline":
                    if (!isEmptyValue(strValue)) {
                        gCanvas2DContext.setTextBaseline(strValue);
                    }
                    break;
                case "textAlign":
                    if (!isEmptyValue(strValue)) {
                        gCanvas2DContext.setTextAlign(strValue);
                    }
                    break;
                case "miterLimit":
                    gCanvas2DContext.setMiterLimit(toFloat(value));
                    break;
                case "shadowColor":
                    if (!isEmptyValue(strValue)) {
                        gCanvas2DContext.setShadowColor(strValue);
                    }
                    break;
                case "shadowBlur":
                    // shadowBlur is passed as an integer; every other numeric property is passed
                    // as a float.
                    gCanvas2DContext.setShadowBlur(toInteger(value));
                    break;
                case "shadowOffsetX":
                    gCanvas2DContext.setShadowOffsetX(toFloat(value));
                    break;
                case "shadowOffsetY":
                    gCanvas2DContext.setShadowOffsetY(toFloat(value));
                    break;
                case "lineDashOffset":
                    gCanvas2DContext.setLineDashOffset(toFloat(value));
                    break;
            }
        } catch (Exception e) {
            CLog.e("GCanvas", e);
        }
    }


    /**
     * 设置FillStyle
     * @param value
     */
    private void setFillStyle(Object value){
        // The object form {"$callId": id} refers to a shader stored by a create command. Its key
        // is "$callId", while creation reads "callId" from the entry. A stored object of any other
        // type is ignored.
        if(value instanceof JSONObject){
            JSONObject styleObject = (JSONObject)value;
            String callId = styleObject.getString("$callId");
            if(TextUtils.isEmpty(callId)){
                CLog.i("GCanvas", "invalid setFillStyle: nest callId isEmpty");
            } else {
                Object styleObj = shaderObjectMap.get(callId);
                if (styleObj != null) {
                    if(styleObj instanceof GLinearGradient){
                        gCanvas2DContext.setFillStyle((GLinearGradient)styleObj);
                    } else if(styleObj instanceof GRadialGradient){
                        gCanvas2DContext.setFillStyle((GRadialGradient)styleObj);
                    } else if(styleObj instanceof GPattern){
                        gCanvas2DContext.setFillStyle((GPattern)styleObj);
                    }
                } else {
                    CLog.i("GCanvas", "invalid setFillStyle: callId="+callId+" not found");
                }
            }
        } else if(value instanceof String){
            String colorStr = (String)value;
            if(!TextUtils.isEmpty(colorStr)){
                // Colour strings of up to 64 characters are applied. Longer ones are logged and
                // dropped, and empty ones are ignored without a log.
                if(colorStr.length() <= 64){
                    gCanvas2DContext.setFillStyle(colorStr);
                } else {
                    CLog.i("GCanvas", "invalid setFillStyle:"+colorStr);
                }
            }
        }
    }

    /**
     * 设置StrokeStyle
     * @param value
     */
    private void setStrokeStyle(Object value){
        // Works like setFillStyle but logs nothing. A missing callId passes null to HashMap.get,
        // which returns null, so the value is ignored.
        if(value instanceof JSONObject){
            JSONObject styleObject = (JSONObject)value;
            String callId = styleObject.getString("$callId");
            Object styleObj = shaderObjectMap.get(callId);
            if(styleObj != null) {
                if(styleObj instanceof GLinearGradient){
                    gCanvas2DContext.setStrokeStyle((GLinearGradient)styleObj);
                } else if(styleObj instanceof GRadialGradient){
                    gCanvas2DContext.setStrokeStyle((GRadialGradient)styleObj);
                } else if(styleObj instanceof GPattern){
                    gCanvas2DContext.setStrokeStyle((GPattern)styleObj);
                }
            }
        } else if(value instanceof String){
            String colorStr = (String)value;
            if(!TextUtils.isEmpty(colorStr)){
                if(colorStr.length() <= 64){
                    gCanvas2DContext.setStrokeStyle(colorStr);
                }
            }
        }
    }

    /**
     * 解析linearGradient命令
     * @param objectArgs
     * @param protocal
     */
    private void createLinearGradient(Object objectArgs, JSONObject protocal){
        // The id comes from the protocol entry, not from args. Without one, nothing is created,
        // and later style references to it find nothing.
        final String callId = protocal.getString(NEST_CALL_ID);
        if(!TextUtils.isEmpty(callId)) {
            Object [] args  = parseParams(objectArgs, "x0", "y0", "x1", "y1");
            float   x0      = toFloat(args[0]);
            float   y0      = toFloat(args[1]);
            float   x1      = toFloat(args[2]);
            float   y1      = toFloat(args[3]);
            GLinearGradient gradient = new GLinearGradient(x0, y0, x1, y1);
            // Colour stops are added before the gradient is stored, so any later lookup gets the
            // finished gradient.
            invokeNestedApiCall(gradient,protocal);
            shaderObjectMap.put(callId, gradient);
        }
    }

    /**
     * 解析radial命令
     * @param objectArgs
     * @param protocal
     */
    private void handleCreateRadialGradient(Object objectArgs, JSONObject protocal){
        final String callId = protocal.getString(NEST_CALL_ID);
        if(!TextUtils.isEmpty(callId)) {
            Object [] args = parseParams(objectArgs, "x0", "y0", "r0", "x1", "y1", "r1");
            float x0 = toFloat(args[0]);
            float y0 = toFloat(args[1]);
            float r0 = toFloat(args[2]);
            float x1 = toFloat(args[3]);
            float y1 = toFloat(args[4]);
            float r1 = toFloat(args[5]);

            GRadialGradient gradient = new GRadialGradient(x0, y0, r0, x1, y1, r1);
            // Same order as the linear case: stops first, then the map entry under callId.
            invokeNestedApiCall(gradient,protocal);
            shaderObjectMap.put(callId, gradient);
        }
    }

    /**
     * 解析pattern命令
     * @param objectArgs
     * @param protocal
     */
    private void performCreatePattern(Object objectArgs, JSONObject protocal){
        final String callId = protocal.getString(NEST_CALL_ID);
        if(!TextUtils.isEmpty(callId)) {
            Object [] args = parseParams(objectArgs,"tempPath","mode");
            Object imgUri   = args[0];
            String repeat   = toStr(args[1]);
            // tempPath must be a decimal integer string, which is used as the bitmap id. A
            // non-numeric value throws NumberFormatException, which is not caught in this method.
            // mode is passed on unchanged after toStr.
            int bitmapId    = Integer.valueOf((String)imgUri);
            GPattern patternObj = new GPattern(bitmapId,repeat);
            shaderObjectMap.put(callId, patternObj);
        }
    }

    /**
     * 执行渐变对象上的嵌套api调用(addColorStop)
     */
    private void invokeNestedApiCall(Object obj,JSONObject jsonObject){
        // Sub-calls are applied in list order. Only addColorStop is acted on, and only for the two
        // gradient types; other actions are skipped.
        JSONArray nestedArray = jsonObject.getJSONArray(NESTED);
        for(int i = 0 ; i < nestedArray.size() ; i ++){
            JSONObject tempJson    = nestedArray.getJSONObject(i);
            String     tempAction  = tempJson.getString(ACTION);
            if(TextUtils.equals(ADD_COLOR_STOP, tempAction)){
                // Each sub-call's args are positional: [pos, color].
                Object [] colorArgs = parseParams(tempJson.getJSONArray(ARGS),"pos","color");

                if(obj instanceof GLinearGradient){
                    ((GLinearGradient)obj).addColorStop(
                            toFloat(colorArgs[0]),
                            toStr(colorArgs[1])
                    );
                }else if(obj instanceof GRadialGradient){
                    ((GRadialGradient)obj).addColorStop(
                            toFloat(colorArgs[0]),
                            toStr(colorArgs[1])
                    );
                }
            }
        }
    }

    /**
     * 绘制图像
     */
    private void drawImage(Object imageResource, float sx,float sy,float sWidth,float sHeight,float dx,float dy,float dWidth,float dHeight){
        try{
            // A resource that is not a String fails the cast and is logged as a warning instead of
            // propagating. In the three- and five-argument forms, the source sizes arrive as zero.
            gCanvas2DContext.drawImage((String) imageResource, 0, 0, sx, sy, sWidth, sHeight, dx, dy, dWidth, dHeight);
        } catch (Exception e) {
            CLog.w("GCanvas", e);
        }

    }


    private void drawCanvas(GCanvas2DContext gCanvas2DContext, String name, float... values) {
        // values arrive as sx, sy, sWidth, sHeight, dx, dy, dWidth, dHeight. The context parameter
        // shadows the field, and the call site passes the field.
        gCanvas2DContext.drawCanvas(name, values);
    }

    /**
     * 将值转换为string
     * @param object
     * @return
     */
    private String toStr(Object object){
        return CanvasUtil.toStr(object);
    }

    /**
     * 将值转换为int
     * @param object
     * @return
     */
    private int toInteger(Object object){
        return CanvasUtil.toInteger(object);
    }

    private float toFloat(Object object) {
        // Passes 0.0f as the fallback value for CanvasUtil.toFloat.
        return toFloat(object, 0.0f);
    }

    /**
     * 将值转换为float
     * @param object
     * @param defaultValue
     * @return
     */
    private float toFloat(Object object, float defaultValue) {
        return CanvasUtil.toFloat(object, defaultValue);
    }

    /**
     * 按参数名取出动作参数
     * @param actionObject
     * @param actionParamKeys
     * @return
     */
    private Object[] parseParams(Object actionObject,String... actionParamKeys){
        // When more keys are asked for than the buffer holds, it is replaced by one twice the key
        // count. Every call hands the same buffer to CanvasUtil.parseParams, and each caller here
        // reads its values out before parsing again.
        if(actionParamsBuffer.length < actionParamKeys.length){
            actionParamsBuffer = null;
            actionParamsBuffer = new Object[actionParamKeys.length*2];
        }
        return CanvasUtil.parseParams(actionParamsBuffer,actionObject,actionParamKeys);
    }


    /**
     * 判断是否为空字符串或"null"
     * @param str
     * @return
     */
    private boolean isEmptyValue(String str){
        // A null string short-circuits at isEmpty before toLowerCase runs. "NULL" and "Null" also
        // count as empty.
        boolean result = TextUtils.isEmpty(str) || TextUtils.equals("null",str.toLowerCase());
        return result;
    }

}
