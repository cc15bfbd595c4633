package com.mobile.auth.gatewayauth.model;

import org.json.JSONObject;

/** Stand-in for the Aliyun one-key login SDK's result: parsed from the result JSON. */
public class TokenRet {
    private String code;
    private String msg;
    private String token;
    private String vendorName;
    private String requestId;

    public static TokenRet fromJson(String json) {
        TokenRet ret = new TokenRet();
        try {
            JSONObject o = new JSONObject(json);
            ret.code = o.optString("code", null);
            ret.msg = o.optString("msg", null);
            ret.token = o.optString("token", null);
            ret.vendorName = o.optString("vendorName", null);
            ret.requestId = o.optString("requestId", null);
        } catch (Exception e) {
            return null;
        }
        return ret;
    }

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public String getToken() { return token; }
    public String getVendorName() { return vendorName; }
    public String getRequestId() { return requestId; }
}
