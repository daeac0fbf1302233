/*
 * Stand-in for the device's screen and finger: the start command (README) runs this under
 * Robolectric with the backend replacement, launches the app and reads one command a line:
 *   click ID[#n]        press the (n-th) visible view with that id name (android:button1 etc. for dialog buttons)
 *   type ID TEXT        type TEXT into an input field
 *   item ID N           tap row N of a list or grid
 *   child ID G C        tap child C of group G of an expandable list
 *   page ID N           turn a pager to page N
 *   tap TEXT            press the visible view showing exactly TEXT (views without an id)
 *   swipe ID N          swipe row N of a swipe-menu list open
 *   pull ID [up]        pull a pull-to-refresh list down from its top (or up from its bottom)
 *   back                the back key
 *   wait MS             let MS milliseconds pass, on the app's clock and in real time (the app's own timers)
 *   scan TEXT           the open scanner's camera sees a QR code of TEXT
 *   pick FILE           the album answers the open pick with the picture FILE (and the crop asked then)
 *   show                print the screen again
 *   quit
 * After each command it prints the current activity, a new toast, a shown dialog and the visible views,
 * and any crash-report mail received by the SMTP server it serves on 127.0.0.1:2525 (crash_mail.properties),
 * and a line "sms: PHONE CODE" for each verification code that the SMS stand-in (cn.smssdk) sent meanwhile.
 * The media player plays (silently) every source it can open; see media().
 */
package device;

import backend.BackendServer;
import backend.UploadServer;

import cn.smssdk.SMSSDK;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Console {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Console.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(18090);
        UploadServer upload = UploadServer.start(9950);
        GreenMail mail = new GreenMail(new ServerSetup(2525, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        ShadowMediaPlayer.setMediaInfoProvider(Console::media);
        int mailsSeen = 0;
        int codesSeen = 0;
        try {
            Phone phone = new Phone().launch().waitMs(4000);
            System.out.println(phone.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                String[] w = line.trim().split(" ", 3);
                try {
                    switch (w[0]) {
                        case "click": phone.click(w[1]); break;
                        case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                        case "item": phone.item(w[1], Integer.parseInt(w[2])); break;
                        case "child": {
                            String[] gc = w[2].split(" ");
                            phone.child(w[1], Integer.parseInt(gc[0]), Integer.parseInt(gc[1]));
                            break;
                        }
                        case "page": phone.page(w[1], Integer.parseInt(w[2])); break;
                        case "tap": phone.clickText(line.trim().substring(4)); break;
                        case "swipe": phone.<com.baoyz.swipemenulistview.SwipeMenuListView>view(w[1]).openMenu(Integer.parseInt(w[2])); break;
                        case "pull": phone.pull(w[1], w.length > 2 && w[2].equals("up")); break;
                        case "back": phone.back(); break;
                        case "wait": waitReal(phone, Long.parseLong(w[1])); break;
                        case "scan": phone.scan(line.trim().substring(5)); break;
                        case "pick": phone.pick(new File(line.trim().substring(5))); break;
                        case "show": case "": break;
                        case "quit": return;
                        default: System.out.println("commands: click type item child page tap swipe pull back wait scan pick show quit");
                    }
                    phone.waitMs(300).runServices();
                } catch (AssertionError | RuntimeException | java.io.IOException e) {
                    System.out.println("! " + e.getMessage());
                }
                System.out.println(phone.screen());
                MimeMessage[] mails = mail.getReceivedMessages();
                for (; mailsSeen < mails.length; mailsSeen++) {
                    System.out.println("mail to " + mails[mailsSeen].getAllRecipients()[0] + ": "
                            + mails[mailsSeen].getSubject() + "\n" + mails[mailsSeen].getContent());
                }
                for (; codesSeen < SMSSDK.sent().size(); codesSeen++) {
                    System.out.println("sms: " + SMSSDK.sent().get(codesSeen));
                }
            }
        } finally {
            mail.stop();
            upload.stop();
            server.stop();
        }
    }

    /** Lets ms pass on the app's clock, keeping pace with real time, in which the app's own timers count. */
    private static void waitReal(Phone phone, long ms) throws InterruptedException {
        long start = System.nanoTime();
        for (long t = 100; t <= ms; t += 100) {
            phone.waitMs(100);
            long ahead = t - (System.nanoTime() - start) / 1_000_000;
            if (ahead > 0) {
                Thread.sleep(ahead);
            }
        }
    }

    /**
     * The device's media player (the host decodes no media): a source that opens, a served URL that
     * answers or a file that exists (assets and raw sounds always do), plays for one minute; any other
     * fails to load.
     */
    private static ShadowMediaPlayer.MediaInfo media(DataSource source) {
        try {
            java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String s = (String) f.get(source);
            boolean opens = s.startsWith("http")
                    ? ((HttpURLConnection) new URL(s).openConnection()).getResponseCode() == 200
                    : !s.startsWith("/") || new File(s).exists();
            return opens ? new ShadowMediaPlayer.MediaInfo(60000, 0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
