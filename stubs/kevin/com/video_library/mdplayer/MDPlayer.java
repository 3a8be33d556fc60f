// Stand-in for the MDPlayer video widget (kevin.com.video_library, shipped obfuscated, served by no
// registry): a plain FrameLayout holding an android.widget.VideoView that plays the given url; it keeps
// the obfuscated member names the app calls (a(url) sets the source, b()/c()/d() pause/resume/stop,
// e() answers whether a back press was taken to leave full screen).
package kevin.com.video_library.mdplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class MDPlayer extends FrameLayout {

    /** Network change callbacks: wifi, mobile, disconnected, no network. */
    public interface d {
        void g();

        void i();

        void j();

        void k();
    }

    /** Called when playback completes. */
    public interface e {
        void a();
    }

    /** Called when the playback speed is chosen. */
    public interface c_2 {
        void a(int selectedSpeed, int speed);
    }

    /** Called when the scale type is chosen. */
    public interface b_2 {
        void a(int controller, int scaleType);
    }

    private final VideoView videoView;
    private boolean live;
    private boolean fullScreen;
    private CharSequence title = "";
    private String scaleType = "";
    private e completionListener;

    public MDPlayer(Context context) {
        this(context, null);
    }

    public MDPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.a();
            }
        });
    }

    /** Marks the source as a live stream. */
    public MDPlayer b(boolean isLive) {
        this.live = isLive;
        return this;
    }

    /** Shows or hides the controller's top bar. */
    public MDPlayer d(boolean show) {
        return this;
    }

    public MDPlayer a(d networkListener) {
        return this;
    }

    public MDPlayer a(e listener) {
        this.completionListener = listener;
        return this;
    }

    public MDPlayer a(Runnable onBack) {
        return this;
    }

    public MDPlayer a(c_2 listener) {
        return this;
    }

    public MDPlayer a(b_2 listener) {
        return this;
    }

    /** Sets the title shown over the video. */
    public MDPlayer a(CharSequence title) {
        this.title = title;
        return this;
    }

    /** Starts playing the given url. */
    public MDPlayer a(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        return this;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    /** A back press leaves full screen first; answers whether it was taken. */
    public boolean e() {
        if (fullScreen) {
            fullScreen = false;
            return true;
        }
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Pauses playback. */
    public void b() {
        videoView.pause();
    }

    /** Resumes playback. */
    public void c() {
        videoView.resume();
    }

    /** Stops playback and releases the player. */
    public void d() {
        videoView.stopPlayback();
    }
}
