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
     * STATION is not final, so the switch below cannot use it as a label and matches its default
     * value 0 with a literal instead.
     */
    public static int STATION;
    public static final int LINE = 1;

    public AddToFavorite(final String content, final int type, final Context context)
    {
        super("添加到收藏夹", new Runnable()
        {

            @Override
            public void run()
            {
                // Any type other than 0 or LINE matches no case, and the item does nothing when
                // chosen.
                switch (type)
                {
                case 0:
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
