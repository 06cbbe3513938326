/*
 * Queries monitoring requests in SISMON and related tables, returning lists of SisMonModel. One
 * method returns requests filtered by date, status label and file-type label, one returns the
 * company and employee data of a request, and one returns its ordered occurrence log. Every method
 * follows the same connection rule: without a shared stConnection each call opens one and closes
 * it in finally, while a connection given to the constructor stays open for its owner. SQL errors
 * are printed and swallowed, so a failed query yields an empty or partial list.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisMonModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class SisMonControl 
{
	/**
	 * True when stConn was supplied by the caller, in which case no method here opens or closes
	 * it.
	 */
	public boolean superConnection;
    public stConnection stConn;
    
 
    public SisMonControl(){
    	this.superConnection = false;
    	this.stConn = null;
    }
    
    public SisMonControl(stConnection stConn){
    	this.stConn = stConn;
        this.superConnection = true;
    }
    
    /**
     * Status and TipoArq are matched against fixed labels, and any other text adds no filter for
     * that part. A null label throws NullPointerException while the SQL is built, outside the try.
     */
    public ArrayList<SisMonModel> getMovimento(String Status,String TipoArq, Date DataInicio, Date DataFim) throws SQLException
    {   
    	ArrayList<SisMonModel> Result  = new ArrayList<SisMonModel>();
    	
        String sql = "Select A.InStatus, A.NrProtocolo, A.DtRequisicao, A.DtRetorno, B.InTpArquivo, A.DsUsuario , A.NrRequisicao  From SISMON A  "
        		 +" Left Join SISMONES B on B.NrRequisicao = A.NrRequisicao ";
        
        // The date range applies only when both dates are given; if either is null the dates are
        // ignored and the else branch builds the WHERE clause without them.
        if ((DataInicio!=null)&&(DataFim!=null))
        {
        	sql += "  Where A.DtRequisicao between "+stDataBase.dataSql(DataInicio)+" and "+stDataBase.dataSql(DataFim);
        	
        	// Status labels map to InStatus codes: Pendentes 0, Aguardando Retorno 1, Rejeitados
        	// 2, Autorizados 3.
        	if (Status.equals("Pendentes"))
        	{
        		sql += " and A.InStatus = 0";
        	}
        	else if (Status.equals("Aguardando Retorno"))
        	{
        		sql += " and A.InStatus = 1";
        	}
        	else if (Status.equals("Rejeitados"))
        	{
        		sql += " and A.InStatus = 2";
        	}
        	else if (Status.equals("Autorizados"))
        	{
        		sql += " and A.InStatus = 3";
        	}
        	
        	// File-type labels split InTpArquivo into three ranges: up to 9, above 9 up to 33, and
        	// 34 or more. Filtering on the left-joined B drops requests that have no SISMONES row,
        	// since a NULL fails every comparison.
        	if (TipoArq.equals("Eventos Iniciais"))
        	{
        		sql += " and B.InTpArquivo <= 9 ";
        	}
        	else if (TipoArq.equals("Eventos Trabalhistas"))
        	{
        		sql += " and ((B.InTpArquivo > 9) and (B.InTpArquivo <= 33)) ";
        	}
        	else if (TipoArq.equals("Folha de Pagamento e Outras Informações"))
        	{
        		sql += " and B.inTpArquivo >= 34 ";
        	}
        	
        }
        else
        {
        	if (Status.equals("Pendentes"))
        	{
        		sql += " where A.InStatus = 0";
        	}
        	else if (Status.equals("Aguardando Retorno"))
        	{
        		sql += " where A.InStatus = 1";
        	}
        	else if (Status.equals("Rejeitados"))
        	{
        		sql += " where A.InStatus = 2";
        	}
        	else if (Status.equals("Autorizados"))
        	{
        		sql += " where A.InStatus = 3";
        	}
        	
        	// The base query has no lowercase " where ", so this test tells whether a status
        	// clause was added, which decides whether the file-type condition opens the WHERE
        	// clause or extends it with and. Example: an unmatched status with Eventos Iniciais
        	// yields " where B.InTpArquivo <= 9 ", while Rejeitados with the same type yields "
        	// where A.InStatus = 2 and B.InTpArquivo <= 9 ".
        	if (!sql.contains(" where "))
        	{
                 if (TipoArq.equals("Eventos Iniciais"))
                 {
                  	sql += " where B.InTpArquivo <= 9 ";
                 }
                 else if (TipoArq.equals("Eventos Trabalhistas"))
                 {
                 	sql += " where ((B.InTpArquivo > 9) and (B.InTpArquivo <= 33)) ";
                 }
                 else if (TipoArq.equals("Folha de Pagamento e Outras Informações"))
                 {
                 	sql += " where B.inTpArquivo >= 34 ";
                 }
        	}
        	else
        	{
                 if (TipoArq.equals("Eventos Iniciais"))
                 {
                  	sql += " and B.InTpArquivo <= 9 ";
                 }
                 else if (TipoArq.equals("Eventos Trabalhistas"))
                 {
                 	sql += " and ((B.InTpArquivo > 9) and (B.InTpArquivo <= 33)) ";
                 }
                 else if (TipoArq.equals("Folha de Pagamento e Outras Informações"))
                 {
                 	sql += " and B.inTpArquivo >= 34 ";
                 }
        	}
        }
        
        try{
            //abrindo conexão com o banco de dados
            if (!this.superConnection) this.stConn  = new stConnection();
             
            ResultSet rs = this.stConn.executaSqlDataBase(sql);
          
            // When no type filter is applied, requests without a SISMONES match come back with
            // InTpArquivo 0, because getInt returns 0 for SQL NULL.
            while (rs.next()){
                Result.add(new SisMonModel(rs.getInt("InStatus"), 
                						   rs.getString("NrProtocolo"),
                                           rs.getDate("DtRequisicao"),
                                           rs.getDate("DtRetorno"),
                                           rs.getInt("InTpArquivo"),
                                           rs.getString("DsUsuario"),
                                           rs.getInt("NrRequisicao")));  
            }
          }
          catch(Exception e)
          {
        	  e.printStackTrace();
        	  System.out.println("Erro sql: "+ e.getMessage());
          }
          
          finally{
             	if (!this.superConnection) this.stConn.closeConnection();  
          }
		
		return Result;
    }
    /**
     * Returns one entry per SISMONES row of the request, with company and employee fields from the
     * left joins; missing matches give null strings and 0 for the integer codes.
     */
    public ArrayList<SisMonModel> getDadosFunc(int NrRequisicao)
    {
    	// The connection is opened before the try, so a failure to open it propagates to the
    	// caller instead of being printed.
    	if (!this.superConnection) this.stConn  = new stConnection();
    	
    	ArrayList<SisMonModel> Func = new ArrayList<SisMonModel>();
    	
    	String sql = "select B.DsEmpresa,B.NrCGCCPF, C.DsNome, C.CdFuncionario, C.CdMatricula "
    			   + "from sismones A "
    			   + " left join SISEMPRE B On B.CdEmpresa = A.CdEmpresa "
    			   + " left join SISFUN C on C.CdFuncionario = A.CdFuncionario "
    			   + " where A.NrRequisicao = "+NrRequisicao;
    	try
    	{
	        ResultSet rs = this.stConn.executaSqlDataBase(sql); 
	       
	        while (rs.next()){
	        	Func.add(new SisMonModel(rs.getString("DsEmpresa"),
	        							rs.getString("NrCGCCPF"),
	        			                rs.getString("DsNome"), 
	        			                rs.getInt("CdFuncionario"), 
	        			                rs.getInt("CdMatricula"))); 
	        }
    	}
    	catch
    	(Exception e){
    		e.printStackTrace();
    		System.out.println("Erro sql: " + e.getMessage());
    	}
        finally{
        	if (!this.superConnection) this.stConn.closeConnection();
        }
        return Func;	
    }
    public ArrayList<SisMonModel> getLog(int NrRequisicao)
    {
    	ArrayList<SisMonModel> Log = new ArrayList<SisMonModel>();
    	
    	// Entries come back in NrSequencia order, so the list follows the request's log from the
    	// lowest sequence to the highest.
    	String sql=  " select NrRequisicao, NrSequencia, CdOcorrencia, DsOcorrencia, DtOcorrencia from SISMONLG " +
    					 " Where NrRequisicao = "+NrRequisicao + " order by NrSequencia ";
        
    	try
    	{
	        if (!this.superConnection) this.stConn  = new stConnection();
	        
	        ResultSet rs = this.stConn.executaSqlDataBase(sql);
	        
	        while(rs.next())
	        {
	        	Log.add(new SisMonModel(rs.getInt("NrRequisicao"), rs.getInt("NrSequencia"),
	        			                rs.getString("CdOcorrencia"), rs.getString("DsOcorrencia"),
	        			                rs.getDate("DtOcorrencia")));
	        }
    	}
    	catch
    	(Exception e){
    		e.printStackTrace();
    		System.out.println("Erro sql: " + e.getMessage());
    	}
        finally{
        	if (!this.superConnection) this.stConn.closeConnection();
        }
    	return Log;
    }
}
