/*
 * Builds a request for the stationFuzzyQuery service. It adds the query text and the paging values
 * as named parameters, and reports the service method name and StationFuzzyQuery as the reply
 * entity type.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.StationFuzzyQuery;
import com.fenvidor.bus.ksoap.message.ClientMessage;

/** 
 * Class to represent the stationFuzzyQuery service
 */
public class StationFuzzyQueryRequest extends ClientMessage
{
    private static final String METHOD_NAME = "stationFuzzyQuery";
    private static final Class<StationFuzzyQuery> ENTITY_CLASS = StationFuzzyQuery.class;

    /**
     * All three arguments are strings, so the page index and page size are passed as text.
     */
    public StationFuzzyQueryRequest(String query, String pageIndex, String pageSize)
    {
        super();
        addContent("query", query);
        addContent("pageIndex", pageIndex);
        addContent("pageSize", pageSize);
    }

    @Override
    public String getMethodName()
    {
        return METHOD_NAME;
    }

    @Override
    public Class<StationFuzzyQuery> getEntityClass()
    {
        return ENTITY_CLASS;
    }
}
