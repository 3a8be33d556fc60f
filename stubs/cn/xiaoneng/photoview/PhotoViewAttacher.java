// Stand-in for the PhotoViewAttacher bundled in the Xiaoneng SDK: attaches to an ImageView and
// reports a tap on it to the OnPhotoTapListener, with the tap's position relative to the view
// (0..1 on each axis). Zooming is not reproduced.
package cn.xiaoneng.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(final ImageView imageView) {
        this.imageView = imageView;
        final GestureDetector detector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (photoTapListener != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                            // Here x and y are fractions of the view's size. PhotoView gives them
                            // relative to the displayed drawable and does not report taps outside
                            // it.
                            photoTapListener.onPhotoTap(imageView, e.getX() / imageView.getWidth(),
                                    e.getY() / imageView.getHeight());
                            return true;
                        }
                        return false;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void update() {
        // Only redraws in this stub. PhotoView's update recomputes its display matrix for the
        // current drawable.
        imageView.invalidate();
    }
}
