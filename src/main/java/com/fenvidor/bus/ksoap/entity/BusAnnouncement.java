/*
 * Parses a SOAP bus announcement reply into AnnouncementInfo entries. processContent reads each
 * child object of content, copies each of its primitive fields except code and msg into an entry
 * under the field's name, and keeps the entries in an array that getAnnouncementInfoes returns, or
 * null before processContent has run. An entry's getters look fields up by name and return null if
 * the lookup throws.
 */
package com.fenvidor.bus.ksoap.entity;

import android.util.Log;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * 公交公告信息
 * 
 * 
 */
public class BusAnnouncement extends ServerMessage
{

    public class AnnouncementInfo extends ServerMessage.MainPart
    {

        public AnnouncementInfo()
        {
        }

        /**
         * Returns infoContent, or null when the lookup throws; getInfoPrev, getInfoTime and
         * getInfoTitle do the same for their own fields.
         */
        public String getInfoContent()
        {
            String ans = null;
            try
            {
                ans = getContent("infoContent");
            } catch (Exception e)
            {
            }
            return ans;
        }

        public String getInfoPrev()
        {
            String ans = null;
            try
            {
                ans = getContent("infoPrev");
            } catch (Exception e)
            {
            }
            return ans;
        }

        public String getInfoTime()
        {
            String ans = null;
            try
            {
                ans = getContent("infoTime");
            } catch (Exception e)
            {
            }
            return ans;
        }

        public String getInfoTitle()
        {
            String ans = null;
            try
            {
                ans = getContent("infoTitle");
            } catch (Exception e)
            {
            }
            return ans;
        }
    }

    public AnnouncementInfo[] getAnnouncementInfoes()
    {
        return mainParts;
    }

    @Override
    public void processContent()
    {
        // Each top-level property must be a SoapObject; any other type throws an uncaught
        // ClassCastException from the cast below.
        int length = content.getPropertyCount();
        List<AnnouncementInfo> announcementInfoes = new ArrayList<AnnouncementInfo>();
        boolean isFinished = false;
        for (int i = 0; i < length; i++)
        {
            AnnouncementInfo an = new AnnouncementInfo();
            SoapObject mainPart = (SoapObject) content.getProperty(i);
            int mainLength = mainPart.getPropertyCount();
            Log.v("BusAnnouncement", mainPart.toString());
            for (int j = 0; j < mainLength; j++)
            {
                SoapPrimitive mpo = null;
                PropertyInfo mpi = null;
                try
                {
                    // A non-primitive child fails this cast and is logged and skipped, while the
                    // entry's other fields are still filled.
                    mpo = (SoapPrimitive) mainPart.getProperty(j);
                    mpi = new PropertyInfo();
                    mainPart.getPropertyInfo(j, mpi);

                    // code and msg are not stored. Other named fields go in under their own name,
                    // so infoTime here is what getInfoTime returns later.
                    if (mpi.name != null && !mpi.name.equals("code") && !mpi.name.equals("msg"))
                    {
                        an.setContent(mpi.name, mpo.toString());
                        isFinished = true;
                    }
                } catch (Exception e)
                {
                    Log.v("BusAnnouncement", "有属性为null了!");
                }
            }
            if (isFinished)
            {
                announcementInfoes.add(an);
            }
        }
        // Copies the kept entries into an array in list order; with no children the array has
        // length zero.
        mainParts = new AnnouncementInfo[announcementInfoes.size()];
        int i = 0;
        for (AnnouncementInfo an : announcementInfoes)
        {
            mainParts[i++] = an;
        }
    }

    /**
     * Set only by processContent and returned as is by getAnnouncementInfoes.
     */
    private AnnouncementInfo[] mainParts;
}
