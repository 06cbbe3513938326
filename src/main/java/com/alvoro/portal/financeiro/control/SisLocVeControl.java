/*
 * Reads vehicle location records from SISLOCVE, joined to tracker identifiers in GTCVEIDP and
 * SISLOCID, and returns them either as one model for a plate's newest sequence or as an XML string
 * listing every row. Both query methods share the same connection rule. With the no-argument
 * constructor each call opens its own stConnection and closes it in finally, while a connection
 * passed in is used as is and left open for the caller. Errors are printed and swallowed, so
 * callers always get a value back, possibly empty or partial.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisLocVeModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;

public class SisLocVeControl 
{
    /**
     * When true the connection belongs to the caller, so the query methods neither create nor
     * close stConn.
     */
    public boolean superConnection;
    public stConnection stConn;
        
    public SisLocVeControl(){
    	this.superConnection = false;
    	this.stConn = null;
    }
    
    /**
     * Shares a caller's open connection so several queries can run on it; the caller must close it
     * afterwards.
     */
    public SisLocVeControl(stConnection stConn){
    	this.stConn = stConn;
        this.superConnection =true;
    }
    
    /**
     * Returns the row with the highest CdSequencia for the given plate, or the empty model from
     * the no-argument constructor when the plate has no row or the query fails.
     */
    public SisLocVeModel getUltimaLocalizacaoVeiculo(String nrPlaca)
    {
        SisLocVeModel sisLocVe   = new SisLocVeModel();
        
        try{
            //abrindo conexão com o banco de dados
            if (!this.superConnection) this.stConn  = new stConnection();
             
            // Each ID column from the left joins passes through the database's null function with
            // 0 as default, so a plate with no row in GTCVEIDP or SISLOCID yields 0 instead of
            // NULL. Single quotes in the plate are doubled to keep the value inside the SQL string
            // literal, and a null plate becomes the text "null".
            String sql = " SELECT \t\t   "+
                          "A.NrPlaca, \t   "+ 
                          "A.CdSequencia,"+
                          "\t       A.DsLocalizacao,        "+      
                         "A.DtAtualizacao,"+
                         "\t       A.HrAtualizacao,        "+      
                         "A.DtRecepcao,"+
                         "\t       A.HrRecepcao,        "+      
                         "A.InSituacaoVeiculo,"+
                         "\t       A.DsLatitude,"+
                         "\t       A.DsLongitude,"+   
                         "\t\t   "+stDataBase.isNull()+"(B.NrIdWap,0) as NrIdWap,"+
                         "\t\t   "+stDataBase.isNull()+"(C.NrAutoTrac,0) as NrAutoTrac "+
                         " FROM SISLOCVE A "+stDataBase.sqlWithNoLock()+              
                         " LEFT JOIN GTCVEIDP B "+stDataBase.sqlWithNoLock()+            
                         " ON B.NrPlaca = A.NrPlaca "+                     
                         " LEFT JOIN SISLOCID C "+stDataBase.sqlWithNoLock()+         
                         " ON C.NrPlaca = A.NrPlaca "+                  
                         " WHERE A.NrPlaca = '"+String.valueOf(nrPlaca).replace("'", "''")+"'" +
                         " AND A.cdsequencia = (select max(cdsequencia) from sislocve aa where aa.nrplaca = A.nrplaca)";
            
            ResultSet rs = this.stConn.executaSqlDataBase(sql);
     
             // Only the first row is read; if a join matches several rows for the plate, the rest
             // are ignored.
             if (rs.next()){
             	
             	String nrRastreador = "";
             	// The AutoTrac number takes priority as the tracker ID, and 0 means none was
             	// found, so the WAP ID is used instead. Example: NrAutoTrac 0 and NrIdWap 4521
             	// give nrRastreador "4521", while NrAutoTrac 77 gives "77" whatever NrIdWap holds.
             	if (rs.getString("NrAutoTrac").equalsIgnoreCase("0") )
             	{
             		nrRastreador = rs.getString("NrIdWap");
             	}
             	else
             	{
             		nrRastreador = rs.getString("NrAutoTrac");
             	}
             	
                 sisLocVe = new SisLocVeModel(   rs.getString("NrPlaca"), 
                                                 rs.getInt("CdSequencia"),
                                                 rs.getString("DsLocalizacao"),
                                                 rs.getTimestamp("DtAtualizacao"),
                                                 rs.getTimestamp("HrAtualizacao"),
                                                 rs.getTimestamp("DtRecepcao"),
                                                 rs.getTimestamp("HrRecepcao"),
                                                 rs.getInt("InSituacaoVeiculo"),
                                                 rs.getString("DsLatitude"),
                                                 rs.getString("DsLongitude"),
                                                 nrRastreador,
                                                 rs.getString("NrIdWap"));                                           
             }
               
             if (rs!=null)
     		  {
    		        // Under JDBC, closing the statement also closes its result set; this step is
    		        // skipped when an exception was thrown earlier.
    		        rs.getStatement().close();	    		        
     		  }            
                
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	System.out.println("Erro SisLocVe: "+e.getMessage());
        }                               
        finally{
        	// Runs on success and on failure, but only for a connection this method opened itself.
        	if (!this.superConnection) this.stConn.closeConnection();  
        }
        
        return  sisLocVe;        
    }
    
    /**
     * Builds one veiculo element per SISLOCVE row, covering every sequence and not just the
     * newest. Text values from the database are escaped for XML.
     */
    public String getLocalizacaoVeiculosXML()
    {
        String xmlFomat   = "<sisLocVeic>";
        
        try{
            //abrindo conexão com o banco de dados
            if (!this.superConnection) this.stConn  = new stConnection();
             
            // Unlike the single-plate query this has no WHERE clause, so every sequence of every
            // plate appears. SISVEICU adds the vehicle code, and plates missing from SISVEICU give
            // a null CdVeiculo, which escapeXml writes as "null".
            String sql = " SELECT \t\t   "+
                          "A.NrPlaca, \t   "+ 
                          "A.CdSequencia,"+
                          "\t       A.DsLocalizacao,        "+      
                         "A.DtAtualizacao,"+
                         "\t       A.HrAtualizacao,        "+      
                         "A.DtRecepcao,"+
                         "\t       A.HrRecepcao,        "+      
                         "A.InSituacaoVeiculo,"+
                         "\t       A.DsLatitude,"+
                         "\t       A.DsLongitude,"+   
                         "\t\t   "+stDataBase.isNull()+"(B.NrIdWap,0) as NrIdWap,"+
                         "\t\t   "+stDataBase.isNull()+"(C.NrAutoTrac,0) as NrAutoTrac, "+
                         "\t\t   D.CdVeiculo\t"+
                         " FROM SISLOCVE A "+stDataBase.sqlWithNoLock()+              
                         " LEFT JOIN GTCVEIDP B "+stDataBase.sqlWithNoLock()+            
                         " ON B.NrPlaca = A.NrPlaca "+                     
                         " LEFT JOIN SISLOCID C "+stDataBase.sqlWithNoLock()+         
                         " ON C.NrPlaca = A.NrPlaca "+                             
                         " LEFT JOIN SISVEICU D "+stDataBase.sqlWithNoLock()+         
                         " ON D.NrPlaca = A.NrPlaca ";
            
            ResultSet rs = this.stConn.executaSqlDataBase(sql);
     
            // Running row counter used as idMensagem, starting at 0, so three rows get ids 0, 1
            // and 2.
            int cont = 0;
            
            while (rs.next()){
             	
                 xmlFomat +=    " <veiculo>";
                 xmlFomat +=    "\t<idMensagem>\t"+cont+"</idMensagem>";               
                 // The timestamp is formatted by stDataBase.dataHoraSql and written without XML
                 // escaping.
                 xmlFomat +=    "\t<dateTime>\t\t"+stDataBase.dataHoraSql(rs.getTimestamp("DtAtualizacao"))+"</dateTime>";  
                 xmlFomat +=    "\t<idVeiculo>\t\t"+escapeXml(rs.getString("CdVeiculo"))+"</idVeiculo>";  
                 xmlFomat +=    "\t<plVeiculo>\t\t"+escapeXml(rs.getString("NrPlaca"))+"</plVeiculo>";                   
                 xmlFomat +=    "\t<latitude>\t\t" +escapeXml(rs.getString("DsLatitude"))+"</latitude>";  
                 xmlFomat +=    "\t<longitude>\t\t"+escapeXml(rs.getString("DsLongitude"))+"</longitude>";                 
                 xmlFomat +=    "\t<localizacao>\t"+escapeXml(rs.getString("DsLocalizacao"))+"</localizacao>";                 
                 xmlFomat +=    " </veiculo>";
                 
                 cont++;
            }
            
            if (rs!=null)
            {
                rs.getStatement().close();
            }
               
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	System.out.println("Erro getLocalizacaoVeiculosXML: "+e.getMessage());
        }                               
        finally{
        	if (!this.superConnection) this.stConn.closeConnection();  
        }
        
        // Appended after the catch, so even when the query fails midway the caller receives a
        // closed root element holding whatever veiculo elements were built, or none.
        xmlFomat +=  "</sisLocVeic>";
        
        return xmlFomat;
    }
    
    /**
     * Replaces & first so the ampersands of the entities added afterwards are not escaped again; a
     * null value is written as the text "null".
     */
    private static String escapeXml(String valor)
    {
        return String.valueOf(valor).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
