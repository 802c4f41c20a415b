/*
 * Keeps one Matrix as the image transform. fit rebuilds it whenever the size or bitmap changes,
 * and pinch and drag then alter it in place. Each change ends in keepInView, which shifts the
 * matrix so the image leaves no gap at an edge. zoom mirrors the scale relative to the fitted one,
 * and maxZoom starts at 1, so no pinch enlarges the image until setMaxZoom is called.
 */
package com.ixnelor.dress.collection.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that pinches its image from the fitted size up to maxZoom times it; one finger moves
 * a zoomed image.
 */
public class ZoomImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float maxZoom = 1f;
	/**
	 * Scale relative to the fitted image, kept between 1 and maxZoom.
	 */
	private float zoom = 1f;
	private float lastX, lastY;

	public ZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The detector's factor is clamped so zoom stays in that range: at zoom 2
						// with maxZoom 3, a factor of 2 becomes min(2, 1.5) = 1.5, leaving zoom at
						// 3.
						float factor = Math.max(1f / zoom,
								Math.min(detector.getScaleFactor(), maxZoom / zoom));
						zoom *= factor;
						matrix.postScale(factor, factor, detector.getFocusX(),
								detector.getFocusY());
						keepInView();
						return true;
					}
				});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	// Centres the whole image in the view at zoom 1.
	private void fit() {
		Drawable d = getDrawable();
		matrix.reset();
		zoom = 1f;
		// With no drawable, or before layout gives the view a size, only the identity matrix is
		// applied.
		if (d != null && getWidth() > 0 && getHeight() > 0) {
			// The smaller of the two ratios fits the whole image: a 540x480 image in a 1080x1920
			// view scales by min(2, 4) = 2 to 1080x960 and moves down by 480.
			float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(),
					(float) getHeight() / d.getIntrinsicHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate((getWidth() - scale * d.getIntrinsicWidth()) / 2,
					(getHeight() - scale * d.getIntrinsicHeight()) / 2);
		}
		setImageMatrix(matrix);
	}

	// Keeps a larger image over the whole view and a smaller one centred.
	private void keepInView() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		float[] v = new float[9];
		matrix.getValues(v);
		float w = v[Matrix.MSCALE_X] * d.getIntrinsicWidth();
		float h = v[Matrix.MSCALE_Y] * d.getIntrinsicHeight();
		// A narrower image is centred; a wider one has its left offset clamped into [view width -
		// image width, 0], e.g. with view 1000, image 1500 and offset 100, the shift is -100.
		float dx = w <= getWidth() ? (getWidth() - w) / 2 - v[Matrix.MTRANS_X]
				: Math.min(0, Math.max(getWidth() - w, v[Matrix.MTRANS_X])) - v[Matrix.MTRANS_X];
		float dy = h <= getHeight() ? (getHeight() - h) / 2 - v[Matrix.MTRANS_Y]
				: Math.min(0, Math.max(getHeight() - h, v[Matrix.MTRANS_Y])) - v[Matrix.MTRANS_Y];
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging pans only a zoomed image, with one finger and no pinch under way.
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && zoom > 1f) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepInView();
			}
			// Updated on every move so the next delta starts from here, even when this move did
			// not pan.
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left on the screen moves on from where it is.
			int up = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(up);
			lastY = event.getY(up);
			break;
		default:
			break;
		}
		// Returning true keeps the later events of each gesture coming to this view.
		return true;
	}
}
