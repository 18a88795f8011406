package melnenix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Das ist ein Canvas für den Main Loop
 */
abstract class GameLoopCanvas extends GameCanvas implements Runnable {

    protected Thread gameThread;

    public GameLoopCanvas() {
        // false keeps key events flowing to keyPressed.
        super(false);
        setFullScreenMode(true);
    }

    public void start() {
        // At most one loop thread runs; start does nothing while one is set.
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.setPriority(Thread.MAX_PRIORITY);
            gameThread.start();
        }
    }

    /** Stoppt den Thread im Main Loop */
    public void stop() {
        // The loop exits once gameThread no longer points at it, after its current sleep.
        gameThread = null;
    }

    public abstract void run();
    
    /**
     * Returns the Graphics object associated with the the GameCanvas.
     */
    public Graphics acquireGraphics(Graphics g) {
        // The argument is ignored; GameCanvas returns its off-screen buffer.
        return getGraphics();
    }

    public void flush(Graphics g) {
        flushGraphics();
    }
}
