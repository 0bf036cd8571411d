/*
 * Menu entry that writes the station name into the text field of the view registered under
 * stationLine and then switches MainActivity to that page. The name is passed on unchanged, even
 * when it is null.
 */
package com.fenvidor.bus.interactive;

import com.fenvidor.bus.activities.MainActivity;
import com.fenvidor.bus.trafficorbus.stationorline.StationRouteFrameWorkLayout;

/**
 * 查询公共汽车站点的功能项<br>
 * 
 * 
 */
public class StationInquiry extends FunctionItem
{

    public StationInquiry(final String stationName)
    {
        super("站点查询", new Runnable()
        {

            @Override
            public void run()
            {
                ((StationRouteFrameWorkLayout) (MainActivity.getInstance().getChildView("", "stationLine"))).setEditTextText(stationName);
                MainActivity.getInstance().jumpFunction("", "stationLine");
            }
        });
    }

}
