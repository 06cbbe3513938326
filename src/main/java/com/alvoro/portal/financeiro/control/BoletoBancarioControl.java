/*
 * Generates a boleto PDF for one receivable installment and returns its web path. gerarBoleto
 * first calls getEndBloXML, which reads the output directory from the XML config into the shared
 * field endBlo. It then calls getTituloInformacoesBoleto, which uses getPortadorCorresp to choose
 * between two queries, and passes the first row to a bank-specific control picked by CdBanco.
 * Result sets from these queries keep their connection open until closeResultSet closes both.
 * getSacadorAvalista is separate: when the web config enables it, it builds the guarantor from
 * company records on its own connection.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.boleto.control.ABCControl;
import com.alvoro.portal.boleto.control.BANRISULControl;
import com.alvoro.portal.boleto.control.BICBancoControl;
import com.alvoro.portal.boleto.control.BradescoControl;
import com.alvoro.portal.boleto.control.BrasilControl;
import com.alvoro.portal.boleto.control.CaixaControl;
import com.alvoro.portal.boleto.control.DaycovalControl;
import com.alvoro.portal.boleto.control.HSBCControl;
import com.alvoro.portal.boleto.control.IndusvalControl;
import com.alvoro.portal.boleto.control.ItauControl;
import com.alvoro.portal.boleto.control.SantanderControl;
import com.alvoro.portal.boleto.control.SicrediControl;
import com.alvoro.portal.boleto.control.SofisaControl;
import com.alvoro.portal.financeiro.model.SisEmpreModel;
import com.alvoro.portal.financeiro.model.WebCfgModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jrimum.domkee.pessoa.Endereco;
import org.jrimum.domkee.banco.SacadorAvalista;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BoletoBancarioControl {
	/**
	 * Output directory ending in "/boleto/", set only by getEndBloXML; while it is still empty,
	 * gerarBoleto passes bare file names such as "A1.pdf" to the bank controls.
	 */
	public String endBlo = "";
	
	
	/**
	 * Passing "" makes the query skip the CdTitulo filter, so the result can span every title of
	 * the installment.
	 */
	public ResultSet getPortadorCorresp(int cdEmpresa, int nrFatura, int cdParcela){
		return getPortadorCorresp(cdEmpresa,nrFatura,cdParcela,"");
	}
	public ResultSet getPortadorCorresp(int cdEmpresa, int nrFatura, int cdParcela, String cdTitulo) {
		// The integers are spliced straight into the SQL; cdTitulo is wrapped in quotes with each
		// single quote doubled, so O'B becomes 'O''B'. A blank or whitespace-only cdTitulo adds no
		// filter, and cdTitulo must not be null because trim is called on it. The LEFT JOIN still
		// returns the title row, with null CdPortadorCorresp, when its portador has no SISPORBC
		// entry.
		String sql = "SELECT B.CdPortador,B.CdPortadorCorresp "+
				"FROM   GFATITU A "+stDataBase.sqlWithNoLock()+
				"       LEFT JOIN SISPORBC B "+stDataBase.sqlWithNoLock()+" ON A.CdPortador = B.CdPortador "+
				"WHERE  A.InPagarReceber = 1 "+
				"   AND A.CdFilial ="+cdEmpresa+
				"   AND A.NrFatura ="+nrFatura+
				"   AND A.CdParcela ="+cdParcela+(cdTitulo.trim().isEmpty() ? "" : "   AND A.CdTitulo = '" + cdTitulo.replace("'", "''") + "'");
		// The connection is not closed here; the caller closes it through the returned ResultSet,
		// as getTituloInformacoesBoleto does with closeResultSet.
		stConnection stConn = new stConnection();
		return stConn.executaSqlDataBase(sql);
	}
	
	
	/**
	 * When config flag InImprSacadorFat is 1, this uses the company itself if its FgTpEmpresa is
	 * 0. Otherwise it uses the first company in getSisEmpreList(0) with the same CdGrupo and
	 * FgTpEmpresa 0. Every other outcome, including an exception such as an empty list from
	 * get(0), falls through to a guarantor with an empty name, so the result is never null.
	 */
	public SacadorAvalista getSacadorAvalista(int cdEmpresa){
		stConnection stConn = new stConnection();
		SacadorAvalista sacador;
		// One stConnection is given to both controls and closed once in finally, which also runs
		// before the early returns inside the try.
		try{
			WebCfgModel config = new WebCfgControl(stConn).getWebCfg();
			if(config.getInImprSacadorFat() == 1){
				SisEmpreModel empresa = new SisEmpreControl(stConn).getSisEmpreList(cdEmpresa).get(0);
				if(empresa.getFgTpEmpresa() == 0){
					System.out.println("Sacador/Avalista: "+ empresa.getDsEmpresa() + " - "+ empresa.getNrCgcCpf());
					sacador = new SacadorAvalista(empresa.getDsEmpresa(),	empresa.getNrCgcCpf());	
					// Each branch, including the fallback, attaches an empty Endereco, so every
					// returned guarantor carries an address object.
					sacador.addEndereco(new Endereco());
					return sacador;
				}
				else {
					ArrayList<SisEmpreModel> arrEmpresas = new SisEmpreControl(stConn).getSisEmpreList(0);
					for(SisEmpreModel sisEmpreModel: arrEmpresas){
						if(sisEmpreModel.getCdGrupo() == empresa.getCdGrupo() && sisEmpreModel.getFgTpEmpresa() == 0){
							System.out.println("Sacador/Avalista: "+ sisEmpreModel.getDsEmpresa() + " - "+ sisEmpreModel.getNrCgcCpf());
							sacador = new SacadorAvalista(sisEmpreModel.getDsEmpresa(),	sisEmpreModel.getNrCgcCpf());	
							sacador.addEndereco(new Endereco());
							return sacador;
						}
					}
				}
			}
		}
		catch(Exception ex){
		}
		finally {
			stConn.closeConnection();
		}
		// Reached when the flag is not 1, when no group company matches, or after a swallowed
		// exception.
		System.out.println("Sacador/Avalista vazio!");
		sacador = new SacadorAvalista("");
		sacador.addEndereco(new Endereco());
		return sacador;
	}
		
	/**
	 * Runs in two phases. First it reads CdPortadorCorresp from the first lookup row and closes
	 * that result set with its connection. Then it chooses the query: with a correspondent, for
	 * example "15", the agreement (E), portador config (G) and bank name (DB) are joined through
	 * the correspondent; without one, everything joins through the title's own CdPortador.
	 */
	public ResultSet getTituloInformacoesBoleto(int cdEmpresa, int nrFatura, int cdParcela, String cdTitulo) throws SQLException {
		ResultSet rs = getPortadorCorresp(cdEmpresa, nrFatura, cdParcela, cdTitulo);;
		String cdPortadorCorresp = null;
		try {
			if (rs.next()) {
				cdPortadorCorresp = rs.getString("CdPortadorCorresp");
			}
		} finally {
			// The finally block closes the lookup's result set and connection even if next() or
			// getString throws.
			closeResultSet(rs);
		}
		String sql = "Sem CdPortadorCorresp em getTituloInformacoesBoleto";
		if (cdPortadorCorresp!=null && !cdPortadorCorresp.isEmpty()) {
		// In this branch CdBanco comes from DD, the title's own portador, while D, DB, E and G
		// follow the correspondent. CdBanco picks the layout in gerarBoleto, and the agreement
		// data comes from the correspondent. The L/M joins pick the paying agency whose CEP range
		// contains the customer's CEP. DataProtesto is built by stDataBase.funcaoProximoDiaUtil
		// from branch, due date and N.QtDiasInstrucao1.
		sql = "SELECT       "+
								" E.NrPosto,"+
								" E.CdOperacao,"+
							" 	M.CdBanco as LocalPgCdBanco," +
							" 	M.CdAgencia as LocalPgCdAgencia," +
							" 	M.DsAgencia as LocalPgDsAgencia," +
								" A.DsCodigoBarras, "+ 	
								" E.NrRadical, "+			
								" E.NrMatricula, "+ 	
								" B.DsEmpresa, "+			
								" B.NrCgcCpf  AS cnpjCedente, "+        
								" A.DtEmissao, "+        
								" A.DtVencimento, "+        
								" C.DsEntidade, "+        
								" A.CdTitulo, "+        
								" (SELECT MAX(DsLocal) "+        
								" FROM   SISCep X "+        
								" WHERE  C.NrCep = X.NrCep) AS DsLocal, "+        
								" (SELECT MAX(DsUF) "+        
								" FROM   SISCep X "+        
								" WHERE  C.NrCep = X.NrCep) AS DsUf, "+        
								" C.DsEndereco, "+        
								" C.DsNumero, "+        
								" C.DsBairro, "+        
								" A.VlSaldo, "+        
								" DD.CdBanco, "+ 		    
								stDataBase.isNull()+"(E.CdCarteira,0) as CdCarteira,"+            
								stDataBase.isNull()+"(E.CdVariacaoCarteira,0) as CdVariacaoCarteira,"+  		    
								"       E.CdAgenciaCedente, "+ 		  
								"       E.DsDigitoAgencia, "+ 		    
								"       I.DsInstrucao AS DsInstrucao1, "+ 		    
								"       J.DsInstrucao AS DsInstrucao2, "+ 		    
								"       G.DsInstrucoes, "+ 		    
								"       G.VlMoraMes, "+  		    
								stDataBase.isNull()+"(E.DsCarteiraBloq,0) as DsCarteiraBloq,"+              
								stDataBase.substring()+"(E.DsAceiteBloq,1,1) as DsAceiteBloq,"+               
								"       E.DsEspecieBloq, "+ 		    
								"       F.DsApelido AS DsEspecieDoc, "+ 		    
								"       C.NrCep, "+           
								"       E.CdConvenio, "+  		    
								"       E.InTipoConvenio, "+  		    
								"       E.CdCedente, "+  		    
								"       E.DsDigitoCedente, "+  		    
								"       DB.DsBanco, "+   		
								"       CF.InTipoDesconto, "+	
								"       CF.VlPErcDesconto, "+	
								"       A.NrRegistroBanco, "+	
								"       A.DsRegistroBanco, "+ 
								"       C.NrCGCCPF, "+   	
								stDataBase.funcaoProximoDiaUtil("A.CdFilial","A.DtVencimento","N.QtDiasInstrucao1") + 
								" as DataProtesto "+  
								"       FROM GFATITU A "+stDataBase.sqlWithNoLock()+
								"       LEFT JOIN SISPORBC PORTCO "+stDataBase.sqlWithNoLock()+" ON A.CdPortador = PORTCO.CdPortador "+  
								"       LEFT JOIN SISEmpre B "+stDataBase.sqlWithNoLock()+" ON A.CdFilial = B.CdEmpresa "+
								"       LEFT JOIN SISCli   C "+stDataBase.sqlWithNoLock()+" ON A.CdInscricao = C.CdInscricao "+
								"       LEFT JOIN SISCliFa CF "+stDataBase.sqlWithNoLock()+" ON A.CdInscricao = CF.CdInscricao "+
								"       LEFT JOIN SISPorta D "+stDataBase.sqlWithNoLock()+" ON PORTCO.CdPortadorCorresp = D.CdPortador "+  
								"       LEFT JOIN SISPorta DD "+stDataBase.sqlWithNoLock()+" ON A.CdPortador = DD.CdPortador "+  
								"       LEFT JOIN SISBanco DB "+stDataBase.sqlWithNoLock()+" ON D.CdBanco = DB.CdBanco "+
								"       LEFT JOIN SISConve E "+stDataBase.sqlWithNoLock()+" ON PORTCO.CdPortadorCorresp = E.CdPortador "+ 
								"       LEFT JOIN GFAESDoc F "+stDataBase.sqlWithNoLock()+" ON A.CdEspecieDocumento = F.CdEspecieDocumento "+
								"       LEFT JOIN SISPorCf G "+stDataBase.sqlWithNoLock()+" ON PORTCO.CdPortadorCorresp = G.CdPortador "+
								"       LEFT JOIN SISCLIIN H "+stDataBase.sqlWithNoLock()+" ON A.CdInscricao = H.CdInscricao AND D.CdBanco = H.CdBanco "+
								"       LEFT JOIN SISInstr I "+stDataBase.sqlWithNoLock()+" ON H.CdInstrucao1 = I.CdInstrucao "+
								"       LEFT JOIN SISInstr J "+stDataBase.sqlWithNoLock()+ " ON H.CdInstrucao2 = J.CdInstrucao "+									
								"        LEFT JOIN SISAGECP L "+stDataBase.sqlWithNoLock()+" ON DB.cdbanco=L.cdbanco and NrCepInicial <= C.NrCep and NrCepFinal >= C.NrCep " +
								"        LEFT JOIN SISAGENC M "+stDataBase.sqlWithNoLock()+" ON M.CdBanco=L.CdBanco  and M.CdAgencia=L.CdAgencia " +
								"       LEFT JOIN SISPORCF N "+stDataBase.sqlWithNoLock()+" ON A.CdPortador = N.CdPortador "+ 								
								"WHERE  A.InPagarReceber = 1 "+
								"       AND A.CdFilial ="+cdEmpresa+ 
								"       AND A.NrFatura ="+nrFatura+ 
								"       AND A.CdParcela ="+cdParcela + (cdTitulo.trim().isEmpty() ? "" : "   AND A.CdTitulo = '" + cdTitulo.replace("'", "''") + "'");
		}
		else {
			// Same columns as the correspondent query, but every bank, agreement and config join
			// uses A.CdPortador, and CdBanco comes from D.
			sql = "  SELECT       "+
					"\t\tE.NrPosto,"+
					"\t\tE.CdOperacao,"+
				"\t\tM.CdBanco as LocalPgCdBanco," +
				"\t\tM.CdAgencia as LocalPgCdAgencia," +
				"\t\tM.DsAgencia as LocalPgDsAgencia," +
					"\t\tA.DsCodigoBarras, "+ 		    
					"\t\tE.NrRadical,  "+      
					"\t\tE.NrMatricula, "+ 		    
					"\t\tB.DsEmpresa,"+        
					"\t\tB.NrCgcCpf as cnpjCedente,"+        
					"\t\tA.DtEmissao,"+        
					"\t\tA.DtVencimento,"+        
					"\t\tC.DsEntidade,"+        
					"\t\tA.CdTitulo,"+        
					"        (select max(DsLocal) from SISCep X where C.NrCep = X.NrCep) as DsLocal,"+        
					"\t\t(select max(DsUF) from SISCep X where C.NrCep = X.NrCep) as DsUf,"+        
					"        C.DsEndereco,"+        
					"\t\tC.DsNumero,"+        
					"\t\tC.NrCep,"+        
					"\t\tC.DsBairro,"+        
					"\t\tA.VlSaldo,"+        
					"\t\tD.CdBanco,"+        
					stDataBase.isNull()+"(E.CdCarteira,0) as CdCarteira,"+            
					stDataBase.isNull()+"(E.CdVariacaoCarteira,0) as CdVariacaoCarteira,"+  		    
					"\t\tE.CdAgenciaCedente,"+  		    
					"\t\tE.DsDigitoAgencia, "+ 		    
					"       I.DsInstrucao as DsInstrucao1, "+ 		    
					"\t\tJ.DsInstrucao as DsInstrucao2,"+  		    
					"\t\tG.DsInstrucoes,"+  		    
					"\t\tG.VlMoraMes,"+  		    
					stDataBase.isNull()+"(E.DsCarteiraBloq,0) as DsCarteiraBloq,"+               
					stDataBase.substring()+"(E.DsAceiteBloq,1,1) as DsAceiteBloq,"+               
					"\t\tE.DsEspecieBloq,"+  		    
					"\t\tF.DsApelido as DsEspecieDoc,"+  		    
					"\t\tE.CdConvenio,"+  		    
					"\t\tE.InTipoConvenio,"+  		    
					"\t\tE.CdCedente,"+  		    
					"\t\tE.DsDigitoCedente, "+ 		    
					"       DB.DsBanco,"+   		
					"\t\tCF.InTipoDesconto,"+	
					"\t\tCF.VlPErcDesconto,"+	
					"\t\tA.NrRegistroBanco,"+	
					"\t\tA.DsRegistroBanco, "+   	
					"  \t\tC.NrCGCCPF, "+  			
					stDataBase.funcaoProximoDiaUtil("A.CdFilial","A.DtVencimento","N.QtDiasInstrucao1") + 
					" as DataProtesto "+  
					" from GFATITU A "+stDataBase.sqlWithNoLock()+
					" Left Join SISEmpre  B "+stDataBase.sqlWithNoLock()+" on A.CdFilial = B.CdEmpresa "+
					" Left Join SISCli    C "+stDataBase.sqlWithNoLock()+" on A.CdInscricao = C.CdInscricao "+
					" Left Join SISCliFa CF "+stDataBase.sqlWithNoLock()+" on A.CdInscricao = CF.CdInscricao "+
					" Left Join SISPorta  D "+stDataBase.sqlWithNoLock()+" on A.CdPortador = D.CdPortador "+
					" Left Join SISBanco DB "+stDataBase.sqlWithNoLock()+" on D.CdBanco = DB.CdBanco "+
					" Left Join SISConve  E "+stDataBase.sqlWithNoLock()+" on A.CdPortador = E.CdPortador "+
					" Left Join GFAESDoc  F "+stDataBase.sqlWithNoLock()+" on A.CdEspecieDocumento = F.CdEspecieDocumento "+
					" Left Join SISPorCf  G "+stDataBase.sqlWithNoLock()+" on A.CdPortador = G.CdPortador "+
					" Left Join SISCLIIN  H "+stDataBase.sqlWithNoLock()+" on A.CdInscricao = H.CdInscricao and D.CdBanco = H.CdBanco "+
					" Left Join SISInstr  I "+stDataBase.sqlWithNoLock()+" on H.CdInstrucao1 = I.CdInstrucao "+
					" Left Join SISInstr  J "+stDataBase.sqlWithNoLock()+" on H.CdInstrucao2 = J.CdInstrucao "+
					" Left Join SISAGECP  L "+stDataBase.sqlWithNoLock()+" on DB.cdbanco=L.cdbanco and NrCepInicial <= C.NrCep and NrCepFinal >= C.NrCep"+
					" Left Join SISAGENC  M "+stDataBase.sqlWithNoLock()+" on M.CdBanco=L.CdBanco  and M.CdAgencia=L.CdAgencia"+
					" Left Join SISPORCF  N "+stDataBase.sqlWithNoLock()+" ON A.CdPortador = N.CdPortador "+	
					" where A.InPagarReceber = 1 "+
					"   and A.CdFilial = "+cdEmpresa+ 
					"   and A.NrFatura = "+nrFatura+ 
					"   and A.CdParcela ="+cdParcela+ (cdTitulo.trim().isEmpty() ? "" : "   AND A.CdTitulo = '" + cdTitulo.replace("'", "''") + "'");
		}
		// This connection stays open and is closed by the caller; gerarBoleto does it through
		// closeResultSet.
		stConnection stConn = new stConnection();
		return stConn.executaSqlDataBase(sql);
	}

	
	/**
	 * Returns "./boleto/<CdTitulo>.pdf" after a layout is generated, "nolayout" when CdBanco has
	 * no branch, and null when no row is found or anything throws. Example: CdBanco 237 with
	 * CdTitulo "A1" writes endBlo + "A1.pdf" through BradescoControl and returns
	 * "./boleto/A1.pdf".
	 */
	public String gerarBoleto(int cdEmpresa, int nrFatura, int cdParcela, String cdTitulo) {
		ResultSet rs = null;
		try {
			// Must run before any PDF is written, because the file path is built from endBlo. If
			// the config cannot be read, endBlo keeps its previous value.
			getEndBloXML();
			rs = getTituloInformacoesBoleto(cdEmpresa,nrFatura,cdParcela,cdTitulo);
			// Only the first row is used, even if the CEP-range joins or a missing CdTitulo filter
			// yield several rows.
			if (!rs.next()) {
				return null;
			}
			// Some layouts (BrasilControl, ABCControl, DaycovalControl, CaixaControl) also receive
			// cdEmpresa; the others get only the row and the output path.
			if (rs.getInt("CdBanco") == 1) {
				// BANCO BRASIL
				new BrasilControl().gerarBoleto(cdEmpresa, rs,endBlo+ rs.getString("CdTitulo")+ ".pdf");
			} else if (rs.getInt("CdBanco") == 33) {
				// Banco Santander
				new SantanderControl().gerarBoleto(rs,endBlo+ rs.getString("CdTitulo")+ ".pdf");
			} else if (rs.getInt("CdBanco") == 41) {
				// BANRISUL
				new BANRISULControl().gerarBoleto(rs,endBlo+ rs.getString("CdTitulo")+ ".pdf");
			} else if (rs.getInt("CdBanco") == 237) {
				new BradescoControl().gerarBoleto(rs,endBlo+ rs.getString("CdTitulo")+ ".pdf");
			} else if (rs.getInt("CdBanco") == 341) {
				new ItauControl().gerarBoleto(rs,endBlo+ rs.getString("CdTitulo")+ ".pdf");
			} else if (rs.getInt("CdBanco") == 246) {
				new ABCControl().gerarBoleto(cdEmpresa, rs,endBlo+ rs.getString("CdTitulo")+ ".pdf");
			} else if (rs.getInt("CdBanco") == 320) {
				new BICBancoControl().gerarBoleto(rs,endBlo+ rs.getString("CdTitulo")+ ".pdf");
			} else if (rs.getInt("CdBanco") == 399) {
				new HSBCControl().gerarBoleto(rs,endBlo+ rs.getString("CdTitulo")+ ".pdf");
			} else if (rs.getInt("CdBanco") == 637) {
				new SofisaControl().gerarBoleto(rs,endBlo+ rs.getString("CdTitulo")+ ".pdf");
			} else if (rs.getInt("CdBanco") == 653) {
				new IndusvalControl().gerarBoleto(rs,endBlo+ rs.getString("CdTitulo")+ ".pdf");
			} else if (rs.getInt("CdBanco") == 707) {
				new DaycovalControl().gerarBoleto(cdEmpresa, rs,endBlo+ rs.getString("CdTitulo")+ ".pdf");
			} else if (rs.getInt("CdBanco") == 104) {
				new CaixaControl().gerarBoleto(cdEmpresa, rs,endBlo+ rs.getString("CdTitulo")+ ".pdf");
			} else if (rs.getInt("CdBanco") == 748) {
				new SicrediControl().gerarBoleto(rs,endBlo+ rs.getString("CdTitulo")+ ".pdf");
			} else {
				return "nolayout";
			}
			// The returned path is relative and fixed, independent of the directory in endBlo
			// where the file was written.
			return "./boleto/"+ rs.getString("CdTitulo")+ ".pdf";
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs on every exit, including the early returns, so the query's result set and
			// connection are always released.
			closeResultSet(rs);
		}
		return null;
	}

	/**
	 * Takes the statement and connection before closing rs, since JDBC methods called on a closed
	 * ResultSet may throw. A null rs is ignored. SQL errors are printed, not rethrown, so cleanup
	 * never masks the caller's result.
	 */
	private void closeResultSet(ResultSet rs) {
		if (rs == null) return;
		try {
			Statement st = rs.getStatement();
			java.sql.Connection con = st != null ? st.getConnection() : null;
			rs.close();
			if (con != null) con.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Parses the file at stConnection.STCONFIG and reads the text of the first <directory> inside
	 * the first <application>. It makes sure "<dir>/boleto" exists and stores "<dir>/boleto/" in
	 * endBlo. Example: the text " /srv/app " gives endBlo "/srv/app/boleto/". A missing file or
	 * element ends in a printed exception with endBlo unchanged.
	 */
	public void getEndBloXML(){
		try {
			   /* 
			    * Esta classe permite construir uma arvore DOM a partir do arquivo xml
			     */
			DocumentBuilderFactory docBuilderFactory =DocumentBuilderFactory.newInstance();
			// External general and parameter entities are turned off, so parsing the config does
			// not fetch outside content.
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = null;
			docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = null;

			doc = docBuilder.parse(new File(stConnection.STCONFIG));

			// normalize merges adjacent text nodes, so the first child of <directory> holds the
			// whole path string read below.
			doc.getDocumentElement().normalize();
			NodeList application = doc.getElementsByTagName("application");
		    Node applicationNode = application.item(0);
		    // If the first <application> node is not an element, endBlo is left unchanged.
		    if (applicationNode.getNodeType() == Node.ELEMENT_NODE) {
		    	Element applicationElement = (Element) applicationNode;
		    	NodeList directory = applicationElement.getElementsByTagName("directory");
		    	
		    	Element  connectionDirectory  = (Element) directory.item(0);
		    	NodeList textDirectory = connectionDirectory.getChildNodes();
		    	
		    	
		    	//Cria diretório se não existir
				File diretorio = new File(textDirectory.item(0).getNodeValue().trim() + "/boleto");
				// mkdir creates only the last level, so the configured directory itself must
				// already exist; on failure a message is printed and endBlo is still set.
				if(!diretorio.exists()){
					if(diretorio.mkdir())
						System.out.println("\n**Erro Diretorio BOLETO não existe \n Diretorio "+ diretorio.toString() +" criado\n");
					else
						System.out.println("\n**Erro ao criar diretorio: \n"+ diretorio.toString());
			  }
		    	
		    	endBlo = textDirectory.item(0).getNodeValue().trim() + "/boleto/";
		    }
		   
		} catch (Exception e) {
			/* 
		    * Em caso de exceção exibe a mensagem de erro.
			    */
			e.printStackTrace();
			System.out.println("Erro na leitura do xml de configuração de conexão "+ e.getMessage());
			}
		}
}
