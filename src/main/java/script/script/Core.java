/*
 * Schedules POCs round-robin over a PocList shared with Script, so POCs that Script adds are seen
 * on the next call. getCanRunPoc walks the list from a persistent cursor that wraps to zero. On
 * the way it counts down wait timers and releases temporarily paused entries, and it stops at the
 * first ready one. canSleep and isEnd summarize the states of all entries, and getNextPocItem
 * reads the entry at the cursor.
 */
package script.script;

import script.poc.PocItem;
import script.poc.PocItem_ContextItem;
import script.poc.PocItem_Running_Type;
import script.poc.PocList;

public class Core {
	public PocList pocList;
	/**
	 * Cursor for the next entry to examine. It persists across calls, so each scan resumes just
	 * after the POC returned last time.
	 */
	public int curPocIndex = 0;
	
	public Core(PocList pocList){
		this.pocList = pocList;
	}
	
	/**
	 * endCount counts visits that did not yield a runnable POC, and the scan gives up once it
	 * reaches the list size. For example, [paused, paused] gives two skips, so endCount is 2 and
	 * the result is null. A ready entry is returned at once and the cursor moves past it.
	 */
	public PocItem getCanRunPoc(){
		PocItem retPoc = null;
		int endCount = 0;
		
		if(pocList == null || pocList.size() == 0){
			return null;
		}
		if(curPocIndex >= pocList.size()){
			curPocIndex = 0;
		}
		
		while(true){
			switch(pocList.getPocItem(curPocIndex).pocContext.pocRunningType){
			case PocItem_Running_Type.nul:{
				curPocIndex++;
				endCount++;
				break;
			}
			case PocItem_Running_Type.ready:{
				retPoc = pocList.getPocItem(curPocIndex);
				curPocIndex++;
				return retPoc;
			}
			case PocItem_Running_Type.paused:{
				curPocIndex++;
				endCount++;
				break;
			}
			// A temppause entry is switched to ready without counting toward endCount. The scan
			// therefore keeps going and can return that same entry when it wraps around.
			case PocItem_Running_Type.temppause:{
				pocList.getPocItem(curPocIndex).pocContext.pocRunningType = PocItem_Running_Type.ready;
				curPocIndex++;
				break;
			}
			// Each visit lowers the timer by one, and only a visit at zero sets the entry ready.
			// That visit still counts as a skip. With timer 2, the first two visits bring it to 0,
			// the third sets it ready, and the fourth can return it.
			case PocItem_Running_Type.wait:{
				if(pocList.getPocItem(curPocIndex).pocContext.waitTimer > 0){
					pocList.getPocItem(curPocIndex).pocContext.waitTimer--;
				}else{
					pocList.getPocItem(curPocIndex).pocContext.pocRunningType = PocItem_Running_Type.ready;
				}
				curPocIndex++;
				endCount++;
				break;
			}
			}
			if(curPocIndex >= pocList.size()){
				curPocIndex = 0;
			}
			if(endCount == pocList.size()){
				break;	
			}
		}
		return null;
	}
	
	/**
	 * Returns false as soon as any entry is ready, temppause or wait. A null or empty list counts
	 * as able to sleep.
	 */
	public boolean canSleep(){
		if(pocList == null || pocList.size() == 0){
			return true;
		}else{
			for(int i=0;i<pocList.size();i++){
				if(pocList.getPocItem(i).pocContext.pocRunningType == PocItem_Running_Type.ready
						|| pocList.getPocItem(i).pocContext.pocRunningType == PocItem_Running_Type.temppause
						|| pocList.getPocItem(i).pocContext.pocRunningType == PocItem_Running_Type.wait){
					return false;
				}
			}
			return true;
		}
	}
	
	/**
	 * True only when every entry is in the nul state, or when there are no entries. Script's run
	 * loop uses this as its exit test.
	 */
	public boolean isEnd(){
		if(pocList == null || pocList.size() == 0){
			return true;
		}else{
			int sizeOfPocList = pocList.size();
			for(int i=0;i<sizeOfPocList;i++){
				if(pocList.getPocItem(i).pocContext.pocRunningType != PocItem_Running_Type.nul){
					return false;
				}
			}
			return true;
		}
	}
	
	/**
	 * Returns the entry at the cursor without advancing or wrapping it.
	 */
	public PocItem getNextPocItem(){
		if(pocList == null || pocList.size() == 0){
			return null;
		}
		return pocList.getPocItem(curPocIndex);
	}
}
