/*
 * Keeps one user's uid, name, stored password and email in memory, and saves, loads or wipes a
 * single stored user in the private "user" preferences file. Saving clears the file first, so a
 * field left null is absent on the next load instead of keeping an old value.
 */
package com.fenvidor.bus.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息：UID、用户名、MD5加密后的密码和邮箱。本地保存的用户存放在SharedPreferences中
 */
public class User {

	private static final String PREFS = "user";

	private String uid;
	private String userName;
	private String userPass;
	private String email;

	/**
	 * 取得本地保存的用户，从不返回null；没有用户名时用户名为""
	 */
	public static User getStoredUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		User user = new User();
		// Missing keys load as null, except userName, which defaults to "".
		user.setUid(sp.getString("uid", null));
		user.setUserName(sp.getString("userName", ""));
		user.setUserPass(sp.getString("userPass", null));
		user.setEmail(sp.getString("email", null));
		return user;
	}

	/**
	 * 将用户保存到本地，替换之前保存的用户
	 */
	public static void saveToLocal(Context context, User user) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear()
				.putString("uid", user.getUid())
				.putString("userName", user.getUserName())
				.putString("userPass", user.getUserPass())
				.putString("email", user.getEmail()).commit();
	}

	/**
	 * 清除本地保存的用户
	 */
	public static void clearStoredUser(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPass() {
		return userPass;
	}

	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
