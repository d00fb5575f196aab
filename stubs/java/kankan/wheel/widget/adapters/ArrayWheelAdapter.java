/*
 * Stand-in for the android-wheel library (not served by any registry): a small working wheel that
 * shows its items around the current one; a tap above or below the middle moves it by one.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		// A null item gives empty text here, where android-wheel throws; an index outside the
		// items throws here, where android-wheel gives null.
		return items[index] == null ? "" : items[index].toString();
	}
}
