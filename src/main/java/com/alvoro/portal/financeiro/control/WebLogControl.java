package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.Date;

public class WebLogControl {

    private boolean superConnection = false;
    private stConnection stConn     = null;

    public WebLogControl(stConnection stConn)
    {
        this.stConn = stConn;
        superConnection = true;
    }


    public WebLogControl()
    {

    }
    
    //pegar proximo codigo de inclusao
    public int getNextCdSequencia(){
    	
    	String sql = " SELECT  " +stDataBase.isNull()+" (max(CdSequencia),0)+1 as CdSequencia from WebLog " +stDataBase.sqlWithNoLock();
    	
    	try{
    		if(!superConnection){
    			this.stConn = new stConnection();
    		}
    		
    		ResultSet rs = this.stConn.executaSqlDataBase(sql);
    		
    		if(rs.next()){
    			return rs.getInt("CdSequencia");
    		}
    		    		
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("ERRO WebLogControl getNextCdSequencia  "+e.toString());
		}finally{
			if(!superConnection && this.stConn != null){
	    		this.stConn.closeConnection();
	    	}
		}
    	return 0;
    	
    }

    // Metodo responsavel por Inserir Log WEB
    public int insertWebLog(String DsLog,  	   // Rotina e metodo que executou a operacao de incluso.
    						int InRotina)      // 0 Nao foi Rotina 1 foi Rotina.
    {
    	try{
    		
    		String DsUsuario = "WEB";			   // login do usuario que executou a operacao de incluso.
    		
    		// Verifica se existe usuario na secao, se sim pega o login do usuario da secao 
    		// como o parametro DsUsuario.
    		if( new UsuarioControl().validateAccess() )
    		{
    			DsUsuario = new UsuarioControl().ReturnUser().getDsLogin();
    		}
    		
    		int CdSequencia = this.getNextCdSequencia();
    		 
    		String sql = " INSERT INTO WebLog " +
    					 "\t\t(CdSequencia,        DsLog,\t\t DsUsuario,\t\t DtLog,\t\t InRotina)";
    		sql += " VALUES ("+CdSequencia+",";
    		sql += "\t\t '"+String.valueOf(DsLog).replace("'", "''")+"',";
    		sql += "\t\t '"+String.valueOf(DsUsuario).replace("'", "''")+"',";
    		sql += "         "+stDataBase.dataHoraSql(new Date())+",";
    		sql += "\t\t  "+InRotina+")";
    		
    		if(!superConnection){
    			this.stConn = new stConnection();
    		}
    		
    		return this.stConn.updateSqlDataBase(sql);
			
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("ERRO WebLogControl insertWebLog "+e.toString());
		}finally{
			if(!superConnection && this.stConn != null){
	    		this.stConn.closeConnection();
	    	}
		}
		return 0;
			
    }
    
}
