/*
 * Runs a named server-side function over HTTP for a script. The function ID and any further script
 * arguments are form-encoded with the user ID and the script's callerID, POSTed to the configured
 * connection address, and the whole reply is read into memory. NetCallResult splits the reply into
 * a caller ID, a current ID and a response text. A non-blank current ID is written back into the
 * running script's scriptID, and the response text becomes the single result. Any exception,
 * including a not-found reply, yields the error result instead.
 */
package impl.android.net.function;

import android.util.Log;

import com.fenvidor.bus.config.NetWorkConfig;

import impl.android.AndroidBaseUIFunctionHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.script.Script;
import script.script.ScriptList;

public class NET_CALL extends AndroidBaseUIFunctionHandler{
    public NET_CALL()
    {
        super("@call", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers paramers) {
        String netfunctionID=paramers.getString(Args.FUNCTION_NAME);
        try{
            StringBuffer buffer=new StringBuffer();
            Script s=ScriptList.getScript(context.getScriptName());
            buffer.append("userid=").append(context.getUserID());
            buffer.append("&callerID=").append(ScriptList.getScript(context.getScriptName()).callerID);
            buffer.append("&functionID=").append(netfunctionID);
            // Index 0 holds the function name, so script arguments start at 1 and are renumbered
            // from zero: parameters [fn, x, y] give "&arg0=x&arg1=y". Each value is rendered by
            // toNetCallParamer with ";" as its separator.
            for(int i=1;i<paramers.size();i++)
            {
                buffer.append("&arg").append(String.valueOf(i-1)).append('=').append(paramers.getInnerContent().get(i).toNetCallParamer(";"));
            }
            
            Log.d(getClass().getSimpleName(),buffer.toString());
            
            URL url=new URL(NetWorkConfig.onServer(NetWorkConfig.CONNECTION_ADDR));
            HttpURLConnection conn=(HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);

            DataOutputStream writer=new DataOutputStream(conn.getOutputStream());

            writer.write(buffer.toString().getBytes("UTF-8"));

            writer.flush();
            writer.close();

            // For HttpURLConnection this throws FileNotFoundException when the server answers with
            // a not-found status, which lands in the first catch below.
            InputStream in=conn.getInputStream();

            byte[] data=new byte[256];

            int len=0;
            ByteArrayOutputStream out=new ByteArrayOutputStream();

            // Reads in 256-byte chunks until end of stream, so the whole body is held before
            // parsing.
            while((len=in.read(data))!=-1)
            {
                out.write(data,0,len);
            }

            NetCallResult netCallResult=new NetCallResult(out.toByteArray());

            out.close();
            in.close();
            conn.disconnect();

            // A null or blank current ID leaves scriptID unchanged; otherwise the server's value
            // replaces it for this script.
            if(netCallResult.currentID!=null && netCallResult.currentID.trim().length()>0)
            {
                s.scriptID=netCallResult.currentID;
            }

            Log.d(getClass().getSimpleName(), "NET RESPONSE: ["+netCallResult.callerID+"]["+netCallResult.currentID+"]["+netCallResult.response+"]");
            return getSingleResult(netCallResult.response);
        }catch(FileNotFoundException e)
        {
            e.printStackTrace();
            Log.w(getClass().getSimpleName(),"net method not found: "+netfunctionID);
            return getErrorResult();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return getErrorResult();
        }
    }

    private enum Args
    {
        FUNCTION_NAME
    }

    /**
     * Reply layout is ID bytes up to the first zero byte, then the UTF-8 response; within the ID
     * bytes the caller ID ends at the first newline and the current ID follows it. For
     * "c1\nc2\0hello", callerID is "c1", currentID is "c2" and response is "hello".
     */
    private class NetCallResult
    {
        private String currentID;
        private String callerID;
        private String response;

        private NetCallResult(byte[] data)
        {
            int seperator=-1;
            for(int i=0;i< data.length;i++)
            {
                if(data[i]==0x00)
                {
                    seperator=i;
                    break;
                }
            }

            byte[] idLine=null;
            // With no zero byte the whole body becomes the response and the ID part is empty, so
            // the newline search below finds nothing.
            if(seperator==-1)
            {
                try {
                    idLine=new byte[0];
                    response=new String(data,"UTF-8");
                }catch(UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    response="";
                }
            }
            else
            {
                try {
                    idLine=new byte[seperator];
                    System.arraycopy(data,0,idLine,0,idLine.length);

                    // The response is everything after the zero byte: for an 8-byte body with the
                    // zero at index 5, that is 8-5-1=2 bytes.
                    byte[] resBytes=new byte[data.length-seperator-1];
                    System.arraycopy(data,seperator+1,resBytes,0,resBytes.length);

                    response=new String(resBytes,"UTF-8");

                }catch(UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    response="";
                }
            }

            int seperatorForCallerAndCurrent=-1;
            for(int i=0;i< idLine.length;i++)
            {
                if(idLine[i]==0x0a)
                {
                    seperatorForCallerAndCurrent=i;
                    break;
                }
            }

            byte[] callerIDBytes=null;
            byte[] currentIDBytes=null;

            // Without a newline the constructor returns here, leaving callerID and currentID null
            // while response is already set; run checks currentID for null before using it.
            if(seperatorForCallerAndCurrent==-1)
            {
                try {
                    Log.e(getClass().getSimpleName(),"can't seperate callerID and currentID: "+new String(idLine,"UTF-8"));
                    return;
                }catch(UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    callerID="";
                    currentID="";
                }
            }
            else
            {
                try {
                    callerIDBytes=new byte[seperatorForCallerAndCurrent];
                    System.arraycopy(data,0,callerIDBytes,0,callerIDBytes.length);

                    callerID=new String(callerIDBytes,"UTF-8");

                    currentIDBytes=new byte[idLine.length-seperatorForCallerAndCurrent-1];
                    System.arraycopy(data,seperatorForCallerAndCurrent+1,currentIDBytes,0,currentIDBytes.length);

                    currentID=new String(currentIDBytes,"UTF-8");
                }catch(UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    callerID="";
                    currentID="";
                }
            }
        }
    }
}
