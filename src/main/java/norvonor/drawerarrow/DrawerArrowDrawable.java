package norvonor.drawerarrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import norvonor.traslatekeyboard.kannadakeyboard.R;

/**
 * A drawable that can draw a "Drawer menu arrow" animation.
 */

public abstract class DrawerArrowDrawable extends Drawable {

  //This interpolates between a regular hamburger and an arrow-like < shape.
	protected final Paint paint = new Paint();
	protected final Path path = new Path();

	/**
	 * Radians, because Math.cos and Math.sin take radians; at full progress the outer bars tilt by
	 * 45 degrees.
	 */
	private static final float ARROW_ANGLE = (float) Math.toRadians(45);

  protected float direction =1f;
  /**
   * 0 draws the three-bar menu and 1 draws the arrow; interpolate does not clamp, so values
   * outside 0..1 extrapolate.
   */
  protected float progress;

  protected int drawableSize;

  //All of these values are in pixels.
  protected float gap;
  protected float thickness; 
  protected float barSize;
  protected float topBottomArrowSize;
  protected float middleArrowSize;

  public abstract boolean isReversed();

  /**
   * Creates the drawable, reading its color and dimensions from resources.
   *
   * @param context Context used to load the resources.
   */
  public DrawerArrowDrawable(Context context) {

    paint.setAntiAlias(true);
    paint.setColor(context.getResources().getColor(R.color.ldrawer_color));

    drawableSize = context.getResources().getDimensionPixelSize(R.dimen.ldrawer_drawableSize);
    barSize = context.getResources().getDimensionPixelSize(R.dimen.ldrawer_barSize);
    topBottomArrowSize = context.getResources().getDimensionPixelSize(R.dimen.ldrawer_topBottomBarArrowSize);
    thickness = context.getResources().getDimensionPixelSize(R.dimen.ldrawer_thickness);
    gap = context.getResources().getDimensionPixelSize(R.dimen.ldrawer_gapBetweenBars);
    middleArrowSize = context.getResources().getDimensionPixelSize(R.dimen.ldrawer_middleBarArrowSize);

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.SQUARE);
    paint.setStrokeWidth(thickness);
  }

  /**
   * Linear and unclamped: a=10, b=20, t=0.25 gives 12.5.
   */
  protected float interpolate(float a, float b, float t) {
    return a + t * (b - a);
  }

  public void setProgress(float progress) {
    this.progress = progress;
    invalidateSelf();
  }

  /**
   * Set the rotation direction for this drawable.
   * @param isRtl {@code true} to rotate in the default direction, {@code false} to rotate the other way.
   */
  public void setDirection(boolean isRtl) {
    // Multiplies the progress rotation in draw, so the sign picks the spin direction.
    direction = isRtl ? 1 : -1;
  }

  @Override
  public void draw(Canvas canvas) {
    final Rect bounds = getBounds();

    final float arrowSize = interpolate(barSize, topBottomArrowSize, progress);
    final float middleBarSize = interpolate(barSize, middleArrowSize, progress);
    // Trims up to half a stroke from the tip end, so the square cap does not stick out past the
    // point where the outer bars meet.
    final float middleBarCut = interpolate(0, thickness / 2, progress);
    final float rotation = interpolate(0, ARROW_ANGLE, progress);
    final float canvasRotate = interpolate(0, 180, progress);
    // The outer bars start gap + thickness above and below the middle bar and reach it at progress
    // 1, where they meet at arrowEdge.
    final float topBottomBarOffset = interpolate(gap + thickness, 0, progress);

    path.rewind();
    float arrowEdge = -middleBarSize / 2;
    
    // Middle bar.
    path.moveTo(arrowEdge + middleBarCut, 0);
    path.rLineTo(middleBarSize - middleBarCut, 0);

    // Bottom and top bars, rounded to whole pixels.
    float bottomBarDis = Math.round(arrowSize * Math.cos(rotation));
    float bottomBarHeight = Math.round(arrowSize * Math.sin(rotation));
    
    path.moveTo(arrowEdge, topBottomBarOffset);
    path.rLineTo(bottomBarDis, bottomBarHeight);
    
    path.moveTo(arrowEdge, -topBottomBarOffset);
    path.rLineTo(bottomBarDis, -bottomBarHeight);
    path.moveTo(0,0);
    path.close();

    // Save and restore keep these rotations and the translate off the caller's canvas.
    canvas.save();

    // Flip the canvas unless reversed, then rotate it by the progress around the center of the bounds.
    if (!isReversed()) {
      // At progress 1 the total turn is 180 + 180 * direction, either 360 or 0, so the drawn <
      // shape points left. When reversed, it is only 180 * direction, so it points right.
      canvas.rotate(180, bounds.centerX(), bounds.centerY());
    }
    canvas.rotate(canvasRotate * direction, bounds.centerX(), bounds.centerY());
    // Center the drawable in the canvas.
    canvas.translate(bounds.centerX(), bounds.centerY());
    canvas.drawPath(path, paint);
    canvas.restore();
  }

  @Override
  public int getIntrinsicHeight() {
    return drawableSize;
  }

  @Override
  public int getIntrinsicWidth() {
    return drawableSize;
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    paint.setColorFilter(cf);
  }
}
