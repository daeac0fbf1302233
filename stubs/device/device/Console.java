/*
 * Stand-in for the device's screen and finger: the start command (README) runs this under
 * Robolectric with the backend replacement, launches the app and reads one command a line:
 *   click ID[#n]        press the (n-th) visible view with that id name (android:button1 etc. for dialog buttons)
 *   type ID TEXT        type TEXT into an input field
 *   item ID N           tap row N of a list or grid
 *   child ID G C        tap child C of group G of an expandable list
 *   page ID N           turn a pager to page N
 *   back                the back key
 *   wait MS             let MS milliseconds of the app's clock pass
 *   show                print the screen again
 *   quit
 * After each command it prints the current activity, a new toast, a shown dialog and the visible views.
 */
package device;

import backend.BackendServer;
import backend.UploadServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
                        case "back": phone.back(); break;
                        case "wait": phone.waitMs(Long.parseLong(w[1])); break;
                        case "show": case "": break;
                        case "quit": return;
                        default: System.out.println("commands: click type item child page back wait show quit");
                    }
                    phone.waitMs(300);
                } catch (AssertionError | RuntimeException e) {
                    System.out.println("! " + e.getMessage());
                }
                System.out.println(phone.screen());
            }
        } finally {
            upload.stop();
            server.stop();
        }
    }
}
