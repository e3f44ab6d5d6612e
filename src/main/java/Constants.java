public interface Constants
{
  static final String dbpw = "";
  static final String dbuser = "sa";
  static final String dbURL = "jdbc:hsqldb:";
  static final String forname =  "org.hsqldb.jdbcDriver";
  /**
   * Relative catalog path using the Windows separator; it is resolved against the working
   * directory.
   */
  static final String dbCatalog = "database\\";
  static final String headerpath = "img/header.gif";
}
