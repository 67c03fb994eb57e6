/*
 * Serves a version file, a 300-byte jar and a jad over HTTP from a temporary folder, sends the
 * phone's HTTP traffic to that server through the proxy properties, and walks the update menu to
 * download them. It checks both files arrive byte for byte, then stops the server and checks the
 * menus still answer keys and lead back to the player screen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Main menu, Обновления...: the latest version and its download from the update server stand-in. */
public class UpdateTest
{
    @Test
    public void downloadsTheLatestVersionAndSurvivesAStoppedServer() throws Exception
    {
        File served = Files.createTempDirectory("served").toFile();
        // The two non-ASCII characters are one byte each in ISO-8859-1, so the jad comparison
        // checks that high bytes arrive unchanged.
        byte[] jar = new byte[300], jad = "MIDlet-Version: 0.6.7\n\u00e9\u00ff".getBytes("ISO-8859-1");
        for (int i = 0; i < jar.length; i++) jar[i] = (byte) i;
        new File(served, "progs/my").mkdirs();
        Files.write(new File(served, "progs/my/ver.txt").toPath(), "0.6.7".getBytes());
        Files.write(new File(served, "progs/my/smp_ue0.6.7.jar").toPath(), jar);
        Files.write(new File(served, "progs/my/smp_ue0.6.7.jad").toPath(), jad);
        int port;
        // Binding port 0 picks a free port, which is released for the server to take.
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        HttpServer server = updateserver.UpdateServer.start(served, port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        Phone.start();
        // At 1000 bytes this file is longer than the 300-byte jar, so the jar check only passes if
        // the bytes past the new end are cut off.
        Phone.put("0:/smp_ue0.6.7.jar", new byte[1000]); // a longer file of that name is written over

        // main menu, down to Обновления..., open it, Скачать
        Phone.press(Phone.RSOFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.CENTER);
        // The sleep gives the download time to finish before the files are read.
        Thread.sleep(1000);
        Phone.press(Phone.LSOFT);
        Thread.sleep(1000);
        assertArrayEquals(jar, Files.readAllBytes(Phone.file("0:/smp_ue0.6.7.jar").toPath()));
        assertArrayEquals(jad, Files.readAllBytes(Phone.file("0:/smp_ue0.6.7.jad").toPath()));
        assertEquals(2, interfaces.scr);

        // With the server gone, the phone must stay on the menu screen.
        server.stop(0);
        Phone.press(Phone.CENTER);
        Thread.sleep(1000);
        Phone.press(Phone.RSOFT);
        assertEquals(2, interfaces.scr);
        Phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.CENTER);
        assertEquals(1, interfaces.scr);
    }
}
