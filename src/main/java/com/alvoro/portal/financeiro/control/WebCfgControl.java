/*
 * Loads the WEBCFG settings into a WebCfgModel. Four columns go through the constructor and the
 * other six through setters. A connection given to the constructor is reused and left open; with
 * the no-argument constructor, getWebCfg opens its own stConnection and closes it after the query.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.WebCfgModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class WebCfgControl {
  
  private stConnection stConn;
  
  /**
   * Set by the constructors: true means the caller owns stConn, so getWebCfg neither creates nor
   * closes it.
   */
  private boolean superConnection = false;
  
  public WebCfgControl() {
    this.superConnection = false;
  }
  
  public WebCfgControl(stConnection pStConnection) {
    this.superConnection = true;
    stConn = pStConnection;
  }
  
  public WebCfgModel getWebCfg() {  
    WebCfgModel webCfg = new WebCfgModel();
    
    if(!this.superConnection) stConn = new stConnection();
     
    try {
          
      // The query has no WHERE clause, so only the first row returned is used.
      String sql = "Select InImprSacadorFat, DsDirArqCTRBRPA, InExigeNrPedidoColet,"
                 + "InTpDsCliente, DsWebServiceSimulaFrete, CdScpEtiqueta, "
                 + " CdTpTranspPadFrete, CdTpVeicPadFrete, InPermAltEmpEmiFrete, InPermDownloadDoctosEntrConNf "
                 +" From WEBCFG";    
      
      ResultSet rs = stConn.executaSqlDataBase(sql);
      
      // An empty table, or any exception (printed only), leaves the default-constructed model as
      // the result.
      if(rs.next()) {
        webCfg = new WebCfgModel(rs.getInt("InImprSacadorFat"),rs.getString("DsDirArqCTRBRPA"),
                                 rs.getInt("inExigeNrPedidoColet"),rs.getInt("InTpDsCliente"));
        
        webCfg.setDsWebServiceSimulaFrete(rs.getString("DsWebServiceSimulaFrete"));
        webCfg.setCdScpEtiqueta(rs.getInt("CdScpEtiqueta"));
        
        webCfg.setCdTpTranspPadFrete(rs.getInt("CdTpTranspPadFrete"));
        webCfg.setCdTpVeicPadFrete(rs.getInt("CdTpVeicPadFrete"));
        webCfg.setInPermAltEmpEmiFrete(rs.getInt("InPermAltEmpEmiFrete"));
        webCfg.setInPermDownloadDoctosEntrConNf(rs.getInt("InPermDownloadDoctosEntrConNf"));
        
      } 
      // Under JDBC, closing the statement also closes the result set it produced.
      rs.getStatement().close();
      
    }catch(Exception e) {
      e.printStackTrace();
    }
    
    if(!this.superConnection) stConn.closeConnection();
    
    return webCfg;
  }
}
