/*
 * Static string store backed by the private "listString" preferences file, with no state kept in
 * the class. saveString and clear commit synchronously, and getString reopens the file on each
 * call.
 */
package com.gartevia.banxia.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class ListStringSPUtils {

    private static final String name="listString";
    private static final int mode = Context.MODE_PRIVATE;


    /**
     * 将数据保存到本地文件
     * @param context
     * @param key
     * @param value
     */
    public static void saveString(Context context ,String key , String  value){
        SharedPreferences sp = context.getSharedPreferences(name,mode);
        SharedPreferences.Editor editor = sp.edit();
        // Following SharedPreferences editor rules, a null value removes the key.
        editor.putString(key,value);
        // commit blocks the caller until the write finishes, and the returned success flag is
        // dropped.
        editor.commit();
    }


    /**用于取出某一键的对应的值
     * @param context
     * @param key
     * @return
     */
    public static String getString(Context context ,String key , String  defValue){
        SharedPreferences sp = context.getSharedPreferences(name,mode);

        // Falls back to defValue for an absent key. A non-string value under the key throws
        // ClassCastException.
        return sp.getString(key,defValue);
    }



    /**用于取出某一键的对应的值
     * @param context
     * @param key
     * @return
     */
    public static String getString(Context context ,String key){
        SharedPreferences sp = context.getSharedPreferences(name,mode);

        // Uses an empty string as the fallback, so callers get a non-null result when the key is
        // absent.
        return sp.getString(key,"");
    }

    /**
     * 清空储存的本地数据
     * @param context
     */
    public static void clear(Context context){
        SharedPreferences sp = context.getSharedPreferences(name,mode);
        SharedPreferences.Editor editor = sp.edit();
        // Clears only the "listString" file.
        editor.clear();
        editor.commit();
    }


}
