/*
 * A view that draws a WatchFaceBase either straight onto its canvas or, after createBuffer, into
 * an offscreen ARGB bitmap that is then scaled to fill the view. The buffer size is fixed the
 * first time a nonzero size is seen. The watch face learns its drawing size through
 * applyNativeSize: the buffer size while buffering, the view size otherwise. releaseBuffer drops
 * the bitmap and restores the view size.
 */
package com.samsung.android.watch.watchface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;

import watchface2.WatchFaceBase;

import logging.Logger;

public class WatchfaceView extends View {
	public WatchFaceBase watchface = null;
	public int width = 0;
	public int height = 0;

	public boolean bufferActive = false;
	/**
	 * Set once the watch face has been drawn into the buffer; until createBuffer runs again, later
	 * frames reuse that image.
	 */
	public boolean bufferDrawn = false;

	public Paint paint = null;
	public Bitmap buffer = null;
	public Canvas bufferCanvas = null;

	public Matrix matrix = null;

	public int bufferWidth = 0;
	public int bufferHeight = 0;

	public void releaseBuffer() {
		if (bufferActive) {
			bufferActive = false;
			bufferCanvas = null;
			buffer = null;

			paint = null;
			matrix = null;

			if(watchface != null) {
				watchface.applyNativeSize(new Size(width, height));
			}
		}
	}

	public void createBuffer() {
		if (!bufferActive) {
			bufferActive = true;
			bufferDrawn = false;

			// Zero means no size was captured yet, so the current view size is used.
			if (bufferWidth == 0 || bufferHeight == 0) {
				bufferWidth = width;
				bufferHeight = height;
				Logger.info("WatchfaceView", "set bitmap size: " + bufferWidth + "x" + bufferHeight);
			}

			if(watchface != null) {
				watchface.applyNativeSize(new Size(bufferWidth, bufferHeight));
			}

			buffer = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888);
			bufferCanvas = new Canvas(buffer);

			paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

			matrix = new Matrix();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (watchface == null) {
			Logger.info("WatchfaceView", "mWatchface is null!!");
			return;
		}

		if (width != 0 && height != 0) {
			if (bufferActive) {
				if (!bufferDrawn) {
					watchface.draw(bufferCanvas);
					bufferDrawn = true;
				}

				// For example a 450x450 buffer in a 360x360 view gives a scale of 0.8 on each
				// axis.
				final float scalex = (float) width / buffer.getWidth();
				final float scaley = (float) height / buffer.getHeight();
				matrix.setScale(scalex, scaley);
				canvas.drawBitmap(buffer, matrix, paint);
			} else {
				watchface.draw(canvas);
			}
		} else {
			Logger.info("WatchfaceView", "mWidth:" + width + " mHeight:" + height);
		}
	}

	public WatchfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		this.width = width;
		this.height = height;

		Logger.info("WatchfaceView", "size changed " + oldWidth + "x" + oldHeight + " -> " + width + "x" + height);

		// Only the first nonzero size is kept, so later resizes scale the same buffer rather than
		// change its resolution.
		if (this.width > 0 && this.height > 0 && bufferWidth == 0 && bufferHeight == 0) {
			this.bufferWidth = this.width;
			this.bufferHeight = this.height;
			Logger.info("WatchfaceView", "set bitmap size: " + bufferWidth + "x" + bufferHeight);
		}

		// While buffering, the watch face must keep the buffer size, so the new view size is not
		// applied.
		if (bufferActive)
			return;

		if(watchface != null) {
			watchface.applyNativeSize(new Size(width, height));
		}
	}

	public void setWatchface(WatchFaceBase watchface) {
		this.watchface = watchface;

		// Without a size yet, onSizeChanged applies it later.
		if(width > 0 && height > 0)
			watchface.applyNativeSize(new Size(width, height));
	}
}
