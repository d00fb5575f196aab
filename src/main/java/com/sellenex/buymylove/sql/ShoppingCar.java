/*
 * insert builds a local ContentValues holding one pair, then returns without using it.
 */
package com.sellenex.buymylove.sql;

import android.content.ContentValues;

public class ShoppingCar {
public static void insert(){
	ContentValues content=new ContentValues();
	content.put("", "");
}
}
