/*
 * Builds a getSystemAnnouncement request that carries only paging parameters, pageIndex and
 * pageSize, both as strings.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.SystemAnnounceMent;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/** 
 * Class to represent the getSystemAnnouncement service
 */
public class SystemAnnounceMentRequest extends ClientMessage
{
    private static final String METHOD_NAME = "getSystemAnnouncement";
    private static final Class<SystemAnnounceMent> ENTITY_CLASS = SystemAnnounceMent.class;

    /**
     * Unlike the station search, no query text is sent; only the page position and the page size
     * go with the request.
     */
    public SystemAnnounceMentRequest(String pageIndex, String pageSize)
    {
        super();
        addContent("pageIndex", pageIndex);
        addContent("pageSize", pageSize);
    }

    @Override
    public String getMethodName()
    {
        return METHOD_NAME;
    }

    /**
     * Returning SystemAnnounceMent under the wildcard type compiles only because that entity class
     * extends ServerMessage.
     */
    @Override
    public Class<? extends ServerMessage> getEntityClass()
    {
        return ENTITY_CLASS;
    }
}
