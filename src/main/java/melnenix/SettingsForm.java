/*
 * Form where the user enters birth date, weight, height, gender and smoking habit. Its one command
 * writes the values to the record store, checks them and starts the calculation or shows an error.
 * When no records are loaded, five records are added in order; otherwise records 1 to 5 are
 * overwritten, the same IDs from which RecordStoreHelper.readRecords reads. Weight is stored in
 * thousandths and each choice group as a two-character string of '0' and '1'; loadValues turns
 * both back to fill the form.
 */
package melnenix;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * This form has fields for the birth date, weight, height, gender
 * and smoking habit.
 * 
 */
public class SettingsForm extends Form implements CommandListener {
    
    TextField weightField;
    DateField birthDateField;
    TextField heightField;
    
    ChoiceGroup genderGroup;
    ChoiceGroup smokingGroup;
    
    public SettingsForm() {
        super(Labels.adjustTitle);
        try {
            buildForm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void buildForm() throws Exception {
        // DECIMAL allows a fraction such as 70.5, which is stored via parseThousandths in
        // thousandths.
        weightField=new TextField("","",15,TextField.DECIMAL);
        // NUMERIC limits input to whole numbers, which validateInput parses with Long.parseLong.
        heightField=new TextField("","",15,TextField.NUMERIC);
        // EXCLUSIVE allows only one selected option, so encodeSelections yields "10" or "01".
        genderGroup=new ChoiceGroup("",ChoiceGroup.EXCLUSIVE);
        smokingGroup=new ChoiceGroup("",ChoiceGroup.EXCLUSIVE);
        
        // set thext fields
        smokingGroup.setLabel(Labels.smoking);
        genderGroup.setLabel(Labels.gender);
        // The order of append fixes the codes: male and no are index 0, female and yes are index
        // 1.
        genderGroup.append(Labels.male,null);
        genderGroup.append(Labels.female,null);
        smokingGroup.append(Labels.no,null);
        smokingGroup.append(Labels.yes,null);
        
        heightField.setLabel(Labels.heightLabel);
        heightField.setConstraints(TextField.NUMERIC);

        weightField.setLabel(Labels.weightLabel);
        weightField.setConstraints(TextField.DECIMAL);

        birthDateField=new DateField("", DateField.DATE);
        birthDateField.setLabel(Labels.birthDateLabel);
        birthDateField.setInputMode(DateField.DATE);
        Calendar ca=Calendar.getInstance();
        ca.setTime(new Date(System.currentTimeMillis()));
        // The default date is day 1 of MONTH 1, which is February because Calendar counts months
        // from 0, in 1990. The time of day comes from the current time.
        ca.set(Calendar.YEAR,1990);
        ca.set(Calendar.DATE,1);
        ca.set(Calendar.MONTH,1);
        birthDateField.setDate(ca.getTime());

        // add the command and set this form's command listener
        setCommandListener(this);
        // The save command has type EXIT, which is the type commandAction checks for.
        addCommand(new Command(Labels.saveCommand,Command.EXIT,1));

        // add th text fields to the form
        append(birthDateField);
        append(weightField);
        append(heightField);
        append(genderGroup);
        append(smokingGroup);
    }
    
    /**
     * Parses a decimal string and returns its value in thousandths.
     * String format: whole.fraction, e.g. 70.5
     */
    private long parseThousandths(String decimalStr) {
        // The digits after the point are padded on the right, or cut, to thousandths. Examples:
        // "70.5" gives 70500, "70.25" gives 70250, "70." gives 70000, ".5" gives 500 and
        // "70.1234" gives 70123. "70" has no point, so substring throws and the fallback gives
        // 70000. An empty string gives 0.
        long thousandths=0;
        try {
            // With no point, indexOf returns -1 and substring(0,-1) throws, which leads to the
            // whole-number fallback below.
            String wholeStr=decimalStr.substring(0,decimalStr.indexOf("."));
            if (wholeStr.length()!=0)
                thousandths=Long.parseLong(wholeStr);
            String fractionStr=decimalStr.substring(decimalStr.indexOf(".")+1);
            if (fractionStr.length()==0) {
                fractionStr="000";
            } else if (fractionStr.length()==1) {
                fractionStr=fractionStr+"00";
            } else if (fractionStr.length()==2) {
                fractionStr=fractionStr+"0";
            } else if (fractionStr.length()>3) {
                fractionStr=fractionStr.substring(0,3);
            }

            thousandths=Long.parseLong(fractionStr)+thousandths*1000;
        } catch (StringIndexOutOfBoundsException sioobe) {
            try {
                thousandths=Long.parseLong(decimalStr)*1000;
            } catch (NumberFormatException nfe) {
            }

        }
        return thousandths;
    }
    
    /**
     * Lädt die Werte aus dem Vector in die Form
     */
    public void loadValues(Vector vals) {
        // Element 0 is the birth timestamp. -1 leaves the date field at its current value.
        long timeStamp=Long.parseLong((String) vals.elementAt(0));
        if (timeStamp!=-1)
            birthDateField.setDate(new Date(timeStamp));

        long weight=Long.parseLong((String) vals.elementAt(1));
        // Turns thousandths back into text for display, three digits after the point: 70500
        // becomes "70.500", 70050 becomes "70.050" and 70000 becomes "70.000".
        long kilograms=weight/1000;
        String s=Long.toString(kilograms)+"."+Long.toString(1000+weight-kilograms*1000).substring(1);
        weightField.setString(s);
        heightField.setString((String) vals.elementAt(2));
        // Only indices whose character is '1' are selected. In an exclusive group, selecting one
        // option clears the other.
        setSelections(genderGroup,(String) vals.elementAt(3));
        setSelections(smokingGroup,(String) vals.elementAt(4));
    }
    
    public void commandAction(Command c,Displayable d) {
        if (c.getCommandType()==Command.EXIT) {
            // wechsle zum MainCanvas
            MelneNix.mainCanvas.setState(MainCanvas.STATE_CALCULATING);
            // The canvas is shown in the calculating state before anything is written, so the user
            // sees "CALC.." until calculate or the error alert follows.
            MelneNix.display.setCurrent(MelneNix.mainCanvas);
            
            // Eingaben in den Recordstore schreiben
            String birthDate="-1";
            // An empty list means the store held no records when they were last read, so new ones
            // are added; otherwise record IDs 1 to 5 are updated in place.
            if (MelneNix.records.size()==0) {
                if (birthDateField.getDate()!=null) {
                    MelneNix.recordStore.addRecordTracked(Long.toString(birthDateField.getDate().getTime()));
                    birthDate=Long.toString(birthDateField.getDate().getTime());
                } else {
                    MelneNix.recordStore.addRecordTracked("-1");
                }
                MelneNix.recordStore.addRecordTracked(Long.toString(parseThousandths(weightField.getString())));
                if (heightField.getString().length()!=0)
                    MelneNix.recordStore.addRecordTracked(heightField.getString());
                else
                    MelneNix.recordStore.addRecordTracked("0");
                MelneNix.recordStore.addRecordTracked(encodeSelections(genderGroup));
                MelneNix.recordStore.addRecordTracked(encodeSelections(smokingGroup));
            } else {
                if (birthDateField.getDate()!=null) {
                    MelneNix.recordStore.updateRecord(1,Long.toString(birthDateField.getDate().getTime()));
                    birthDate=Long.toString(birthDateField.getDate().getTime());
                } else {
                    MelneNix.recordStore.updateRecord(1,"-1");
                }
                MelneNix.recordStore.updateRecord(2,Long.toString(parseThousandths(weightField.getString())));
                if (heightField.getString().length()!=0)
                    MelneNix.recordStore.updateRecord(3,heightField.getString());
                else
                    MelneNix.recordStore.updateRecord(3,"0");
                MelneNix.recordStore.updateRecord(4,encodeSelections(genderGroup));
                MelneNix.recordStore.updateRecord(5,encodeSelections(smokingGroup));
            }

            // Checks the form's current values rather than reading the store again. An empty
            // height field reaches parseLong as "" and becomes 0, the height error.
            String errMsg=MelneNix.validateInput(birthDate,Long.toString(parseThousandths(weightField.getString())),heightField.getString(),encodeSelections(genderGroup),encodeSelections(smokingGroup));
            if (errMsg!=null) {
                MelneNix.mainCanvas.setState(MainCanvas.STATE_ERROR);
                // With a FOREVER timeout the alert stays until dismissed, then the display returns
                // to the canvas, which is now in the error state.
                Alert alert=new Alert(Labels.errorTitle,errMsg,null,AlertType.CONFIRMATION);
                alert.setTimeout(Alert.FOREVER);
                MelneNix.display.setCurrent(alert,MelneNix.mainCanvas);
                
            } else {
                MelneNix.mainCanvas.calculate();
            }
            
        }
    }
    
    private void setSelections(ChoiceGroup cg,String text) {
        // Reads exactly the first two characters; a shorter string throws
        // StringIndexOutOfBoundsException.
        for (int i=0;i<2;i++) {
            if (text.charAt(i)=='1') {
                cg.setSelectedIndex(i,true);
            }
        }
    }
    
    private String encodeSelections(ChoiceGroup cg) {
        String text="";
        // Builds the code option by option: the second option selected gives "01", the first gives
        // "10".
        for (int i=0;i<2;i++) {
            if (cg.isSelected(i)) {
                text=text+"1";
            } else {
                text=text+"0";
            }
        }
        return text;
    }
}
