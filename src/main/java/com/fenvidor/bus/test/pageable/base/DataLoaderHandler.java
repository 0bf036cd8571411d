/*
 * Contract between a pageable adapter and its data source: the adapter checks isLoading and
 * getPageMaxItems, then calls getNext, and the source later hands the page's items to the
 * DataLoadedCallback.
 */
package com.fenvidor.bus.test.pageable.base;

import java.util.ArrayList;

public interface DataLoaderHandler<T> {

    /**
     * 分页中调用getNext
     * @param callback
     */
    public void getNext(DataLoadedCallback<T> callback);

    /**
     * 一开始调用getValues
     * @param callback
     */
    public void getValues(DataLoadedCallback<T> callback);

    /**
     * 是否正在读取数据
     * @return
     */
    public boolean isLoading();

    /**
     * 每页数据的最大量
     * @return
     */
    public int getPageMaxItems();

    public interface DataLoadedCallback<T> {

        public void dataLoaded(ArrayList<T> v);
    }

}
