package norvonor.traslatekeyboard.kannadakeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots where one highlighted dot moves back and forth every 300 ms, starting as soon as the
 * view is constructed and again when it is attached; it stops when the view is detached.
 */
public class DotsProgressBar extends View {
	private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Handler handler = new Handler();
	private float dotRadius;
	private int activeDot = 0;
	private int dotSpacing = 7;
	private int dotCount = 6;
	private int viewWidth;
	private int viewHeight;
	private int stepDirection = 1;

	public DotsProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	private void initPaints(Context context) {
		dotRadius = 8;
		activePaint.setStyle(Paint.Style.FILL);
		activePaint.setColor(getResources().getColor(R.color.dotactive));
		inactivePaint.setStyle(Paint.Style.FILL);
		inactivePaint.setColor(Color.BLACK);
		startAnimation();
	}

	private Runnable animator = new Runnable() {
		@Override
		public void run() {
			activeDot += stepDirection;

			// bounce the active dot back and forth between the ends
			if (activeDot < 0) {
				// After a reset to -1, the first step gives 0, so this branch is reached only when
				// stepping down past 0.
				activeDot = 1;
				stepDirection = 1;
			} else if (activeDot > dotCount - 1) {
				// With one dot, dotCount - 2 is negative, so the dot stays at 0 instead of going
				// to -1.
				if (dotCount - 2 >= 0) {
					activeDot = dotCount - 2;
					stepDirection = -1;
				} else {
					activeDot = 0;
					stepDirection = 1;
				}
			}

			invalidate();
			handler.postDelayed(animator, 300);
		}
	};

	public void startAnimation() {
		activeDot = -1;
		handler.removeCallbacks(animator);
		handler.post(animator);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(animator);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centres the row: with width 200, 6 dots, radius 8 and spacing 7, the row is 96 + 35 =
		// 131 wide and starts at 34.5, so the first circle's centre is one radius further, 42.5.
		float posX = (viewWidth - 2 * dotCount * dotRadius - (dotCount - 1) * dotSpacing) / 2 + dotRadius;
		float posY = viewHeight / 2;
		for (int i = 0; i < dotCount; i++) {
			if (i == activeDot) {
				canvas.drawCircle(posX, posY, dotRadius, activePaint);
			} else {
				canvas.drawCircle(posX, posY, dotRadius, inactivePaint);
			}
			posX += 2 * dotRadius + dotSpacing;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Height ignores the parent spec and fits only one dot plus vertical padding.
		this.viewHeight = (int) dotRadius * 2 + getPaddingBottom() + getPaddingTop();
		this.setMeasuredDimension(viewWidth, viewHeight);
	}

	/**
	 * Does not reset activeDot or request a redraw; a smaller count can leave the active index
	 * beyond the new end until the animation bounces.
	 */
	public void setDotsCount(int count) {
		dotCount = count;
	}
}
