/*
 * Holds a station name, optional GPS text, a line name and a keyword; go turns whichever of these
 * are non-blank into a list of FunctionItem entries and shows them in an AlertDialog list. The
 * dialog labels are built from that same list in the same order, so the clicked index selects the
 * entry to run. Fields are set through the constructor or the setters and read anew on each call
 * to go, so the setters must run before go; reset clears the values for reuse.
 */
package com.fenvidor.bus.interactive;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * 跳转到不同功能的跳转器，接受参数为车站名/线路名或搜索关键词<br>
 * 
 * 
 */
public class FunctionJumper
{

    protected Context context;
    protected String stationName;
    protected String gps;
    protected String lineName;
    protected String keyword;
    /**
     * When true, go leaves out the add-to-favourites entry.
     */
    protected boolean inFavorList = false;

    public FunctionJumper(Context context)
    {
        this.context = context;
    }

    public FunctionJumper(Context context, String stationName, String gps, String lineName, String keyword, boolean inFavorList)
    {
        this.context = context;
        this.stationName = stationName;
        this.gps = gps;
        this.lineName = lineName;
        this.keyword = keyword;
        this.inFavorList = inFavorList;
    }

    /**
     * Copies each item's functionName into an array in list order, so array index i labels
     * funList.get(i).
     */
    private String[] functionItemListToString(ArrayList<FunctionItem> in)
    {
        String[] out = new String[in.size()];
        for (int i = 0; i < out.length; i++)
        {
            out[i] = in.get(i).functionName;
        }
        return out;
    }

    /**
     * Uses the GPS text when it has non-whitespace content and otherwise falls back to the station
     * name, which may itself be null. The result feeds the start, end and bus-location entries.
     */
    private String getLocationWord()
    {
        String locationWord;
        if (gps == null || gps.trim().length() == 0)
        {
            locationWord = stationName;
        } else
        {
            locationWord = gps;
        }
        return locationWord;
    }

    public Context getContext()
    {
        return context;
    }

    public String getGps()
    {
        return gps;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public String getLineName()
    {
        return lineName;
    }

    public String getStationName()
    {
        return stationName;
    }

    /**
     * A value counts as set only when it is non-null and not blank after trim. Example: station
     * "A", line "", keyword "k", gps null and not in favourites gives seven entries: the keyword
     * shop entry, nearby shops, start, end, bus location for "A" with line "", station lookup and
     * add station to favourites, under the title "A".
     */
    public void go()
    {
        boolean isStationSet = stationName != null && stationName.trim().length() != 0;
        boolean isLineSet = lineName != null && lineName.trim().length() != 0;
        boolean onlyStationSet = isStationSet && !isLineSet;
        boolean onlyLineSet = !isStationSet && isLineSet;
        boolean bothStationAndLineSet = isStationSet && isLineSet;
        final ArrayList<FunctionItem> funList = new ArrayList<FunctionItem>();
        if (onlyStationSet)
        {// 只给了站点
            if (keyword != null && keyword.trim().length() != 0)
            {// 同时给出了keyword

                funList.add(new ShopAlia(keyword, context));
            }
            funList.add(new ShopInquiry(stationName, context));
            funList.add(new SetAsStarting(getLocationWord()));
            funList.add(new SetAsEnding(getLocationWord()));
            // lineName is passed unchanged here, so it may be null or blank; InquiryBusLocation
            // replaces null with an empty string.
            funList.add(new InquiryBusLocation(getLocationWord(), lineName));
            funList.add(new StationInquiry(stationName));
        } else if (onlyLineSet)
        {// 只给出了线路
            // With no station set, getLocationWord returns the GPS text or the unset station name.
            funList.add(new InquiryBusLocation(getLocationWord(), lineName));
            funList.add(new LineInquriy(lineName));
        } else if (bothStationAndLineSet)
        {// 站点和线路都给出了
            if (keyword != null && keyword.trim().length() != 0)
            {// 同时给出了keyword

                funList.add(new ShopAlia(keyword, context));
            }
            funList.add(new ShopInquiry(stationName, context));
            funList.add(new SetAsStarting(getLocationWord()));
            funList.add(new SetAsEnding(getLocationWord()));
            funList.add(new InquiryBusLocation(getLocationWord(), lineName));
            funList.add(new StationInquiry(stationName));
        } else
        {
            // Neither a station nor a line is set, so go returns without showing a dialog.
            return;
        }
        // 添加收藏夹里没有就给加，有的话就不给了
        if (!inFavorList)
        {
            // A set station takes priority over a line, so when both are given only the station is
            // offered for the favourites.
            if (isStationSet)
            {
                funList.add(new AddToFavorite(stationName, AddToFavorite.STATION, context));
            } else
            {
                funList.add(new AddToFavorite(lineName, AddToFavorite.LINE, context));
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        Dialog dialog = builder.setItems(functionItemListToString(funList), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface di, int which)
            {
                // which is the clicked position in the label array and so also an index into
                // funList; the item runs before the dialog is dismissed.
                funList.get(which).run();
                di.dismiss();
            }
        }).create();

        if (!isLineSet && !isStationSet)
        {
            dialog.setTitle(keyword);
        } else
        {
            // The title is the station name when one is set, otherwise the line name.
            dialog.setTitle(isStationSet ? stationName : lineName);
        }

        dialog.show();
    }

    public boolean isInFavorList()
    {
        return inFavorList;
    }

    /**
     * gps and context keep their current values.
     */
    public void reset()
    {
        this.stationName = null;
        this.lineName = null;
        this.keyword = null;
        this.inFavorList = false;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public void setGps(String gps)
    {
        this.gps = gps;
    }

    public void setInFavorList(boolean inFavorList)
    {
        this.inFavorList = inFavorList;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public void setLineName(String lineName)
    {
        this.lineName = lineName;
    }

    public void setStationName(String stationName)
    {
        this.stationName = stationName;
    }
}
