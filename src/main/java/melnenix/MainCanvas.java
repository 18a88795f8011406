/*
 * Full-screen canvas that shows a splash image, then the birth date, an estimated death date and a
 * countdown of seconds left. The state field selects what paint draws. run, on the game thread,
 * holds the splash for three seconds and then lowers secondsLeft once per second. calculate turns
 * the static inputs set by MelneNix.validateInput into deathCa and secondsLeft. showResult reloads
 * the stored records to reach calculate once the splash ends. Key presses skip the splash, open
 * the settings form or quit.
 */
package melnenix;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main Canvas class. Displays a splash screen and then
 * the calculation results.
 * 
 */
public class MainCanvas extends GameLoopCanvas {
    
    public static final int STATE_RESULT=0;
    public static final int STATE_CALCULATING=3;
    public static final int STATE_ERROR=4;
    public static final int STATE_SPLASH=5;
    
    /**
     * Starts on the splash. If the splash image fails to load, the constructor switches to
     * STATE_CALCULATING, and MelneNix.startApp then skips the splash.
     */
    public int state=STATE_SPLASH;
    
    /**
     * Seconds from the moment calculate ran to the estimated death time. run takes one off per
     * tick instead of reading the clock again.
     */
    long secondsLeft=0;
    Date now=new Date(System.currentTimeMillis());
    /**
     * birthCa is shifted by the death age inside calculate and reset to the birth date before
     * calculate returns. deathCa keeps the result that paint shows.
     */
    Calendar birthCa= Calendar.getInstance();
    Calendar deathCa= Calendar.getInstance();
    
    Image image;
    
    /**
     * When splash.png is missing, the background image is loaded at once and the calculating state
     * skips the splash branch of run and of startApp.
     */
    public MainCanvas() {
        try {
            initialize();
            try {
                image=Image.createImage("/melnenix/splash.png");
                state=STATE_SPLASH;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                state=STATE_CALCULATING;
                image=Image.createImage("/melnenix/bg.png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initialize() throws Exception {
    }
    
    public void paint(Graphics g) {
        // The image fills from the top-left corner, and the text drawn afterwards lies over it.
        g.drawImage(image,0,0,Graphics.LEFT|Graphics.TOP);
        if (state!=STATE_SPLASH) {
            g.setFont(Sounds.font);
            g.setColor(200,200,200);
            
            String str=Integer.toString(MelneNix.calendar.get(Calendar.MINUTE));
            if (str.length()==1) {
                str="0"+str;
            }
            
            str=Integer.toString(MelneNix.calendar.get(Calendar.SECOND));
            if (str.length()==1) {
                str="0"+str;
            }

            g.setColor(0x212A22);
        }
        

        switch (state) {
            case STATE_SPLASH:
                break;
            case STATE_RESULT:
                // Builds a line such as "Mo. 15. Jan. 1990" from a calendar with DAY_OF_WEEK 2,
                // DAY_OF_MONTH 15, MONTH 0 and that year.
                g.drawString(Labels.dayNames[birthCa.get(Calendar.DAY_OF_WEEK)-1]+" "+
                    birthCa.get(Calendar.DAY_OF_MONTH)+". "+
                    Labels.monthNames[birthCa.get(Calendar.MONTH)]+" "+
                    birthCa.get(Calendar.YEAR),Sounds.textX,Sounds.firstLineY,
                    Graphics.TOP | Graphics.HCENTER);
                
                g.drawString(Labels.dayNames[deathCa.get(Calendar.DAY_OF_WEEK)-1]+" "+
                    deathCa.get(Calendar.DAY_OF_MONTH)+". "+
                    Labels.monthNames[deathCa.get(Calendar.MONTH)]+" "+
                    deathCa.get(Calendar.YEAR),Sounds.secondLineX,Sounds.secondLineY,
                    Graphics.TOP | Graphics.HCENTER);

                // Checked in this order: a negative countdown shows deadText first, then a birth
                // time in the future shows notBornText, and only otherwise the number of seconds.
                if (secondsLeft<0) {
                    g.drawString(Labels.deadText,
                        Sounds.resultLineX,Sounds.resultLineY,Graphics.TOP | Graphics.HCENTER);
                } else if (birthCa.getTime().getTime()>System.currentTimeMillis()) {
                    g.drawString(Labels.notBornText,
                        Sounds.resultLineX,Sounds.resultLineY,Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawString(Long.toString(secondsLeft),
                        Sounds.resultLineX,Sounds.resultLineY,Graphics.TOP | Graphics.HCENTER);
                }
                             
                break;
            case STATE_CALCULATING:
                g.drawString("CALC..",
                    Sounds.textX,Sounds.resultLineY,Graphics.TOP | Graphics.HCENTER);
                break;
            case STATE_ERROR:
                g.drawString("Error",
                    Sounds.textX,Sounds.resultLineY,Graphics.TOP | Graphics.HCENTER);
                break;
                

        }
    }
    
    public void setState(int state) {
        this.state=state;
    }

    /**
     * Reads the static fields set by MelneNix.validateInput, so it must run after a successful
     * validation.
     */
    public void calculate() {
        // birthTimestamp must not be -1 here, which a null result from validateInput ensures.
        birthCa.setTime(new Date(MelneNix.birthTimestamp));

        now=new Date(System.currentTimeMillis());
        MelneNix.calendar.setTime(now);

        // The base of 71 stays only for ageYears of 120 or more, because every lower value,
        // negatives included, matches a range below. Example: ageYears 30 gives 80; a male smoker
        // with bodyIndex 23 ends at 80-6-0 = 74.
        int deathAge=71;
        if (MelneNix.ageYears<26) {
            deathAge=83;
        } else if ((MelneNix.ageYears>=26) && (MelneNix.ageYears<50)) {
            deathAge=80;
        } else if ((MelneNix.ageYears>=50) && (MelneNix.ageYears<65)) {
            deathAge=75;
        } else if ((MelneNix.ageYears>=65) && (MelneNix.ageYears<75)) {
            deathAge=(int) MelneNix.ageYears+15;
        } else if ((MelneNix.ageYears>=75) && (MelneNix.ageYears<80)) {
            deathAge=(int) MelneNix.ageYears+10;
        } else if ((MelneNix.ageYears>=80) && (MelneNix.ageYears<90)) {
            deathAge=(int) MelneNix.ageYears+5;
        } else if ((MelneNix.ageYears>=90) && (MelneNix.ageYears<120)) {
            deathAge=(int) MelneNix.ageYears+3;
        }

        if (MelneNix.smoker) {
            deathAge=deathAge-6;
        }

        // Example: ageYears 30, a female non-smoker with bodyIndex 27 gives 80+7-3 = 84.
        if (!MelneNix.male) {
            deathAge=deathAge+7;
        }

        // bodyIndex is 10*weight in thousandths/(height in cm squared), so the band from 18 to 24
        // is the only one with no deduction, and 30 or more takes off 8.
        if (MelneNix.bodyIndex<18) {
            deathAge=deathAge-3;
        } else if ((MelneNix.bodyIndex>=18) && (MelneNix.bodyIndex<25)) {
            deathAge=deathAge-0;
        } else if ((MelneNix.bodyIndex>=25) && (MelneNix.bodyIndex<30)) {
            deathAge=deathAge-3;
        } else {
            deathAge=deathAge-8;
        }

        // Moves the birth calendar forward by deathAge years; month, day and time of day stay the
        // same.
        birthCa.set(Calendar.YEAR,birthCa.get(Calendar.YEAR)+
            (deathAge));

        // After the year shift, adds DAY_OF_WEEK times 31 days, DAY_OF_MONTH days and MONTH hours.
        // Example: DAY_OF_WEEK 3, day 10 and MONTH 4 add 93 days, 10 days and 4 hours.
        long deathTime=birthCa.getTime().getTime()+birthCa.get(Calendar.DAY_OF_WEEK)*31L*24L*60L*60L*1000L+
                birthCa.get(Calendar.DAY_OF_MONTH)*24L*60L*60L*1000L+
                birthCa.get(Calendar.MONTH)*60L*60L*1000L;
        deathCa.setTime(new Date(deathTime));
        // Reset the calendar
        birthCa.setTime(new Date(MelneNix.birthTimestamp));

        // Integer division truncates toward zero. The value is negative once the death time has
        // passed, which paint shows as deadText.
        secondsLeft=(deathCa.getTime().getTime()-System.currentTimeMillis())/1000;

        this.state=STATE_RESULT;
        // start makes a thread only when gameThread is null, so callers must have stopped the
        // previous thread first, as showResult's callers do.
        start();
    }
    
    public void keyPressed(int keyCode) {
        // put key code
        System.out.println("KeyCode="+keyCode);
        
        // map the key code a game action,
        int gameAction=-1;
        try {
            gameAction=getGameAction(keyCode);
        } catch (Exception e) {            
        }

        // Any key ends the splash. stop clears gameThread first, so the sleeping splash thread
        // fails its check in run and does not call showResult a second time.
        if (state==STATE_SPLASH) {
            stop();
            showResult();
            return;
        }
        
        // process the event
        if (keyCode==Sounds.softKeyLeft) {
            // Left soft key (-6): records are read again so that SettingsForm.commandAction sees
            // the current count and chooses to update rather than add.
            MelneNix.records=MelneNix.recordStore.readRecords();
            MelneNix.display.setCurrent(MelneNix.settingsForm);
        } else if (keyCode==Sounds.softKeyRight) {
            // Right soft key (-7): ends the countdown, puts back the splash state and image, then
            // ends the MIDlet.
            stop();
            state=STATE_SPLASH;
            try {
                image=Image.createImage("/melnenix/splash.png");
            } catch (IOException ioe) {
                state=STATE_CALCULATING;
                try {
                    image=Image.createImage("/melnenix/bg.png");
                } catch (IOException ioe2) {
                }
            }
            MelneNix.quit();
        }
        
    }
    
    /**
     * Runs when the splash ends and relies on the records loaded in the MelneNix constructor.
     */
    private void showResult() {
        try {
            image=Image.createImage("/melnenix/bg.png");
        } catch (IOException ioe) {
        }
        state=STATE_CALCULATING;
        // With no stored records the user is sent to the settings form. Otherwise at least five
        // records are needed, because elementAt throws for a missing index.
        if (MelneNix.records.size()==0) {
            stop();
            MelneNix.display.setCurrent(MelneNix.settingsForm);
        } else {
            MelneNix.settingsForm.loadValues(MelneNix.records);


            String errMsg=MelneNix.validateInput((String) MelneNix.records.elementAt(0),
                (String) MelneNix.records.elementAt(1),
                (String) MelneNix.records.elementAt(2),
                (String) MelneNix.records.elementAt(3),
                (String) MelneNix.records.elementAt(4));

            MelneNix.display.setCurrent(MelneNix.mainCanvas);

            // A null message means validateInput accepted the values and set the static fields
            // that calculate reads.
            if (errMsg==null) {
                MelneNix.mainCanvas.setState(MainCanvas.STATE_CALCULATING);
                MelneNix.mainCanvas.calculate();
            } else {
                MelneNix.mainCanvas.setState(MainCanvas.STATE_ERROR);
                MelneNix.mainCanvas.repaint();
            }
        }
    }
    
    /**
     * Implements the abstract method from the 
     * GameLoopCanvas class.
     */
    public void run() {
        // check next event until the thread is stopped
        while (Thread.currentThread() == super.gameThread) {
            if (state==STATE_SPLASH) {
                repaint();
                
                try {
                    // The splash shows for three seconds. stop clears gameThread before
                    // showResult, so this thread leaves the loop and calculate starts a new one.
                    // A key that skipped the splash has already stopped this thread.
                    Thread.sleep(3000);
                } catch (Exception e) {            
                }
                // Checked again after the sleep, because a key press may have stopped this thread
                // and shown the result during the wait.
                if (Thread.currentThread() == super.gameThread) {
                    stop();
                    showResult();
                }
            } else {
                // Keeps the shared calendar current. secondsLeft is lowered by one rather than
                // computed again, so it counts down from the value calculate set.
                now.setTime(System.currentTimeMillis());
                MelneNix.calendar.setTime(now);

                secondsLeft=secondsLeft-1;
                
                repaint();
                // wait one second
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {            
                }
            }
        }
    }
}
