/*
 * Builds a userRegister request on the FixAddrClientMessage base from five string values (uid,
 * user name, password, imei and client type) and names UserRegister as the reply entity.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.UserRegister;
import com.fenvidor.bus.ksoap.message.FixAddrClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/** 
 * Class to represent the userRegister service
 */
public class UserRegisterRequest extends FixAddrClientMessage
{
    private static final String METHOD_NAME = "userRegister";
    private static final Class<UserRegister> ENTITY_CLASS = UserRegister.class;

    /**
     * Every argument is passed through as given; none is checked for null or empty before it is
     * added as a parameter.
     */
    public UserRegisterRequest(String uid, String userName, String password, String imei, String clientType)
    {
        super();
        // Parameters are added in this order: uid, userName, password, imei, ClientType.
        addContent("uid", uid);
        addContent("userName", userName);
        addContent("password", password);
        addContent("imei", imei);
        addContent("ClientType", clientType);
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
