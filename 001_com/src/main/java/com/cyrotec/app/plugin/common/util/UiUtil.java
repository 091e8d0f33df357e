/*
 * Queues Runnables with addTask. Once runUiTasks is called on a Looper thread, it runs them one
 * per idle moment of that thread's message queue, in insertion order.
 */
package com.cyrotec.app.plugin.common.util;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.ArrayList;
import java.util.List;

public class UiUtil {
	private static List<Runnable> taskQueue = new ArrayList<Runnable>();
	private UiUtil(){
		
	}
	public static void addTask(Runnable runnable){
		taskQueue.add(runnable);
	}
	public static void runUiTasks(){
		if(!ListUtil.isEmpty(taskQueue)){
		// Runs the head task, removes it, and stays registered while tasks remain; each runUiTasks
		// call adds another handler on the same list.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {  
	         @Override  
	         public boolean queueIdle() {  
	        	 if(!taskQueue.isEmpty()){
	        		 Runnable runnable = taskQueue.get(0);
	        		 runnable.run();
	        		 taskQueue.remove(runnable);
	        	 }
	             return (!taskQueue.isEmpty());//返回true表示可以重复使用这个idleHandler,false表示这个idleHandler不可用了.  
	         }
		 });
		}
	}
}
