/*
 * Reads romaneio headers from the database in three ways: by a collection/delivery control number,
 * as the newest romaneio holding a given invoice control item, and as a filtered listing that
 * merges romaneios with manifests for the logged-in user. Each method builds its SQL by string
 * concatenation, runs it through stConn and maps the rows into CceRomanModel. The connection
 * constructor marks the connection as shared. Methods then reuse it and leave it open for the
 * caller. With the no-arg constructor, each call opens its own stConnection and closes it in its
 * finally block.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.CceRomanItModel;
import com.alvoro.portal.financeiro.model.CceRomanModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class CceRomanControl {

	 /**
	  * True only when the connection came from the caller; methods then neither create nor close
	  * stConn.
	  */
	 public boolean superConnection = false;
	 /**
	  * Without a caller's connection, this field is overwritten by a new stConnection at the start
	  * of each call, so concurrent calls on one instance would share and replace it.
	  */
	 public stConnection stConn = null;
	    
	 public CceRomanControl()
	 {
	        
	 }
	
	 /**
	  * The caller keeps ownership of conn and must close it; these methods never do.
	  */
	 public CceRomanControl(stConnection conn)
	 {
	        this.stConn = conn;
	        this.superConnection = true;
	 }
	
	/**
	 * Returns the romaneio whose items include nrSeqControle for the collecting/delivering company
	 * cdEmpresa. Returns null when nothing matches or the query throws. Because the WHERE tests
	 * columns of B, only romaneios that have a matching item are returned despite the left join.
	 */
	public CceRomanModel getRomaneioConhe(int cdEmpresa, int nrSeqControle)
	{
		if (!this.superConnection)
			this.stConn = new stConnection();
		
		String sql = "select A.cdRomaneio, A.cdEmpresa, A.cdRota, A.dtRomaneio  "+
				" from CceRoman A Left Join CceRomIt B on A.CdEmpresa = B.CdEmpresa and A.CdRota = B.CdRota and A.CdRomaneio = B.CdRomaneio "+				
				" where B.CdEmpresaColetaEntrega = " + cdEmpresa + "   and B.NrSeqControle = " + nrSeqControle + "";
		
		//Retorna CceRomanModel
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			// The query has no ORDER BY, so when several romaneios match, the database decides
			// which row comes first; only that row is used.
			if(rs.next() == false)
				return null;				
			
			return new CceRomanModel(rs.getInt("cdRomaneio"), rs.getInt("cdEmpresa"), rs.getInt("cdRota"), rs.getDate("dtRomaneio")); 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The finally block runs after the return expression is evaluated, so the model is
			// read from the ResultSet before the connection closes.
			if (!this.superConnection)
				this.stConn.closeConnection();
		}
	}
	public CceRomanModel buscaRomaneioMaisRecenteNota(int cdEmpresaGTCNFCON, int nrSeqControleGTCNFCON) {
		CceRomanModel retorno = null;
		if (!this.superConnection)
			this.stConn = new stConnection();

		// Only items with InColetaEntrega = 1 count, and rows are sorted by DtRomaneio descending
		// so the first row read is the newest by date. Ties on the same date are not ordered
		// further, because hrRomaneio is not in the sort.
		String sql = 
				"SELECT AA.cdRomaneio, AA.cdEmpresa, AA.cdRota, AA.dtRomaneio, AA.hrRomaneio,"+
				"BB.CdSequencia,BB.inColetaEntrega,BB.inSituacao from CCEROMAN AA INNER JOIN CCEROMIT BB ON AA.CdEmpresa = BB.CdEmpresa"+
			    " and AA.CdRota = BB.CdRota and AA.CdRomaneio = BB.CdRomaneio WHERE " + " BB.nrSeqControle = " + nrSeqControleGTCNFCON
			    + " AND BB.CdEmpresaColetaEntrega = " + cdEmpresaGTCNFCON
			    + " AND BB.InColetaEntrega = 1 "
			    + "ORDER BY AA.DtRomaneio DESC";
		try {
	
			ResultSet rs = stConn.executaSqlDataBase(sql);
	
			// Only the first row is read; when there are no rows, retorno stays null. Exceptions
			// are printed and also leave retorno null, so callers cannot tell an error from "not
			// found".
			if (rs.next()) {
				retorno = new CceRomanModel();
				
				retorno.setCdRomaneio(rs.getInt("cdRomaneio"));
				retorno.setCdEmpresa(rs.getInt("cdEmpresa"));
				retorno.setCdRota(rs.getInt("cdRota"));
				retorno.setDtRomaneio(rs.getDate("dtRomaneio"));
				retorno.setHrRomaneio(rs.getTimestamp("hrRomaneio"));
			
				CceRomanItModel  item = new CceRomanItModel();
				
				item.setCdSequencia(rs.getInt("cdSequencia"));
				item.setInColetaEntrega(rs.getInt("inColetaEntrega"));
				item.setInSituacao(rs.getInt("inSituacao"));
				
				// The item list is created only when a row is found and holds that single matching
				// item, not all items of the romaneio.
				retorno.setItensRoman(new  ArrayList<CceRomanItModel>());
				retorno.getItensRoman().add(item);
			}
			
		} catch (Exception e) {
			System.out.println("Erro CCERomanControl.buscaRomaneioMaisRecenteNota: " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (!this.superConnection)
				this.stConn.closeConnection();
		}
	
		return retorno;
	}
	
	
	   // Listando romaneios
    public ArrayList<CceRomanModel> getRomaneioList(Date dtIni, Date dtFim, int cdEmpresa, int tipoOp,  int CdEmpresaDestino, int NrNotaFiscal, String partNumber)
    {    	

    	// Lists romaneios (InTipo 1) and manifests (InTipo 2) visible to the logged-in user.
    	// tipoOp 1 gives only romaneios, 2 gives only manifests, and any other value gives both
    	// via UNION ALL. Returns an empty list when nothing matches and null on any exception.
    	ArrayList<CceRomanModel> listaromaneio = new ArrayList<CceRomanModel>();
    	// Set only right before the query runs. An exception while building the SQL leaves it
    	// false, so finally won't close a connection that was never opened or that belongs to the
    	// caller.
    	boolean abriuConexao = false;
        
    	try {
    		
    		// primeiroWhere is a bare condition list because its SELECT supplies WHERE itself.
    		// segundoWhere carries its own WHERE keyword because it is appended directly after the
    		// joins.
    		String primeiroWhere = "";
    		String segundoWhere = "";
    		
	    	 // A missing date defaults to today. For example, dtIni null with dtFim given becomes
	    	 // today..dtFim, and both null limits results to today. Every branch assigns both
	    	 // strings, so they are never empty after this block.
	    	 if (dtIni != null)
	         {
	             if (dtFim != null)
	             {
	            	 primeiroWhere = " A.dtromaneio BETWEEN  " + stDataBase.dataSql(dtIni) + " and " + stDataBase.dataSql(dtFim) +" ";
	            	 segundoWhere = " WHERE A.dtsaida BETWEEN  " + stDataBase.dataSql(dtIni) + " and " + stDataBase.dataSql(dtFim) +" ";
	 	        } else {
	 	        	primeiroWhere = " A.dtromaneio BETWEEN  " + stDataBase.dataSql(dtIni) + " and " + stDataBase.dataSql(new Date()) + " " ;
	 	        	segundoWhere = " WHERE A.dtsaida BETWEEN  " + stDataBase.dataSql(dtIni) + " and " + stDataBase.dataSql(new Date()) + " " ;
	 	        }
	         } else {
	             if (dtFim != null) {
	                 primeiroWhere = " A.dtromaneio BETWEEN  " + stDataBase.dataSql(new Date()) + " and " + stDataBase.dataSql(dtFim) + " ";
	                 segundoWhere = " WHERE A.dtsaida BETWEEN  " + stDataBase.dataSql(new Date()) + " and " + stDataBase.dataSql(dtFim) + " ";
	             } else {
	            	 primeiroWhere = " A.dtromaneio BETWEEN  "+ stDataBase.dataSql(new Date()) + " and " + stDataBase.dataSql(new Date()) + " ";
	            	 segundoWhere = " WHERE A.dtsaida BETWEEN  "+ stDataBase.dataSql(new Date()) + " and " + stDataBase.dataSql(new Date()) + " ";
	             }
	         }

	    	 	 
		         // The invoice number filters E (the invoice reached through the collection) in
		         // the romaneio query and F (the invoice reached through the manifest's
		         // conhecimento) in the manifest query.
		         if (NrNotaFiscal > 0)
		         {
				      if(primeiroWhere.isEmpty())
				    	  primeiroWhere = " E.nrnotafiscal = "+ NrNotaFiscal + " ";
				      else
				    	  primeiroWhere += " AND E.nrnotafiscal = "+NrNotaFiscal + " ";
				      
				      if(segundoWhere.isEmpty())
				    	  segundoWhere = " WHERE F.nrnotafiscal = "+ NrNotaFiscal + " ";
				      else
				    	  segundoWhere += " AND F.nrnotafiscal = "+NrNotaFiscal + " ";
		         }

		         // partNumber must not be null: isEmpty would throw, and the catch would return
		         // null. Doubling single quotes keeps a value like O'B inside the literal as
		         // 'O''B'.
		         if (!partNumber.isEmpty())
		         {
		        	  // escape quotes so the value stays inside the SQL literal
		        	  String partNumberSql = partNumber.replace("'", "''");
		        	  
				      if(primeiroWhere.isEmpty())
				    	  primeiroWhere = " PE.nrpedido = '"+ partNumberSql + "' ";
				      else
				    	  primeiroWhere += " AND PE.nrpedido = '"+partNumberSql + "' ";
				      
				      if(segundoWhere.isEmpty())
				    	  segundoWhere = " WHERE PE.nrpedido = '"+ partNumberSql + "' ";
				      else
				    	  segundoWhere += " AND PE.nrpedido = '"+partNumberSql + "' ";
		         }
		         
		         // In the manifest query, D is the itinerary joined on the first five characters
		         // of the manifest number, so the company filter applies to that itinerary rather
		         // than to the manifest itself.
		         if (cdEmpresa > 0)
		         {
		        	 if(primeiroWhere.isEmpty())
		        		 primeiroWhere = " A.cdempresa = "+ cdEmpresa + " ";
		        	 else
		        		 primeiroWhere += " AND  A.cdempresa = "+cdEmpresa + " ";
		        	 
		        	 if(segundoWhere.isEmpty())
		        		 segundoWhere = " WHERE D.cdempresa = "+ cdEmpresa + " ";
		        	 else
		        		 segundoWhere += " AND D.cdempresa = "+cdEmpresa + " ";
		         }
		         
		         // Appended with a leading AND without an emptiness check. This works because the
		         // date block always fills both strings. Filters the route's destination company
		         // for romaneios and, for manifests, the company of the region found through the
		         // destination CEP.
		         if (CdEmpresaDestino > 0)
		         {
		        	 primeiroWhere += " AND CA.cdempresadestino = " + CdEmpresaDestino + " ";
		        	 segundoWhere += " AND CC.CdEmpresa = " + CdEmpresaDestino + " ";
		         }
		         
		         // Romaneio branch: NULL stands in for the manifest number so its columns line up
		         // with sqlSegundo for UNION ALL. DtPrevisao joins the DtPrevChegada date (style
		         // 102) and the HrPrevChegada time (style 108) into one datetime. Isnull keeps
		         // rows whose item has incoletaentrega 0 or that have no item at all.
		         String sqlPrimeiro = "SELECT DISTINCT 1                                    AS InTipo, "+  
										       "       A.cdempresa, "+  
										       "       A.cdrota as cdrota, "+  
										       "       A.cdromaneio, "+  
										       "       NULL                                 AS NrManifesto, "+  
										       "       dtromaneio                           AS DtColeta, "+  
										       "       hrromaneio                           AS HrColeta, "+  
										       "       A.nrplaca, "+  
										       "       A.nrplacareboque1, "+  
										       "       A.nrcpfmotorista, "+  
										       "       Cast(A.dsobservacao AS VARCHAR(400)) AS DsObservacao, "+
										       "\t\t  Convert(DATETIME, convert(VARCHAR, A.DtPrevChegada, 102)+' '+convert(VARCHAR, A.HrPrevChegada, 108),102)  AS DtPrevisao "+
										"FROM   cceroman A "+  
										       "       LEFT JOIN cceromit B "+
										              "              ON B.cdempresa = A.cdempresa "+  
										                 "                 AND B.cdrota = A.cdrota "+  
										                 "                 AND B.cdromaneio = A.cdromaneio "+ 										        
										        "       LEFT JOIN ccecolet C "+
										        		"\t\t\t\tON C.cdempresa = B.cdempresaColetaEntrega "+
										        			"\t\t\t\t\tAND C.nrColeta = B.nrColeta "+
										         "\t\t  LEFT JOIN gtcnfcol D "+
									        		"\t\t   \t\tON D.cdempresa = C.cdempresa "+
									        			"\t\t   \t\t\tAND D.cdColeta = C.nrColeta "+    
										    "    LEFT JOIN SISCliFa BA "+    
										            "            ON BA.CdInscricao = D.CdInscricao "+
										    "    LEFT JOIN SISCliFa BB "+    
										        "            ON BB.CdInscricao = D.cdDestinatario "+
										    "    LEFT JOIN SISRota CA "+    
										        "            ON CA.CdRota = A.CdRota "+
										    "    LEFT JOIN gtcnf E "+   
										        "            ON E.nrserie = D.nrserie "+  
										            "            AND E.nrnotafiscal = D.nrnotafiscal "+  
										            "            AND E.cdremetente = D.cdinscricao "+  
										    "    LEFT JOIN ccecolpe PE "+
										        "            ON PE.cdempresa = C.cdempresa "+  
										           "            AND PE.nrcoleta = C.nrcoleta "+  
									    "WHERE  " + primeiroWhere +
										      "       AND Isnull(B.incoletaentrega, 0) = 0 ";
					
					
		        // Access rule: the collection invoice's sender or recipient must equal the user's
		        // registration. With InConPrefixoCNPJ = 1, sharing its first eight characters also
		        // matches, so 12345678000199 gives LIKE '12345678%'. Extra registrations come from
		        // getSisUsuClSql joined with or. substring(0, 8) throws when the registration is
		        // shorter than eight characters.
		        sqlPrimeiro += "  AND ( ";
		        
		        sqlPrimeiro += "( D.cdinscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao() +"')";
		        if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
		        {
		            sqlPrimeiro += "" + " or " + " ( D.cdinscricao like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
		        } 
		        
		        sqlPrimeiro += new UsuarioControl().getSisUsuClSql("D.cdinscricao", "or");
		        
		        sqlPrimeiro += "  OR ";
		        
		        sqlPrimeiro += "( D.cdDestinatario = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
		        if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
		        {
		            sqlPrimeiro += "  or  ( D.cdDestinatario like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
		        } 
		        
		        sqlPrimeiro += new UsuarioControl().getSisUsuClSql("D.cdDestinatario", "or");		        
		        
		        sqlPrimeiro += " "+" ) ";
		        
		        // Sender or recipient must also share the user's client group; each scalar
		        // subquery must return at most one row, or the database raises an error.
		        sqlPrimeiro += "  AND (BA.CdGrupoCliente = (SELECT SISCliFa.CdGrupoCliente FROM SISCliFa WHERE cdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"')"; 
		        sqlPrimeiro += "       OR BB.CdGrupoCliente = (SELECT SISCliFa.CdGrupoCliente FROM SISCliFa WHERE cdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao() +"') )";
		    

		        // Manifest branch: NULL romaneio keys keep the column layout identical to
		        // sqlPrimeiro. DtPrevisao comes from a history entry whose code is flagged
		        // InAtualDtPrevChegada = 1. TOP 1 without ORDER BY leaves the choice among several
		        // entries to the database, and the inner subquery must yield a single code.
		        String sqlSegundo = "SELECT DISTINCT 2                                    AS InTipo, "+ 
										        "       NULL                                 AS CdEmpresa, "+ 
										        "       NULL                                 AS CdRota, "+ 
										        "       NULL                                 AS CdRomaneio, "+ 
										        "       A.nrmanifesto, "+ 
										        "       A.dtsaida                              AS DtColeta, "+ 
										        "       hrsaida                              AS HrColeta, "+ 
										        "       A.nrplaca, "+ 
										        "       A.nrplacacarreta \t\t\t\t\t   AS nrplacareboque1, "+ 
										        "       A.cdmotorista as nrcpfmotorista, "+ 
										        "       Cast(A.dsobservacao AS VARCHAR(400)) AS DsObservacao, "+ 
										      
												"\t\t  (SELECT TOP 1 Convert(DATETIME, convert(VARCHAR, DtLancamento, 102)+' '+convert(VARCHAR, HrLancamento, 108),102) AS DtLancamento FROM GTCMANHI "+ 
												"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHERE GTCMANHI.NrManifesto = A.NrManifesto "+ 
												"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tAND GTCMANHI.CdHistorico = (SELECT CdHistorico FROM GTCHISMN WHERE InAtualDtPrevChegada = 1)) AS DtPrevisao "+ 
												"FROM   gtcman A "+ 
												"       LEFT JOIN gtcmancn B "+ 
												"              ON B.nrmanifesto = A.nrmanifesto "+ 
												"       LEFT JOIN gtcconhe C "+ 
												"              ON C.cdempresa = B.cdempresa "+ 
												"                 AND C.nrseqcontrole = B.nrseqcontrole "+ 
												"       LEFT JOIN gtcitine D "+ 
												"              ON D.cditinerario = Substring(A.nrmanifesto, 1, 5) "+ 
												"    LEFT JOIN SISCliFa BA "+ 
												"            ON BA.CdInscricao = C.cdremetente "+ 
												"    LEFT JOIN SISCliFa BB "+ 
												"            ON BB.CdInscricao = C.cddestinatario "+ 
												"    LEFT JOIN SISCep CA "+ 
												"            ON CA.NrCep = A.CdCepPara "+ 
												"    LEFT JOIN SISRegia CC "+ 
												"            ON CC.CdRegiao = CA.CdRegiao "+ 
										        "    LEFT JOIN gtcnfcon GT "+ 
										        "            ON GT.cdempresa = B.cdempresa "+ 
										        "            AND GT.nrseqcontrole = B.nrseqcontrole "+ 
										        "    LEFT JOIN gtcnf F "+ 
										        "            ON F.cdremetente = GT.cdinscricao "+ 
										        "            AND F.nrserie = Gt.nrserie  "+  
										        "            AND F.nrnotafiscal = GT.nrnotafiscal "+ 
										        "    LEFT JOIN ccecolpe PE "+ 
										        "            ON PE.cdempresa = C.cdempresa "+
										        "           AND PE.nrcoleta = C.nrcoleta " + segundoWhere;
								 		         
								                
						// Starts with AND because segundoWhere always begins with WHERE after the
						// date block.
						sqlSegundo += " " +" AND ( ";
						
						// Same access rule as the romaneio branch, applied to the conhecimento's
						// sender and recipient instead of the collection invoice's.
						sqlSegundo += "( C.cdremetente = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
					        if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
					        {
					            sqlSegundo += "" + " or " + " ( C.cdremetente like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
					        }
					        
					        sqlSegundo += new UsuarioControl().getSisUsuClSql("C.cdremetente", "or");
					        
					        sqlSegundo += "  OR ";
					        
					        sqlSegundo += "( C.cddestinatario = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
						        if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
						        {
						            sqlSegundo += "  or  ( C.cddestinatario like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
						        } 
						        
						        sqlSegundo += new UsuarioControl().getSisUsuClSql("C.cddestinatario", "or");		        
						        
						        sqlSegundo += " "+" ) ";
						        
						        sqlSegundo += "  AND (BA.CdGrupoCliente = (SELECT SISCliFa.CdGrupoCliente FROM SISCliFa WHERE cdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"')"; 
						        sqlSegundo += "       OR BB.CdGrupoCliente = (SELECT SISCliFa.CdGrupoCliente FROM SISCliFa WHERE cdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao() +"') )";
		        
		        String sql = "";
		        
		        // The sort names columns through the aliases both branches share. In a UNION the
		        // names come from the first SELECT, so the same ORDER BY works for either branch
		        // alone or combined.
		        if (tipoOp == 1)
		             sql = sqlPrimeiro + " ORDER By cdrota, nrplaca, nrplacareboque1, dtcoleta, nrcpfmotorista, dsobservacao ";
		        else if (tipoOp == 2)
		             sql = sqlSegundo + " ORDER By cdrota, nrplaca, nrplacareboque1, dtcoleta, nrcpfmotorista, dsobservacao ";
		        else // Todas
		             sql = sqlPrimeiro + " UNION ALL " + sqlSegundo + " ORDER By cdrota, nrplaca, nrplacareboque1, dtcoleta, nrcpfmotorista, dsobservacao ";
		        
		        // The connection is opened only after the SQL is fully built, so failures while
		        // building it never leave a connection open.
		        if (!superConnection)
		        	stConn = new stConnection();
		        abriuConexao = !superConnection;
		        
		        ResultSet rs = stConn.executaSqlDataBase(sql);
		        
		        while(rs.next()){
		        	// getInt returns 0 for the NULL romaneio keys of manifest rows, so InTipo, not
		        	// cdRomaneio, tells the two kinds of row apart.
		        	listaromaneio.add(new CceRomanModel(rs.getInt("cdRomaneio"), rs.getInt("cdempresa"), rs.getInt("cdrota"), rs.getInt("InTipo"), rs.getString("NrManifesto"), rs.getDate("DtColeta"),  rs.getTimestamp("HrColeta"), rs.getString("NrPlaca"), rs.getString("nrplacareboque1"), rs.getString("NrCPFMotorista"), rs.getString("DsObservacao"), rs.getTimestamp("DtPrevisao") ));
		        }
		        
		        return listaromaneio; 
		        
    	}catch (Exception e) {
			e.printStackTrace();
			// Returning null on error, unlike the empty list for no matches, lets callers tell a
			// failed query from an empty result.
			return null;
		} finally {
			if (abriuConexao)
				stConn.closeConnection();
		}
    }
    
}
