package melnenix;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * What the app does, in the order a user meets it, on one running app: each test goes on from
 * where the one before it left the app.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MelneNixTest {

    static final int BIRTH_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 30;
    static final long BIRTH = Emulator.januaryFirst(30);

    static MainCanvas canvas;
    static SettingsForm form;

    @BeforeClass
    public static void startApp() throws Exception {
        Emulator.start();
        canvas = MelneNix.mainCanvas;
        form = MelneNix.settingsForm;
    }

    static void save() {
        form.commandAction(new Command(Labels.saveCommand, Command.EXIT, 1), form);
    }

    static int deathYear() {
        return canvas.deathCa.get(Calendar.YEAR);
    }

    /** The splash for 3 s, then the form with 1 Feb 1990 on an empty store. */
    @Test
    public void test1StartShowsSplashThenForm() throws Exception {
        assertTrue(Emulator.shows(canvas));
        assertEquals(MainCanvas.STATE_SPLASH, canvas.state);
        assertNotNull(canvas.image);
        assertFalse(Emulator.waitFor(() -> MelneNix.display.getCurrent() == form, 2000));
        assertTrue(Emulator.waitFor(() -> MelneNix.display.getCurrent() == form, 3000));
        Calendar ca = Calendar.getInstance();
        ca.setTime(form.birthDateField.getDate());
        assertEquals(1990, ca.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, ca.get(Calendar.MONTH));
        assertEquals(1, ca.get(Calendar.DAY_OF_MONTH));
    }

    /** Save stores five records in order and counts down to the death date. */
    @Test
    public void test2SaveStoresRecordsAndShowsResult() throws Exception {
        form.birthDateField.setDate(new Date(BIRTH));
        form.weightField.setString("70.5");
        form.heightField.setString("175");
        save();
        assertEquals(new Vector(Arrays.asList(Long.toString(BIRTH), "70500", "175", "10", "10")),
                MelneNix.recordStore.readRecords());
        assertTrue(Emulator.shows(canvas));
        assertEquals(MainCanvas.STATE_RESULT, canvas.state);
        assertEquals(BIRTH_YEAR, canvas.birthCa.get(Calendar.YEAR));
        assertEquals(BIRTH_YEAR + 80, deathYear());
        long secondsLeft = canvas.secondsLeft;
        assertTrue(secondsLeft > 0);
        assertTrue(Emulator.waitFor(() -> canvas.secondsLeft < secondsLeft, 2500));
    }

    /** An empty height gives the error alert, then the canvas's error state. */
    @Test
    public void test3MistakeShowsAlert() throws Exception {
        canvas.keyPressed(Sounds.softKeyLeft);
        assertTrue(Emulator.shows(form));
        form.heightField.setString("");
        save();
        assertTrue(Emulator.waitFor(() -> MelneNix.display.getCurrent() instanceof Alert, 2000));
        assertEquals(Labels.errorTitle, ((Alert) MelneNix.display.getCurrent()).getTitle());
        assertEquals(MainCanvas.STATE_ERROR, canvas.state);
    }

    /** The left soft key opens the form; a new save overwrites the records in place. */
    @Test
    public void test4AdjustOverwritesRecords() throws Exception {
        canvas.keyPressed(Sounds.softKeyLeft);
        assertTrue(Emulator.shows(form));
        form.heightField.setString("175");
        form.genderGroup.setSelectedIndex(1, true);
        save();
        Vector records = MelneNix.recordStore.readRecords();
        assertEquals(5, records.size());
        assertEquals("175", records.elementAt(2));
        assertEquals("01", records.elementAt(3));
        assertEquals(MainCanvas.STATE_RESULT, canvas.state);
        assertEquals(BIRTH_YEAR + 87, deathYear());
    }

    /** A resume goes straight to the result, with no splash. */
    @Test
    public void test5ResumeSkipsSplash() throws Exception {
        canvas.keyPressed(Sounds.softKeyLeft);
        assertTrue(Emulator.shows(form));
        MelneNix.instance.startApp();
        assertTrue(Emulator.shows(canvas));
        assertEquals(MainCanvas.STATE_RESULT, canvas.state);
    }

    /** The right soft key destroys the MIDlet. */
    @Test
    public void test6RightSoftKeyQuits() throws Exception {
        MelneNix app = MelneNix.instance;
        canvas.keyPressed(Sounds.softKeyRight);
        assertNull(MelneNix.instance);
        assertTrue(Emulator.waitFor(() -> MIDletBridge.getMIDletContext(app) == null, 2000));
    }

    /** A start with saved records loads them into the form and shows the result. */
    @Test
    public void test7StartWithSavedRecords() throws Exception {
        startApp();
        assertEquals(MainCanvas.STATE_SPLASH, canvas.state);
        assertTrue(Emulator.waitFor(() -> canvas.state == MainCanvas.STATE_RESULT, 5000));
        assertTrue(Emulator.shows(canvas));
        assertEquals("70.500", form.weightField.getString());
        assertEquals("175", form.heightField.getString());
        assertEquals(1, form.genderGroup.getSelectedIndex());
        assertEquals(BIRTH_YEAR + 87, deathYear());
    }

    /** Any key on the splash goes on at once. */
    @Test
    public void test8KeyOnSplashSkipsWait() throws Exception {
        canvas.keyPressed(Sounds.softKeyRight);
        startApp();
        assertEquals(MainCanvas.STATE_SPLASH, canvas.state);
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(MainCanvas.STATE_RESULT, canvas.state);
        assertTrue(Emulator.shows(canvas));
    }
}
