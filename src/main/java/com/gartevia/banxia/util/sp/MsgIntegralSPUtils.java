/*
 * String key-value store in the private "msg_integral" preferences file. Each static method opens
 * the file through the given Context, and writes commit synchronously, so nothing is cached in the
 * class.
 */
package com.gartevia.banxia.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class MsgIntegralSPUtils {

    private static final String name="msg_integral";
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
        // Passing null as the value removes the key.
        editor.putString(key,value);
        // The write is synchronous on the calling thread, and a failure is not reported to the
        // caller.
        editor.commit();
    }


    /**用于取出某一键的对应的值
     * @param context
     * @param key
     * @return
     */
    public static String getString(Context context ,String key , String  defValue){
        SharedPreferences sp = context.getSharedPreferences(name,mode);

        // defValue comes back only when the key is missing. A key holding another type throws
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

        // An absent key returns an empty string rather than null.
        return sp.getString(key,"");
    }

    /**
     * 清空储存的本地数据
     * @param context
     */
    public static void clear(Context context){
        SharedPreferences sp = context.getSharedPreferences(name,mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // Empties the whole "msg_integral" file.
        editor.commit();
    }


}
