/*
 * Builds a contact list view from one delimited string: the value is split into items by the main
 * separator, and each item into five fields by the sub separator, giving a text plus map, phone,
 * site and email values. Each valid item becomes a RelativeLayout row in a vertical LinearLayout,
 * with a button for each non-blank value lined up from the right, the text to their left, and a
 * divider image between rows. The list is registered in the UI holder and its ID returned as a
 * string; invalid input yields "-1" instead.
 */
package impl.android.ui.function;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvidor.bus.R;

import impl.android.AndroidBaseUIFunctionHandler;
import impl.android.ui.imp.ASEmailButton;
import impl.android.ui.imp.ASMapButton;
import impl.android.ui.imp.ASPhoneButton;
import impl.android.ui.imp.ASSiteButton;
import impl.android.utils.StringUtils;

import java.util.ArrayList;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SEmailButton;
import script.impl.function.ui.abstractui.SMapButton;
import script.impl.function.ui.abstractui.SPhoneButton;
import script.impl.function.ui.abstractui.SSiteButton;
import script.impl.function.ui.abstractui.ViewIDGenerator;

public class UI_CREATE_CONTACTINFO extends AndroidBaseUIFunctionHandler{

    /**
     * Expected field count per item; items with any other count are skipped.
     */
    private static final int ITEM_COUNT=5;
    
    public UI_CREATE_CONTACTINFO()
    {
        super("ui_create_contactinfo", Args.values().length);
    }

    /**
     * Buttons are added in the order email, site, phone, map, so the first present one sits at the
     * right edge and each later one goes to the left of the previous; with only phone and map,
     * phone is rightmost and map is left of it.
     */
    private void addItem(LinearLayout content,String text,String map,String phone,String site,String email)
    {
        RelativeLayout line=new RelativeLayout(context.getContext());

        if(email!=null && email.trim().length()!=0)
        addView(line,new ASEmailButton(context.getContext(),new SEmailButton(new String[]{email})));
        if(site!=null && site.trim().length()!=0)
        addView(line, new ASSiteButton(context.getContext(), new SSiteButton(new String[]{site})));
        if(phone!=null && phone.trim().length()!=0)
        addView(line, new ASPhoneButton(context.getContext(), new SPhoneButton(new String[]{phone})));
        if(map!=null && map.trim().length()!=0)
        addView(line,new ASMapButton(context.getContext(),new SMapButton(new String[]{map})));
        
        RelativeLayout.LayoutParams lineParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The text is placed left of the last-added button, which is the leftmost one, if any.
        if(line.getChildCount()!=0)
        lineParam.addRule(RelativeLayout.LEFT_OF,line.getChildAt(line.getChildCount()-1).getId());
        lineParam.addRule(RelativeLayout.CENTER_VERTICAL);

        TextView textView=new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(18);
        textView.setTextColor(Color.DKGRAY);
        textView.setPadding(10,0,10,0);
        line.addView(textView, lineParam);

        LinearLayout.LayoutParams clParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A divider goes before every row except the first, so n rows get n-1 dividers.
        if(content.getChildCount()!=0)
        {
            ImageView divider=new ImageView(getContext());
            divider.setImageResource(R.drawable.fenge);
            content.addView(divider);
        }



        content.addView(line,clParam);        
    }

    /**
     * The first child is pinned to the right edge and each later one is placed left of the last
     * child added, which relies on each child having its own view ID.
     */
    private void addView(RelativeLayout rl,View view)
    {
        RelativeLayout.LayoutParams lineParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if(rl.getChildCount()==0)
        {
            lineParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        else
        {
            lineParam.addRule(RelativeLayout.LEFT_OF,rl.getChildAt(rl.getChildCount()-1).getId());
        }
        rl.addView(view, lineParam);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers paramers) {
        String value=paramers.getString(Args.VALUE);
        String mainSeparator=paramers.getString(Args.SPLIT_MAIN);
        String subSeparator=paramers.getString(Args.SPLIT_SUB);

        // Invalid input is answered with the string "-1" as a normal result, not an error result,
        // so callers must check for it.
        if(value==null||value.length()==0)
        {
            Log.w("UI_CREATE_CONTACTINFO","null or empty value");
            return getSingleResult("-1");
        }

        if(mainSeparator==null || mainSeparator.length()==0)
        {
            Log.w("UI_CREATE_CONTACTINFO","null or empty main split string");
            return getSingleResult("-1");
        }

        if(subSeparator==null || subSeparator.length()==0)
        {
            Log.w("UI_CREATE_CONTACTINFO","null or empty sub split string");
            return getSingleResult("-1");            
        }
        
        ArrayList<String> items=StringUtils.split(value,mainSeparator);

        LinearLayout content=new LinearLayout(context.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // The list gets a fresh ID from ViewIDGenerator and is registered under it before the
        // items are checked.
        content.setId(ViewIDGenerator.nextID());
        getUIholder().putView(String.valueOf(content.getId()), content);
        
        if(items==null||items.size()==0)
        {
            Log.w("UI_CREATE_CONTACTINFO","null or empty items");
            return getSingleResult("-1");
        }
        // Empty items, and items that don't yield exactly five fields, are logged and skipped; the
        // remaining items still produce rows.
        for(String s:items)
        {
            if(s==null||s.length()==0)
            {
                Log.w("UI_CREATE_CONTACTINFO","null or empty single item");
            }
            else
            {
                ArrayList<String> item=StringUtils.split(s,subSeparator);
                if(item.size()!=ITEM_COUNT)
                {
                    Log.w("UI_CREATE_CONTACTINFO","items' length must be "+ITEM_COUNT);
                }
                else
                {
                    // Field order is text, map, phone, site, email: the text, then the values for
                    // the map, phone, site and email buttons.
                    addItem(content,item.get(0),item.get(1),item.get(2),item.get(3),item.get(4));
                }
            }
        }
        
        // The ID is returned even if every item was skipped, in which case the list has no rows.
        return getSingleResult(String.valueOf(content.getId()));
        
    }

    private enum Args
    {
        VALUE, SPLIT_MAIN, SPLIT_SUB
    }
}
