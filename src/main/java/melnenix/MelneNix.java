/*
 * MIDlet entry point. It builds the shared form and canvas, opens the record store "dc12" and
 * reads its records, then exposes everything through static fields that MainCanvas and
 * SettingsForm use. startApp either runs the splash on the canvas or, when there is no splash,
 * opens the settings form or a result computed from the stored records. validateInput parses the
 * five stored strings into the static inputs that MainCanvas.calculate reads.
 */
package melnenix;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import app.store.RecordStoreHelper;

public class MelneNix extends MIDlet {

    public static MelneNix instance;
    public static SettingsForm settingsForm;
    public static Display display;
    public static MainCanvas mainCanvas;
    public static RecordStoreHelper recordStore;
    /**
     * Strings in stored order: birth timestamp in milliseconds, weight in thousandths, height in
     * cm, gender code, smoking code.
     */
    public static Vector records;
    public static Calendar calendar;
    /**
     * -1 means no birth date; SettingsForm stores "-1" when the date field is empty.
     */
    public static long birthTimestamp = -1;
    public static long weightGrams = 0;
    public static long heightCm = 0;
    /**
     * Weight per height squared, scaled so that the integer result lands in the usual body-mass
     * range; set only by validateInput.
     */
    public static long bodyIndex = 0;
    public static long ageYears = 0;
    public static boolean smoker = false;
    public static boolean male = false;
    public static Sounds sounds;


    public MelneNix() {
        instance = this;
        settingsForm = new SettingsForm();
        mainCanvas = new MainCanvas();
        calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        display = Display.getDisplay(this);
        recordStore = new RecordStoreHelper("dc12");
        // Read here so that the splash end, through showResult, and startApp can decide between
        // the form and a result.
        records = recordStore.readRecords();
        sounds = new Sounds();
    }

    public void startApp() {
        // The canvas leaves the splash state only when its splash image failed to load, so the
        // else branch repeats the result path of showResult without the splash.
        if (mainCanvas.state == MainCanvas.STATE_SPLASH) {
            Display.getDisplay(this).setCurrent(mainCanvas);
            mainCanvas.start();
        } else {
            if (records.size() == 0) {
                Display.getDisplay(this).setCurrent(settingsForm);
            } else {
                settingsForm.loadValues(records);


                String errMsg = validateInput((String) records.elementAt(0),
                        (String) records.elementAt(1),
                        (String) records.elementAt(2),
                        (String) records.elementAt(3),
                        (String) records.elementAt(4));

                display.setCurrent(mainCanvas);


                if (errMsg == null) {
                    mainCanvas.setState(MainCanvas.STATE_CALCULATING);
                    mainCanvas.calculate();
                } else {
                    mainCanvas.setState(MainCanvas.STATE_ERROR);
                    mainCanvas.repaint();
                }
            }
        }
    }

    /**
     * Sets the static fields read by MainCanvas.calculate as a side effect. Parameters are the
     * five records in stored order. The first failed check, in the order height, weight, birth
     * date, gives the message; null means valid.
     */
    public static String validateInput(String birthDate, String weight, String height, String gender, String smoking) {
        String errorMsg = null;

        heightCm = 0;
        try {
            // The third record is the height field text. Non-numeric input leaves 0,
            // which fails the check below.
            heightCm = Long.parseLong(height);
        } catch (NumberFormatException nfe) {
        }
        // The errorMsg == null test in each check keeps the first failure, so height beats weight
        // and weight beats the birth date.
        if ((heightCm < 30) && errorMsg == null) {
            errorMsg = "C\u00e2n n\u0103\u0323ng cu\u0309a ba\u0323n \u01a1\u0309 \u0111\u01a1n vi\u0323 cm!";
        }



        weightGrams = 0;
        try {
            // The second record is the weight in thousandths.
            weightGrams = Long.parseLong(weight);
        } catch (NumberFormatException nfe) {
        }
        if ((weightGrams <= 0) && errorMsg == null) {
            errorMsg = "Chi\u00ea\u0300u cao cu\u0309a ba\u0323n \u01a1\u0309 \u0111\u01a1n bi\u0323 kg!";
        }

        // heightCm >= 30 rules out division by zero. A weight of 0 still updates bodyIndex, to 0.
        if ((weightGrams >= 0) && (heightCm >= 30)) {
            // Integer division. Example: weight "70500" and height "175" give 10*70500/(175*175)
            // = 705000/30625 = 23. When the condition fails, bodyIndex keeps its previous value.
            bodyIndex = (10 * weightGrams / (heightCm * heightCm));
        }


        birthTimestamp = -1;
        try {
            birthTimestamp = Long.parseLong(birthDate);
            Calendar ca = Calendar.getInstance();
            ca.setTime(new Date(birthTimestamp));
            // Difference of calendar years only, measured against the shared calendar: someone
            // whose birthday has not yet come this year counts one year older.
            ageYears = calendar.get(Calendar.YEAR) - ca.get(Calendar.YEAR);
        } catch (ArithmeticException ae) {
        }

        if ((birthTimestamp == -1) && errorMsg == null) {
            errorMsg = "Ha\u0303y \u0111i\u00ea\u0300n nga\u0300y sinh cu\u0309a ba\u0323n!";
        }

        // Codes come from encodeSelections. The second character is the second option appended, so
        // "01" for gender means female, and "01" for smoking means yes. A code shorter than two
        // characters throws.
        if (gender.charAt(1) == '1') {
            male = false;
        } else {
            male = true;
        }

        if (smoking.charAt(1) == '1') {
            smoker = true;
        } else {
            smoker = false;
        }

        return errorMsg;
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void quit() {
        // Calls destroyApp before notifyDestroyed, then clears the static reference to the MIDlet.
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
