/*
 * Reads the anonymous user's id on demand: processContent parses nothing, and getUid takes the
 * first child object of content and returns its uid property as text.
 */
package com.fenvidor.bus.ksoap.entity;

import android.util.Log;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import org.ksoap2.serialization.SoapObject;

/**
 * 匿名用户对象
 * 
 * 
 */
public class AnonymousUser extends ServerMessage
{

    private static final String TAG = "AnonymousUser";

    /**
     * Any exception, such as a missing uid, a first child that is not a SoapObject or a null
     * content, makes this method return null.
     */
    public String getUid()
    {
        String ans = null;
        try
        {
            Log.i(TAG, content.toString());
            SoapObject in = (SoapObject) content.getProperty(0);
            ans = in.getProperty("uid").toString();
        } catch (Exception e)
        {
        }
        return ans;
    }

    @Override
    public void processContent()
    {
    }
}
