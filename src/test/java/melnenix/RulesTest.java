package melnenix;

import static org.junit.Assert.*;

import java.util.Calendar;

import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules that the save and the result rest on: the death age in MainCanvas.calculate, the
 * order of the checks in MelneNix.validateInput and the weight as the form saves and shows it.
 */
public class RulesTest {

    @BeforeClass
    public static void startApp() throws Exception {
        Emulator.start();
        assertTrue(Emulator.waitFor(() -> MelneNix.display.getCurrent() == MelneNix.settingsForm, 5000));
    }

    /**
     * The years between birth and death for a birth on 1 January, which the day offsets in
     * calculate leave in the same year.
     */
    static int deathAge(int age, String weight, String gender, String smoking) {
        assertNull(MelneNix.validateInput(Long.toString(Emulator.januaryFirst(age)), weight, "175",
                gender, smoking));
        MelneNix.mainCanvas.calculate();
        assertEquals(MainCanvas.STATE_RESULT, MelneNix.mainCanvas.state);
        return MelneNix.mainCanvas.deathCa.get(Calendar.YEAR)
                - MelneNix.mainCanvas.birthCa.get(Calendar.YEAR);
    }

    @Test
    public void ageBrackets() {
        int[][] ageAndDeathAge = {{20, 83}, {26, 80}, {50, 75}, {65, 80}, {75, 85}, {80, 85},
                {90, 93}, {120, 71}};
        for (int i = 0; i < ageAndDeathAge.length; i++) {
            assertEquals("age " + ageAndDeathAge[i][0], ageAndDeathAge[i][1],
                    deathAge(ageAndDeathAge[i][0], "70000", "10", "10"));
        }
    }

    @Test
    public void smokerLosesSixAndFemaleGainsSeven() {
        assertEquals(74, deathAge(30, "70000", "10", "01"));
        assertEquals(87, deathAge(30, "70000", "01", "10"));
    }

    @Test
    public void bodyIndexBands() {
        // 10 * weight in thousandths / (175 * 175): 16, 22, 26 and 31.
        assertEquals(77, deathAge(30, "52000", "10", "10"));
        assertEquals(80, deathAge(30, "70000", "10", "10"));
        assertEquals(77, deathAge(30, "80000", "10", "10"));
        assertEquals(72, deathAge(30, "95000", "10", "10"));
    }

    @Test
    public void firstFailedCheckGivesTheMessage() {
        String birth = Long.toString(Emulator.januaryFirst(30));
        String height = MelneNix.validateInput(birth, "70000", "", "10", "10");
        String weight = MelneNix.validateInput(birth, "0", "175", "10", "10");
        String birthDate = MelneNix.validateInput("-1", "70000", "175", "10", "10");
        assertNotNull(height);
        assertNotNull(weight);
        assertNotNull(birthDate);
        assertNotEquals(height, weight);
        assertNotEquals(height, birthDate);
        assertNotEquals(weight, birthDate);
        assertEquals(height, MelneNix.validateInput(birth, "70000", "29", "10", "10"));
        assertEquals(height, MelneNix.validateInput("-1", "0", "", "10", "10"));
        assertEquals(weight, MelneNix.validateInput("-1", "0", "175", "10", "10"));
    }

    @Test
    public void weightAsTheFormSavesAndShowsIt() throws Exception {
        SettingsForm form = MelneNix.settingsForm;
        String[][] typedAndStored = {{"70", "70000"}, {"70.5", "70500"}, {"", "0"}, {"70.", "70000"}, {".5", "500"}, {"70.05", "70050"}};
        for (int i = 0; i < typedAndStored.length; i++) {
            // The left soft key reads the store again, so the save overwrites the same records.
            MelneNix.mainCanvas.keyPressed(Sounds.softKeyLeft);
            form.heightField.setString("175");
            form.weightField.setString(typedAndStored[i][0]);
            form.commandAction(new Command(Labels.saveCommand, Command.EXIT, 1), form);
            assertEquals(typedAndStored[i][1], MelneNix.recordStore.readRecords().elementAt(1));
        }
        form.loadValues(MelneNix.recordStore.readRecords());
        assertEquals("70.050", form.weightField.getString());
    }
}
