/*
 * Reads one SISUSUFU row, its cdFuncionario and dsApelido, under a WHERE condition the caller
 * supplies, and wraps it in a SisUsuFuModel. A connection passed to the constructor is reused and
 * left open. With the no-argument constructor, each call opens its own stConnection and closes it
 * before returning.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisUsuFuModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.sql.Statement;

public class SisUsuFuControl {
  
  private stConnection stConn;
  
  /**
   * True only when the caller supplied the connection; it decides whether getSisUsuFu opens and
   * closes one itself.
   */
  private boolean superConnection = false;
  
  public SisUsuFuControl(stConnection pStConnection) {
    stConn = pStConnection;
    superConnection = true;
  }
  
  public SisUsuFuControl() {
  }
  
  public SisUsuFuModel getSisUsuFu(String dsCondicao){
    SisUsuFuModel sisUsuFu = new SisUsuFuModel();
    
    if(!superConnection) stConn = new stConnection();
    try {            
      
      // dsCondicao is appended verbatim after "Where", so it must be a complete SQL condition,
      // such as cdFuncionario = 5.
      String sql = new StringBuilder("Select cdFuncionario, dsApelido ")
                   .append("From SISUSUFU ")
                   .append("Where ")
                   .append(dsCondicao).toString(); 
      
      ResultSet rs = stConn.executaSqlDataBase(sql);
      
      // Only the first matching row is read. With no match, or with any exception (printed, not
      // rethrown), the default-constructed model is returned.
      if(rs.next()) {
        sisUsuFu = new SisUsuFuModel(rs.getInt("cdFuncionario"), 
                                     rs.getString("dsApelido"));
      }
      
      // The statement is taken from the result set before that is closed, so both can be released.
      Statement st = rs.getStatement();
      rs.close();
      if(st != null) st.close();
      
    } catch (Exception e) {
      e.printStackTrace();
    }
    if(!superConnection) stConn.closeConnection();
    
    return sisUsuFu;
  }

}
