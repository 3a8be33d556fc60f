/*
 * Exposes MediaPlayer playback to script callers through JSBridge methods, with each audio
 * instance keyed by an integer id that load either takes from the arguments or draws from a
 * counter. For each id the bridge keeps a player, the invoke context whose success and failed
 * callbacks report later events, a status code, the saved load parameters, and membership in the
 * autoplay, loop and focus-paused lists; every method reads and updates this shared state. load
 * must run before play, pause or stop: it registers the player and starts asynchronous
 * preparation. The prepared, completion and error listeners then update the status and trigger
 * deferred autoplay or looping through _play_. Playback requests audio focus sized by the clip
 * duration, and the focus listener pauses, ducks, resumes or stops all players as the system
 * grants or removes focus.
 */
package com.taobao.android.miniaudio.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioBridge extends JSBridge {

    static String TAG = "AudioBridge";
    /**
     * Filled from the first bridge call that supplies a context, then used by the focus request
     * and release, which get no context of their own.
     */
    Context mContext = null;


    //audioid generate
    private AtomicInteger generateId = new AtomicInteger(1);

    //mediaplayer
    private Map<Integer, MediaPlayer> mediaMap = new HashMap<>();

    //js context
    private Map<Integer, JSInvokeContext> contextMap = new HashMap<>();

    //status
    private Map<Integer,Integer> statusMap = new HashMap<>();

    //save params
    private Map<Integer, JSONObject> paramsMap = new HashMap<>();

    //delay auto play
    private List<Integer> autoStartPlayWhenReady = new ArrayList<>();

    //delay loop
    private List<Integer> loopWhenPlayEnded = new ArrayList<>();

    //paused on transient audio focus loss
    private List<Integer> pausedWhenLoseAudioFocus = new ArrayList<>();


    /**
     * Fetched lazily by getAudioManager and then reused for every focus request and release.
     */
    private AudioManager mAudioManager = null;
    /**
     * Set when fetching the audio service or requesting focus throws; once set, _play_ goes on
     * starting players even when the focus request is not granted.
     */
    boolean mHasErrorInGainAudioFocus = false;


    /**
     * Bound to the main looper, so the delayed loop restart in the completion listener runs on the
     * main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One shared instance of each listener serves every player; each listener maps the player back
     * to its id with getIdByPlayer.
     */
    WXAudioOnPreparedListener mPreparedListener = new WXAudioOnPreparedListener();
    WXAudioOnCompletionListener mCompletionListener = new WXAudioOnCompletionListener();
    WXAudioOnErrorListener mErrorListener = new WXAudioOnErrorListener();

    private class WXAudioOnPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // getIdByPlayer gives -1 for a player not in mediaMap, and the later steps then find
            // nothing stored for that id.
            Integer id = getIdByPlayer(mp);

            changeStatus(id,AudioConstants.MEDIA_STATUS_READY);

            // A play request that arrived before preparation finished, or autoplay from load, was
            // parked in this list; it is removed before _play_, so the READY status just set makes
            // _play_ start the player at once instead of parking it again.
            if(autoStartPlayWhenReady.size() > 0 && autoStartPlayWhenReady.contains(id)) {
                if(contextMap.containsKey(id)) {
                    JSInvokeContext invokeContext = contextMap.get(id);
                    autoStartPlayWhenReady.remove(id);
                    _play_(id,invokeContext);
                }
            }

            // The duration in milliseconds is stored in the saved load params so a later _play_
            // can size its focus request; a JSONException from put is ignored.
            if(paramsMap.get(id) != null) {
                try {
                    paramsMap.get(id).put(AudioConstants.KEY_DURATION,mp.getDuration());
                }catch (JSONException e) {

                }
            }

            invokeSuccessCall(null);
        }
    };

    private class WXAudioOnErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            int id = getIdByPlayer(mp);
            // Status becomes ERROR, so _play_ on this id does nothing until a new load prepares
            // it; returning true marks the error as handled, so MediaPlayer does not follow it
            // with a completion callback.
            changeStatus(id,AudioConstants.MEDIA_STATUS_ERROR);

            // The failure goes to the context saved by the last load of this id, with the network
            // error code and MediaPlayer's what and extra values in the message.
            invokeErrorCall(generateCallbackValue(id,AudioConstants.MEDIA_STATUS_ERROR,AudioConstants.MEDIA_ERR_NETWORK,"error in loading audio. what:"+what+" extra:"+extra));
            return true;
        }
    };

    private class WXAudioOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            final Integer id = getIdByPlayer(mp);
            changeStatus(id,AudioConstants.MEDIA_STATUS_ENDED);

            // Looping is done here rather than by MediaPlayer: after the 100 ms delay the id is
            // replayed if it still has the loop flag and a context, and _play_ sees ENDED, rewinds
            // to 0 and starts again. _stop_ removes the flag, so a stop during the delay ends the
            // loop.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(loopWhenPlayEnded.contains(id) && contextMap.containsKey(id)) {
                        _play_(id,contextMap.get(id));
                    }
                }
            }, AudioConstants.delay);
        }
    };


    private WXAudioFocusListener mAudioFocusListener = new WXAudioFocusListener();

    /**
     * Reacts to system audio focus changes for all players at once; each branch locks on the
     * listener itself, so the branches' updates of the paused list and the duck flag do not
     * interleave with one another.
     */
    class WXAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        /**
         * True while players are ducked to 0.3, so the next full gain knows to raise them again.
         */
        boolean meetMayDuck = false;

        public void onAudioFocusChange(int focusChange) {

            // On a transient loss every playing player is paused and its id remembered, so the
            // matching gain resumes exactly those players.
            if(focusChange==AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // 失去焦点
                synchronized (this) {

                    for(Integer key : mediaMap.keySet()) {
                        MediaPlayer mediaPlayer = getPlayer(key);
                        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                            _pause_(key);
                            pausedWhenLoseAudioFocus.add(key);
                        }
                    }

                }

            } else if (focusChange==AudioManager.AUDIOFOCUS_GAIN){
                // 获得焦点
                synchronized (this) {

                    // The list is cleared after resuming, so a player the user pauses later is
                    // not started again by a later focus gain.
                    for(Integer key : pausedWhenLoseAudioFocus) {
                        // Resumes through _play_ with the context saved by load; the PAUSE status
                        // set on loss leads to a plain start after a fresh focus request.
                        _play_(key,contextMap.get(key));
                    }
                    pausedWhenLoseAudioFocus.clear();

                    // Volume goes back to 1 on every player, not to any level set before the duck.
                    if (meetMayDuck) {
                        //前面duck音量
                        _setVolume_(1f);
                        meetMayDuck = false;
                    }
                }

            } else if(focusChange==AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK){
                // 临时失去焦点(可降低音量继续播放)
                synchronized (this) {
                    // Ducking lowers every player to 0.3 instead of pausing it.
                    _setVolume_(0.3f);
                    meetMayDuck = true;
                }

            } else if(focusChange==AudioManager.AUDIOFOCUS_LOSS) {
                // 彻底失去焦点
                synchronized (this) {
                    // A permanent loss stops every player and then releases focus; by then _stop_
                    // has moved the stopped players from PLAYING to ENDED, so the idle check in
                    // abandonAudioFocus passes.
                    stopAll();// 直接stopAll，无播放无法恢复。
                    abandonAudioFocus();
                }
            }

        }

        /**
         * Goes through every registered id; for a player that is not playing, _stop_ only clears
         * its loop flag.
         */
        private void stopAll() {
            Set<Integer> keys = mediaMap.keySet();
            for(Integer key : keys) {
                _stop_(key);
            }
        }
    }

    /**
     * Matches the mediaType argument case-insensitively: WAV, MP3, AAC/MP4 and AMR give probably,
     * application/octet-stream gives the none constant, and any other value gives maybe. For
     * example, AUDIO/MP3 returns probably and audio/ogg returns maybe.
     */
    @JSBridgeMethod
    public String canPlayType(Map<String, Object> args, JSInvokeContext context) {

        JSONObject param = new JSONObject(args);
        String mediaType = param.optString(AudioConstants.KEY_PLTYTYPE);

        if("audio/wav".equalsIgnoreCase(mediaType) || "audio/x-wav".equalsIgnoreCase(mediaType)) {
            return AudioConstants.CAN_PLAY_TYPE_PROBABLY;
        }else if("audio/mp3".equalsIgnoreCase(mediaType)) {
            return AudioConstants.CAN_PLAY_TYPE_PROBABLY;
        }else if("audio/aac".equalsIgnoreCase(mediaType) || "audio/mp4".equalsIgnoreCase(mediaType) ) {
            return AudioConstants.CAN_PLAY_TYPE_PROBABLY;
        }else if("audio/amr".equalsIgnoreCase(mediaType)) {
            return AudioConstants.CAN_PLAY_TYPE_PROBABLY;
        }else if("application/octet-stream".equalsIgnoreCase(mediaType)){
            return AudioConstants.CAN_PLAY_TYPE_NONE;
        }else {
            return AudioConstants.CAN_PLAY_TYPE_MAYBE;
        }
    }

    /**
     * Without a url argument or a context it only logs and returns, with no callback. The success
     * callback carrying the id is sent as soon as preparation starts, not when it ends; readiness
     * is tracked by the prepared listener.
     */
    @JSBridgeMethod
    public void load(Map<String, Object> args, JSInvokeContext context) {

        if(null == args || null == context || !args.containsKey(AudioConstants.KEY_URL)) {
            Log.e(TAG,"load: error args");
            return;
        }

        if(mContext == null) {
            mContext = context.getContext();
        }

        //step0: parse params
        JSONObject param = new JSONObject(args);
        Integer id = -1;
        Map<String,String> errMsg = new HashMap<>();

        // A caller-supplied id reuses that instance and its player; without one, a new id comes
        // from the counter, which starts at 1, so the first generated id is 1 and the next is 2.
        id = param.optInt(AudioConstants.KEY_ID,-1);
        if(id == -1) {
            id = generateId.getAndIncrement();
        }

        String url = param.optString(AudioConstants.KEY_URL,"");

        Uri soundUri = Uri.parse(url);//url
        // An opaque URI such as abc:def, with a scheme but no slash after the colon, fails the
        // call with an empty error map and registers nothing.
        if(!soundUri.isHierarchical()) {
            context.failed(errMsg);//1.empty error 2.format error


        }else {
            // On a reload of a known id, the first saved params are kept and only the autoplay and
            // loop flags are cleared, to be set again below from the new arguments.
            if(paramsMap.containsKey(id)) {
                autoStartPlayWhenReady.remove(id);
                loopWhenPlayEnded.remove(id);

            }else{
                paramsMap.put(id, param);
            }

            // The newest context replaces any earlier one, so later listener events for this id
            // report to the caller of the latest load.
            contextMap.put(id, context);
            // INIT makes a play request that arrives before preparation finishes wait in
            // autoStartPlayWhenReady.
            changeStatus(id,AudioConstants.MEDIA_STATUS_INIT);

            // Creates and registers the player on the first load of this id; a reload reuses it.
            MediaPlayer mediaPlayer = getPlayer(id);

            int volume = param.optInt(AudioConstants.KEY_VOLUME,-1);

            // optInt turns a fraction such as 0.5 into 0, which still differs from the -1 default,
            // so only a missing or non-numeric volume skips this block.
            if(volume != -1) {

                Float fVolume = 0f;
                try{
                    // A fraction such as 0.5 is kept; 0 is skipped by the positive check.
                    fVolume = (float)param.optDouble(AudioConstants.KEY_VOLUME);
                }catch (NumberFormatException e) {

                }

                if(fVolume > 0f) {
                    mediaPlayer.setVolume(fVolume,fVolume);
                }

            }

            boolean autoPlay = param.optBoolean(AudioConstants.KEY_AUTOPLAY,false);
            if(autoPlay) {
                autoStartPlayWhenReady.add(id);
            }

            boolean loop = param.optBoolean(AudioConstants.KEY_LOOP,false);
            if(loop) {
                loopWhenPlayEnded.add(id);
            }

            try {
                // Called only to cache the AudioManager for later focus calls; the result is not
                // used here.
                getAudioManager(context.getContext());
                // reset lets a reused player take a new data source, and the listeners are
                // attached before prepareAsync so they are in place when it reports.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(context.getContext(), soundUri);
                mediaPlayer.setOnCompletionListener(mCompletionListener);
                mediaPlayer.setOnErrorListener(mErrorListener);
                mediaPlayer.setOnPreparedListener(mPreparedListener);
                mediaPlayer.prepareAsync();

                invokeSuccessCall(id);

            }catch (Exception e) {
                // Any failure in reset, setDataSource or prepareAsync marks the id ERROR and
                // reports the message through the context just saved.
                e.printStackTrace();
                changeStatus(id,AudioConstants.MEDIA_STATUS_ERROR);
                Map<String, Object> errMap = generateCallbackValue(id,AudioConstants.MEDIA_STATUS_ERROR,AudioConstants.MEDIA_ERR_OTHER,e.getMessage());
                invokeErrorCall(errMap);

            }
        }

    }

    /**
     * Creates and registers a new player when none exists, so play, pause and stop read mediaMap
     * directly first to reject unknown ids without creating one.
     */
    private MediaPlayer getPlayer(int audioId) {

        MediaPlayer player = mediaMap.get(audioId);

        if(player == null) {
            player = new MediaPlayer();
            mediaMap.put(audioId,player);
        }

        return player;
    }

    /**
     * Keeps a single status per id, overwriting the previous one; the values are the
     * AudioConstants status codes 1 to 6.
     */
    private void changeStatus(int audioId,int status) {
        statusMap.put(audioId,status);
    }

    /**
     * Caches the audio service from the first context that yields it; a throw leaves it null and
     * sets the flag that lets _play_ proceed without focus.
     */
    private AudioManager getAudioManager(Context context) {
        try {
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
        }catch(Exception e) {
            Log.w(TAG,e);
            mHasErrorInGainAudioFocus = true;
        }

        return mAudioManager;
    }

    /**
     * Linear search by reference over mediaMap; returns -1 when the player is not registered.
     */
    private int getIdByPlayer(MediaPlayer mp) {

        Set<Map.Entry<Integer,MediaPlayer>> entries = mediaMap.entrySet();
        Iterator<Map.Entry<Integer,MediaPlayer>> ite = entries.iterator();
        int id = -1;
        while(ite.hasNext()){
            Map.Entry<Integer,MediaPlayer> entry = ite.next();
            if(entry.getValue() == mp){
                id = entry.getKey();
                break;
            }
        }

        return id;
    }

    /**
     * Builds the code and message pair used as a failure payload.
     */
    private Map<String,String> generateMsg(String code,String message) {
        Map<String,String> value = new HashMap<>(2);
        value.put(AudioConstants.KEY_ERR_CODE,code);
        value.put(AudioConstants.KEY_ERR_MESSAGE,message);
        return value;
    }

    /**
     * Wraps the id, status and code/message pair into one callback map; the id is stored as a
     * Long, which invokeErrorCall casts back.
     */
    private Map<String,Object> generateCallbackValue(long id, int status, String code, String message) {
        Map<String, Object> errMap = new HashMap<>(3);
        errMap.put(AudioConstants.KEY_ID,Long.valueOf(id));
        errMap.put(AudioConstants.KEY_STATUS,status);

        Map<String,String> valueMap = generateMsg(code,message);
        errMap.put(AudioConstants.KEY_VALUE,valueMap);
        return errMap;
    }

    /**
     * generateCallbackValue always fills both id and status, so maps built by it reach the saved
     * context; any other map is only logged.
     */
    private void invokeErrorCall(Map<String,Object> result) {
        if(result.get(AudioConstants.KEY_ID) != null && result.get(AudioConstants.KEY_STATUS) != null) {
            Long id = (Long)result.get(AudioConstants.KEY_ID);
            // contextMap is keyed by Integer, so the Long id must be converted
            JSInvokeContext context = contextMap.get(id.intValue());
            context.failed(result);
        }else {
            Log.e(TAG,"back map exclude the value of id or status");
        }
    }

    /**
     * Sends success with a map holding the id to the context saved for that id; with no saved
     * context it only logs.
     */
    private void invokeSuccessCall(Integer id) {
        if(contextMap.get(id) == null) {
            Log.e(TAG,"context not exit");
        }else {
            Map<String,Object> callbackMap = new HashMap<>(1);
            if(id != null) {
                callbackMap.put(AudioConstants.KEY_ID,id);
            }

            JSInvokeContext context = contextMap.get(id);
            context.success(callbackMap);
        }
    }

    /**
     * setVolume
     * @param args
     * @param context
     */
    @JSBridgeMethod
    public void setVolume(Map<String, Object> args, JSInvokeContext context) {

        if(null == args || null == context || !args.containsKey(AudioConstants.KEY_VOLUME)) {
            Log.e(TAG,"setVolume: error args");
            return;
        }

        // paramsMap stays empty until a load with a hierarchical URI has run, so a call before
        // that fails.
        if(paramsMap.size() == 0) {
            Map<String, String> value = generateMsg("Volume error: ","no mediaPlayer exits for changing volume");
            context.failed(value);

        }else {
            if(mContext == null) {
                mContext = context.getContext();
            }

            JSONObject params = new JSONObject(args);
            //setVolume
            Float volume = (float)params.optDouble(AudioConstants.KEY_VOLUME);
            // Applies the same volume to every registered player, not to one id; no id from the
            // request is read.
            _setVolume_(volume);
            context.success(null);
        }

    }

    /**
     * play
     * @param args
     * @param context
     */
    @JSBridgeMethod
    public void play(Map<String, Object> args, JSInvokeContext context) {

        if(null == args || null == context) {
            Log.e(TAG,"play: error args");
            return;
        }

        if(mContext == null) {
            mContext = context.getContext();
        }

        JSONObject params = new JSONObject(args);
        // optInt gives 0 when the id is missing; because the counter starts at 1, this finds a
        // player only if a load was given id 0 explicitly, and otherwise _play_ fails with no
        // mediaPlayer.
        int id = params.optInt(AudioConstants.KEY_ID);
        _play_(id, context);


    }

    /**
     * Sets the left and right channels to the same level on every player.
     */
    private void _setVolume_(Float volume) {
        Iterator<Map.Entry<Integer, MediaPlayer>> entries = mediaMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, MediaPlayer> entry = entries.next();
            entry.getValue().setVolume(volume.floatValue(), volume.floatValue());
        }
    }

    /**
     * Argument and lookup failures go to the context passed in, but focus and state errors, and
     * the success from doPlayInner, go to the context saved by load.
     */
    private void _play_(Integer id, JSInvokeContext context) {

        if(id == null) {
            Map<String, String> value = generateMsg("play error:"," id should not be null");
            context.failed(value);
            return;
        }

        MediaPlayer mediaPlayer = mediaMap.get(id);
        if(mediaPlayer == null) {
            Map<String, String> value = generateMsg("play error:",String.format(" there is no mediaPlayer with its id is %s", String.valueOf(id)));
            context.failed(value);
            return;
        }

        // Stays -1 when no params are saved, and optInt yields 0 before the prepared listener
        // stores the duration; both values lead to the transient focus type.
        int duration = -1;
        try{
            if(paramsMap.get(id) != null) {
                duration = paramsMap.get(id).optInt(AudioConstants.KEY_DURATION);
            }
        }catch(Exception e) {
            Log.e(TAG,e.getMessage());
        }

        // Focus is requested on every call, including resumes from the focus listener and loop
        // restarts.
        boolean focusSuccess = tryToGainAudioFocus(duration);
        // A refused request ends with an error callback, unless an earlier exception set
        // mHasErrorInGainAudioFocus, in which case play goes ahead without focus.
        if(!focusSuccess && !mHasErrorInGainAudioFocus) {
            invokeErrorCall(generateCallbackValue(id,AudioConstants.MEDIA_STATUS_ERROR,"_play_","request audio focus failed. maybe there is a high prior audio task is playing"));
            return;
        }

        // 获取播放器
        try {
            mediaPlayer = getPlayer(id);
            // statusMap.get returns an Integer that is unboxed for these == comparisons; only load
            // registers a player, and it sets a status first, so every id that gets here has one.
            if(AudioConstants.MEDIA_STATUS_PLAYING != statusMap.get(id) && !mediaPlayer.isPlaying()) {
                //if not be prepared yet, wait for 'preparedListener' to play.
                if (AudioConstants.MEDIA_STATUS_READY == statusMap.get(id) || AudioConstants.MEDIA_STATUS_PAUSE == statusMap.get(id)){
                    doPlayInner(id);
                } else if (AudioConstants.MEDIA_STATUS_ENDED == statusMap.get(id)) {
                    // A finished player is paused and rewound to 0 before starting, which is how
                    // both a replay and a loop restart begin from the top.
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    doPlayInner(id);
                } else if (AudioConstants.MEDIA_STATUS_INIT == statusMap.get(id)){
                    // Still preparing, so the id is parked for the prepared listener, which calls
                    // _play_ again once READY. An id in PLAYING or ERROR passes through every
                    // branch with no callback at all.
                    autoStartPlayWhenReady.add(id);
                }
            }
        } catch (IllegalStateException e) {
            // A player call made in the wrong state is reported through the saved context instead
            // of being thrown to the caller.
            invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, "_play_: ", "exception occur. IllegalStateException " + e.getMessage()));
            return;
        }

    }

    /**
     * Checks the id key and the player before pausing, so _pause_ never creates a player; this
     * caller gets success even when nothing was playing.
     */
    @JSBridgeMethod
    public void pause(Map<String, Object> args, JSInvokeContext context) {

        if(null == args || null == context) {
            Log.e(TAG,"pause: error args");
            return;
        }

        if(!args.containsKey(AudioConstants.KEY_ID)) {
            Map<String, String> value = generateMsg("pause error:","id should not be null");
            context.failed(value);

        }else {
            if(mContext == null) {
                mContext = context.getContext();
            }

            JSONObject params = new JSONObject(args);
            int id = params.optInt(AudioConstants.KEY_ID);

            MediaPlayer mediaPlayer = mediaMap.get(id);
            if(mediaPlayer == null) {
                Map<String, String> value = generateMsg("pause error:", String.format(" there is no mediaPlayer with its id is %s", String.valueOf(id)));
                context.failed(value);
                return;
            }

            _pause_(id);
            context.success(null);
        }
    }

    private void _pause_(Integer id) {
        // Callers pass only ids already in mediaMap, so getPlayer returns the loaded player; nothing
        // happens unless it is playing.
        MediaPlayer mediaPlayer = getPlayer(id);

        // A real pause also sends a success with the id to the context saved by load, besides any
        // reply the bridge method sends to its own caller.
        if(mediaPlayer.isPlaying()) {
            try{
                mediaPlayer.pause();
                changeStatus(id,AudioConstants.MEDIA_STATUS_PAUSE);
                invokeSuccessCall(id);
            }catch (Exception e) {
                Log.w(TAG,e);
                invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, "_pause_:", e.getMessage()));
            }
        }

    }

    /**
     * Uses the same argument and player checks as pause, then calls _stop_; the caller gets
     * success whether or not anything was playing.
     */
    @JSBridgeMethod
    public void stop(Map<String, Object> args, JSInvokeContext context) {

        if(null == args || null == context) {
            Log.e(TAG,"stop: error args");
            return;
        }

        if(!args.containsKey(AudioConstants.KEY_ID)) {
            Map<String, String> value = generateMsg("stop error:","id should not be null");
            context.failed(value);

        }else {
            if(mContext == null) {
                mContext = context.getContext();
            }

            JSONObject params = new JSONObject(args);
            int id = params.optInt(AudioConstants.KEY_ID);

            MediaPlayer mediaPlayer = mediaMap.get(id);
            if(mediaPlayer == null) {
                Map<String, String> value = generateMsg("stop error:", String.format(" there is no mediaPlayer with its id is %s", String.valueOf(id)));
                context.failed(value);
                return;
            }

            _stop_(id);
            context.success(null);
        }
    }

    private void _stop_(Integer id) {
        MediaPlayer mediaPlayer = getPlayer(id);
        // The loop flag is removed even when the player is idle, so a completion already waiting
        // on the delayed handler does not restart it.
        loopWhenPlayEnded.remove(id);
        if(mediaPlayer.isPlaying()) {
            try{
                // Stop is a pause plus a rewind to 0 rather than MediaPlayer.stop, so the player
                // stays prepared and _play_ can restart it from ENDED without preparing again.
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                // Status becomes ENDED before abandonAudioFocus runs, so this player no longer
                // counts as playing when it checks.
                changeStatus(id,AudioConstants.MEDIA_STATUS_ENDED);
                invokeSuccessCall(id);
                abandonAudioFocus();
            }catch (Exception e) {
                Log.w(TAG,e);
                invokeErrorCall(generateCallbackValue(id, AudioConstants.MEDIA_STATUS_ERROR, "_stop_:", e.getMessage()));
            }
        }
    }

    /**
     * Chooses the focus type from the duration in milliseconds: over 100000 gets AUDIOFOCUS_GAIN,
     * 1 to 2499 gets a transient duckable request, and anything else gets a plain transient
     * request. For example, 180000 gives GAIN, 1200 gives MAY_DUCK, and 30000 or 0 gives
     * TRANSIENT.
     */
    private boolean tryToGainAudioFocus(int duration) {

        int focusType ;
        boolean result = true;

        if(duration > 100000) {
            focusType = AudioManager.AUDIOFOCUS_GAIN;

        }else if(duration > 0 && duration < 2500) {
            focusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;

        }else {
            focusType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;

        }
        try {
            int ret = getAudioManager(mContext).requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, focusType);
            // Both inner branches give false, so any result other than granted counts as a
            // refusal.
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != ret) {
                if (AudioManager.AUDIOFOCUS_REQUEST_FAILED == ret) {
                    result = false;
                } else {
                    result = false;
                }
            }
        } catch (Exception e) {
            // A throw sets the flag before returning false, so _play_ still goes ahead with this
            // play and every later one.
            Log.w(TAG,e);
            mHasErrorInGainAudioFocus = true;
            result = false;
        }
        return result;
    }

    /**
     * Gives up focus only when no id has PLAYING status; errors from the audio service are logged
     * and ignored.
     */
    private void abandonAudioFocus() {

        try {
            boolean idle = true;
            Collection<Integer> status = statusMap.values();
            for(Integer code : status) {
                if(code == AudioConstants.MEDIA_STATUS_PLAYING) {
                    idle = false;
                }
            }
            if(idle) {
                getAudioManager(mContext).abandonAudioFocus(mAudioFocusListener);
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }

    }

    /**
     * Starts the player, marks it PLAYING and reports success to the context saved by load; a
     * failed start is reported through that same saved context.
     */
    private void doPlayInner(Integer id) {

        try{
            MediaPlayer mediaPlayer = getPlayer(id);
            mediaPlayer.start();
            changeStatus(id,AudioConstants.MEDIA_STATUS_PLAYING);
            invokeSuccessCall(id);
        }catch (Exception e) {
            Log.e(TAG,"error in play");
            invokeErrorCall(generateCallbackValue(id,AudioConstants.MEDIA_STATUS_ERROR,"doPlayInner",e.getMessage()));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every player loaded over the bridge's life is released and dropped, and the audio focus
        // it may still hold for them is given up.
        for (MediaPlayer mediaPlayer : mediaMap.values()) {
            mediaPlayer.release();
        }
        mediaMap.clear();
        // The manager exists only if a load or focus call fetched it, so no release happens when
        // none did.
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    /**
     * Holds the argument and callback keys, the loop restart delay, the status codes kept in
     * statusMap and the error code strings placed in failure payloads.
     */
    static class AudioConstants {
        static String KEY_PLTYTYPE = "mediaType";
        static String CAN_PLAY_TYPE_PROBABLY = "probably";
        static String CAN_PLAY_TYPE_MAYBE = "maybe";
        static String CAN_PLAY_TYPE_NONE = "";

        static String KEY_ID = "instanceId";//key in JSINvoke params
        static String KEY_URL = "url";//key in JSInvoke params
        static String KEY_AUTOPLAY = "autoplay";//key in JSInvoke params
        static String KEY_LOOP = "loop";//key in JSINvoke params
        static String KEY_VOLUME = "volume";//key in JSInvoke params
        static String KEY_STATUS = "status";//key in JSInvoke call back
        static String KEY_VALUE = "value";//key in JSInvoke call back
        static String KEY_DURATION = "duration";//inner duration key can not be passed out.

        /**
         * Milliseconds passed to postDelayed before a looping id is replayed.
         */
        static long delay = 100;

        static String KEY_ERR_CODE = "code";
        static String KEY_ERR_MESSAGE = "message";

        /**
         * INIT is set by load, READY by the prepared listener, PLAYING by doPlayInner, PAUSE by
         * _pause_, ENDED by completion and _stop_, and ERROR by the error paths.
         */
        static int MEDIA_STATUS_INIT = 1;
        static int MEDIA_STATUS_READY = 2;
        static int MEDIA_STATUS_PLAYING = 3;
        static int MEDIA_STATUS_PAUSE = 4;
        static int MEDIA_STATUS_ENDED = 5;
        static int MEDIA_STATUS_ERROR = 6;

        static String MEDIA_ERR_ABORTED = "1";
        static String MEDIA_ERR_NETWORK = "2";
        static String MEDIA_ERR_DECODE = "3";
        static String MEDIA_ERR_SRC_NOT_SUPPORTED = "4";
        static String MEDIA_ERR_OTHER = "5";

    }
}
