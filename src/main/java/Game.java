/*
 * Glue between the MIDlet lifecycle and a GameWorld built over this MIDlet's Display. Pause and
 * resume are forwarded to it, and quit tears everything down.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Game extends MIDlet {
  Display display;
  GameWorld game = null;
  public Game() {
    display = Display.getDisplay(this);
    game = new GameWorld(this,display);
  }

  public void startApp() throws MIDletStateChangeException {
    // Resumes only a world that reports itself paused.
    if(game.paused) game.resume();
  }

  public void pauseApp(){
    game.pause();
    notifyPaused();
  }

  public void quit() {
    // Cleans up first, then tells the platform the MIDlet is gone.
    destroyApp(true);
    notifyDestroyed();
  }

  public void destroyApp(boolean unconditional) {
    display.setCurrent(null);
    game = null;
  }

}
