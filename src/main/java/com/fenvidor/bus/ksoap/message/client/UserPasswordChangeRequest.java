/*
 * Builds a userPasswordChange request on the FixAddrClientMessage base, sending the user name, the
 * current password and the new one as three named parameters.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.UserPasswordChange;
import com.fenvidor.bus.ksoap.message.FixAddrClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/** 
 * Class to represent the userPasswordChange service
 */
public class UserPasswordChangeRequest extends FixAddrClientMessage
{
    private static final String METHOD_NAME = "userPasswordChange";
    private static final Class<UserPasswordChange> ENTITY_CLASS = UserPasswordChange.class;

    public UserPasswordChangeRequest(String username, String password, String newPassword)
    {
        super();
        // The key here is lowercase "username", unlike "userName" in the login and register
        // requests, so the spelling differs from service to service.
        addContent("username", username);
        addContent("password", password);
        addContent("newPassword", newPassword);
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
