/*
 * Plays an animated GIF from a raw resource, scaled to fill the width the parent allows and
 * centered. The resource id and paused flag come from XML attributes at inflation, or later
 * through setMovieResource. Each onDraw picks the frame from the time elapsed since the first
 * drawn frame and draws it. Unless the view is paused or hidden, it then schedules the next draw,
 * so the animation runs as a self-repeating draw loop. Drawing goes through a software layer set
 * during initialization.
 */
package com.kernal.facedetection.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.kernal.facedetection.R;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class MyGifView extends View {
	// Constants
	private static final int DEFAULT_DURATION = 1000;
	// Fields
	private Movie movie;
	/**
	 * -1 means no resource; decoding happens only for other values.
	 */
	private int movieResId;
	/**
	 * Uptime in ms of the first animated frame; it stays 0 until then and is never reset.
	 */
	private long movieStart;

	private int currentTime = 0;  // ms
	private int duration;       // ms
	/**
	 * Ratio of measured width to GIF width; drawFrame scales the canvas by it.
	 */
	private float scale;
	private int measuredMovieWidth;
	private int measuredMovieHeight;
	/**
	 * Centering offsets in view pixels, set in onLayout.
	 */
	private float offsetX;
	private float offsetY;
	private boolean visible = true;
	private volatile boolean paused = false;


	public MyGifView(Context context) {
		this(context, null);
	}

	public MyGifView(Context context, AttributeSet attrs) {
		// The default style attribute is looked up by name at run time.
		this(context, attrs, context.getResources().getIdentifier("CustomTheme_gifViewStyle", "styleable", context.getPackageName()));
	}

	public MyGifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// The styleable array comes from R, while each attribute index is resolved by name through
		// getIdentifier.
		TypedArray a =  context.obtainStyledAttributes(attrs,  R.styleable.GifView, defStyle, 0);
		this.movieResId = a.getResourceId(context.getResources().getIdentifier("GifView_gif", "styleable", context.getPackageName()), -1);
		this.paused = a.getBoolean(context.getResources().getIdentifier("GifView_paused", "styleable", context.getPackageName()), false);

		a.recycle();
		if (this.movieResId != -1) {
			setMovieResource(this.movieResId);
		}
	}

	public void setMovieResource(int movieResId) {
		this.movieResId = movieResId;
		// try-with-resources closes the raw stream after decoding; a read failure is only logged.
		try (InputStream stream = getResources().openRawResource(this.movieResId)) {
			this.movie = Movie.decodeStream(stream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A new layout pass lets onMeasure size the view to the new movie.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (this.movie != null) {

			int movieWidth = this.movie.width();
			int movieHeight = this.movie.height();
			int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
			// The scale is the available width over the GIF width. A 200 px wide GIF in 600 px
			// gives a scale of 3, so a 100 px tall GIF measures 300 px tall; the height spec is
			// not consulted.
			this.scale = 1f / ((float)movieWidth/(float)maxWidth);
			this.measuredMovieWidth = maxWidth;
			this.measuredMovieHeight = (int) (movieHeight * this.scale);
			setMeasuredDimension(this.measuredMovieWidth, this.measuredMovieHeight);

		} else { 
			// Without a movie the view falls back to its suggested minimum size.
			setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The offsets center the scaled movie when the final size differs from the measured one;
		// equal sizes give 0.
		this.offsetX = (getWidth() - this.measuredMovieWidth) / 2f;
		this.offsetY = (getHeight() - this.measuredMovieHeight) / 2f;			
		// Visibility is taken at layout time and on each change. While the view is hidden,
		// invalidateView stops scheduling new frames.
		this.visible = getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Shown again without a layout pass, the view schedules its frames again.
		this.visible = visibility == View.VISIBLE;
		invalidateView();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.movie != null) {
			// A paused view redraws the frame at the stored time and schedules no further draw.
			if (!this.paused) {
				updateTime();
				drawFrame(canvas);
				invalidateView();
			}
			else {
				drawFrame(canvas);
			}
		}
	}

	@SuppressLint("NewApi")
	private void invalidateView() {
		if (this.visible) {
			if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
				// From API 16 on, the next draw is tied to the next display frame; older versions
				// invalidate at once.
				postInvalidateOnAnimation();
			} else {
				invalidate();
			}
		}
	}

	private void updateTime() {
		// Get current time
		long now = SystemClock.uptimeMillis();

		// Remember when playback started
		if (this.movieStart == 0) {
			this.movieStart = now;
		}

		// Calculate the time the current frame happened
		this.duration = this.movie.duration();		
		// A zero duration falls back to 1000 ms, so the modulo below never divides by zero.
		if (this.duration == 0) {
			this.duration = DEFAULT_DURATION;
		}
		// Elapsed time wraps at the duration to loop: 2500 ms after the start with a 1000 ms GIF
		// gives a frame time of 500.
		this.currentTime = (int) ((now - this.movieStart) % this.duration);
	}

	private void drawFrame(Canvas canvas) {
		// Draw current frame
		this.movie.setTime(this.currentTime);
		// save and restore keep the scaling from leaking into later drawing on this canvas.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.scale(this.scale, this.scale);
		// The offsets are divided by the scale because the canvas is already scaled. With a scale
		// of 3 and offsetX 30, the movie is drawn at 10 in movie units and lands at 30 px.
		this.movie.draw(canvas, this.offsetX/this.scale, this.offsetY/this.scale);
		canvas.restore();
	}
}
