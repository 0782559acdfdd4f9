/*
 * Logs in with a username and password, POSTed through AlternateApiRequest, with the statistics ID
 * sent as a header. The password goes out as the MD5 digest from Md5Utils, not as typed. The reply
 * parses as a LoginModel.
 */
package com.netease.gacha.module.login.request;

import com.android.volley.Request;
import com.netease.gacha.common.util.Md5Utils;
import com.netease.gacha.module.login.model.LoginModel;
import com.netease.gacha.network.AlternateApiRequest;

public class LoginByUsernameAsyncRequest extends AlternateApiRequest {

    public LoginByUsernameAsyncRequest(String username,String password,String statisticsId) {
        super(Request.Method.POST);
        params.put("username",username);
        params.put("password", Md5Utils.md5OfString(password));
        setStatisticsHeader(statisticsId);
    }

    @Override
    protected String getPath() {
        return "api/v1/login/examplecorp";
    }

    @Override
    public Class getResultType() {
        return LoginModel.class;
    }
}
