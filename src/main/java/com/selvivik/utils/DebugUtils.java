/*
 * Wraps Android Log with one shared on/off switch so debug, error and info output can be silenced
 * together, and adds ld, which splits long debug text into 4000-character pieces. Every method
 * checks the static DEBUG flag first and skips null or empty messages. The one-argument overloads
 * log under the fixed DebugUtil tag.
 */
package com.selvivik.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 为了方便等调试 因为 Logcat 一行有长度限制
 */
public class DebugUtils {

  private static final   String  TAG   = "DebugUtil";
  /**
   * Starts on, and because it is static, isDebug switches logging for every caller at once.
   */
  private static boolean DEBUG = true;

  /**
   * 是否可调式模式
   * @param debug
   */
  public static void isDebug(boolean debug){
    DEBUG=debug;
  }

  public static void d(String tag,String msg){
    if (DEBUG){
      if (!TextUtils.isEmpty(msg)){
        Log.d(tag, msg);
      }
    }
  }

  public static void d(String msg){
    if (DEBUG){
      if (!TextUtils.isEmpty(msg)){
        Log.d(TAG, msg);
      }
    }
  }

  public static void e(String tag,String msg){
    if (DEBUG){
      if (!TextUtils.isEmpty(msg)){
        Log.e(tag, msg);
      }
    }
  }

  public static void e(String msg){
    if (DEBUG){
      if (!TextUtils.isEmpty(msg)){
        Log.e(TAG, msg);
      }
    }
  }

  public static void i(String tag,String msg){
    if (DEBUG){
      if (!TextUtils.isEmpty(msg)){
        Log.i(tag, msg);
      }
    }
  }

  public static void i(String msg){
    if (DEBUG){
      if (!TextUtils.isEmpty(msg)){
        Log.i(TAG, msg);
      }
    }
  }

  /**
   * loger d，超过 4000 字符时分段打印
   *
   * @param tag
   * @param msg
   */
  public static void ld(String tag,String msg){
    if (DEBUG){
      if (!TextUtils.isEmpty(msg)){
        int    p    = 4000;
        String data = "";
        if (msg.length() > p) {
          // The quotient is also the index of the last piece: for 9000 characters count is 2,
          // giving pieces 0–3999, 4000–7999 and 8000–8999.
          int count = msg.length() / p; // 可以整除的次数
          for (int i = 0; i <= count; i++) {
            if ((i + 1) * p >= msg.length()) {
              data = msg.substring(i * p);
              Log.d(tag, "打印第" + i + "段 总共" + count + "段:" + data);
            } else {
              data = msg.substring(i * p, (i + 1) * p);
              Log.d(tag, "打印第" + i + "段 总共" + count + "段:" + data);
            }
          }
        }else {
          Log.d(tag, msg);
        }
      }
    }
  }

}
