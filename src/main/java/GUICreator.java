/*
 * Builds a fixed-size Swing window where the user picks a folder, names a database and types SQL
 * statements separated by semicolons, then runs them against an HSQLDB file database in that
 * folder. The Run Query handler creates the folder if needed, opens a DatabaseConnection with
 * auto-commit off, runs each statement in order and appends result rows to the status area. The
 * first SQLException stops the batch, issues ROLLBACK and closes the connection; otherwise COMMIT
 * is issued and the connection closed. The chosen folder lives in katalogDB, which the Browse and
 * Run Query handlers share.
 */
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Class responsible for creating a GUI
 */

public class GUICreator extends JFrame implements Constants{

  //*****************************************
  //*Class variable                        **
  //*****************************************
  private JScrollPane jScrollPane1 = new JScrollPane();
  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel jPanel1 = new JPanel();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JPanel jPanel2 = new JPanel();
  private JButton btnClose = new JButton();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JButton btnExcecute = new JButton();
  private JPanel pnlHeader = new JPanel();
  private JPanel pnlContent = new JPanel();
  private XYLayout xYLayout1 = new XYLayout();
  private JScrollPane jScrollPane2 = new JScrollPane();
  private JTextArea txtaQueries = new JTextArea();
  private JTextArea txtaComment = new JTextArea();
  private JScrollPane jScrollPane3 = new JScrollPane();
  private JTextArea txtaStatus = new JTextArea();
  private JLabel jLabel1 = new JLabel();
  private JTextField txtfDBname = new JTextField();
  private BorderLayout borderLayout3 = new BorderLayout();
  private JButton btnClear = new JButton();
  private JButton btnChooseCatalogForDB = new JButton();
  private JLabel jLabel2 = new JLabel();
  private JTextField txtfCatalog = new JTextField();
  /**
   * Database folder, relative to the working directory until Browse replaces it; Run Query creates
   * it if absent.
   */
  private File katalogDB = new File("files");
  private JButton btnClearStatus = new JButton();

  //**********************************************
  //*Constructor                                 *
  //**********************************************

  public GUICreator()
  {

    super("HSQLDB DatabaseCreator 1.0 - Developed by Alex Example");
    try {
      // Components must be built before sizing, and sizing must come before centring, because
      // centerVindu reads the size set just before it.
      jbInit();
      txtaComment.setBackground(btnClose.getBackground());
      txtfCatalog.setText(katalogDB.getAbsolutePath());
      setSize(588,590);
      // Runs after setSize; centring before it would use a zero size and push the window
      // off-centre.
      this.centerVindu(this);
      setResizable(false);
      show();
    }
    catch(Exception e) { e.printStackTrace(); }
  }

  /**
   * Center the window on the screen.
   * @param f - The JFrame to be centered
   */

  private static void centerVindu(JFrame f){

    // Center on the screen

    Dimension skjermSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension vinduSize = f.getSize();

    // Clamping keeps the offsets non-negative; for example a 588x590 window on a 1280x1024 screen
    // is placed at (346, 217).
    if (vinduSize.height > skjermSize.height) {
      vinduSize.height = skjermSize.height;
    }
    if (vinduSize.width > skjermSize.width) {
      vinduSize.width = skjermSize.width;
    }
    f.setLocation((skjermSize.width - vinduSize.width)/2, (skjermSize.height - vinduSize.height)/2);
  }
   
  /**
   * Wires each button to its handler and lays out the frame: header image and content panel inside
   * jPanel1, buttons right-aligned in a south panel, and fields at absolute XY positions.
   */
  private void jbInit() throws Exception{
     getContentPane().setLayout(borderLayout1);
     jPanel1.setLayout(borderLayout2);
     jPanel2.setPreferredSize(new Dimension(10, 50));
     jPanel2.setLayout(flowLayout1);
     btnClose.setText("Close");
     btnClose.addActionListener(new java.awt.event.ActionListener() {
       public void actionPerformed(ActionEvent e) {
         btnClose_actionPerformed(e);
       }
     });
     flowLayout1.setAlignment(FlowLayout.RIGHT);
     btnExcecute.setText("Run Query");
     btnExcecute.addActionListener(new java.awt.event.ActionListener() {
       public void actionPerformed(ActionEvent e) {
         btnExcecute_actionPerformed(e);
       }
     });
     pnlHeader.setPreferredSize(new Dimension(10, 70));
     pnlHeader.setLayout(borderLayout3);
     pnlContent.setLayout(xYLayout1);
     txtaComment.setEditable(false);
     txtaComment.setText("Type or paste the query to be executed. Separate commands with ;");
     txtaStatus.setEditable(false);
     jLabel1.setText("Database name");
     btnClear.setText("Clear SQL");
     btnClear.addActionListener(new java.awt.event.ActionListener() {
       public void actionPerformed(ActionEvent e) {
         btnClear_actionPerformed(e);
       }
     });
     btnChooseCatalogForDB.setText("Browse");
     btnChooseCatalogForDB.addActionListener(new java.awt.event.ActionListener() {
       public void actionPerformed(ActionEvent e) {
         btnChooseCatalogForDB_actionPerformed(e);
       }
     });
     jLabel2.setText("Catalog to place the database");
     txtfCatalog.setEditable(false);
     btnClearStatus.setText("Clear Status");
     btnClearStatus.addActionListener(new java.awt.event.ActionListener() {
       public void actionPerformed(ActionEvent e) {
         btnClearStatus_actionPerformed(e);
       }
     });
     // With the window's close control disabled, the Close button's System.exit is the only exit
     // path in this code.
     this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
     pnlContent.add(txtfDBname, new XYConstraints(102, 60, 470, 19));
     pnlContent.add(jScrollPane2, new XYConstraints(4, 127, 569, 147));
     pnlContent.add(txtaComment,     new XYConstraints(5, 83, 568, 38));
     pnlContent.add(jScrollPane3,        new XYConstraints(4, 280, 569, 150));
     pnlContent.add(jLabel1,         new XYConstraints(6, 60, -1, -1));
     jScrollPane3.getViewport().add(txtaStatus, null);
     jScrollPane2.getViewport().add(txtaQueries, null);
     getContentPane().add(jScrollPane1, BorderLayout.CENTER);
     jScrollPane1.getViewport().add(jPanel1, null);
     jPanel1.add(jPanel2,  BorderLayout.SOUTH);
     jPanel2.add(btnExcecute, null);
     jPanel2.add(btnClearStatus, null);
     jPanel2.add(btnClear, null);
     jPanel2.add(btnClose, null);
     jPanel1.add(pnlHeader,  BorderLayout.NORTH);
     jPanel1.add(pnlContent, BorderLayout.CENTER);
     // The header image path is relative to the working directory; a missing file leaves the label
     // without an image.
     pnlHeader.add(new JLabel(new ImageIcon(headerpath)), BorderLayout.CENTER);
     pnlContent.add(jLabel2,                 new XYConstraints(5, 33, -1, -1));
     pnlContent.add(btnChooseCatalogForDB,     new XYConstraints(495, 29, -1, -1));
     pnlContent.add(txtfCatalog,      new XYConstraints(174, 32, 315, -1));
   }

   //**********************************************
   //*Implementation of ActionEvent               *
   //**********************************************

   void btnClose_actionPerformed(ActionEvent e) {
     System.exit(0);
   }

   /**
    * Shows a directory-only chooser starting at defaultPath and returns the selected folder, or
    * null on cancel; any exception shows an error dialog and also yields null.
    */
   public File velgKatalog(String defaultPath, String tittel)
   {
     File returfil = null;
     try{
       // Code for file selection
       File defaultpath = new File(defaultPath);
       JFileChooser filvelger = new JFileChooser(defaultpath);
       filvelger.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
       filvelger.setDialogTitle(tittel);
       filvelger.setCurrentDirectory(defaultpath);

       // Everything within try to show dialog
       int resultat = filvelger.showOpenDialog(this);
       if ( resultat == JFileChooser.CANCEL_OPTION){
         return null;
       }
       returfil = filvelger.getSelectedFile();
     }catch( Exception e ){
       JOptionPane.showMessageDialog(null,"Error during selection of database path.","Error",javax.swing.JOptionPane.ERROR_MESSAGE);
     }
     return returfil;
   }

  /**
   * Runs the whole text box as one batch against the database named in the fields, reporting each
   * step in the status area.
   */
  void btnExcecute_actionPerformed(ActionEvent e) {
    String dbname;
    DatabaseConnection dbcon;

    // A blank name stops here, before any folder is created or connection opened.
    if(txtfDBname.getText().trim().equals("")){
      txtaStatus.append("Error::Field database name must have value");
      txtfDBname.requestFocus();
      return;
    }

    try{
      // mkdirs also creates missing parent folders; a failure is only printed, and execution goes
      // on to the connect step.
      if (!katalogDB.exists()) {
        katalogDB.mkdirs();
      }
    }catch(Exception ef){
      ef.printStackTrace();
    }

    // For example, folder /work/files and name shop give /work/files/shop, which
    // DatabaseConnection appends to the HSQLDB URL prefix.
    dbname = katalogDB.getAbsolutePath() + File.separator + txtfDBname.getText().trim();

    try{
      dbcon = new DatabaseConnection(dbname,dbpw,dbuser,dbURL,forname);
      // The batch is one transaction: COMMIT at its end, ROLLBACK on an error.
      dbcon.getConnection().setAutoCommit(false);
    }catch (Exception ed) {
      // A failed connect returns before any statement runs, so nothing needs rolling back or
      // closing.
      txtaStatus.append("Could not connect to database.\n" + ed.getMessage());
      ed.printStackTrace();
      return;
    }

    String queries = txtaQueries.getText().trim();
    // Declared outside the loop so the catch block can name the statement that failed.
    int q = 0;
    // A plain split on ';' also splits semicolons inside string literals. A trailing ';' yields no
    // extra empty element, because the text is trimmed and split drops trailing empty strings.
    String[] arr_queries = queries.split(";");
    Vector ret = null;

    try{
      txtaStatus.append("RESULT RETURNED FROM DATABASE:\n");
      for (;q < arr_queries.length;q++) {
        // Each piece is trimmed and sent as is; an empty piece, such as the one produced by an
        // empty text box or by ";;", is still passed to query.
        ret = dbcon.query(arr_queries[q].trim());

        // ret holds the column-name array followed by row arrays, printed tab-separated with one
        // array per line.
        if(ret != null){
          for (int s=0; s < ret.size(); s++) {
             Object[] obj  = (Object[])ret.elementAt(s);
             for(int s2 = 0;s2 < obj.length;s2++){
               txtaStatus.append(String.valueOf(obj[s2]) + "\t");
             }
             txtaStatus.append("\n");
          }
        }else{

          // A null result prints a notice only for SELECT statements; other statements succeed
          // silently.
          if(arr_queries[q].trim().toUpperCase().startsWith("SELECT")){
            txtaStatus.append("NO RESULT RETURNED FROM DATABASE\n");

          }
        }
      }
    }catch(SQLException sqle){
      // q is zero-based; statements are reported counted from 1.
      txtaStatus.append("ERROR AT LINE " + (q + 1) +
                "\n" + arr_queries[q] +
                "\nMessage from system: " + sqle.getMessage() +
                "\nROLLBACK WILL BE PERFORMED");

       // Rollback and shutdown each have their own try, so a rollback failure still lets the
       // connection close.
       try{
         // Issued as a query, so only statements already run in this batch are affected.
         dbcon.query("ROLLBACK");
         txtaStatus.append("\nROLLBACK WAS SUCCESSFUL");
       }catch(SQLException sqle2){
         txtaStatus.append("\nROLLBACK FAILED");
       }

       try{
         // The connection is closed on both the failure and the success path, so each run opens a
         // fresh one.
         dbcon.shutdown();
       }catch(SQLException sqle3){
         sqle3.printStackTrace();
       }
       return;
     }

     try{
       // Reached only when every statement succeeded, making the whole batch permanent at once.
       dbcon.query("COMMIT");
       txtaStatus.append("QUERY EXCECUTED SUCCESSFULLY");
     }catch(SQLException sqle2){
       txtaStatus.append("\nCOMMIT FAILED");
     }

     try{
       dbcon.shutdown();
     }catch(SQLException sqle3){
       sqle3.printStackTrace();
     }

  }

  void btnClear_actionPerformed(ActionEvent e) {
    txtaQueries.setText("");
  }

  void btnChooseCatalogForDB_actionPerformed(ActionEvent e) {
    // Keeps the previous folder so that a cancelled or failed choice leaves katalogDB unchanged
    // rather than null.
    File katalogtmp = katalogDB;

    katalogDB = velgKatalog(katalogDB.getAbsolutePath(),"Choose path for the database");

    if (katalogDB == null)
      katalogDB = katalogtmp;

    // The catalog field is read-only; after the constructor, this handler is the only place that
    // updates it.
    txtfCatalog.setText(katalogDB.getAbsolutePath());
  }

  void btnClearStatus_actionPerformed(ActionEvent e) {
    txtaStatus.setText("");
  }

}
