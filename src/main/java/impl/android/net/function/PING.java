/*
 * Measures how long, in milliseconds, it takes to open a connection to a given URL and obtain its
 * input stream, returning that duration, or -1 when the URL is malformed or the connection fails.
 */
package impl.android.net.function;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

public class PING extends BaseFunctionhandler{

    public PING()
    {
        super("ping", Args.values().length);
    }

    @Override
    protected SysFunctionResult run(Paramers paramers) {
        URL url = null;
        String address=paramers.getString(Args.ADDR);

        try
        {
            url = new URL(address);
        }catch(MalformedURLException e)
        {
            Log.w("PING", "bad url: "+address);
            return getSingleResult(-1L);
        }

        URLConnection conn;
        // Timing starts after URL parsing, so only connecting and opening the stream are counted;
        // no response body is read.
        long start= System.currentTimeMillis();
        try
        {
            conn = url.openConnection();
            conn.connect();
            InputStream in=conn.getInputStream();
            in.close();
        }catch(IOException e)
        {
            Log.w("PING", "connect failed: "+e.getMessage());
            return getSingleResult(-1L);
        }
        long end= System.currentTimeMillis();
        return getSingleResult(end - start);
    }

    private enum Args
    {
        ADDR
    }
}
