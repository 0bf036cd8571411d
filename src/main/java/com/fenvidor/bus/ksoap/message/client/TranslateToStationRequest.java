/*
 * Builds a translateToStation request from a GPS string and a bus number, both passed unchanged as
 * named parameters, and names TranslateToStation as the reply entity class.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.TranslateToStation;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/** 
 * Class to represent the translateToStation service
 */
public class TranslateToStationRequest extends ClientMessage
{
    private static final String METHOD_NAME = "translateToStation";
    private static final Class<TranslateToStation> ENTITY_CLASS = TranslateToStation.class;

    /**
     * Neither argument is parsed or checked here; the gps value is sent as whatever string the
     * caller formed.
     */
    public TranslateToStationRequest(String gps, String busNum)
    {
        super();
        addContent("gps", gps);
        addContent("busNum", busNum);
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
