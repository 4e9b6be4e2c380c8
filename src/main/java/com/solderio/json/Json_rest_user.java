/*
 * Holds user-account save and login entry points that take a JSON string plus, for registration
 * and login, a username, password and Android Context. In the shown code every public method
 * returns null whatever it is given, and the private unionLogin takes a context, numeric id and
 * password but does nothing with them.
 */
package com.solderio.json;

import android.content.Context;

/**
 * 用户注册信息
 */
public class Json_rest_user {

    private static void unionLogin(Context context,long ruid,String psw){
    }

    /**
     * 保存用户数据
     *
     * @param json
     */
    public static String saveUserInfo(String json) {
        return null;
    }

    /**
     * 保存用户注册信息
     *
     * @param json
     * @param username
     */

    public static String saveUserRegister(String json, final String username,
                                          final String password, final Context context) {
        return null;
    }

    /**
     * 保存用户的其他登录信息
     *
     * @param json
     * @return
     */
    public static String saveUserOtherLogin(String json,
                                            final Context context) {
        return null;
    }

    /**
     * 保存用户的登录信息
     *
     * @param json
     * @param username
     * @return
     */
    public static String saveUserLogin(String json,
                                       final String username, final String password, final Context context) {
        return null;
    }

}
