/*
 * Holds the signed-in user in one static field and exposes its mobile, name, expiry and VIP flag,
 * each falling back to an empty string or false when no user is loaded. Either load overload fills
 * that field and saves the user id to shared preferences. A separate time-limited VIP flag lives
 * in an encrypted JSON file under the app's external "temp" directory, written by setVipTemp and
 * checked by isVipTemp.
 */
package com.zalvolio.video.k;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.bean.User;
import com.zalvolio.video.tool.CryptoUtil;
import com.zalvolio.video.tool.application.SPUtils;
import com.zalvolio.video.tool.file.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class Vip {
    /**
     * Shared by every method here; stays null until a load call runs.
     */
    static User user;

    public static String getMobile() {
        return user==null?"":user.getMobile();
    }

    public static String getUsername() {
        return user==null?"":user.getUsername();
    }

    public static String getOfftime() {
        return user==null?"":"（"+user.getOfftime()+"到期）";
    }

    public static User getUser() {
        return user;
    }

    public static boolean isVip(){
        return user != null && user.isVip();
    }

    /**
     * 写入临时VIP标识，有效期12小时
     */
    public static void setVipTemp(Context context){
        JSONObject js=new JSONObject();
        js.put("vip",true);
        js.put("timestamp",String.valueOf(System.currentTimeMillis()));
        // isVipTemp must build this same path, or it will never find the flag.
        File file = new File(context.getExternalFilesDir("temp").getAbsolutePath() + File.separator + "temp.raw");
        try {
            FileUtils.write(file,CryptoUtil.encrypt(js.toJSONString()),StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean isVipTemp(Context context){
        try {
            File file = new File(context.getExternalFilesDir("temp").getAbsolutePath() + "/temp.raw");
            JSONObject xObject = JSON.parseObject(CryptoUtil.decrypt(FileUtils.readFileToString(file, StandardCharsets.UTF_8)));
            if(xObject.getBooleanValue("vip")) {
                long d = System.currentTimeMillis() - xObject.getLongValue("timestamp");
                // 1000*60*60*12 is 43,200,000 ms, which fits in an int; a flag written 13 hours
                // ago returns false.
                return d < 1000*60*60*12;
            }
        } catch (Exception e) {
        }
        // A missing file, failed decryption, bad JSON or a false "vip" value all end up here as
        // not VIP.
        return false;
    }

    public static void load(Context context,JSONObject json){
        json.remove("success");
        user = JSON.toJavaObject(json, User.class);
        // Saving the id lets getUserId return it later without a loaded user.
        SPUtils.get(context).putValue("UserId",user.getId());
    }

    public static String getUserId(Context context) {
        return SPUtils.get(context).getValue("UserId","");
    }

    /**
     * The resulting User carries only the id, so the getters and isVip depend on User's defaults.
     */
    public static void load(Context context,String userid){
        user = new User();
        user.setId(userid);
        SPUtils.get(context).putValue("UserId",userid);
    }

}
