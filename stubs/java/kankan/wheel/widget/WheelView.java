/*
 * Stand-in for the android-wheel library (not served by any registry): a small working wheel that
 * shows its items around the current one; a tap above or below the middle moves it by one.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {
	private WheelViewAdapter adapter;
	private int visibleItems = 5;
	private int current;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		// Resets to the first item; android-wheel keeps the current index.
		current = 0;
		invalidate();
	}

	/** An index outside the items leaves the current one as it is. */
	public void setCurrentItem(int index) {
		if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
			current = index;
			invalidate();
		}
	}

	public int getCurrentItem() {
		return current;
	}

	/**
	 * Taps only; android-wheel scrolls by dragging and flinging.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setCurrentItem(current + (event.getY() < getHeight() / 2f ? -1 : 1));
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		float row = getHeight() / (float) visibleItems;
		for (int i = 0; i < visibleItems; i++) {
			int index = current - visibleItems / 2 + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(index == current ? 0xFFF08030 : 0xFF999999);
				canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, row * i + row * 0.65f, paint);
			}
		}
	}
}
