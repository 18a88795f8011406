package melnenix;

import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Holds the sound player and the shared screen, key and text
 * layout constants.
 * 
 */
public class Sounds {
    public String resourceName;
    public Player player;
    
    // original screen size
    public static int screenWidth=240;
    /**
     * Screen size that the fixed layout coordinates below are laid out for.
     */
    public static int screenHeight=320;

   
    // key code constants
    public final static int softKeyLeft=-6;
    /**
     * Both soft key values are compared against raw key codes in MainCanvas.keyPressed, not
     * against game actions.
     */
    public final static int softKeyRight=-7;
    
    // text output constants
    public static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * X values are centres, because every drawString that uses them anchors with HCENTER.
     */
    public final static int textX=109;
    public final static int firstLineY=120;
    public final static int secondLineX=109;
    public final static int secondLineY=160;
    public final static int resultLineX=109;
    public final static int resultLineY=200;
    
    /**
     * Restarts from the beginning if the sound is already playing.
     */
    public void play(){
        try{
            if(player.getState()==Player.STARTED){
                player.stop();
                player.setMediaTime(0);
            }
            player.start();
        }catch(MediaException me){
            me.printStackTrace();
        }
    }
    
    /**
     * Creates a Player for a resource in the jar file
     */
    private Player createPlayer(String resourceName,String mimetype,int loops) {
        // Returns null if the resource cannot be opened. A loop count of -1 repeats endlessly.
        try {
            Player player=Manager.createPlayer(getClass().getResourceAsStream(resourceName),mimetype);
            player.setLoopCount(loops);
            return player;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
