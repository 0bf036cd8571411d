/*
 * Holds one page of loaded values together with a page size.
 */
package com.fenvidor.bus.test.pageable.impl;

import java.util.ArrayList;

/**
 * 值的结果集
 * @param <T>
 */
public class SampleDataResult<T> {
    public ArrayList<T> values;
    
    public int pageMaxItems;

    
}
