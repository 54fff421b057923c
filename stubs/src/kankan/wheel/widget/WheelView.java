// Stand-in for the kankan wheel widget's kankan.wheel.widget.WheelView: shows the adapter's current
// number between the previous and next ones (drawn fainter); a tap on the upper half moves to the
// previous number, on the lower half to the next.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelView extends View {

	/**
	 * Takes a NumericWheelAdapter, where the library's wheel takes any WheelViewAdapter.
	 */
	private NumericWheelAdapter viewAdapter;
	private int currentItem;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
				getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.BLACK);
		setClickable(true);
	}

	public void setViewAdapter(NumericWheelAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		currentItem = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index outside the adapter's items is ignored. */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount())
			return;
		currentItem = index;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setCurrentItem(event.getY() < getHeight() / 2 ? currentItem - 1 : currentItem + 1);
			performClick();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float rowHeight = paint.getFontSpacing();
		setMeasuredDimension(resolveSize((int) (rowHeight * 2.5f), widthMeasureSpec),
				resolveSize((int) (rowHeight * 3.5f), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null)
			return;
		float rowHeight = paint.getFontSpacing();
		float baseline = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
		// Three rows are drawn; the library's wheel draws as many as setVisibleItems asks.
		for (int offset = -1; offset <= 1; offset++) {
			CharSequence text = viewAdapter.getItemText(currentItem + offset);
			if (text == null)
				continue;
			paint.setAlpha(offset == 0 ? 255 : 90);
			canvas.drawText(text.toString(), getWidth() / 2f, baseline + offset * rowHeight, paint);
		}
	}
}
