import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One HTTP request: L opens the url, c(method) sets the method, o sends it and reads the body,
 * j returns the body one char per byte, c() closes. Nothing is thrown: a failed request gives "".
 */
public class H
{
    private HttpConnection hc = null;
    private String body = new String();

    public void L(String url)
    {
        body = new String();
        try { hc = (HttpConnection) Connector.open(url); }
        catch (Exception e) { hc = null; }
    }

    public void c(String method)
    {
        try { hc.setRequestMethod(method); }
        catch (Exception e) {}
    }

    public void o()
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

    public String j()
    {
        return body;
    }

    public void c()
    {
        try { hc.close(); }
        catch (Exception e) {}
    }
}
