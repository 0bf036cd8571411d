/*
 * Builds a userLogin request on the FixAddrClientMessage base from a user name, password and
 * client type, and writes the user name to the Android log when it is constructed.
 */
package com.fenvidor.bus.ksoap.message.client;

import android.util.Log;

import com.fenvidor.bus.ksoap.entity.UserLogin;
import com.fenvidor.bus.ksoap.message.FixAddrClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/** 
 * Class to represent the userLogin service
 */
public class UserLoginRequest extends FixAddrClientMessage
{
    private static final String TAG = "UserLoginRequest";
    private static final String METHOD_NAME = "userLogin";
    private static final Class<UserLogin> ENTITY_CLASS = UserLogin.class;

    public UserLoginRequest(String userName, String userPass, String clientType)
    {
        super();
        addContent("userName", userName);
        addContent("password", userPass);
        // The key is "ClientType" with a capital C, the same spelling the register request uses;
        // changing its case changes the parameter name passed to addContent.
        addContent("ClientType", clientType);
        Log.i(TAG, "userName:" + userName);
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
