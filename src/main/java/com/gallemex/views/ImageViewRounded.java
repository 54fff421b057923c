package com.gallemex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its bitmap as a circle, cropped to the center of the view. A picture
 * that is not a bitmap (a shape or a color) is drawn as a plain ImageView would.
 */
public class ImageViewRounded extends ImageView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Matrix matrix = new Matrix();

	public ImageViewRounded(Context context) {
		super(context);
	}

	public ImageViewRounded(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewRounded(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		Bitmap bitmap = (drawable instanceof BitmapDrawable) ? ((BitmapDrawable) drawable).getBitmap() : null;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// If padding leaves no inner width or height, the view falls back to the plain ImageView
		// drawing.
		if (bitmap == null || width <= 0 || height <= 0) {
			super.onDraw(canvas);
			return;
		}
		// The circle fills the smaller side of the view; the bitmap is scaled so its smaller side
		// covers the circle, and centered on it.
		float diameter = Math.min(width, height);
		// Example: a 200x100 view gives a diameter of 100. A 400x300 bitmap then gets scale
		// 100/300, becoming about 133x100, so only its left and right edges overflow the circle.
		float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
		float left = getPaddingLeft() + (width - diameter) / 2f;
		float top = getPaddingTop() + (height - diameter) / 2f;
		matrix.setScale(scale, scale);
		// In the same example, left is 50 and (100 - 133.3) / 2 is about -16.7, so the bitmap
		// starts at x 33.3 and the overflow is split evenly on both sides.
		matrix.postTranslate(left + (diameter - bitmap.getWidth() * scale) / 2f,
				top + (diameter - bitmap.getHeight() * scale) / 2f);
		// CLAMP would repeat edge pixels, but the scaled bitmap always covers the circle, so they
		// never show.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		// The paint and matrix are reused on each draw. A new shader each time picks up a changed
		// bitmap or size.
		paint.setShader(shader);
		canvas.drawCircle(left + diameter / 2f, top + diameter / 2f, diameter / 2f, paint);
	}

}
