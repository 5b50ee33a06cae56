/*
 * Form that asks for a player's name after a high score and writes the result back into the shared
 * GameWorld. Confirming stores the score and name, sorts the table and saves it. Cancelling
 * discards the entry. Both paths clear the world's name-entry flags, set gameState 11 and
 * menuState 2, and put the world back on screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class NameEntryForm extends Form implements CommandListener {

  Display display = null;
  GameWorld game = null;
  Command cancel = null;
  Command ok = null;
  TextField nameTextField = null;
  int score = 0;

  public NameEntryForm(Display display, GameWorld game, int score) {
    super("名流千古");
    this.display = display;
    this.score = score;
    this.game = game;

    cancel = new Command("取消",Command.BACK, 1);
    ok = new Command("确定",Command.OK, 1);
  	// Starts empty, takes any characters, and holds at most 4.
  	nameTextField = new TextField("英雄，请留下大名！","",4,TextField.ANY);

    this.addCommand(cancel);
    this.addCommand(ok);
    this.setCommandListener(this);
    this.append(nameTextField);
  }

  public void show() {
    display.setCurrent(this);
  }

  public void commandAction(Command command, Displayable displayable) {
    // Cleared on every command, even one that is ignored below.
    game.inputPending = false;
    // Commands have no effect unless the world is still waiting for a name.
    if (game.enteringName == true) {
      if (command == cancel) {
        game.gameState = 11;
        game.menuState = 2;
        game.enteringName = false;
        game.newHighScore = false;
        display.setCurrent(game);
      }
      if (command == ok && game.enteringName ==true) {
        String name = nameTextField.getString();
        // A name that is empty or only whitespace gets the default.
        if (name.trim().length()==0) {
      	  name = "玩家";
        }
        // the new entry goes into the last slot of the high score table
        game.highScores[game.highScores.length-1] = score;
        game.highScoreNames[game.highScores.length-1] = name;
        game.gameState = 11;
        // Sorting after the overwrite moves the new entry to its rank. Saving afterwards stores
        // the table already ordered.
        game.sortHighScores();
        game.saveHighScores();
        game.menuState = 2;
        game.enteringName = false;
        game.newHighScore = false;
        display.setCurrent(game);
       }
    }
  }
}
