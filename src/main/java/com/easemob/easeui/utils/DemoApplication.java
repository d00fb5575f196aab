/*
 * Keeps a static handle to the running Application, set in onCreate, so other code can reach it
 * and a Context without passing one. Activities passed to addActivity are held in a list so that
 * exit can finish each of them and then end the process.
 */
package com.easemob.easeui.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public class DemoApplication extends Application{
	private static DemoApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();
	public static Context applicationContext;
	public static String currentUserNick = "";
	
	 @Override
	    public void onCreate() {
	        super.onCreate();
	        applicationContext = this;
	        instance = this;
	    }
	public static DemoApplication getInstance()
	{
		return instance;
	}
	 public static DemoApplication getInstanc() {  
	        if (instance == null) {  
	        	instance = new DemoApplication();  
	        }  
	        return instance;  
	    } 
	/**
	 * Only activities registered through addActivity are finished, in the order added. System.exit
	 * then stops the process, so nothing after this call runs.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		System.exit(0);
		}

	public void addActivity(Activity activity) {
		activityList.add(activity);
			}
	public final String PREF_USERNAME = "username";				
}
