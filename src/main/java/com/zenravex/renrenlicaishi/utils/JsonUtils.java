/*
 * Pulls fields out of JSON text, given either a raw string or the result of an xUtils
 * ResponseInfo, and converts JSON to objects with Gson. The json2String variants return
 * Constants.JSONERROR instead of throwing when the text does not parse as a JSON object or the key
 * is absent. getString turns non-string values into text, so a numeric 1 comes back as "1".
 */
package com.zenravex.renrenlicaishi.utils;

import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  json 转换工具类
 */
public class JsonUtils {


    /**
     * 从ResponseInfo中取出服务器返回数据用作本地数据库保存和Json格式解析
     *
     * @param responseInfo
     * @return String
     */
    public static String json2String(ResponseInfo responseInfo) {
        String result = Constants.JSONERROR;
        try {
            // The payload is read from the "returnedResult" field of the response object.
            JSONObject json = new JSONObject(responseInfo.result.toString());
            result = json.getString("returnedResult");
        } catch (JSONException e) {

        }
        return result;
    }

    /**
     * 从ResponseInfo中取出服务器返回数据转化为bean
     *
     * @param responseInfo
     * @param type
     */
    public static <T> T fromJson(ResponseInfo responseInfo, Type type) {
        Gson gson = new Gson();
        String data = null;
        try {
            JSONObject json = new JSONObject(responseInfo.result.toString());
            data = json.getString("returnedResult");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If parsing failed, data is still null and Gson returns null rather than a bean, so
        // callers must check the result.
        return gson.fromJson(data, type);
    }


    /**
     * 从String中取出服务器返回数据转化为bean
     *
     * @param json
     * @param type
     */
    public static <T> T fromJson(String json, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }


    public static String json2String(ResponseInfo responseInfo, String key) {
        String result = Constants.JSONERROR;
        try {
            JSONObject json = new JSONObject(responseInfo.result.toString());
            result = json.getString(key);
        } catch (JSONException e) {

        }
        return result;
    }

    public static String json2String(String jsonText, String key) {
        String result = Constants.JSONERROR;
        try {
            JSONObject json = new JSONObject(jsonText);
            result = json.getString(key);
        } catch (JSONException e) {

        }
        return result;
    }


}
