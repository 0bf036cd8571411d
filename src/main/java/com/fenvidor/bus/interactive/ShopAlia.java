/*
 * Menu entry whose label is the alias itself. Running it starts BusinessActivity from the given
 * context, with the alias in the keyword extra and autoLoaded set to true.
 */
package com.fenvidor.bus.interactive;

import android.content.Context;
import android.content.Intent;

import com.fenvidor.bus.activities.BusinessActivity;

/**
 * 利用已知店铺别名跳转查询店铺<br>
 * 
 * 
 */
public class ShopAlia extends FunctionItem
{

    public ShopAlia(final String alia, final Context context)
    {
        super(alia, new Runnable()
        {

            @Override
            public void run()
            {
                String keyword = alia;
                Intent intent = new Intent(context, BusinessActivity.class);
                intent.putExtra("keyword", keyword);
                intent.putExtra("autoLoaded", true);
                context.startActivity(intent);
            }
        });
    }

}
