/*
 * Reads and replaces WEBPERGR rows, each pairing a DsUsuario with a DsArquivoBI under a numeric
 * CdSequencia key. getWebPerGr filters on either value, on both, or on neither. insertWebPerGr can
 * first delete every row of one user, then inserts the list one row at a time, asking
 * getNextCdSequencia for each key. A connection passed to the constructor is shared and never
 * closed here; otherwise each public call opens and closes its own stConnection.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.WebPerGrModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class WebPerGrControl {

  private stConnection stConn;
  
  private boolean superConnection = false;
  
  public WebPerGrControl() {
    this.superConnection = false;
  }
  
  public WebPerGrControl(stConnection pStConnection) {
    this.superConnection = true;
    stConn = pStConnection;
  }
  
  /**
   * A null or empty argument adds no condition, so passing both empty returns every row. Example:
   * dsUsuario "u1" and dsArquivoBi "" give " where DsUsuario = 'u1'".
   */
  public ArrayList<WebPerGrModel> getWebPerGr(String dsUsuario, String dsArquivoBi) {    
    WebPerGrModel webPerGr = null;    
    ArrayList<WebPerGrModel> listaWebPerGr = new ArrayList<WebPerGrModel>();
    
    if(!this.superConnection) stConn = new stConnection(); 
    
    try {
      String sql = "select CdSequencia, DsUsuario, DsArquivoBI from WEBPERGR";
      
      String where = "";
      
      // Single quotes are doubled, so d'x becomes 'd''x' inside the literal.
      if(dsUsuario != null && !dsUsuario.equals("")){
        where = new StringBuilder(" where DsUsuario = '").append(dsUsuario.replace("'", "''")).append("'").toString();
      }
      
      // When a user condition already exists, this one is joined with " and ". Example: "u1" and
      // "f1" give " where DsUsuario = 'u1' and DsArquivoBI = 'f1'".
      if(dsArquivoBi != null && !dsArquivoBi.equals("")){
        where = new StringBuilder(where.equals("") ? " where " : new StringBuilder().append(where).append(" and ").toString())
                  .append("DsArquivoBI = '").append(dsArquivoBi.replace("'", "''")).append("'").toString();
      }      
      
      ResultSet rs = stConn.executaSqlDataBase(new StringBuilder().append(sql).append(where).toString());
      
      while(rs.next()) {
        webPerGr = new WebPerGrModel();
        
        webPerGr.setCdSequencia(rs.getInt("CdSequencia"));
        webPerGr.setDsArquivoBI(rs.getString("DsArquivoBI"));
        webPerGr.setDsUsuario(rs.getString("DsUsuario"));
        
        listaWebPerGr.add(webPerGr);
      }
      
      rs.close();
      
    } catch (Exception e) {
      // On failure the list still holds the rows read before the error and is returned as-is.
      System.out.println( new StringBuilder().append("Erro em getWebPerGr: ").append(e.getMessage()).toString() );
      e.printStackTrace();
    }
    
    if(!this.superConnection) stConn.closeConnection();
    
    return listaWebPerGr;
  }
  
  /**
   * The text from stDataBase.isNull() goes before "(max(CdSequencia),0)", so the query returns the
   * largest key plus one. Example: a maximum of 7 yields 8. It returns 0 when no row comes back or
   * anything throws.
   */
  private int getNextCdSequencia() {
    // With a caller-owned connection this reuses stConn. Otherwise it opens a connection separate
    // from the one insertWebPerGr holds, and closes it in the finally block.
    stConnection conn = this.superConnection ? stConn : null;
    try{
      
      if(!this.superConnection) conn = new stConnection();
      
      String sql = new StringBuilder(" SELECT  ")
      .append(stDataBase.isNull())
      .append(" (max(CdSequencia),0)+1 as CdSequencia from WebPerGr ")
      .append(stDataBase.sqlWithNoLock())
      .toString();
      
      ResultSet rs = conn.executaSqlDataBase(sql);
      
      if(!rs.next()) return 0;
      
      return rs.getInt("CdSequencia");
    }catch(Exception e){
      System.out.println( new StringBuilder().append("ERRO WebPerGrControl getNextCdSequencia: ").append(e.toString()).toString() );
      e.printStackTrace();
      return 0;
    }finally{
      if(!this.superConnection && conn != null) conn.closeConnection();
    }
  }
  
  /**
   * Returns true only if nothing throws and every insert reports a nonzero update count. An empty
   * list returns true, after the optional delete.
   */
  public boolean insertWebPerGr(ArrayList<WebPerGrModel> lista, String usuarioDelete) { 
    boolean resultado = true;
    
    if(!this.superConnection) stConn = new stConnection();
    
    try {
      // The delete runs before any insert, and its update count is not checked.
      if(usuarioDelete != null && !usuarioDelete.equals("")){
        stConn.updateSqlDataBase(new StringBuilder().append("DELETE FROM WEBPERGR WHERE DsUsuario = '").append(usuarioDelete.replace("'", "''")).append("'").toString());
      }
      
      String sql = "INSERT INTO WEBPERGR (CdSequencia, DsUsuario, DsArquivoBI) VALUES ";
      String values = "";
      
      for(WebPerGrModel webPerGrModel : lista){      
        // Each row's key comes from a new getNextCdSequencia call made just before that row is
        // inserted.
        values = new StringBuilder().append("(").append(getNextCdSequencia()).append(", '")
                                    .append(String.valueOf(webPerGrModel.getDsUsuario()).replace("'", "''")).append("', '")
                                    .append(String.valueOf(webPerGrModel.getDsArquivoBI()).replace("'", "''")).append("')").toString();

        if(stConn.updateSqlDataBase(new StringBuilder().append(sql).append(values).toString()) == 0){
          resultado = false;
        }
      }      
    } catch (Exception e) {
      System.out.println( new StringBuilder().append("Erro em insertWebPerGr: ").append(e.getMessage()).toString() );
      e.printStackTrace();
      resultado = false;
    }finally{
      // Runs on both success and failure, but only closes a connection this method opened.
      if(!this.superConnection) stConn.closeConnection();
    }
        
    return resultado;
  }
}
