/*
 * Base loader that tracks the page number and a loading flag and leaves the request itself to
 * getNext in subclasses. A subclass sets mLoading and mCallback in getNext, and resultAvailable
 * clears the flag and hands the page's values to that callback.
 */
package com.fenvidor.bus.test.pageable.impl;

import com.fenvidor.bus.test.pageable.base.DataLoaderHandler;
import com.fenvidor.bus.test.pageable.base.DataResponseHandler;

public abstract class SampleDataLoaderHandler<T> implements
        DataLoaderHandler<T>,
        DataResponseHandler<SampleDataResult<T>> {

    protected String TAG = "SampleDataLoaderHandler";
    
    protected int currentPage=1;
    
    /**
     * Static, so the page size is shared by every handler instance.
     */
    public static int maxResult = 10;

    protected boolean mLoading;

    protected DataLoadedCallback<T> mCallback;
    
    public void clearPage() {
        this.currentPage = 1;
    }
    
    @Override
    public abstract void getNext(DataLoadedCallback<T> callback);

    @Override
    public int getPageMaxItems() {
        return maxResult;
    }

    @Override
    public void getValues(DataLoadedCallback<T> callback) {
        getNext(callback);
    }

    public void initCallBack(DataLoadedCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public void resultAvailable(int key, SampleDataResult<T> t) {
        mLoading = false;
        // Throws NullPointerException if neither getNext nor initCallBack set a callback first.
        mCallback.dataLoaded(t.values);
    }
    
    
    public void toNextPage()
    {
        System.out.println("SampleDataLoaderHandler:currentPage:"+currentPage);
        currentPage++;
    }
}
