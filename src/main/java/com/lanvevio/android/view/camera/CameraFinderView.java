package com.lanvevio.android.view.camera;

import com.lanvevio.android.R;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lanvevio.android.util.DeviceUtils;

/**
 * Camera viewfinder overlay: darkens everything outside the frame and draws
 * the frame bounds, its corners and a tip text.
 * <pre>
 *     scannerBoundColor
 *     scannerBoundWidth
 *     scannerBoundCornerColor
 *     scannerBoundCornerWith
 *     scannerBoundCornerHeight
 *     scannerTipText
 *     scannerTipTextSize
 *     scannerTipTextColor
 * </pre>
 */
public class CameraFinderView extends View {

  /** paint used for all drawing.*/
  private Paint paint;
  /** a property of view.*/
  private int boundColor;
  private float boundWidth;
  private int cornerColor;
  private float cornerWidth, cornerHeight;
  /** tip params of view.*/
  private String tipText;
  private float tipTextSize;
  private float tipTextPadding;
  private float tipTextCorner;
  private int tipTextColor;
  private int tipTextBackgroundColor;
  private float tipTextMargin;
  private boolean tipTextGravity;
  /** resource id of the laser line; read from attributes but not drawn. */
  private int laserResId;

  /**
   * background color of content view area except finder area.
   */
  protected final int maskColor;

  /**
   * copies here to avoid re-computing every drawing process,
   * They represent the location to draw the upper-left corner of framing icon.
   */
  protected int frameLeft;
  protected int frameTop;
  /**
   * copies here to avoid re-computing every drawing process,
   * They represent the location to draw the bottom-right corner of framing icon.
   */
  protected int frameRight;
  protected int frameBottom;
  protected int screenWidth;
  protected int screenHeight;

  private Rect frameRect;

  /** update finder-text in activity.*/
  public void setScannerTipText(String tipText) {
    this.tipText = tipText;
  }

  // This constructor is used when the class is built from an XML resource.
  public CameraFinderView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    Resources res = getResources();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.ZxingViewFinderView);
    boundColor = tArray.getColor(R.styleable.ZxingViewFinderView_scannerBoundColor,
            res.getColor(R.color.white)
    );
    // getDimension defaults are raw pixels, not dp, so these fallbacks do not scale with density.
    boundWidth = tArray.getDimension(R.styleable.ZxingViewFinderView_scannerBoundWidth, 0.5f);
    cornerColor = tArray.getColor(R.styleable.ZxingViewFinderView_scannerBoundCornerColor,
            res.getColor(R.color.white)
    );
    cornerWidth = tArray.getDimension(R.styleable.ZxingViewFinderView_scannerBoundCornerWith, 1.5f);
    cornerHeight = tArray.getDimension(R.styleable.ZxingViewFinderView_scannerBoundCornerHeight, 24);
    laserResId = tArray.getResourceId(R.styleable.ZxingViewFinderView_scannerLaserResId, 0);
    // Stays null when the attribute is absent; drawTipText needs it set, either here or by
    // setScannerTipText, before the first draw.
    tipText = tArray.getString(R.styleable.ZxingViewFinderView_scannerTipText);
    tipTextSize = tArray.getDimension(R.styleable.ZxingViewFinderView_scannerTipTextSize, 14f);
    tipTextPadding = tArray.getDimension(R.styleable.ZxingViewFinderView_scannerTipTextPadding, 10);
    tipTextCorner = tArray.getDimension(R.styleable.ZxingViewFinderView_scannerTipTextCorner, 10);
    tipTextColor = tArray.getColor(R.styleable.ZxingViewFinderView_scannerTipTextColor,
            res.getColor(R.color.white)
    );
    tipTextBackgroundColor = tArray.getColor(R.styleable.ZxingViewFinderView_scannerTipTextBackgroundColor,
            res.getColor(R.color.primary_black));
    tipTextMargin = tArray.getDimension(R.styleable.ZxingViewFinderView_scannerTipTextMargin, 40f);
    tipTextGravity = tArray.getBoolean(R.styleable.ZxingViewFinderView_scannerTipTextGravity, true);

    // Read from resources rather than attributes, so layouts cannot override the mask color.
    maskColor = getContext().getResources().getColor(R.color.black_half2);

    // Recycled only after every attribute has been read; reading after this is not allowed.
    tArray.recycle();
    computeFrame();
  }


  protected void computeFrame() {
    // Frame bounds come from the device screen size, not this view's measured size, so they only
    // line up if the view fills the screen.
    screenWidth = DeviceUtils.getScreenSize(getContext()).getWidth();
    screenHeight = DeviceUtils.getScreenSize(getContext()).getHeight();
    // Ratios map the frame onto a 750x1334 layout grid; multiplying before dividing keeps integer
    // precision. For 1080 wide, left is 1080*93/750 = 133 and right is 946.
    frameLeft = screenWidth * 93 / 750;
    // For 1920 high, top is 1920*217/1334 = 312 and bottom is 1607.
    frameTop = screenHeight * 217 / 1334;
    frameRight = screenWidth * 657 / 750;
    frameBottom = screenHeight * 1117 /1334;
  }

  /**
   * DRAW
   * @param canvas canvas
   */
  @Override
  public void onDraw(Canvas canvas) {
    // The frame rectangle is rebuilt on every draw from the values cached by computeFrame.
    frameRect = new Rect(frameLeft, frameTop, frameRight, frameBottom);
    // Order matters: the mask goes first, then the bounds and corners on top of it. The tip text
    // goes last because it leaves the canvas rotated.
    drawMask(canvas, frameRect, screenWidth, screenHeight);
    drawBounds(canvas, frameRect);

    // 画扫描框边上的角，总共8个部分，每个边2个角，每个角一个横向线+一个纵向线
    drawCorners(canvas, frameRect);
    // Must stay the last drawing step, since the 90 degree rotation it applies is not undone.
    drawTipText(canvas, frameRect, screenWidth);
    // Request another update at the animation interval, repainting only the frame area.
    postInvalidateDelayed(
        80L,
        frameRect.left - 6, frameRect.top - 6,
        frameRect.right + 6, frameRect.bottom + 6
    );
  }

  /**
   * draw the tip text, rotated by 90 degrees, above the center of the target area.
   * @param canvas canvas
   * @param rect target area
   */
  private void drawTipText(Canvas canvas, Rect rect, int screenWidth) {
    paint.setTextSize(tipTextSize);
    float x = (rect.right - rect.left) / 2 + rect.left;
    // Anchored at the frame's horizontal center, 150dp above its vertical center, and then rotated
    // about that same point.
    float y = (rect.bottom - rect.top) / 2 + rect.top - DeviceUtils.dpToPx(getContext(), 150f);
    paint.setColor(tipTextColor);
    // Rotating about (x, y) keeps the text's start point fixed while the text runs downward.
    canvas.rotate(90, x, y);
    canvas.drawText(tipText, x, y , paint);
  }

  /**
   * draw viewfinder bounds<br/>
   * there are 4 direction line.
   */
  private void drawBounds(Canvas canvas, Rect rect) {
    // A zero or negative width turns the outline off.
    if (boundWidth <= 0) {
      return;
    }

    paint.setColor(boundColor);
    // top
    canvas.drawRect(rect.left, rect.top, rect.right, rect.top + boundWidth, paint);
    // left
    canvas.drawRect(rect.left, rect.top, rect.left + boundWidth, rect.bottom, paint);
    // right
    canvas.drawRect(rect.right - boundWidth, rect.top, rect.right, rect.bottom, paint);
    // bottom
    canvas.drawRect(rect.left, rect.bottom - boundWidth, rect.right, rect.bottom, paint);
  }

  /**
   * draw viewfinder corners<br/>
   * there are 8 line.
   */
  private void drawCorners(Canvas canvas, Rect rect) {
    // Either dimension at zero or below turns the corners off. Each corner is two bars: a
    // horizontal one cornerHeight long and cornerWidth thick, and a vertical one the reverse.
    if(cornerWidth <= 0 || cornerHeight <= 0){
      return;
    }
    paint.setColor(cornerColor);
    // Top-Left
    canvas.drawRect(rect.left, rect.top, rect.left + cornerHeight, rect.top + cornerWidth, paint);
    canvas.drawRect(rect.left, rect.top, rect.left + cornerWidth, rect.top + cornerHeight, paint);
    // Bottom-Left
    canvas.drawRect(rect.left, rect.bottom - cornerWidth, rect.left + cornerHeight, rect.bottom, paint);
    canvas.drawRect(rect.left, rect.bottom - cornerHeight, rect.left + cornerWidth, rect.bottom, paint);
    // Top-Right
    canvas.drawRect(rect.right - cornerHeight, rect.top, rect.right, rect.top + cornerWidth, paint);
    canvas.drawRect(rect.right - cornerWidth, rect.top, rect.right, rect.top + cornerHeight, paint);
    // Bottom-Right
    canvas.drawRect(rect.right - cornerHeight, rect.bottom - cornerWidth, rect.right, rect.bottom, paint);
    canvas.drawRect(rect.right - cornerWidth, rect.bottom - cornerHeight, rect.right, rect.bottom, paint);
  }

  /**
   * draw mask rectangle background on canvas.
   * @param canvas canvas
   * @param rect target area
   * @param screenWidth screen width of current device
   * @param screenHeight screen height of current device
   */
  private void drawMask(Canvas canvas, Rect rect, int screenWidth, int screenHeight) {
    // Draw the exterior (i.e. outside the framing rect) darkened
    paint.setColor(maskColor);
    // top
    canvas.drawRect(0, 0, screenWidth, rect.top, paint);
    // left
    canvas.drawRect(0, rect.top, rect.left, rect.bottom + 1, paint);
    // right
    canvas.drawRect(rect.right + 1, rect.top, screenWidth, rect.bottom + 1, paint);
    // bottom
    canvas.drawRect(0, rect.bottom + 1, screenWidth, screenHeight, paint);
  }
}
