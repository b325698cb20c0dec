import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
    public GameCanvas Play = null;

    public GameMidlet() {
        Play = new GameCanvas(this);
    }

    public void destroyApp(boolean unconditional){
        Display.getDisplay(this).setCurrent(null);
    }
    
    public void pauseApp(){
    	
    }
    
    public void startApp() {
        Display.getDisplay(this).setCurrent(Play);
    }
    
    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
