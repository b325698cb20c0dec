/*
 * Starts the game by creating one GameCanvas and showing it on startApp. exit clears the display
 * and then tells the platform the MIDlet has finished.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
    public GameCanvas canvas = null;

    public GameMidlet() {
        canvas = new GameCanvas(this);
    }

    public void destroyApp(boolean unconditional){
        Display.getDisplay(this).setCurrent(null);
    }
    
    public void pauseApp(){
    	
    }
    
    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
    }
    
    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
