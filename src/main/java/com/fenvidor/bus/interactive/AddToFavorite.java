/*
 * Builds the favourites menu entry: the Runnable handed to FunctionItem gets the station service
 * from ServiceFactory and adds content either as a station or as a line, depending on type.
 */
package com.fenvidor.bus.interactive;

import android.content.Context;

import com.fenvidor.bus.user.service.ServiceFactory;

/**
 * 根据给出的名字及类型将车站/线路添加至收藏夹的功能项<br>
 * 
 * 
 */
public class AddToFavorite extends FunctionItem
{

    /**
     * Values for the type argument. Any other value makes the action do nothing, because the
     * switch in run has no default case.
     */
    public static final int STATION = 0;
    public static final int LINE = 1;

    public AddToFavorite(final String content, final int type, final Context context)
    {
        super("添加到收藏夹", new Runnable()
        {

            @Override
            public void run()
            {
                switch (type)
                {
                case STATION:
                    ServiceFactory.getStationService(context).addStation(content, context);
                    break;
                case LINE:
                    ServiceFactory.getStationService(context).addLine(content, context);
                    break;
                }
            }
        });
    }

}
