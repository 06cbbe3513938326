/*
 * Builds engine-specific SQL fragments and manages numbered scratch tables. Each static helper
 * reads the static stConnection.getDataBaseType() and compares it, ignoring case, with MSSQL,
 * ORACLE and FIREBIRD, then returns the matching literal, operator, function name or expression.
 * Several helpers fall back to the MSSQL answer for any other engine, while dataSql and
 * dataHoraSql fall back to ISO order. The instance methods work through the stConn field:
 * criaTabelaTemporaria finds a free TABTMP name, creates that table and returns the name, and
 * deletaTabelaTemporaria drops a table by name.
 */
package com.alvoro.portal.utils;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

public class stDataBase
{
	  //um controle para nao criar uma nova conexao ou seja utilizar a propria do pai
	  public boolean superConnection=false;
	  public stConnection stConn = null;
	  /* Contador das tabelas temporarias */
	  private int ContaTabelaTemporaria = 0;
		
	/**
	 * Leaves stConn null, so deletaTabelaTemporaria needs an earlier criaTabelaTemporaria call,
	 * because it uses stConn outside its try.
	 */
	public stDataBase(){}
	/**
	 * Sharing the caller's connection sets superConnection, so temporary-table work runs on this
	 * connection instead of a new one.
	 */
	public stDataBase(stConnection stConn )
	{
		this.stConn=stConn;
		this.superConnection=true;		
	}	
	/**
	 * Returns a quoted date literal to splice into SQL: MSSQL and Firebird get 'MM/dd/yyyy',
	 * Oracle gets TO_DATE with the matching mask, and any other engine gets 'yyyy-MM-dd'. A new
	 * SimpleDateFormat is made on each call, since that class is not thread-safe.
	 */
	public static String dataSql(Date dtToSql)
	{
		if ( stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			return "'" + df.format(dtToSql) + "'";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			return "TO_DATE('" + df.format(dtToSql) + "', 'MM/DD/YYYY')";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			return "'" + df.format(dtToSql) + "'";
		}
		else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			return "'" + df.format(dtToSql) + "'";
		}
	}
	/**
	 * Same branching as dataSql with the time of day added as 24-hour HH:mm:ss; the Oracle mask
	 * HH24:MI:SS reads that same text back.
	 */
	public static String dataHoraSql(Date dtToSql)
	{
		if ( stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			return "'" + df.format(dtToSql) + "'";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			return "TO_DATE('" + df.format(dtToSql) + "', 'MM/DD/YYYY HH24:MI:SS')";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			return "'" + df.format(dtToSql) + "'";
		}
		else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return "'" + df.format(dtToSql) + "'";
		}
	}
	/**
	 * Display format dd/MM/yyyy on every engine; a null date gives an empty string instead of
	 * reaching the formatter.
	 */
	public static String dataBr(Date dtToSql)
	{
		
		if(dtToSql != null){
			if ( stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				return df.format(dtToSql); 
			}
			else if ( stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				return df.format(dtToSql); 
			}
			else if ( stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				return df.format(dtToSql); 
			}
			else {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				return df.format(dtToSql); 
			}
		}
		else{
			return "";
		}
	}
	/**
	 * Display time HH:mm on every engine; null gives an empty string.
	 */
	public static String horaBr(Date dtToSql)
	{
		if(dtToSql != null){
			if ( stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
				SimpleDateFormat df = new SimpleDateFormat("HH:mm");
				return df.format(dtToSql); 
			}
			else if ( stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
				SimpleDateFormat df = new SimpleDateFormat("HH:mm");
				return df.format(dtToSql); 
			}
			else if ( stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
				SimpleDateFormat df = new SimpleDateFormat("HH:mm");
				return df.format(dtToSql); 
			}
			else {
				SimpleDateFormat df = new SimpleDateFormat("HH:mm");
				return df.format(dtToSql); 
			}
		}
		else{
			return "";
		}
	}
	
	/**
	 * String-joining operator for SQL text: + on MSSQL and unknown engines, || on Oracle and
	 * Firebird.
	 */
	public static String concatenar()
	{
		if ( stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "+";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "||";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "||";
		}
		else {
			return "+";
		}
	}
	/**
	 * Only the function name is returned; the caller appends the parenthesised arguments.
	 */
	public static String isNull()
	{
		if ( stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "ISNULL";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "NVL";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "COALESCE";
		}
		else {
			return "ISNULL";
		}
	}
	/**
	 * Expression for the database server's current date and time, not the Java clock.
	 */
	public static String getDate()
	{
		if ( stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "getdate()";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "SYSDATE";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "current_timestamp";
		}
		else {
			return "getdate()";
		}
	}
	public static String substring()
	{
		if ( stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "SUBSTRING";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "SUBSTR";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "SUBSTR";
		}
		else {
			return "SUBSTRING";
		}
	}
	/**
	 * Schema qualifier put before procedure names, as funcaoCalcDtPrevEntPerc does; it is empty on
	 * Oracle and Firebird, so names stay unqualified there.
	 */
	public static String prefixoDb()
	{
		if ( stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "dbo.";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "";
		}
		else {
			return "dbo.";
		}
	}
	/**
	 * Row limit placed right after SELECT, paired with numRowsFim for Oracle. With nr 10, MSSQL
	 * gets " Top 10" and Firebird gets "FIRST 10" with no leading space, so the caller supplies
	 * the space before it.
	 */
	public static String numRowsInicio(int nr)
	{
		if ( stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return " Top "+nr;
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "FIRST "+nr;
		}
		else {
			return " ";
		}
	}
	/**
	 * Oracle limit appended to a WHERE clause. Because it starts with "and", the query needs an
	 * existing condition: nr 10 gives " and RowNum <= 10 ". Other engines get one space, so both
	 * row helpers can always be called.
	 */
	public static String numRowsFim(int nr)
	{
		if ( stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return " and RowNum <= "+nr+" ";
		}
		else {
			return " ";
		}
	}	
	/**
	 * Metodo para tratar tentativas de SQL Injection
	 * 
	 * @param String$Txt		TEXTO COM TENCAIVA DE SQL INJECTION
	 * @return String$Txt 		TEXTO COM TENCAIVA DE SQL INJECTION TRATADO
	 */
	public static String sqlInjectionTratament(String txt)
	{
        // The replacements run in this order, and each pattern holds no regex metacharacters, so
        // it matches literally; "A;B=C" becomes "ABC".
        txt = txt.replaceAll("'" , "");
        txt = txt.replaceAll("--","");
        txt = txt.replaceAll(";" , "");
        txt = txt.replaceAll("=" , "");
        txt = txt.replaceAll(">" , "");
        txt = txt.replaceAll("<" , "");
        txt = txt.replaceAll("!" , "");
        txt = txt.replaceAll("#" , "");
        txt = txt.replaceAll("//", "");
        
        // Keywords match only in upper case and only with a trailing space, so "DROP TABLE x"
        // becomes "TABLE x".
        txt = txt.replaceAll("SELECT " , "");
        txt = txt.replaceAll("UPDATE " , "");
        txt = txt.replaceAll("DELETE " , "");
        txt = txt.replaceAll("INSERT " , "");
            
        txt = txt.replaceAll("WHERE " , "");
        txt = txt.replaceAll("JOIN " , "");
        txt = txt.replaceAll("LEFT " , "");
        txt = txt.replaceAll("INNER " , "");
        txt = txt.replaceAll("LIKE " , "");

    
        txt = txt.replaceAll("TRUNCATE " , "");
        txt = txt.replaceAll("DROP " , "");
        txt = txt.replaceAll("CREATE " , "");
        txt = txt.replaceAll("ALTER " , "");
        txt = txt.replaceAll("DELIMITER " , "");
        
        return txt;
	}
	
	/**
	 * Gives at least 1: the sp_calculanrdiasEntrega result when it is positive, otherwise 1.
	 * CdEmpresa and NrSeqControle are unqualified, so the surrounding query must expose them. The
	 * Firebird form selects NrDiasEntrega from the procedure and qualifies the columns with
	 * GTCCONHE.
	 */
	public static String funcaoNrDiasEntrega()
	{
		if ( stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return " case when dbo.sp_calculanrdiasEntrega(CdEmpresa,NrSeqControle) > 0 then dbo.sp_calculanrdiasEntrega(CdEmpresa,NrSeqControle) else 1 end " ;
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return " case when SP_CALCULANRDIASENTREGA(CdEmpresa,NrSeqControle) > 0 then SP_CALCULANRDIASENTREGA(CdEmpresa,NrSeqControle) else 1 end ";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return " (select case when NrDiasENtrega > 0 then NrDiasEntrega else 1 end from sp_calculanrdiasEntrega(GTCCONHE.CdEmpresa,GTCCONHE.NrSeqControle)) ";
		}
		else {
			return " case when dbo.sp_calculanrdiasEntrega(CdEmpresa,NrSeqControle) > 0 then dbo.sp_calculanrdiasEntrega(CdEmpresa,NrSeqControle) else 1 end " ;
		}
	}
	
	/**
	 * Passes columns of alias aliasDb and adds " as nrReturn" when nrReturn is non-empty. With
	 * aliasDb c and nrReturn DtPrev, MSSQL gets "
	 * dbo.SP_CalculaDtPrevisaoEntregaPercurso(c.DtEmissao,...,c.CdDestinatario) as DtPrev ".
	 * Oracle uses SP_CALCDTPREVENTPERC with no prefix, and Firebird wraps it in a subquery reading
	 * DtPrevisao.
	 */
	public static String funcaoCalcDtPrevEntPerc(String aliasDb,String nrReturn)
	{
		String apelido = "";
		if(!"".equals(nrReturn)){
			apelido = " as "+nrReturn;
		}
		if ( stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return " "+prefixoDb()+"SP_CalculaDtPrevisaoEntregaPercurso("+aliasDb+".DtEmissao,"+aliasDb+".CdEmpresaDestino,"+aliasDb+".CdPercurso,"+
			aliasDb+".CdTransporte,"+aliasDb+".CdRemetente,"+aliasDb+".CdDestinatario)"+apelido+" ";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return " "+prefixoDb()+"SP_CALCDTPREVENTPERC("+aliasDb+".DtEmissao,"+aliasDb+".CdEmpresaDestino,"+aliasDb+".CdPercurso,"+
			aliasDb+".CdTransporte,"+aliasDb+".CdRemetente,"+aliasDb+".CdDestinatario)"+apelido+" ";
		}
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return " (select DtPrevisao from SP_CALCDTPREVENTPERC("+aliasDb+".DtEmissao,"+aliasDb+".CdEmpresaDestino,"+aliasDb+".CdPercurso,"+
			aliasDb+".CdTransporte,"+aliasDb+".CdRemetente,"+aliasDb+".CdDestinatario) )"+apelido+" ";
		}
		else {
			return " "+prefixoDb()+"SP_CalculaDtPrevisaoEntregaPercurso("+aliasDb+".DtEmissao,"+aliasDb+".CdEmpresaDestino,"+aliasDb+".CdPercurso,"+
			aliasDb+".CdTransporte,"+aliasDb+".CdRemetente,"+aliasDb+".CdDestinatario)"+apelido+" ";
		}
	}	
	/**
	 * Hint placed after a table name in FROM; only MSSQL gets WITH (NOLOCK), and other engines get
	 * one space.
	 */
	public static String sqlWithNoLock(){
		if ( stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return " WITH (NOLOCK) ";
		}		
		else if ( stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return " ";
		}
		else {
			return " ";
		}
	}	
	/**
	 * Metodo para criação dinâmica de tabelas temporárias
	 * 
	 * @param String$Campo		CAMPO DA TABELA TEMPORÁRIA
	 * @param String$Chave 		CHAVE PRIMÁRIA DA TABELA TEMPORÁRIA
	 * @return String$DsPrefixo					NOME TABELA TEMPORÁRIO CRIADO
	 */
	public String criaTabelaTemporaria(String Campo, String Chave) {
    	// Upper bound for TABTMP numbers; a readable SISCFG value replaces it, and any failure
    	// while reading leaves 300.
    	int MaxTabelaTemp=300;
    	String sql="";
		// The new connection stays in stConn, so a later deletaTabelaTemporaria on this instance
		// uses it.
		if(!superConnection){
			stConn = new stConnection();
		}
        try {
            sql = "select NrQtTabelasTemp from SISCFG";
            ResultSet rs = stConn.executaSqlDataBase(sql);
            if (rs.next()) {
                MaxTabelaTemp = rs.getInt("NrQtTabelasTemp");
            }
            rs.close();
        } catch (Exception e) {
            MaxTabelaTemp = 300; // Numero maximo de Tabelas Temporarias declaradas                
        }
        String DsPrefixo = "TABTMP";
        //Se chegou no final inicia de novo
        if (ContaTabelaTemporaria >= MaxTabelaTemp) {
            // The counter lasts across calls on this instance and is reset only here. A scan never
            // wraps within one call: with limit 300 and counter 298 it tries 299 and 300, then
            // gives up.
            ContaTabelaTemporaria = 0;
        }
        boolean FgOk = false;
        // Each pass tries the next number, and a number counts as free when reading its table
        // fails.
        while (!FgOk) {
            ContaTabelaTemporaria++;
            if (ContaTabelaTemporaria <= MaxTabelaTemp) {
                try {
                	// FormatInt pads to three digits, so number 7 probes TABTMP007; the engine
                	// branches below swap in a one-row read.
                	sql = "SELECT * from " + DsPrefixo + stString.FormatInt("000",ContaTabelaTemporaria);
		        	if ( stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
                    	sql = "SELECT TOP 1 *  from " + DsPrefixo + stString.FormatInt("000",ContaTabelaTemporaria) + " WITH (NOLOCK) ";
		        	}
		    		if ( stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
                    	sql = "SELECT * from " + DsPrefixo + stString.FormatInt("000",ContaTabelaTemporaria) + " Where Rownum <= 1";
		    		}
		    		if ( stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
                    	sql = "SELECT FIRST 1 * from " + DsPrefixo + stString.FormatInt("000",ContaTabelaTemporaria);
		    		}
                    //check se a tabela existe, se nao gera uma excecao
                    try{
                        ResultSet rs = stConn.executaSqlDataBase(sql);
                        rs.next();
                        rs.close();
                    }
                    catch(Exception e){
                        // Any failure of the probe, not only a missing table, marks the name as
                        // free.
                        FgOk = true;
                    }
                    
                    
                    System.out.println(FgOk);
                    
                    if (FgOk) {
                        //cria a tabela temporaria                        
                        if (!Campo.trim().equals("")) {
                            // If Campo is blank, no table is created, but the name is still
                            // returned below.
                            sql = "CREATE TABLE " + DsPrefixo + stString.FormatInt("000",ContaTabelaTemporaria) + " (" + Campo + ")";
                            stConn.updateSqlDataBase(sql);
                        }
                        //Cria o IDX
                        if (!Chave.trim().equals("")) {
                        	// The key name is the table name plus 0, for example TABTMP0070 for
                        	// TABTMP007. Oracle gets a unique index, Firebird a primary key, and
                        	// other engines a clustered primary key added WITH NOCHECK.
                        	if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
                        		stConn.updateSqlDataBase("Create UNIQUE Index " + DsPrefixo + stString.FormatInt("000",
                            						ContaTabelaTemporaria) + "0 on TABTMP" + stString.FormatInt("000",ContaTabelaTemporaria) + "(" + Chave + ")");
                        	}
                        	else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
                        		stConn.updateSqlDataBase("ALTER TABLE " + DsPrefixo + stString.FormatInt("000",ContaTabelaTemporaria) + " ADD " +
                        								"CONSTRAINT " + "TABTMP" + stString.FormatInt("000",ContaTabelaTemporaria) + "0 PRIMARY KEY " +
																				"(" + Chave + ")");
                        	}
                        	else {
                        		stConn.updateSqlDataBase("ALTER TABLE " + DsPrefixo + stString.FormatInt("000",ContaTabelaTemporaria) + " WITH NOCHECK ADD " +
                        								"CONSTRAINT " + "TABTMP" + stString.FormatInt("000",ContaTabelaTemporaria) + "0 PRIMARY KEY CLUSTERED " +
																				"(" + Chave + ")");
                        	}
                        }

                        FgOk = true;                        
                        return DsPrefixo + stString.FormatInt("000",ContaTabelaTemporaria);
                    }
                } catch (Exception e) {
                    // When creating the table or key throws, this number is skipped and the loop
                    // moves on to the next one.
                    FgOk = false;
                }
            } else {
                // The counter went past the limit, so the method prints a notice and ends with an
                // empty string, which callers must check for.
                System.out.println(ContaTabelaTemporaria + " - " + MaxTabelaTemp);
                System.out.println("Não foi possível criar uma tabela temporária.\nA quantidade de tabelas temporárias possíveis de serem criadas foi ultrapassada.");
                break;
            }
        }
        return "";
    }
	/**
	 * Reads the table first and drops it only when that read returns a result set; failures inside
	 * the try are swallowed, so nothing is reported.
	 */
	public void deletaTabelaTemporaria(String tabela){
		String sql="Select * from "+tabela;
		ResultSet rs = stConn.executaSqlDataBase(sql);
		try {
			if(rs != null){
				rs.close();
				sql="DROP TABLE "+tabela;
				stConn.updateSqlDataBase(sql);
			}
		} catch (Exception e) {
		}
	}
}
