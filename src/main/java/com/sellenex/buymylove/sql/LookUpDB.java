/*
 * Reads every row of the sql_shoppingcar table into a new list of Product objects. Each call to
 * sql opens a fresh SqlHelper and a readable database, replaces the static list, helper and
 * database fields, and closes the database and the cursor before returning. The static fields
 * therefore hold only the objects from the last call.
 */
package com.sellenex.buymylove.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sellenex.buymylove.bean.Product;

import java.util.ArrayList;

public class LookUpDB {
    private static ArrayList<Product> productlist = null;
    private static SqlHelper helper = null;
    private static SQLiteDatabase db;
   public static ArrayList<Product> sql(){
        productlist = new ArrayList<Product>();
        helper = new SqlHelper();
        db = helper.getReadableDatabase();
        Cursor cursor = db.query("sql_shoppingcar", null, null, null, null, null,
                null);
        // The first row is mapped here and any further rows in the loop below. Both paths read the
        // same columns, so a change to one mapping must also be made in the other. An empty table
        // skips both paths and returns an empty list.
        if (cursor.moveToNext()) {
            Product p1 = new Product();
            p1.setId(cursor.getString(cursor.getColumnIndex("id")));
            p1.setImageUrl(cursor.getString(cursor.getColumnIndex("img")));
            p1.setProductName(cursor.getString(cursor.getColumnIndex("name")));
            p1.setProductPrice(cursor.getString(cursor.getColumnIndex("price")));
            p1.setStandard(cursor.getString(cursor.getColumnIndex("standard")));
            p1.setKucun(cursor.getString(cursor.getColumnIndex("repertory")));
            // Boolean.valueOf gives true only for the text "true" in any letter case; "false",
            // null and any other stored text become false.
            p1.setSelect(Boolean.valueOf(cursor.getString(cursor
                    .getColumnIndex("isselect"))));
            Log.d("TAG","number"+cursor.getString(cursor.getColumnIndex("repertory")));
            p1.setPurchaseQuantity(cursor.getString(cursor.getColumnIndex("number")));
            productlist.add(p1);
            while (cursor.moveToNext()) {
                Product p = new Product();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String img = cursor.getString(cursor.getColumnIndex("img"));
                String price = cursor.getString(cursor.getColumnIndex("price"));
                String standard = cursor.getString(cursor.getColumnIndex("standard"));
                String repertory = cursor.getString(cursor.getColumnIndex("repertory"));
                // Despite the variable name, this reads the number column, which becomes the
                // purchase quantity; the unit column is never read.
                String unit = cursor.getString(cursor.getColumnIndex("number"));
                String isselect = cursor.getString(cursor.getColumnIndex("isselect"));
                Log.d("TAG","number111"+repertory);
                p.setId(id);
                p.setImageUrl(img);
                p.setProductName(name);
                p.setProductPrice(price);
                p.setStandard(standard);
                p.setKucun(repertory);
                p.setPurchaseQuantity(unit);
                p.setSelect(Boolean.valueOf(isselect));
                productlist.add(p);
            }
        }
        db.close();
        cursor.close();
        return productlist;
    }
}
