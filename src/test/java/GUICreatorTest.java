/*
 * Drives GUICreator end to end: a fresh window is built before each test and disposed after it,
 * its components are found by walking the Swing component tree, text is typed into fields, buttons
 * are clicked by label on the event thread, and the status area is read back. All tests share the
 * absolute "files" catalog folder, and each uses a nanoTime-based database name so databases from
 * different tests don't collide. For Browse, a timer is started before the click so the chooser
 * can be answered while the click is still waiting on the event thread.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Drives the real window as a user does. The working directory is target/test-run, so the
 * default catalog "files" lands there.
 */
public class GUICreatorTest
{
  private GUICreator frame;
  /**
   * Resolved against the working directory, so its path must equal the catalog field's default
   * text.
   */
  private File catalog = new File("files").getAbsoluteFile();

  @BeforeEach
  void start() {
    frame = new GUICreator();
  }

  @AfterEach
  void stop() {
    frame.dispose();
  }

  /**
   * Pre-order depth-first walk: a match that is itself a Container is also searched, and the
   * index-based lookups in field() depend on this order.
   */
  private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
    for (Component comp : c.getComponents()) {
      if (type.isInstance(comp)) found.add(type.cast(comp));
      if (comp instanceof Container) find((Container)comp, type, found);
    }
    return found;
  }

  // Text fields in tree order: database name, catalog. Text areas: queries, comment, status.
  private JTextComponent field(Class<? extends JTextComponent> type, int index) {
    // Builds a fresh list on each call; an index past the matches throws
    // IndexOutOfBoundsException.
    return find(frame.getContentPane(), type, new ArrayList<>()).get(index);
  }

  private String status() {
    // Index 2 is the status area in the tree order noted above field().
    return field(JTextArea.class, 2).getText();
  }

  private void click(String text) throws Exception {
    for (AbstractButton b : find(frame.getContentPane(), AbstractButton.class, new ArrayList<>())) {
      // The first button whose label matches exactly is clicked.
      if (b.getText().equals(text)) {
        // invokeAndWait makes the click's handler finish before the caller reads the status area.
        SwingUtilities.invokeAndWait(b::doClick);
        return;
      }
    }
    throw new AssertionError("no button " + text);
  }

  private void run(String dbname, String sql) throws Exception {
    field(JTextField.class, 0).setText(dbname);
    field(JTextArea.class, 0).setText(sql);
    click("Run Query");
  }

  private static String uniqueName() {
    // A new name per call gives each test its own database in the shared catalog.
    return "db" + System.nanoTime();
  }

  @Test
  void startShowsFrameWithDefaultCatalog() {
    assertTrue(frame.isShowing());
    assertTrue(frame.getTitle().startsWith("HSQLDB DatabaseCreator 1.0"));
    assertEquals(catalog.getPath(), field(JTextField.class, 1).getText());
  }

  @Test
  void runQueryPrintsRowsThenClearButtonsEmptyAreas() throws Exception {
    run(uniqueName(), "CREATE TABLE person(id INT, name VARCHAR(20)); INSERT INTO person VALUES(1,'Ann');"
        + " INSERT INTO person VALUES(2,'Bob'); SELECT * FROM person");
    String s = status();
    // Rows are tab-separated with a trailing tab, and the column names come back upper-cased.
    assertTrue(s.contains("ID\tNAME\t\n1\tAnn\t\n2\tBob\t\n"), s);
    assertTrue(s.endsWith("QUERY EXCECUTED SUCCESSFULLY"), s);
    assertTrue(catalog.isDirectory());

    click("Clear SQL");
    assertEquals("", field(JTextArea.class, 0).getText());
    click("Clear Status");
    assertEquals("", status());
  }

  @Test
  void trailingNewlineAndEmptyLowercaseSelect() throws Exception {
    String name = uniqueName();
    // A trailing newline after the last semicolon and a lowercase select must give the no-result
    // message rather than an error.
    run(name, "CREATE TABLE t(id INT);\nselect * from t;\n");
    String s = status();
    assertTrue(s.contains("NO RESULT RETURNED FROM DATABASE\nQUERY EXCECUTED SUCCESSFULLY"), s);
    assertTrue(new File(catalog, name + ".properties").isFile());
    // Guards against the properties file path being built with a backslash separator.
    assertFalse(new File(catalog.getPath() + "\\" + name + ".properties").exists());
  }

  @Test
  void failingStatementIsNamedAndBatchRolledBack() throws Exception {
    String name = uniqueName();
    run(name, "CREATE TABLE t(id INT)");
    click("Clear Status");
    run(name, "INSERT INTO t VALUES(3);\nSELECT * FROM nosuch");
    String s = status();
    assertTrue(s.contains("ERROR AT LINE 2\n"), s);
    assertTrue(s.endsWith("ROLLBACK WAS SUCCESSFUL"), s);
    click("Clear Status");
    // The INSERT from the failed batch must have been rolled back, so t has no rows.
    run(name, "SELECT * FROM t");
    assertTrue(status().contains("NO RESULT RETURNED FROM DATABASE"), status());
  }

  @Test
  void emptyDatabaseNameIsRefused() throws Exception {
    // Snapshot of the catalog, to show that a blank name creates no files.
    String[] before = catalog.list();
    run("  ", "CREATE TABLE t(id INT)");
    assertEquals("Error::Field database name must have value", status());
    assertArrayEquals(before, catalog.list());
  }

  // Closes the open chooser from the event thread: with a folder it approves, else it cancels.
  private void answerChooser(File folder) {
    // A Swing Timer fires on the event thread every 200 ms until it finds a chooser.
    Timer timer = new Timer(200, null);
    timer.addActionListener(e -> {
      for (Window w : Window.getWindows()) {
        // The main frame is skipped; a window without a chooser is passed over.
        if (w.isShowing() && w != frame) {
          List<JFileChooser> choosers = find(w, JFileChooser.class, new ArrayList<>());
          if (choosers.isEmpty()) continue;
          // Stopped before answering so the same chooser is not answered again.
          timer.stop();
          if (folder == null) {
            choosers.get(0).cancelSelection();
          } else {
            choosers.get(0).setSelectedFile(folder);
            choosers.get(0).approveSelection();
          }
        }
      }
    });
    timer.start();
  }

  @Test
  @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  void browseCancelKeepsCatalogAndChoiceShowsFolder() throws Exception {
    // A null folder cancels, and the catalog field must then keep its default.
    answerChooser(null);
    click("Browse");
    assertEquals(catalog.getPath(), field(JTextField.class, 1).getText());

    // Created first so the chooser is given a directory that exists.
    File chosen = new File("chosen").getAbsoluteFile();
    chosen.mkdirs();
    answerChooser(chosen);
    click("Browse");
    assertEquals(chosen.getPath(), field(JTextField.class, 1).getText());
  }
}
