/*
 * Reads text assets into a String. readAssetsTxt appends ".txt" and decodes the bytes as UTF-8,
 * returning an empty string on IOException. getJson joins the file's lines and, on IOException,
 * returns whatever lines it read before the error.
 */
package com.jx885.lrjk.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadAssetsFileUtil {

    /**
     * 读取assets下txt文本中的json字符串
     *
     * @param filename 文本名称
     */
    public static String readAssetsTxt(Context context, String filename) {
        try {
            // The ".txt" suffix is added here, so callers pass the name without its extension.
            InputStream is = context.getAssets().open(filename + ".txt");
            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 读取assets下Json文本中的数据
     *
     * @param fileName 文本名称
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            // With no charset given, InputStreamReader decodes the bytes using the platform
            // default charset.
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // readLine strips line terminators, so the lines are joined with no separator; JSON
            // parses the same without them.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
