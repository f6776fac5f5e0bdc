/*
 * Static helpers that store and read int values by key in the private "ChatFriendConfig"
 * preferences file. Every call reopens the file through the given Context, so the class itself
 * holds no state.
 */
package com.gartevia.banxia.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class ChatFriendSPUtils {

    private static final String name="ChatFriendConfig";
    private static final int mode = Context.MODE_PRIVATE;


    /**
     * 将数据保存到本地文件
     * @param context
     * @param key
     * @param value
     */
    public static void saveInt(Context context ,String key , int  value){
        SharedPreferences sp = context.getSharedPreferences(name,mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key,value);
        // commit writes to disk synchronously on the calling thread, and its boolean result is
        // ignored.
        editor.commit();
    }


    /**用于取出某一键的对应的值
     * @param context
     * @param key
     * @return
     */
    public static int getInt(Context context ,String key , int  defValue){
        SharedPreferences sp = context.getSharedPreferences(name,mode);

        // Returns defValue when the key is absent. A key stored with a non-int type makes getInt
        // throw ClassCastException.
        return sp.getInt(key,defValue);
    }



    /**用于取出某一键的对应的值
     * @param context
     * @param key
     * @return
     */
    public static int getInt(Context context ,String key){
        SharedPreferences sp = context.getSharedPreferences(name,mode);

        // Same lookup with 0 as the fallback, so an absent key and a stored 0 read the same.
        return sp.getInt(key,0);
    }

    /**
     * 清空储存的本地数据
     * @param context
     */
    public static void clear(Context context){
        SharedPreferences sp = context.getSharedPreferences(name,mode);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this file only; other preference files are untouched.
        editor.clear();
        editor.commit();
    }


}
