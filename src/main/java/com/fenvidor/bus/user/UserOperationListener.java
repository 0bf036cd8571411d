/*
 * Declares the callback through which account operations report their outcome, plus the int codes
 * for each operation category and the button or element within it. Operation codes only mean
 * something together with a category, because values repeat across categories.
 */
package com.fenvidor.bus.user;

/**
 * REGISTER_REGISTER and UPDATE_UPDATE are both 2, so a receiver must check the category before it
 * acts on the operation code.
 */
public interface UserOperationListener {
	//操作类型：登陆
	public static final int CATEGORY_LOGIN=0;
	//操作类型：注册
	public static final int CATEGORY_REGISTER=1;
	//操作类型：修改密码
	public static final int CATEGORY_UPDATEPASSWORD=2;
	
	//元素：登陆按钮
	public static final int LOGIN_LOGIN=0;
	//元素：取消按钮
	public static final int LOGIN_CANCEL=1;
	
	//元素：注册按钮
	public static final int REGISTER_REGISTER=2;
	
	//元素：取消按钮
	public static final int REGISTER_CANCEL=3;
	
	//元素：更新按钮
	public static final int UPDATE_UPDATE=2;
	
	//元素：取消按钮
	public static final int UPDATE_CANCEL=3;
	/**
	 * 
	 * @param category 见CATEGORY_*
	 * @param operation 见各个类别下的操作
	 * @param success 操作成功？
	 * @return 消耗此事件？
	 */
	public boolean onOperation(int category,int operation,boolean success);
}
