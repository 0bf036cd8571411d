/*
 * One saved entry on the context stack: a context plus an optional user function item. Each
 * constructor sets isError true and returns early when a required argument is null. The copy
 * constructor builds a new context through PocItem_ContextItem's copy constructor but shares the
 * user function item.
 */
package script.poc;

import script.functions.userfunctions.UserFunctionItem;

public class PocItemContextStackItem {
	public PocItem_ContextItem contextItem;
	public boolean isError = true;
	public UserFunctionItem userFunctionItem;

	public PocItemContextStackItem(PocItemContextStackItem src) {
		if (src != null) {
			this.userFunctionItem = src.userFunctionItem;
			this.contextItem = new PocItem_ContextItem(src.contextItem);
			this.isError = false;
			return;
		}
		this.isError = true;
	}

	public PocItemContextStackItem(PocItem_ContextItem item) {
		if (item == null) {
			this.isError = true;
			return;
		}
		this.userFunctionItem = null;
		this.contextItem = item;
		this.isError = false;
	}

	/**
	 * Stores the PocItem's current context object itself, not a copy.
	 */
	public PocItemContextStackItem(UserFunctionItem tmpUFI, PocItem pocItem) {
		if (tmpUFI == null || pocItem == null) {
			this.isError = true;
			return;
		}
		this.userFunctionItem = tmpUFI;
		this.contextItem = pocItem.pocContext;
		this.isError = false;
	}

	public PocItemContextStackItem(UserFunctionItem tmpUFI, PocItem_ContextItem item) {
		if (tmpUFI == null || item == null) {
			this.isError = true;
			return;
		}
		this.userFunctionItem = tmpUFI;
		this.contextItem = item;
		this.isError = false;
	}
}
