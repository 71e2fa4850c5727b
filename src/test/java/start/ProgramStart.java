package start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The program's start (README): the host starts the launcher activity and runs the app on,
 * printing what is on screen at each step and saving a screenshot of each screen under
 * target/start/. -Dstart.tap=name,... taps those views (by id name) when they show, as a user
 * would; -Dstart.baseUrl points the app at the station server (default the stub on 8765).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        Host host = new Host(System.getProperty("start.baseUrl", "http://127.0.0.1:8765/"));
        String[] taps = System.getProperty("start.tap", "").split(",");
        File dir = new File("target/start");
        dir.mkdirs();
        host.launch();
        Activity shown = null;
        int step = 0;
        int tap = 0;
        for (int second = 0; second < 60; second++) {
            host.run(1000);
            if (host.top() != shown) {
                shown = host.top();
                step++;
                System.out.println("--- screen " + step + ": " + host.screen());
                host.screenshot(new File(dir, step + "-" + shown.getClass().getSimpleName() + ".png"));
            }
            if (tap < taps.length && !taps[tap].isEmpty()) {
                int id = shown.getResources().getIdentifier(taps[tap], "id", shown.getPackageName());
                if (id != 0 && shown.findViewById(id) != null && shown.findViewById(id).isShown()) {
                    System.out.println("--- tap " + taps[tap]);
                    host.tap(id);
                    tap++;
                }
            }
        }
        System.out.println("--- last screen: " + host.screen());
    }
}
