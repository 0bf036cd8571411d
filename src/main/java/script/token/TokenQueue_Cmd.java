/*
 * Stores TokenItems for one analysed line, tagged by ID, and serves them as a queue, a stack or a
 * cursor-read sequence. add, push and addToEnd append at the end. pop and getFromEnd remove the
 * last item, getFromStart removes the first, and these removals return copies. read, readNext and
 * readTop return the stored instances without removing them; read and readNext also move the
 * readLoc cursor, which clear and readLocRest reset to 0.
 */
package script.token;

import java.util.ArrayList;
import java.util.Collections;

public class TokenQueue_Cmd {
	public boolean isError = true;
	public int ID; // 用于指定是哪行的分析结果
	public ArrayList tokenQueue;
	/**
	 * Index of the last read item, or the next one after readNext. Removals and insertions do not
	 * adjust it.
	 */
	public int readLoc;
	
	//function part
	//--------------------------------------------------------------------------------------
	public TokenQueue_Cmd(int Id) {
		this.readLoc = 0;
		tokenQueue = new ArrayList();
		ID = Id;
		isError = false;
	}
	
	/**
	 * Each TokenItem is copied, but their matched entries stay shared. readLoc is not copied and
	 * starts at 0.
	 */
	public TokenQueue_Cmd(TokenQueue_Cmd tokenQueue_Cmd) {
		if(tokenQueue_Cmd == null){
			isError = true;
			return;
		}
		this.ID = tokenQueue_Cmd.ID;
		this.tokenQueue = new ArrayList();
		if(tokenQueue_Cmd.tokenQueue!=null){
			for(int i=0;i<tokenQueue_Cmd.tokenQueue.size();i++)
				this.tokenQueue.add(new TokenItem((TokenItem)tokenQueue_Cmd.tokenQueue.get(i)));
		}
		isError = tokenQueue_Cmd.isError;
	}

	// support with the queue methords
	public boolean add(TokenItem tokenItem) {
		return this.addToEnd(tokenItem);
	}

	public boolean addToEnd(TokenItem tokenItem) {
		if(tokenItem == null) return false;

		this.tokenQueue.add(tokenItem);

		return true;
	}

	public boolean clear() {
		if(this.tokenQueue == null)
			return false;
		else{
			this.tokenQueue.clear();
			this.readLoc=0;
			return true;
		}
	}

	public int count() {

		return this.tokenQueue.size();
	}

	public TokenItem getFromEnd() {

		if(this.tokenQueue.isEmpty())
			return null;
		else{
			// The caller gets a fresh copy while the stored item is discarded.
			TokenItem newData = new TokenItem(((TokenItem)this.tokenQueue.get(this.tokenQueue.size()-1)));
			this.tokenQueue.remove(this.tokenQueue.size()-1);
			return newData;
		}
	}

	public TokenItem getFromStart() {

		if(this.tokenQueue.isEmpty())
			return null;
		else{
			TokenItem newData = new TokenItem(((TokenItem)this.tokenQueue.get(0)));
			this.tokenQueue.remove(0);
			return newData;
		}
	}

	public boolean hasNext() {
		if(this.tokenQueue == null) return false;
		if(this.readLoc < this.tokenQueue.size()) return true;
		else return false;
	}

	public boolean insertToStart(TokenItem tokenItem) {
		if(tokenItem == null) return false;
		// Shifts every index up by one without moving readLoc.
		this.tokenQueue.add(0, tokenItem);
		return true;
	}

	public boolean isEmpty() {

		if(this.tokenQueue.size()==0)
			return true;
		else{
			return false;
		}
	}

	public TokenItem pop() {

		return this.getFromEnd();
	}

	public boolean push(TokenItem tokenItem) {

		return this.add(tokenItem);
	}
	
	public TokenItem read(int index) {
		if(this.tokenQueue==null) return null;
		if(index<0 || index>= tokenQueue.size()) return null;
		this.readLoc = index;
		return (TokenItem)this.tokenQueue.get(index);
	}
	
	public void readLocRest() {
		readLoc = 0;
		return;
	}
	
	public TokenItem readNext() {
		// Increments even when read returns null. For example, with readLoc 2 on a two-item queue,
		// it returns null, leaves readLoc at 3, and hasNext is false.
		TokenItem ret = this.read(readLoc);
		readLoc ++;
		return ret;
	}
	
	public TokenItem readTop() {

		if(this.tokenQueue.isEmpty())
			return null;
		else{
			// Returns the stored instance, not a copy, so changes show up in the queue.
			return (TokenItem)this.tokenQueue.get(this.tokenQueue.size()-1);
		}
	}

	public int size() {

		return this.tokenQueue.size();
	}
	
	//inner function--------------------------------------------------------------------------
	
	/**
	 * @param newQueue push end to start
	 */
	public boolean popAndAdd(TokenQueue_Cmd newQueue) {
		if(newQueue==null) return false;
		
		int size = newQueue.size();
		// Pops from newQueue's end, so order is reversed and newQueue is emptied. For example, [a,
		// b, c] appends c, b, a.
		for(int i=0;i<size;i++) this.add(newQueue.pop());
		
		return true;
	};
	
	/**
	 * @param newQueue read 0 to size
	 */
	public boolean readAndAdd(TokenQueue_Cmd newQueue) {
		if(newQueue==null) return false;
		
		int size = newQueue.size();
		// Keeps order and leaves newQueue's items in place, but adds the same instances and leaves
		// newQueue's readLoc at its last index.
		for(int i=0;i<size;i++) this.add(newQueue.read(i));
		
		return true;
	};
	
	public void reverse() {
		if(this.tokenQueue == null) return;
		
		Collections.reverse(this.tokenQueue);
		
	}
	

	public String toString() {
		if(this.size()==0) return "";
		else{
			StringBuffer b = new StringBuffer();
			// Single step access.
			for (int i = 0; i < this.size(); ++i) {
				// read moves readLoc, so after this loop the cursor sits on the last item.
				TokenItem token = this.read(i);
			    // Every token, including the last, is followed by one space.
			    b.append(token.string+" ");
			}
			return b.toString();
		}
		
	}

	
}
