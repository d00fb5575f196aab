/*
 * Stand-in for the android-wheel library (not served by any registry): a small working wheel that
 * shows its items around the current one; a tap above or below the middle moves it by one.
 */
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
	int getItemsCount();

	/**
	 * In android-wheel this interface builds item views, and getItemText belongs to its text
	 * adapters instead.
	 */
	CharSequence getItemText(int index);
}
