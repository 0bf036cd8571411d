/*
 * Menu entry that opens BusinessActivity for the given keyword with autoLoaded set to true. It
 * starts the activity through MainActivity with request code 1, so the result returns to
 * MainActivity; the passed context is used only to build the intent. keyword must not be null,
 * because toString is called on it.
 */
package com.fenvidor.bus.interactive;

import android.content.Context;
import android.content.Intent;

import com.fenvidor.bus.activities.BusinessActivity;
import com.fenvidor.bus.activities.MainActivity;

/**
 * 在某个地点周边查询店铺的功能项<br>
 * 
 * 
 */
public class ShopInquiry extends FunctionItem
{

    public ShopInquiry(final String keyword, final Context context)
    {
        super("周边吃喝玩乐", new Runnable()
        {

            @Override
            public void run()
            {
                Intent intent = new Intent(context, BusinessActivity.class);
                // SINGLE_TOP reuses a BusinessActivity that is already at the top of the stack
                // instead of starting a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("keyword", keyword.toString());
                intent.putExtra("autoLoaded", true);
                MainActivity.getInstance().startActivityForResult(intent, 1);

            }
        });
    }

}
