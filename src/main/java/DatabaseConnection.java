/*
 * Wraps one JDBC connection opened from a driver class name, a URL prefix and a database name, and
 * runs SQL text through it. Each query's result comes back as a Vector whose first element is the
 * array of column names and whose later elements are one Object array per row. A query that yields
 * no rows returns null instead of a Vector.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DatabaseConnection
{
  private Connection connection;

  public DatabaseConnection(String db_file_name_prefix,String dbpw,String dbuser,String dbURL,String forname) throws Exception
  {
    // Loads the driver class by name so DriverManager can find it; the database name is appended
    // directly to the URL prefix.
    Class.forName(forname);
    connection = DriverManager.getConnection(dbURL + db_file_name_prefix,dbuser,dbpw);
  }

  public void shutdown() throws SQLException{
    connection.close();
  }

  /**
   * Synchronized on this object, so calls sharing the one connection run one at a time.
   */
  public synchronized Vector query(String expression) throws SQLException {

    Vector ret = new Vector();
    Statement st = null;
    ResultSet rs = null;

    st = connection.createStatement();   
    try{
      rs = st.executeQuery(expression);
    }catch(SQLException e){
      st.close();
      throw e;
    }

    ResultSetMetaData rsmd = rs.getMetaData();
    int columns = rsmd.getColumnCount();
    String[] col = new String[columns];
    
    for( int c = 0;c < columns;c ++){
      col[c] = rsmd.getColumnName(c+1);
    }
        
    // The header array is added only when at least one row exists, so a non-null result always has
    // two or more elements.
    if(rs.next()){
      ret.addElement(col);      
      
      do{
        Object[] obj = new Object[columns];

        for(int i = 0;i < obj.length;i ++){ 
         obj[i] = rs.getObject(i + 1);
        }
        ret.addElement(obj);
      }while(rs.next());
    }else{
      // Zero rows give null, not an empty Vector, so callers must test for null before iterating.
      ret = null;
    }

    // If executeQuery throws, the statement is closed above before the exception is passed on.
    st.close();

    return ret;
  }

  public Connection getConnection(){
    return connection;
  }
}
