/*
 * Builds a translateToGPS request that holds a single fieldCode string. It reports translateToGPS
 * as the reply type under the wildcard, which requires that class to extend ServerMessage.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.translateToGPS;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/** 
 * Class to represent the translateToGPS service
 */
public class translateToGPSRequest extends ClientMessage
{
    private static final String METHOD_NAME = "translateToGPS";
    private static final Class<translateToGPS> ENTITY_CLASS = translateToGPS.class;

    /**
     * The one parameter is passed straight through with no check.
     */
    public translateToGPSRequest(String fieldCode)
    {
        super();
        addContent("fieldCode", fieldCode);
    }

    @Override
    public String getMethodName()
    {
        return METHOD_NAME;
    }

    @Override
    public Class<? extends ServerMessage> getEntityClass()
    {
        return ENTITY_CLASS;
    }
}
