/*
 * Keeps login and settings values in the private preferences file "saveDate" behind one lazily
 * created instance, which is loaded when getInstance first builds it. Every setter writes all
 * fields back with a synchronous commit. getVersion, getUid and getPwd reload from the file first,
 * so they return stored values rather than the fields.
 */
package com.lanreren.weitongnian.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {
	private Context context;
	private static SharedPrefManager instance;
	SharedPreferences prefs;

	private SharedPrefManager(Context context) {
		this.context = context;
		if(prefs == null)
			prefs = context.getSharedPreferences("saveDate", Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call's context is used, and later calls return that same instance.
	 */
	public static SharedPrefManager getInstance(Context context) {
		if(instance == null) {
			instance = new SharedPrefManager(context);
			instance.load();
		}
		return instance;
	}

	public void save() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isOnce", isOnce);
		editor.putString("token", token);
		editor.putString("version", version);
		editor.putString("phone", phone);
		editor.putString("uid", uid);
		editor.putString("pwd", pwd);
		editor.putString("role", role);
		editor.commit();
	}

	public void setVersion(String version){
		this.version=version;
		save();
	}
	public void load() {
		// Defaults when a key is absent are isOnce true, role "1" and every other string empty.
		isOnce = prefs.getBoolean("isOnce", true);
		token = prefs.getString("token", "");
		version = prefs.getString("version", "");
		phone = prefs.getString("phone","");
		uid = prefs.getString("uid","");
		pwd = prefs.getString("pwd","");
		role = prefs.getString("role", "1");
	}

	public void setRole(String role) {
		this.role = role;
		save();
	}

	public String getVersion(){
		load();
		return version;
	}
	public void  setUid(String uid) {
		this.uid = uid;
		save();
	}

	/**
	 * Reloads and returns the stored role only when roleCode is 0. With roleCode at 2, it returns
	 * "2".
	 */
	public String getRole() {
		switch(roleCode) {
			case 0 :
				load();
				return role;
			default:
				return  String.valueOf(roleCode);
		}
	}

	private int roleCode = 2;

	private boolean isOnce = true;
	private String role = "2";
	private String token;
	private String version;

	private String phone;
	private String uid;
	private String pwd;
	public void setPwd(String pwd){
		this.pwd = pwd;
		save();
	}
	public String getUid(){
		load();
		return uid;
	}
	public String getPwd(){
		load();
		return pwd;
	}

}
