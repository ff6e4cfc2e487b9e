/*
 * Circular progress indicator that draws a background ring, a progress arc starting at twelve
 * o'clock, a centred percentage and an optional done/total line. Callers set a target progress. A
 * Timer thread raises the displayed value by one every 20 ms until it reaches the target, posting
 * each step to a Handler that invalidates on the view's thread, which gives the animated climb.
 * The timer starts in the constructor and is cancelled when the view leaves the window.
 */
package com.cydetia.view.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.cydetia.view.other.util.Constants;
import com.cydetia.view.other.util.PhoneUtil;
import com.drarenor.dh.M2ET.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @ClassName:  CirclePercentView
 * @Description:动态显示百分比控件
 */
public class CirclePercentView extends View {

	private Paint paint;
	private Paint scorepaint;

	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;

	private int partCount;//当前已完成个数
	private int allCount;//总个数

	private int max;
	/**
	 * Target value in 0..max; showProgress is what onDraw shows, and it either climbs toward the
	 * target one step per timer tick or is set directly.
	 */
	private int progress;
	private int showProgress;
	private boolean textIsDisplayable;
	private int style;
	/**
	 * Timer period in milliseconds, read once when the timer is scheduled, so changing it later
	 * has no effect.
	 */
	private int Frequency = 20;
	
	private Handler mHandler;
	private Timer mTimer;

	public static final int STROKE = 0;
	public static final int FILL = 1;

	public CirclePercentView(Context context) {
		this(context, null);
	}

	public CirclePercentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePercentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		scorepaint = new Paint();
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
		roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
		mTypedArray.recycle();
		
		// A Handler created without a Looper binds to the constructing thread's looper, so
		// invalidate runs there rather than on the Timer thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0x1) {
					invalidate();
				}
			}
		};
		// 定时递增显示进度，直到追上实际进度
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			public void run() {
				if(showProgress < progress) {
					showProgress++;
					mHandler.sendEmptyMessage(0x1);
				}
			}
		}, 0, Frequency);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A cancelled Timer cannot be rescheduled, so after detachment the climb no longer
		// advances on its own.
		mTimer.cancel();
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = this.getWidth()/2;
		int heigth = this.getHeight()/2;
		/**
		 * 画最外层的大圆环
		 */
		int centre = width; // 获取圆心的x坐标
		// The horizontal centre doubles as the radius base: width 200 and roundWidth 10 give
		// centre 100 and radius 95, so the stroke fits the width, while the height only sets the
		// vertical centre.
		int radius = (int) (centre - roundWidth / 2); // 圆环的半径
		paint.setColor(roundColor); // 圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 圆环宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, heigth, radius, paint);

		/**
		 * 画进度百分比
		 */
		scorepaint.setStrokeWidth(0); 
		scorepaint.setColor(textColor);
		scorepaint.setAntiAlias(true); // 消除锯齿
        scorepaint.setTypeface(Typeface.DEFAULT); //设置字体  
        scorepaint.setFakeBoldText(false); //设置是否为粗体文字 
		String scoreText = this.showProgress+"%";
		scorepaint.setTextSize(textSize); 
		float score_offset = scorepaint.measureText(scoreText);
		// Putting the baseline textSize/4 below the centre roughly centres the digits vertically.
		canvas.drawText(scoreText, centre - score_offset / 2, textSize/4+heigth, scorepaint);
		
		/**
		 * 画已完成/总个数
		 */
		if (textIsDisplayable){
			String txt = partCount + "/" + allCount;
			scorepaint.setTextSize(PhoneUtil.dip2px(this.getContext(), 14));
			float offset = scorepaint.measureText(txt);
			canvas.drawText(txt, centre - offset / 2, (this.getHeight() * 3 / 4), scorepaint);
		}

		int round_radius_left = centre - radius;  //圆环左
		int round_radius_right = centre + radius;//圆环右
		
		/**
		 * 画圆弧 ，画圆环的进度
		 */

		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(roundProgressColor); // 设置进度的颜色
		paint.setStrokeCap(Paint.Cap.ROUND);
		RectF oval = new RectF(round_radius_left, heigth - radius, round_radius_right, heigth + radius); // 用于定义的圆弧的形状和大小的界限

		paint.setStyle(Paint.Style.STROKE);
		// The sweep runs clockwise from -90, the top: showProgress 25 with max 100 gives 90
		// degrees.
		float total_degree = showProgress / (float) max * 360 ;
		canvas.drawArc(oval, -90, total_degree, false, paint); // 根据进度画圆弧

	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int allCount, int partCount, int type) {
		int progress = 0;
		if (allCount < 0 || partCount < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		this.allCount = allCount;
		this.partCount = partCount;
		if (this.allCount != 0){
			// For example, 3 of 4 done with max 100 gives 75; allCount 0 leaves progress at 0, and
			// results above max are clamped.
			progress = (int)((partCount / (float)this.allCount) * this.max);
		}
		if (progress > this.max){
			progress = this.max;
		}
		
		// Animated mode restarts the displayed value at 0, so reaching 75 takes 75 ticks, about
		// 1.5 s; any other type shows the target at once.
		if (Constants.CIRCLE_PERCENT_DYNAMIC == type) { //动画
			this.showProgress = 0;
		} else {
			this.showProgress = progress;
		}
		
		if (progress <= max) {
			this.progress = progress;
			// postInvalidate, unlike invalidate, may be called from any thread.
			postInvalidate();
		}
	}
	
	/**
	 * Sets the target and the display together with no animation; invalidate needs the UI thread,
	 * and a null argument throws on unboxing.
	 */
	public void setProgress(Integer progress){
		this.progress = progress;
		this.showProgress = progress;
		this.invalidate();
	}

	/**
	 * The colour and size setters only store values, which show on the next draw, unlike
	 * setProgressColor, which redraws.
	 */
	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
	
	public void setProgressColor(int color){
		this.roundProgressColor = color;
		this.textColor = color;
		this.invalidate();
	}
}
