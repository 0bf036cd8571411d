/*
 * Parses a SOAP bottle reply but keeps only one BottleInfo. processContent builds an entry for
 * each child object of content, copies each primitive field except code and msg into it, and
 * assigns it to mainParts, so each child replaces the one before and the last one remains. With no
 * children, mainParts keeps its earlier value, which is null on a new object. The getters read
 * callerID, script and scriptID.
 */
package com.fenvidor.bus.ksoap.entity;

import android.util.Log;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * 瓶子信息对象，只保留最后一条
 * 
 * 
 */
public class Bottle extends ServerMessage
{

    public class BottleInfo extends ServerMessage.MainPart
    {

        public BottleInfo()
        {
        }

        public String getCallerID()
        {
            return getContent("callerID");
        }

        public String getScript()
        {
            return getContent("script");
        }

        public String getScriptID()
        {
            return getContent("scriptID");
        }
    }

    public BottleInfo getBottleInfo()
    {
        return mainParts;
    }

    @Override
    public void processContent()
    {
        int length = content.getPropertyCount();
        for (int i = 0; i < length; i++)
        {
            BottleInfo bi = new BottleInfo();
            SoapObject mainPart = (SoapObject) content.getProperty(i);
            int mainLength = mainPart.getPropertyCount();
            Log.v("Bottle", mainPart.toString());
            for (int j = 0; j < mainLength; j++)
            {
                SoapPrimitive mpo = null;
                PropertyInfo mpi = null;
                try
                {
                    // A child that is not a SoapPrimitive fails this cast and is logged and
                    // skipped.
                    mpo = (SoapPrimitive) mainPart.getProperty(j);
                    mpi = new PropertyInfo();
                    mainPart.getPropertyInfo(j, mpi);

                    if (mpi.name != null && !mpi.name.equals("code") && !mpi.name.equals("msg"))
                    {
                        bi.setContent(mpi.name, mpo.toString());
                    }
                } catch (Exception e)
                {
                    Log.v("Bottle", "有属性为null了!");
                }
            }
            // Assigned on every pass. Example: three children leave only the third entry, even if
            // it held no stored fields.
            mainParts = bi;
        }
    }

    private BottleInfo mainParts;
}
