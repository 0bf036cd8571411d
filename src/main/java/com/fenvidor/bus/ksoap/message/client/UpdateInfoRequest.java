/*
 * Builds a getUpdateInfo request on the FixAddrClientMessage base rather than ClientMessage,
 * sending the client type, version code and phone feature string.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.UpdateInfo;
import com.fenvidor.bus.ksoap.message.FixAddrClientMessage;

/** 
 * Class to represent the getUpdateInfo service
 */
public class UpdateInfoRequest extends FixAddrClientMessage
{
    private static final String METHOD_NAME = "getUpdateInfo";
    private static final Class<UpdateInfo> ENTITY_CLASS = UpdateInfo.class;

    public UpdateInfoRequest(int versionCode, String phoneFeature)
    {
        super();
        // The client type is fixed to "android" rather than taken from the caller, unlike the
        // login and register requests.
        addContent("clientType", "android");
        addContent("versionCode", versionCode);
        addContent("phoneFeature", phoneFeature);
    }

    public String getMethodName()
    {
        return METHOD_NAME;
    }

    public Class<UpdateInfo> getEntityClass()
    {
        return ENTITY_CLASS;
    }
}
