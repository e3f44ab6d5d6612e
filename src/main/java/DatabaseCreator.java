/*
 * Starts the program by building and showing the creator window; the added window listener ignores
 * closing events.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DatabaseCreator {

  /**
   * Main method
   */
  public static void main(String[] args) {
    GUICreator startup = new GUICreator();
    startup.addWindowListener(new WindowAdapter(){
     public void windowClosing(WindowEvent e){ }
    });
  }
}
