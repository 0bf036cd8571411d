/*
 * Receives a finished network result, tagged with an integer key.
 */
package com.fenvidor.bus.test.pageable.base;

/**
 * 当网络数据读取完毕后，返回数据
 * @param <T>
 */
public interface DataResponseHandler<T> {
    
    public void resultAvailable(int key,T t);
    
}
