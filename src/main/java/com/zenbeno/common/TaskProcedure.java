/*
 * Do-nothing callback base driven by TaskAction: process and update return null, parse and finish
 * return true, and cancel is empty.
 */
package com.zenbeno.common;

/**
 * 任務流程
 */
public class TaskProcedure<T> {
	/**執行動作 - 呼叫伺服器*/
	public T process() {
		return null;
	}
	/**執行動作 - 解析資料(只有更新需要)*/
	public boolean parse(T input) {
		return true;
	}
	/**執行動作 - 更新資料(只有更新需要)*/
	public T update() {
		return null;
	}
	/**執行完成*/
	public boolean finish(T input, boolean isUpdate) {
		return true;
	}
	/**執行取消*/
	public void cancel(){
		
	}
}
