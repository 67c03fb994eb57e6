import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One HTTP request: open, setRequestMethod, then send, which reads the body; body returns it one
 * char per byte. Nothing is thrown: a failed request gives "".
 */
public class H
{
    private HttpConnection hc = null;
    private String body = new String();

    public void open(String url)
    {
        body = new String();
        try { hc = (HttpConnection) Connector.open(url); }
        catch (Exception e) { hc = null; }
    }

    public void setRequestMethod(String method)
    {
        try { hc.setRequestMethod(method); }
        catch (Exception e) {}
    }

    public void send()
    {
        try
        {
            InputStream is = hc.openInputStream();
            StringBuffer sb = new StringBuffer();
            int b;
            while ((b = is.read()) != -1) sb.append((char) b);
            is.close();
            body = sb.toString();
        }
        catch (Exception e) { body = new String(); }
    }

    public String body()
    {
        return body;
    }

    public void close()
    {
        try { hc.close(); }
        catch (Exception e) {}
    }
}
