/*
 * Wraps each account endpoint of the server in a static call. The call runs on a new background
 * thread, sends one HTTP request through RequestBuilder to the address that
 * IPTool.getServer("admin", ...) gives, reads the JSON reply and reports back through OnLogin.
 * Every callback is posted with runOnUiThread of the passed Activity, and both a false success
 * flag and any thrown exception end in fail(). Signed calls put CryptoUtil.getsign of a user id
 * into the "sign" header. Successful logins and registrations hand the whole reply to Vip.load.
 */
package com.zalvolio.video.tool.net;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.tool.CryptoUtil;

import app.network.RequestBuilder;
import okhttp3.FormBody;

/*
 * 用户认证、登录使用
 */

public class LoginTool {
	
	/**
	 * Callback pair for every call here; success carries the reply's vip flag only for check,
	 * login and loginMobile, and every other call passes false.
	 */
	public interface OnLogin {
        public void success(boolean vip);
        public void fail();
    }
	
	/**
	 * Posts the mail and password as a form together with the id from Vip.getUserId, signed with
	 * that same id; Vip is not reloaded on either outcome.
	 */
	public static void addMail(Activity context, String username, String password, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "addMail"))
						.setBody(new FormBody.Builder()
								.add("id", Vip.getUserId(context))
								.add("mail", username)
								.add("password", password)
								.build())
						.setHeader("sign", CryptoUtil.getsign(context, Vip.getUserId(context)))
						.setMethod(RequestBuilder.HttpMethod.POST);
				// getBooleanValue treats a missing success field as false, so a JSON reply without
				// it lands in fail(), while a reply that is not JSON throws and reaches the catch
				// block.
				JSONObject output = JSON.parseObject(request.execute2().text());
				if(output.getBooleanValue("success")) {
		            context.runOnUiThread(() -> listener.success(false));
				}else {
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
				e.printStackTrace();
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}
	
	
	/**
	 * Re-validates a stored user id, and its reply is encrypted, so it passes through
	 * CryptoUtil.decrypt before parsing. An empty id returns at once without starting a thread or
	 * calling the listener. A null id throws NullPointerException on the caller's thread.
	 */
	public static void check(Activity context, String userId, OnLogin listener) {
		//进行尝试登录
		if(userId.isEmpty()) return;
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "check"))
						.addQuery("id", userId)
						.setHeader("sign", CryptoUtil.getsign(context, userId))
						.setMethod(RequestBuilder.HttpMethod.GET);
				JSONObject output = JSON.parseObject(CryptoUtil.decrypt(request.execute2().text()));
				if(output.getBooleanValue("success")) {
					//获取授权信息
					Vip.load(context, output);
		            //修改页面内容
		            context.runOnUiThread(() -> listener.success(output.getBooleanValue("vip")));
				}else {
					// Vip.load is still called here and in the catch block below, but with the
					// plain user id rather than the reply.
					Vip.load(context, userId);
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Vip.load(context, userId);
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}

	
	/**
	 * Asks the modifyUsername endpoint, in check mode, whether a username is acceptable. It uses
	 * the fixed id "10000" both as the id query and as the signed value, rather than the current
	 * user's id.
	 */
	public static void checkUsername(Activity context, String username, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "modifyUsername"))
						.addQuery("username", username)
						.addQueryBool("check", true)
						.addQuery("id", "10000")
						.setHeader("sign", CryptoUtil.getsign(context, "10000"))
						.setMethod(RequestBuilder.HttpMethod.GET);
				JSONObject output = JSON.parseObject(request.execute2().text());
				if(output.getBooleanValue("success")) {
		            context.runOnUiThread(() -> listener.success(false));
				}else {
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}
	
	
	/**
	 * Password login, which posts name and password with fast=false; it is the form counterpart of
	 * loginMobile's fast=true query.
	 */
	public static void login(Activity context, String username, String password, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "login"))
						.setBody(new FormBody.Builder()
								.add("name", username)
								.add("password", password)
								.add("fast", String.valueOf(false))
								.build())
						.setMethod(RequestBuilder.HttpMethod.POST);
				JSONObject output = JSON.parseObject(request.execute2().text());
				if(output.getBooleanValue("success")) {
					//获取授权信息
					Vip.load(context, output);
		            //修改页面内容
		            context.runOnUiThread(() -> listener.success(output.getBooleanValue("vip")));
				}else {
					// Here and in the catch block, a refused or failed login ends with Vip.load
					// given an empty id instead of a reply.
					Vip.load(context, "");
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
				Vip.load(context, "");
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}
	

	
	/**
	 * Uses the regist endpoint in check mode with the result inverted: success is reported when
	 * the server refuses registration, which is taken to mean the mobile number already has an
	 * account. For example, a reply {"success":false} calls success(false), while {"success":true}
	 * or a network error calls fail().
	 */
	public static void loginCheck(Activity context, String username, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "regist"))
						.addQuery("mobile", username)
						.addQueryBool("check", true)
						.setMethod(RequestBuilder.HttpMethod.GET);
				JSONObject output = JSON.parseObject(request.execute2().text());
				// 注册检查不通过说明账号已存在，可以登录
				if(!output.getBooleanValue("success")) {
		            context.runOnUiThread(() -> listener.success(false));
				}else {
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}
	
	
	/**
	 * Mail twin of loginCheck, with the same inverted test against registMail, so an address that
	 * passes the registration check reports fail().
	 */
	public static void loginCheckMail(Activity context, String username, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "registMail"))
						.addQuery("mail", username)
						.addQueryBool("check", true)
						.setMethod(RequestBuilder.HttpMethod.GET);
				JSONObject output = JSON.parseObject(request.execute2().text());
				// 注册检查不通过说明邮箱已存在，可以登录
				if(!output.getBooleanValue("success")) {
		            context.runOnUiThread(() -> listener.success(false));
				}else {
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}


	/**
	 * Logs in by mail, with the password argument sent as the code query field and the request
	 * signed with the fixed id "10000". A successful reply goes to Vip.load, but the listener
	 * always receives false.
	 */
	public static void loginMail(Activity context, String username, String password, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "loginMail"))
						.addQuery("mail", username)
						.addQuery("id", "10000")
						.addQuery("code", password)
						.setHeader("sign", CryptoUtil.getsign(context, "10000"))
						.setMethod(RequestBuilder.HttpMethod.GET);
				JSONObject output = JSON.parseObject(request.execute2().text());
				if(output.getBooleanValue("success")) {
					//获取授权信息
					Vip.load(context, output);
		            //修改页面内容
		            context.runOnUiThread(() -> listener.success(false));
				}else {
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}
	
	

	/**
	 * Fast mobile login through the same login endpoint as login, but as a GET with fast=true, no
	 * password and a signature over the fixed id "10000". Success and failure update Vip exactly
	 * as login does.
	 */
	public static void loginMobile(Activity context, String username, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "login"))
						.addQuery("name", username)
						.addQueryBool("fast", true)
						.addQuery("id", "10000")
						.setHeader("sign", CryptoUtil.getsign(context, "10000"))
						.setMethod(RequestBuilder.HttpMethod.GET);
				JSONObject output = JSON.parseObject(request.execute2().text());
				if(output.getBooleanValue("success")) {
					//获取授权信息
					Vip.load(context, output);
		            //修改页面内容
		            context.runOnUiThread(() -> listener.success(output.getBooleanValue("vip")));
				}else {
					Vip.load(context, "");
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
				Vip.load(context, "");
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}
	

	/**
	 * Sends the password argument as the code query field; both the id and the signature come from
	 * Vip.getUserId, so the request depends on whatever Vip currently reports.
	 */
	public static void modifyMail(Activity context, String username, String password, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "modifyMail"))
						.addQuery("id", Vip.getUserId(context))
						.addQuery("mail", username)
						.addQuery("code", password)
						.setHeader("sign", CryptoUtil.getsign(context, Vip.getUserId(context)))
						.setMethod(RequestBuilder.HttpMethod.GET);
				JSONObject output = JSON.parseObject(request.execute2().text());
				if(output.getBooleanValue("success")) {
		            context.runOnUiThread(() -> listener.success(false));
				}else {
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
				e.printStackTrace();
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}


	/**
	 * Same pattern as modifyMail, but for the mobile number and without a code; Vip is read but
	 * never reloaded.
	 */
	public static void modifyMobile(Activity context, String username, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "modifyMobile"))
						.addQuery("id", Vip.getUserId(context))
						.addQuery("mobile", username)
						.setHeader("sign", CryptoUtil.getsign(context, Vip.getUserId(context)))
						.setMethod(RequestBuilder.HttpMethod.GET);
				JSONObject output = JSON.parseObject(request.execute2().text());
				if(output.getBooleanValue("success")) {
		            context.runOnUiThread(() -> listener.success(false));
				}else {
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
				e.printStackTrace();
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}

	
	/**
	 * Unlike the other calls, username here is the account id: it fills the id field and is the
	 * value that is signed. oldPassword travels in the code field.
	 */
	public static void modifyPassword(Activity context, String username, String password, String oldPassword, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				JSONObject par = new JSONObject();
				par.put("id", username);
				par.put("password", password);
				par.put("code", oldPassword);
				// The fields are serialised to JSON, encrypted with CryptoUtil.encrypt and posted
				// as an application/json body; this is the only request here whose body is
				// encrypted.
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "modifyPassword"))
						.setBodyWithType("application/json", CryptoUtil.encrypt(par.toJSONString()))
						.setHeader("sign", CryptoUtil.getsign(context, username))
						.setMethod(RequestBuilder.HttpMethod.POST);
				JSONObject output = JSON.parseObject(request.execute2().text());
				if(output.getBooleanValue("success")) {
		            context.runOnUiThread(() -> listener.success(false));
				}else {
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
				e.printStackTrace();
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}
	
	
	/**
	 * Renames the current account using the id from Vip.getUserId; a success reply is reported
	 * without reloading Vip.
	 */
	public static void modifyUsername(Activity context, String username, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "modifyUsername"))
						.addQuery("id", Vip.getUserId(context))
						.addQuery("username", username)
						.addQuery("id", Vip.getUserId(context))
						.setHeader("sign", CryptoUtil.getsign(context, Vip.getUserId(context)))
						.setMethod(RequestBuilder.HttpMethod.GET);
				JSONObject output = JSON.parseObject(request.execute2().text());
				if(output.getBooleanValue("success")) {
		            context.runOnUiThread(() -> listener.success(false));
				}else {
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}


	/**
	 * Registers a mobile number with a password by posting to regist with check=false, the
	 * non-check form of registCheck. A success reply is loaded into Vip, as after a login.
	 */
	public static void regist(Activity context, String username, String password, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "regist"))
						.setBody(new FormBody.Builder()
								.add("mobile", username)
								.add("password", password)
								.add("check", String.valueOf(false))
								.build())
						.setMethod(RequestBuilder.HttpMethod.POST);
				JSONObject output = JSON.parseObject(request.execute2().text());
				if(output.getBooleanValue("success")) {
					//获取授权信息
					Vip.load(context, output);
		            //修改页面内容
		            context.runOnUiThread(() -> listener.success(false));
				}else {
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
				e.printStackTrace();
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}
	

	
	/**
	 * Sends the same request as loginCheck, but passes the outcome through without inverting it,
	 * so success means the server's registration check passed.
	 */
	public static void registCheck(Activity context, String username, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "regist"))
						.addQuery("mobile", username)
						.addQueryBool("check", true)
						.setMethod(RequestBuilder.HttpMethod.GET);
				JSONObject output = JSON.parseObject(request.execute2().text());
				if(output.getBooleanValue("success")) {
		            context.runOnUiThread(() -> listener.success(false));
				}else {
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}
	
	
	/**
	 * Mail counterpart of registCheck against registMail; success and fail map straight from the
	 * reply's success flag.
	 */
	public static void registCheckMail(Activity context, String username, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "registMail"))
						.addQuery("mail", username)
						.addQueryBool("check", true)
						.setMethod(RequestBuilder.HttpMethod.GET);
				JSONObject output = JSON.parseObject(request.execute2().text());
				if(output.getBooleanValue("success")) {
		            context.runOnUiThread(() -> listener.success(false));
				}else {
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}


	/**
	 * Mirrors regist against the registMail endpoint, loading Vip from the reply on success.
	 */
	public static void registMail(Activity context, String username, String password, OnLogin listener) {
		new Thread(() -> {
			try {
				//发送认证
				RequestBuilder request = RequestBuilder.create(IPTool.getServer("admin", "registMail"))
						.setBody(new FormBody.Builder()
								.add("mail", username)
								.add("password", password)
								.add("check", String.valueOf(false))
								.build())
						.setMethod(RequestBuilder.HttpMethod.POST);
				JSONObject output = JSON.parseObject(request.execute2().text());
				if(output.getBooleanValue("success")) {
					//获取授权信息
					Vip.load(context, output);
		            //修改页面内容
		            context.runOnUiThread(() -> listener.success(false));
				}else {
		            context.runOnUiThread(() -> listener.fail());
				}
			} catch (Exception e) {
				e.printStackTrace();
	            context.runOnUiThread(() -> listener.fail());
			}
		}).start();
	}

}
