/*
 * Saved-context stack for one process, holding PocItemContextStackItem entries in a raw
 * java.util.Stack. Items are pushed with add, so the last element is the top. pop removes the top
 * and top only reads it; both return null when the stack is empty, and push refuses null.
 */
package script.poc;

import java.util.Stack;

public class PocItemContextStack {
	public int ID;
	public Stack contextItemStack;
	public boolean isError = true;

	public PocItemContextStack(int id) {
		this.contextItemStack = new Stack();
		this.ID = id;
		this.isError = false;
	}

	/**
	 * Copies each item through its copy constructor, bottom to top, so the order is kept. A null
	 * src leaves the stack null and isError true.
	 */
	public PocItemContextStack(PocItemContextStack src) {
		if (src != null) {
			this.ID = src.ID;
			this.contextItemStack = new Stack();
			if (src.contextItemStack != null) {
				for (int i = 0; i < src.contextItemStack.size(); i++) {
					this.contextItemStack.add(new PocItemContextStackItem((PocItemContextStackItem) src.contextItemStack
							.get(i)));
				}
			}
			this.isError = src.isError;
			return;
		}
		this.isError = true;
	}

	public int count() {
		return this.contextItemStack.size();
	}

	public PocItemContextStackItem pop() {
		if (this.contextItemStack.isEmpty()) {
			return null;
		}
		return (PocItemContextStackItem) this.contextItemStack.pop();
	}

	public boolean push(PocItemContextStackItem item) {
		if (item == null) {
			return false;
		}
		this.contextItemStack.add(item);
		return true;
	}

	public int size() {
		return this.contextItemStack.size();
	}

	public PocItemContextStackItem top() {
		if (this.contextItemStack == null || size() == 0) {
			return null;
		}
		return (PocItemContextStackItem) this.contextItemStack.get(size() - 1);
	}
}
