/*
 * Reads company rows from SisEmpre and related tables and returns them as model lists, single
 * strings or an XML fragment. Each query method builds its SQL by concatenation, opens a new
 * stConnection unless one was passed to the constructor, reads the ResultSet, and in finally
 * closes the connection only when this object opened it. Errors are printed and swallowed, so
 * callers get whatever was gathered before the failure: an empty or partial list, an empty string,
 * or partial XML. getCidadesFilial is the exception and returns null.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.FilialAtendeModel;
import com.alvoro.portal.financeiro.model.SisEmpreModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stString;

import java.sql.ResultSet;
import java.util.ArrayList;

public class SisEmpreControl {
	/**
	 * When true, the connection belongs to the caller and is reused without being closed; when
	 * false, each call replaces stConn with a new connection and closes it in finally.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	public SisEmpreControl(){
	}
	
	/**
	 * The injected connection is shared by every call on this object, and closing it is left to
	 * the caller.
	 */
	public SisEmpreControl(stConnection stConnection){
		stConn = stConnection;
		superConnection = true;
	}
	
	// quotes are doubled so the value cannot close the SQL literal
	private static String quoteLiteral(Object value){
		// String.valueOf turns null into the text "null", and O'Brien becomes O''Brien.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Replacing & first keeps the &lt; and &gt; added after it from being escaped again; quotes
	 * are left alone, and null is returned unchanged, so a concatenation prints "null".
	 */
	private static String escapeXml(String value){
		if(value == null)
			return value;
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	public ArrayList<SisEmpreModel> getSisEmpreList(int cdEmpresa){
		ArrayList<SisEmpreModel> sisEmpreList = new ArrayList<SisEmpreModel>();
		String sql = (" SELECT  "+
		 "		CdEmpresa,"+
		 "		DsEmpresa, "+
		 "		DsApelido,"+
		 "		DsEndereco,"+
		 "		DsBairro,"+
		 "		NrCep,"+
		 "		NrCgcCpf," +
		 "        fgTpEmpresa," +
		 "       cdGrupo," +
		 "        NrTelefone," + 
		 "        NrFax," +
		 "        NrInscrEstadual " +
		 " FROM "+
		 "		SisEmpre "+stDataBase.sqlWithNoLock());
		// A cdEmpresa of zero or less adds no filter, so every company is returned.
		if(cdEmpresa > 0){
			sql = sql +" WHERE CdEmpresa = "+cdEmpresa;			
		}
		try{
			if(!superConnection){
				stConn = new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while(rs.next()){
				SisEmpreModel emp = new SisEmpreModel();
				emp.setCdEmpresa(rs.getInt("CdEmpresa"));
				emp.setDsEmpresa(rs.getString("DsEmpresa"));
				emp.setDsApelido(rs.getString("DsApelido"));
				emp.setDsEndereco(rs.getString("DsEndereco"));
				emp.setDsBairro(rs.getString("DsBairro"));
				emp.setNrCep(rs.getString("NrCep"));
				emp.setNrCgcCpf(rs.getString("NrCgcCpf"));
				emp.setFgTpEmpresa(rs.getInt("fgTpEmpresa"));
				emp.setCdGrupo(rs.getInt("cdGrupo"));
				// Only the three contact columns go through stString.verificaNull; the other
				// strings keep whatever getString returns, including null.
				emp.setNrTelefone(stString.verificaNull(rs.getString("NrTelefone")));
				emp.setNrFax(stString.verificaNull(rs.getString("NrFax")));
				emp.setNrInscrEstadual(stString.verificaNull(rs.getString("NrInscrEstadual")));
				// Combined label, e.g. apelido "SP" and name "Matriz" give "SP-Matriz"; a null
				// apelido gives "null-Matriz".
				emp.setDsEmpresaApelido(emp.getDsApelido()+"-"+emp.getDsEmpresa());
				sisEmpreList.add(emp);
			}
			// Closes the statement behind the result set before the connection is released in
			// finally.
			rs.getStatement().close();
			return sisEmpreList;
		} catch(Exception e){
			e.printStackTrace();
			System.out.println("Errro getSisEmpreList: "+e.getMessage());
			// Rows read before the exception stay in the list and are returned.
			return sisEmpreList;
		} finally{
			if(!superConnection)
				stConn.closeConnection();
		}		
	}
	
	/**
	 * Prefix search: "Log" matches every name beginning with "Log". A null argument is
	 * concatenated as the text null, and % or _ typed by the caller still act as wildcards.
	 */
	public ArrayList<SisEmpreModel> getSisEmpreDsList(String dsEmpresa){
		ArrayList<SisEmpreModel> sisEmpreList = new ArrayList<SisEmpreModel>();
		String sql = (" SELECT  "+
		 "		CdEmpresa,"+
		 "		DsEmpresa, "+
		 "		DsApelido,"+
		 "		DsEndereco,"+
		 "		DsBairro,"+
		 "		NrCep,"+
		 "		NrCgcCpf" +
		 "  FROM "+
		 "		SisEmpre "+stDataBase.sqlWithNoLock());
		// quotes are doubled so the filter text cannot close the SQL literal
		sql = sql +" WHERE DsEmpresa LIKE '"+(dsEmpresa == null ? null : dsEmpresa.replace("'", "''"))+"%'";			
		try{
			if(!superConnection){
				stConn = new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while(rs.next()){
				SisEmpreModel emp = new SisEmpreModel();
				emp.setCdEmpresa(rs.getInt("CdEmpresa"));
				emp.setDsEmpresa(rs.getString("DsEmpresa"));
				emp.setDsApelido(rs.getString("DsApelido"));
				emp.setDsEndereco(rs.getString("DsEndereco"));
				emp.setDsBairro(rs.getString("DsBairro"));
				emp.setNrCep(rs.getString("NrCep"));
				emp.setNrCgcCpf(rs.getString("NrCgcCpf"));
				sisEmpreList.add(emp);
			}
			return sisEmpreList;
		} catch(Exception e){
			e.printStackTrace();
			System.out.println("Errro getSisEmpreList: "+e.getMessage());
			return sisEmpreList;
		} finally{
			if(!superConnection)
				stConn.closeConnection();
		}		
	}
	
	/**
	 * Returns "" when no row matches or the query fails; a NULL column value comes back as null.
	 */
	public String getDsEmpresa(int cdEmpresa){
		String dsEmpresa = "";
		String sql = (" SELECT  DsEmpresa FROM "+
				 "		SisEmpre "+stDataBase.sqlWithNoLock()+
				 " WHERE CdEmpresa = "+ cdEmpresa);
		try{
			if(!superConnection){
				stConn = new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if(rs.next()){
				// JDBC column labels are matched case-insensitively, so "dsEmpresa" finds the
				// DsEmpresa column.
				dsEmpresa = rs.getString("dsEmpresa");
			}
			return dsEmpresa;
		} catch(Exception e){
			e.printStackTrace();
			System.out.println("Errro getDsEmpresa: "+e.getMessage());
			return dsEmpresa;
		} finally{
			if(!superConnection)
				stConn.closeConnection();
		}
	}
	
	public String getApelidoEmpresa(int cdEmpresa){
		String DsApelido = "";
		String sql = (" SELECT  DsApelido FROM "+
				 "		SisEmpre "+stDataBase.sqlWithNoLock()+
				 " WHERE CdEmpresa = "+ cdEmpresa);
		try{
			if(!superConnection){
				stConn = new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if(rs.next()){
				DsApelido = rs.getString("DsApelido");
			}
			return DsApelido;
		} catch(Exception e){
			e.printStackTrace();
			System.out.println("Errro getApelidoEmpresa: "+e.getMessage());
			return DsApelido;
		} finally{
			if(!superConnection)
				stConn.closeConnection();
		}
	}
	
	//19 - Empresas Permitidas
	public ArrayList<SisEmpreModel> getSisEmprePermPerfil(){
		ArrayList<SisEmpreModel> sisEmpreList = new ArrayList<SisEmpreModel>();
		// Lists the companies allowed for the logged user's profile under routine type 19; the
		// user is fetched twice through new UsuarioControl().ReturnUser(). Because B.InTipoRotina
		// is tested in WHERE, users with no matching permission row yield nothing, while a
		// permission with no SISEMPRE match gives CdEmpresa 0 (getInt on NULL) and a null
		// DsEmpresa.
		String sql = (" SELECT "+
				 "      C.CdEmpresa," +
				 "      C.DsEmpresa FROM "+
				 " SISWEBUSU A "+stDataBase.sqlWithNoLock()+
				 " LEFT JOIN EXPPEREM B "+stDataBase.sqlWithNoLock()+
				 " ON A.CdPerfil = B.CdPerfil" +
				 " LEFT JOIN SISEMPRE C "+stDataBase.sqlWithNoLock()+
				 " ON B.CdEmpresa = C.CdEmpresa"+
				 " WHERE"+
				 " 		A.CdInscricao = '"+quoteLiteral(new UsuarioControl().ReturnUser().getCdInscricao())+"'"+
				 "       and A.DsLogin = '"+quoteLiteral(new UsuarioControl().ReturnUser().getDsLogin())+"'"+
				 "       and B.InTipoRotina = 19");
		try{
			if(!superConnection){
				stConn = new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while(rs.next()){
				SisEmpreModel emp = new SisEmpreModel();
				emp.setCdEmpresa(rs.getInt("CdEmpresa"));
				emp.setDsEmpresa(rs.getString("DsEmpresa"));
				sisEmpreList.add(emp);
			}
			return sisEmpreList;
		} catch(Exception e){
			e.printStackTrace();
			System.out.println("Errro getSisEmprePermPerfil: "+e.getMessage());
			return sisEmpreList;
		} finally{
			if(!superConnection)
				stConn.closeConnection();
		}		
	}
	
	/**
	 * Builds a fragment with no root element: each company adds a flat run of tags and then its
	 * LocalidadesAtendidas block.
	 */
	public String getXmlFiliaisRegiao(int cdEmpresa){
		String xml = "";
		String sql = (" SELECT "+
					  "		A.CdEmpresa,"+
					  "		A.DsEmpresa,"+
					  "      A.DsApelido,"+
					  "      A.DsEndereco,"+
					  "      A.DsBairro,"+
					  "      "+stDataBase.isNull()+"(C.DsLocal,'') as DsLocal,"+	
					  "      "+stDataBase.isNull()+"(C.DsUf,'') as DsUf,"+	
					  "      A.NrCep,"+
					  "      "+stDataBase.isNull()+"(A.NrTelefone,'') as NrTelefone,"+
					  "      "+stDataBase.isNull()+"(A.NrFax,'') as NrFax,"+
					  "      "+stDataBase.isNull()+"(A.DsEmail,'') as DsEmail,"+
					  "      "+stDataBase.isNull()+"(B.DsNome,'') as DsNome, "+
					  "      "+stDataBase.isNull()+"(F.DsNome,'') as DsNomeGerCom,"+
					  " 	  "+stDataBase.isNull()+"(A.DsNumero,0) as DsNumero"+
					  " FROM SISEMPRE A "+stDataBase.sqlWithNoLock()+""+
					  " LEFT JOIN SISEMPRC D "+stDataBase.sqlWithNoLock()+""+
					  " ON D.CdEmpresa = A.CdEmpresa "+
					  " LEFT JOIN SISFUN B "+stDataBase.sqlWithNoLock()+
					  " ON B.CdFuncionario = A.CdGerenteFilial"+
					  " LEFT JOIN SISCEP C "+stDataBase.sqlWithNoLock()+
					  " ON C.NrCep = A.NrCep"+
					  " LEFT JOIN SISFUN F "+stDataBase.sqlWithNoLock()+
					  " ON F.CdFuncionario = D.CdGerenteComercial ");
		// As in getSisEmpreList, zero or less lists every company.
		if(cdEmpresa > 0){
			sql = sql +" WHERE A.CdEmpresa = "+cdEmpresa;			
		}
		try{
			if(!superConnection){
				stConn = new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while(rs.next()){
				// Columns wrapped in isNull arrive as empty strings; the others are trimmed
				// directly, so a NULL there raises an exception that ends the loop and leaves only
				// the companies already written. The CEP is parsed and zero-padded, e.g. "1310100"
				// becomes "01310100"; a non-numeric CEP throws NumberFormatException.
				xml += "<Codigo>"+rs.getString("CdEmpresa").trim()+"</Codigo>"+
						"<Descricao>"+escapeXml(rs.getString("DsEmpresa").trim())+"</Descricao>"+
						"<Apelido>"+escapeXml(rs.getString("DsApelido").trim())+"</Apelido>"+
						"<Rua>"+escapeXml(rs.getString("DsEndereco").trim())+"</Rua>"+
						"<Numero>"+escapeXml(rs.getString("DsNumero").trim())+"</Numero>"+
						"<Bairro>"+escapeXml(rs.getString("DsBairro").trim())+"</Bairro>"+
						"<Cidade>"+escapeXml(rs.getString("DsLocal").trim())+"</Cidade>"+
						"<UF>"+escapeXml(rs.getString("DsUf").trim())+"</UF>"+
						"<CEP>"+String.format("%08d",Integer.parseInt(rs.getString("NrCep"))).trim()+"</CEP>"+
						"<Fone>"+escapeXml(rs.getString("NrTelefone").trim())+"</Fone>"+
						"<Fax>"+escapeXml(rs.getString("NrFax").trim())+"</Fax>"+
						"<Email>"+escapeXml(rs.getString("DsEmail").trim())+"</Email>"+
						"<GerUnidade>"+escapeXml(rs.getString("DsNome").trim())+"</GerUnidade>"+
						"<NomeGerente>"+escapeXml(rs.getString("DsNomeGerCom").trim())+"</NomeGerente>"+
						"<LocalidadesAtendidas>";

				// For each company, a second query on the same connection lists its level-0
				// regions alphabetically while the outer result set is still being read.
				String sql2 = " SELECT DsRegiao FROM SISRegia WHERE  NrNivel = 0 and CdEmpresa = "+rs.getString("CdEmpresa")+
						" ORDER BY DsRegiao";

				ResultSet rs2 = stConn.executaSqlDataBase(sql2);
				while(rs2.next()){
					xml += "<Cidade>"+escapeXml(rs2.getString("DsRegiao"))+"</Cidade>";
				}

				xml += "</LocalidadesAtendidas>";
				
	}
			
		} catch(Exception e){
			e.printStackTrace();
			System.out.println("Errro getXmlFiliaisRegiao: "+e.getMessage());
		} finally{
			if(!superConnection)
				stConn.closeConnection();
		}
		// On error the XML built so far is printed and returned.
		System.out.print(xml);
		return xml;		
	}	
	
	/**
	 * Returns one entry per level-0 region of the company, ordered by name, with the weekday
	 * delivery flags, payment flags and the two minimum fees.
	 */
	public ArrayList<FilialAtendeModel> getCidadesFilial(int cdEmpresa){
		ArrayList<FilialAtendeModel> faResult = new ArrayList<FilialAtendeModel>();
		FilialAtendeModel faModel = null;
		try{
		  if(!superConnection)
			  stConn = new stConnection();  	
		  //verificar entrega e coleta
		  String sql = "SELECT A.DsRegiao,"
		              +" A.InEntDomingo,"		
		  			  +" A.InEntSegunda,"		
		  			  +" A.InEntTerca," 
		  			  +" A.InEntQuarta," 
		  			  +" A.InEntQuinta," 
		  			  +" A.InEntSexta," 
		  			  +" A.InEntSabado," 
		  			  +" A.InFreteAPagar," 
		  			  +" A.InAceitaFreteAVista," 
		  			  +" A.InColeta," 
					  +" A.InEntrega," 
					  +"    (CASE WHEN "+stDataBase.isNull()+"(A.INCOLETA,0) = 0 AND "+stDataBase.isNull()+"(A.InLocalDificilAcesso,0) = 0 THEN "
					  + "      CAST(0 AS NUMERIC(14,2)) "
					  + "    ELSE "
					  + "      (SELECT min(X.VlMinimo) FROM EXPTAXCO X "		
					  + "      INNER JOIN EXPTAX Y ON Y.CDSEQUENCIA = X.CDSEQUENCIA "
					  + "      INNER JOIN EXPTTX Z ON Z.CDTIPOTAXA  = Y.CDTIPOTAXA "
					  + "      WHERE Y.CDREGIAOCOLETA = A.CDREGIAO "
					  + "      AND Z.INTIPOTAXA = 20)  "
					  + "   END) AS VlTDA, "
					  +"   (CASE WHEN "+stDataBase.isNull()+"(INENTREGA,0) = 0 AND "+stDataBase.isNull()+"(A.InLocalDificilAcesso,0) = 0 THEN "
					  +"      CAST(0 AS NUMERIC(14,2)) "
					  +"    ELSE "
					  +"      (SELECT min(X.VlMinimo) FROM EXPTAXCO X "	
					  +"      INNER JOIN EXPTAX Y ON Y.CDSEQUENCIA = X.CDSEQUENCIA "
					  +"      INNER JOIN EXPTTX Z ON Z.CDTIPOTAXA  = Y.CDTIPOTAXA "
					  +"      WHERE Y.CDREGIAOENTREGA = A.CDREGIAO "
					  +"      AND Z.INTIPOTAXA = 12) "
					  +"   END) AS VlTDE "
	                  +"FROM SISRegia A "       
	                  +"WHERE  A.NrNivel = 0 "
	                  +"and A.CdEmpresa = "+cdEmpresa	                  
	                  +" ORDER BY A.DsRegiao ";
		  	// VlTDA is 0 when the region has neither the collection nor the difficult-access flag
		  	// set; otherwise it is the smallest VlMinimo among type-20 fees whose collection
		  	// region is this region. VlTDE works the same way with type 12 and the delivery
		  	// region. If no fee row exists, min yields NULL and getDouble reads it as 0.
		  	ResultSet rs = stConn.executaSqlDataBase(sql);
		  	while(rs.next()){
		  		faModel =  new FilialAtendeModel();
		  		faModel.setDsLocal(rs.getString("DsRegiao"));		  		
		  		faModel.setInColeta(rs.getInt("InColeta"));
		  		faModel.setInEntrega(rs.getInt("InEntrega"));
		  		faModel.setInEntDomingo(rs.getInt("inEntDomingo"));
		  		faModel.setInEntSegunda(rs.getInt("inEntSegunda"));
		  		faModel.setInEntTerca(rs.getInt("inEntTerca"));
		  		faModel.setInEntQuarta(rs.getInt("inEntQuarta"));
		  		faModel.setInEntQuinta(rs.getInt("inEntQuinta"));
		  		faModel.setInEntSexta(rs.getInt("inEntSexta"));
		  		faModel.setInEntSabado(rs.getInt("inEntSabado"));
		  		faModel.setInAceitaFreteAVista(rs.getInt("InAceitaFreteAVista"));
		  		faModel.setInFreteAPagar(rs.getInt("InFreteAPagar"));
		  		faModel.setVlTDA(rs.getDouble("VlTDA"));
		  		faModel.setVlTDE(rs.getDouble("VlTDE"));
		  		faResult.add(faModel);
		  	}
		 return faResult;	
		} catch(Exception e){
			// Unlike the other methods, a failure discards the rows read so far and the caller
			// receives null.
			faResult = null;
			System.out.println("Erro getCidadesFilial: "+e.getMessage());
			e.printStackTrace();	
		} finally{
		  if(!superConnection)
			 stConn.closeConnection();
		}
		return faResult;
	}
	
}
