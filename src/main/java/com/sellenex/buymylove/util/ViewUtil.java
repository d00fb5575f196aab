package com.sellenex.buymylove.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.sellenex.buymylove.bean.Product;
import com.sellenex.buymylove.sql.LookUpDB;

/**
 * 界面公共方法
 */
public class ViewUtil {
	/** The cart badge: the sum of the quantities in sql_shoppingcar. */
	public static int getproductcount(Context context) {
		int count = 0;
		for (Product product : LookUpDB.sql()) {
			// Every stored quantity must be an integer string; one bad value throws and the whole
			// count fails.
			count += Integer.parseInt(product.getPurchaseQuantity());
		}
		return count;
	}

	/** Fills the caller's dialog with a loading spinner and shows it; the caller dismisses it. */
	public static void initDialogshare(Context context, Dialog dialog) {
		dialog.setContentView(new ProgressBar(context));
		// Cancelable, so the back key can close the spinner too.
		dialog.setCancelable(true);
		dialog.show();
	}

	/** 正在加载的对话框 */
	public static void initDialog(Context context, Dialog dialog) {
		initDialogshare(context, dialog);
	}

	public static void initinformationDialog(Context context) {
		new AlertDialog.Builder(context).setItems(new String[] { "删除该聊天" }, null).show();
	}
}
