package melnenix;

import java.io.File;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Starts MelneNix in MicroEmulator's headless host, in this JVM, the way the phone does. Record
 * stores are files under a new home folder for this JVM, so a second start finds what the first
 * one saved.
 */
public class Emulator {

    static {
        System.setProperty("user.home", new File("target", "home-" + System.nanoTime()).getAbsolutePath());
    }

    public static void start() throws Exception {
        MelneNix.display = null;
        new Thread(() -> Headless.main(new String[] {"--rms", "file", "--appclassloader", "system",
                "melnenix.MelneNix"})).start();
        if (!waitFor(() -> MelneNix.display != null && MelneNix.display.getCurrent() != null, 10000)) {
            throw new IllegalStateException("MelneNix did not start");
        }
    }

    /** Waits until the condition holds or the time runs out, and tells which. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    /** Waits for the display to show the screen; Display.setCurrent takes effect on the host's own thread. */
    public static boolean shows(Displayable screen) throws InterruptedException {
        return waitFor(() -> MelneNix.display.getCurrent() == screen, 2000);
    }

    /** 1 January, 0:00, of the year that lies the given number of years before this one. */
    public static long januaryFirst(int yearsAgo) {
        Calendar ca = Calendar.getInstance();
        ca.clear();
        ca.set(Calendar.getInstance().get(Calendar.YEAR) - yearsAgo, Calendar.JANUARY, 1);
        return ca.getTime().getTime();
    }
}
