/*
 * Registers the Android implementations of the script system functions and hands each one the
 * shared AndroidSysFunctionContext when it is looked up. The constructor fills the inherited list
 * with network, app, system, shell and UI handlers. getHandler delegates the ID lookup to
 * ImplSysFunctionList and then injects the context, so any AndroidBaseFuntionHandler it returns
 * carries this list's context.
 */
package impl.android;

import impl.android.app.function.APP_GO_SITE;
import impl.android.app.function.APP_LOCATE;
import impl.android.app.function.APP_PHONE_CALL;
import impl.android.app.function.APP_SEND_EMAIL;
import impl.android.app.function.SHELL_KILL_SCRIPT;
import impl.android.app.function.SHELL_RUN_SCRIPT;
import impl.android.app.function.SYS_ADD_FAVORITE;
import impl.android.app.function.SYS_DOWNLOAD_IMAGE;
import impl.android.app.function.SYS_GET_CALLER_ITEMID;
import impl.android.app.function.SYS_GET_CUR_ITEMID;
import impl.android.app.function.SYS_GET_USERID;
import impl.android.app.function.SYS_GET_USERNAME;
import impl.android.app.function.SYS_LOAD;
import impl.android.app.function.SYS_NEW_LINE;
import impl.android.app.function.SYS_SAVE;
import impl.android.net.function.NET_CALL;
import impl.android.net.function.PING;
import impl.android.ui.function.UI_ADD_CTRL_TO_PANEL;
import impl.android.ui.function.UI_ADD_CTRL_TO_TOOLBAR;
import impl.android.ui.function.UI_ADD_PANEL;
import impl.android.ui.function.UI_CLOSE_ALERT;
import impl.android.ui.function.UI_CREATE_BUTTON;
import impl.android.ui.function.UI_CREATE_CHECKBOX;
import impl.android.ui.function.UI_CREATE_CONTACTINFO;
import impl.android.ui.function.UI_CREATE_EMAIL_BUTTON;
import impl.android.ui.function.UI_CREATE_FAVOR_BUTTON;
import impl.android.ui.function.UI_CREATE_IMAGE;
import impl.android.ui.function.UI_CREATE_LABEL;
import impl.android.ui.function.UI_CREATE_MAP_BUTTON;
import impl.android.ui.function.UI_CREATE_NEWLINE;
import impl.android.ui.function.UI_CREATE_PANEL;
import impl.android.ui.function.UI_CREATE_PHONE_BUTTON;
import impl.android.ui.function.UI_CREATE_RADIO;
import impl.android.ui.function.UI_CREATE_SITE_BUTTON;
import impl.android.ui.function.UI_CREATE_SPLITER;
import impl.android.ui.function.UI_CREATE_TEXTBOX;
import impl.android.ui.function.UI_GET_INPUT;
import impl.android.ui.function.UI_GET_PROPERTY;
import impl.android.ui.function.UI_HIDE;
import impl.android.ui.function.UI_HIDE_TAB;
import impl.android.ui.function.UI_HIDE_TOOLBAR;
import impl.android.ui.function.UI_SHOW;
import impl.android.ui.function.UI_SHOW_ALERT;
import impl.android.ui.function.UI_SHOW_CHOICE_ALERT;
import impl.android.ui.function.UI_SHOW_CUSTOM_ALERT;
import impl.android.ui.function.UI_SHOW_OPTIONLIST_ALERT;
import impl.android.ui.function.UI_SHOW_TAB;
import impl.android.ui.function.UI_SHOW_TOOLBAR;
import impl.android.ui.function.UI_SHOW_WAITTING_ALERT;
import impl.android.ui.function.UI_USER_LOGIN;

import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.general.ImplSysFunctionList;

public class AndroidImplSysFunctionList extends ImplSysFunctionList {

	/**
	 * Shared by every handler this list returns; it is set once in the constructor and never
	 * replaced here.
	 */
	protected AndroidSysFunctionContext context;
	/**
	 * The context is stored before registration, but handlers only receive it later in getHandler,
	 * not when they are added.
	 */
	public AndroidImplSysFunctionList(AndroidSysFunctionContext context){		
		this.context = context;

		// Network handlers come first, then app actions, system queries and storage, and shell
		// script control; each add registers a new handler instance.
		this.add(new NET_CALL());
		this.add(new PING());
		this.add(new APP_PHONE_CALL());
		this.add(new APP_GO_SITE()); 
		this.add(new APP_LOCATE()); 
		this.add(new APP_SEND_EMAIL());
		this.add(new SYS_ADD_FAVORITE());
		this.add (new SYS_GET_CUR_ITEMID());
		this.add (new SYS_GET_CALLER_ITEMID());
		this.add (new SYS_GET_USERNAME());
		this.add 	(new SYS_GET_USERID());	
		this.add 	(new SYS_NEW_LINE());	
		this.add 		(new SYS_DOWNLOAD_IMAGE());			 	
		this.add 	(new SYS_SAVE());
		this.add 	(new SYS_LOAD());
		this.add 		(new SHELL_RUN_SCRIPT());	
		this.add 	(new SHELL_KILL_SCRIPT());

		// Display and alert handlers; all but one in this group use the single-argument add.
		this.add 	(new UI_SHOW());
		this.add		 (new UI_HIDE());
		this.add 	(new UI_SHOW_ALERT());
		this.add 	(new UI_GET_INPUT());
		this.add ( new UI_SHOW_TOOLBAR());
		this.add ( new UI_HIDE());
		this.add ( new UI_HIDE_TOOLBAR());
		this.add ( new UI_SHOW_TAB());
		this.add ( new UI_HIDE_TAB());
		this.add ( new UI_SHOW_CHOICE_ALERT());
		this.add ( new UI_SHOW_WAITTING_ALERT());
		this.add ( new UI_SHOW_CUSTOM_ALERT());
		// One of two registrations that use the three-argument add; the extra ints 0 and 1 are
		// passed through to ImplSysFunctionList.add, which alone decides their effect.
		this.add(new UI_SHOW_OPTIONLIST_ALERT(),0,1);

		this.add (new UI_CLOSE_ALERT());
		this.add (new UI_GET_PROPERTY());
		this.add (new UI_USER_LOGIN());

		// Control-creation handlers, followed by the handlers that place controls on panels and on
		// the toolbar.
		this.add(new UI_CREATE_PANEL());
		this.add(new UI_CREATE_BUTTON());
		this.add(new UI_CREATE_CHECKBOX());
		// Here the extra ints are 1 and 0, the reverse of the option-list alert's pair.
		this.add (new UI_CREATE_RADIO(),1,0);
		this.add(new UI_CREATE_LABEL());
		this.add(new UI_CREATE_TEXTBOX());
		this.add (new UI_CREATE_IMAGE());
		this.add (new UI_CREATE_MAP_BUTTON());
		this.add (new UI_CREATE_PHONE_BUTTON());
		this.add (new  UI_CREATE_SITE_BUTTON());
		this.add (new UI_CREATE_FAVOR_BUTTON());
		this.add (new UI_CREATE_EMAIL_BUTTON());
		this.add (new UI_CREATE_CONTACTINFO());
		this.add(new UI_CREATE_NEWLINE());
		this.add (new UI_CREATE_SPLITER());
		this.add (new  UI_ADD_CTRL_TO_PANEL());

		this.add(new UI_ADD_CTRL_TO_TOOLBAR());
		this.add(new   UI_ADD_PANEL());
	}

	/**
	 * Each lookup re-injects the context, so the handler instance's context field is overwritten
	 * every time it is fetched rather than fixed when it is registered.
	 */
	@Override
	public BaseFunctionhandler getHandler(int id){
		BaseFunctionhandler handler = super.getHandler(id);
		// An unknown ID returns null without touching the context.
		if(handler == null)
			return null;
		// Handlers that are not AndroidBaseFuntionHandler subclasses are returned unchanged and
		// receive no context.
		if( handler instanceof AndroidBaseFuntionHandler)
			((AndroidBaseFuntionHandler)handler).setContext(context);
		return handler;
	}
}
