/*
 * Creates and reads cover letters that list delivery receipts: a CCECCE header numbered per
 * empresa, plus CCECCEIT items naming documents. insertCceCce takes the next protocol number and
 * writes the header and then its items. getCceCce reads them back, joined to GTCCONHE and SISTDF.
 * gerarChaveRelatorio encrypts the ids into a key that getHtmlReport decrypts to render the
 * letter. Helpers receive this instance's connection, so one connection serves a whole operation
 * and only the outermost call closes it.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.CceCceItModel;
import com.alvoro.portal.financeiro.model.CceCceModel;
import com.alvoro.portal.financeiro.model.SisEmpreModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stCriptografia;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stString;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class CceCceControl {

	/**
	 * Set only by the sharing constructor. When true, methods use stConn as given and never open
	 * or close it, so the owner must keep it open across calls.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	public CceCceControl() { }	
	public CceCceControl(stConnection sharedConnection) {
		stConn = sharedConnection;
		superConnection = true;
	}
	
	/**
	 * The null-replacement function turns an empty table's NULL maximum into 0, so the first
	 * protocol for an empresa is 1; a maximum of 41 gives 42. Errors are logged and return 0.
	 */
	public int getNrNextProtocolo(int cdEmpresa) {
		String sql = " SELECT  "+stDataBase.isNull()+"(max(CdProtocolo),0)+1 as CdProtocolo from CCECCE "+stDataBase.sqlWithNoLock()+" WHERE CdEmpresa = " + cdEmpresa;
		try {
			if (!superConnection) 
				stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (!rs.next())
				return 0;
			return rs.getInt("CdProtocolo");
		}catch(Exception e) {
			e.printStackTrace();
			System.out.println("Errro getNrNextProtocolo: "+e.getMessage());
			return 0;
		}
		finally {
			if (!superConnection) 
				stConn.closeConnection();
		}
	}
	public int insertCceCce(CceCceModel cce) {
		UsuarioModel usr = new UsuarioControl().ReturnUser();
		try {
			if (!superConnection) 
				stConn = new stConnection();
	
			// Built over this connection so the helper neither opens nor closes one of its own,
			// and the number read and the inserts share a connection.
			int nrProtocolo = new CceCceControl(stConn).getNrNextProtocolo(cce.getCdEmpresa());
			
			String sql = " INSERT INTO CCECCE ";
			sql += " 		(CdEmpresa, ";
			sql += " 		 CdProtocolo,";
			sql += " 		 CdEmpresaDestino,";
			sql += " 		 DtEmissao,";
			sql += " 		 HrEmissao,";
			sql += " 		 DtCadastro,";
			sql += " 		 DsObservacao,";
			sql += " 		 DsUsuario )";
			sql += " VALUES  ("+cce.getCdEmpresa()+",";
			sql += " 		  "+nrProtocolo+",";
			sql += " 		  '"+cce.getCdEmpresaDestino()+"',";
			sql += " 		  "+stDataBase.dataSql(new Date())+",";
			sql += " 		  "+stDataBase.dataHoraSql(new Date())+",";
			sql += " 		  "+stDataBase.dataHoraSql(new Date())+",";
			// Single quotes are doubled to keep the text a valid SQL literal. A null observation
			// becomes the text null through String.valueOf.
			sql += " 		  '"+String.valueOf(cce.getDsObservacao()).replace("'", "''")+"',";
			sql += " 		  'WEB ("+usr.getId()+")'";
			sql += " 		  )";
			
			// Items are written only when the header insert reports 1; otherwise -1 is returned.
			// The item inserts' counts are not examined, so the protocol number is returned once
			// the header is in.
			if (stConn.updateSqlDataBase(sql)==1) {
				ArrayList<CceCceItModel> arr = cce.getCceIt();
				for (int i=0; i<arr.size();i++) {
					CceCceItModel it = arr.get(i);
					// Items are inserted in list order; index 2 gives the sequence literal '21'
					// and index 12 gives '121'.
					sql = " INSERT INTO CCECCEIT ";
					sql += " 		(CdEmpresa, ";
					sql += " 		 CdProtocolo,";
					sql += " 		 CdSequencia,";
					sql += " 		 CdEmpresaConhec,";
					sql += " 		 NrSeqControle,";
					sql += " 		 InSituacao,";
					sql += " 		 DtEntrega)";
					sql += " VALUES  ( "+cce.getCdEmpresa()+",";
					sql += " 		   "+nrProtocolo+",";
					// sequence is the item index followed by the digit 1
					sql += " 		  '"+i+"1',";
					sql += " 		   "+it.getCdEmpresaConhec()+",";
					sql += " 		   "+it.getNrSeqControle()+",";
					sql += " 		   "+it.getIsSituacao()+",";
					sql += " 		   "+stDataBase.dataSql(it.getDtEntrega())+")";
					stConn.updateSqlDataBase(sql);
				}
				return nrProtocolo;
			}
			else {				
				return -1;
			}
		}catch(Exception e) {
			e.printStackTrace();
			System.out.println("Erro insertCceCce: "+e.getMessage());
			return 0;
		}
		finally {
			if (!superConnection) 
				stConn.closeConnection();
		}
	}
	/**
	 * Returns null when no header matches, otherwise the header with its item list, which may be
	 * empty. On an exception the model built so far is returned, so a failing item query leaves a
	 * header whose items were never set.
	 */
	public CceCceModel getCceCce(int cdEmpresa,int cdProtocolo) {
		CceCceModel cce = null;
		try {
			if (!superConnection) 
				stConn = new stConnection();
	
			String sql = " SELECT 		   A.CdEmpresa, " + 
					"	   A.CdProtocolo," + 
					"	       A.CdEmpresaDestino, " + 
					"       A.DtEmissao, " + 
					"       A.DsObservacao, " + 
					"		   A.DsUsuario  " + 
					"FROM CCECCE A " +stDataBase.sqlWithNoLock() +" "+ 
					"WHERE A.CdEmpresa = " + cdEmpresa + " " + 
					"AND A.CdProtocolo = " + cdProtocolo; 
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (rs.next()) {
				cce = new CceCceModel();
				cce.setCdEmpresa(rs.getInt("CdEmpresa"));
				cce.setCdProtocolo(rs.getInt("CdProtocolo"));

				cce.setCdEmpresaDestino(rs.getInt("CdEmpresaDestino"));
				cce.setDtEmissao(rs.getTimestamp("DtEmissao"));
				cce.setDsObservacao(rs.getString("DsObservacao"));
				cce.setDsUsuario(rs.getString("DsUsuario"));
				
				ArrayList<CceCceItModel> arrIt = new ArrayList<>();
				// Left joins keep items whose document or document type has no row; those missing
				// numeric columns read as 0 and DsTpDoctoFiscal as null.
				String sqlIt = " SELECT " + 
						"    A.CdEmpresa," + 
						"    A.CdProtocolo," + 
						"    A.CdSequencia," + 
						"    A.CdEmpresaConhec," + 
						"    A.NrSeqControle," + 
						"    A.InSituacao," + 
						"    A.DtEntrega," + 
						"    B.CdTpDoctoFiscal," + 
						"    B.NrDoctoFiscal," + 
						"    C.DsTpDoctoFiscal"+
						" FROM CCECCEIT A " +stDataBase.sqlWithNoLock()+" "+ 
						"LEFT JOIN GTCCONHE B " +stDataBase.sqlWithNoLock()+" "+
						"ON A.CdEmpresaConhec = B.CdEmpresa " + 
						"and A.NrSeqControle = B.NrSeqControle " + 
						"LEFT JOIN SISTDF C " +stDataBase.sqlWithNoLock()+" "+
						"ON C.CdTpDoctoFiscal = B.CdTpDoctoFiscal " + 
						"WHERE A.CdEmpresa = " + cdEmpresa +" "+
						"AND A.CdProtocolo = " + cdProtocolo;
				ResultSet rsIt = stConn.executaSqlDataBase(sqlIt);
				while(rsIt.next()) {
					CceCceItModel it = new CceCceItModel();
					it.setCdEmpresa(rsIt.getInt("CdEmpresa"));
					it.setCdProtocolo(rsIt.getInt("CdProtocolo"));
					it.setCdSequencia(rsIt.getInt("CdSequencia"));
					it.setCdEmpresaConhec(rsIt.getInt("CdEmpresaConhec"));
					it.setNrSeqControle(rsIt.getInt("NrSeqControle"));
					it.setIsSituacao(rsIt.getInt("InSituacao"));
					it.setDtEntrega(rsIt.getTimestamp("DtEntrega"));
					it.setCdTpDoctoFiscal(rsIt.getInt("CdTpDoctoFiscal"));
					it.setDsTpDoctoFiscal(rsIt.getString("DsTpDoctoFiscal"));
					it.setNrDoctoFiscal(rsIt.getInt("NrDoctoFiscal"));
					arrIt.add(it);
				}
				cce.setCceIt(arrIt);
			}
			return cce;
		}catch(Exception e) {
			e.printStackTrace();
			System.out.println("Erro getCceCce: "+e.getMessage());
			return cce;
		}
		finally {
			if (!superConnection) 
				stConn.closeConnection();
		}
	}
	/**
	 * Encrypts text such as 1;42 for empresa 1 and protocol 42. getHtmlReport splits the decrypted
	 * text on the same semicolon.
	 */
	public String gerarChaveRelatorio(int cdEmpresa,int cdProtocolo) throws Exception {
		return new stCriptografia().criptografaInform(cdEmpresa+";"+cdProtocolo);
	}
	/**
	 * Ampersands are replaced first so the entities added by the later replacements are not
	 * escaped again. Null becomes the text null.
	 */
	private static String escapeHtml(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	/**
	 * Produces table rows only, with no enclosing table element. If any step throws, it returns
	 * the rows accumulated so far.
	 */
	public String getHtmlReport(String hex) {
		int cdEmpresa = 0;
		int cdProtocolo = 0;
		try {
			String[] temp = stCriptografia.decrypt("CHANGE_ME_KEY", stCriptografia.hexToBytes(hex)).split(";");
			cdEmpresa = Integer.valueOf(temp[0]);
			cdProtocolo = Integer.valueOf(temp[1]);
		}catch(Exception e) {}
		String html = "";
		try {
			if (!superConnection) 
				stConn = new stConnection();
	
			CceCceModel cce = new CceCceControl(stConn).getCceCce(cdEmpresa,cdProtocolo);
			// Only the first company returned for each code is used. An empty list throws and ends
			// the report.
			SisEmpreModel empRem = new SisEmpreControl(stConn).getSisEmpreList(cce.getCdEmpresa()).get(0);
			SisEmpreModel empDes = new SisEmpreControl(stConn).getSisEmpreList(cce.getCdEmpresaDestino()).get(0);
			
			html += "<tr><td><b>"+empRem.getDsEmpresa()+"</b><td></tr>";
			html += "<tr><td>"+empRem.getDsEndereco()+", "+empRem.getNrCep()+"<td></tr>";
			html += "<tr><td>Fone: "+empRem.getNrTelefone()+"    Fax: "+empRem.getNrFax()+"<td></tr>";
			html += "<tr><td>CNPJ: "+empRem.getNrCgcCpf()+"    I.E.: "+empRem.getNrInscrEstadual()+"<td></tr>";
			html += "<tr><td>&nbsp;<td></tr>";
			html += "<tr><td>&nbsp;<td></tr>";
			html += "<tr><td>&nbsp;<td></tr>";
			html += "<tr><td>À,<td></tr>";
			html += "<tr><td>"+empDes.getDsEmpresa()+"<td></tr>";
			html += "<tr><td>&nbsp;<td></tr>";
			html += "<tr><td>&nbsp;<td></tr>";
			html += "<tr><td>Prezados Senhores:<td></tr>";
			Date ini = null;
			Date fin = null;
			ArrayList<CceCceItModel> arr = cce.getCceIt();
			int y = 0;
			// Item entries are gathered separately because the period sentence written before them
			// needs the earliest and latest dates, which are known only after the loop.
			String auxHtml = "";
			auxHtml += "<tr><td><table><tr><td>";
			for (int i=0; i<arr.size(); i++) {
				// Tracks the minimum and maximum DtEntrega; for days 10, 5 and 12 of one month,
				// ini ends at 5 and fin at 12.
				if (i==0) {
					ini = arr.get(i).getDtEntrega();
					fin = arr.get(i).getDtEntrega();
				}
				else {
					if (ini.after(arr.get(i).getDtEntrega()))
						ini = arr.get(i).getDtEntrega();
					if (fin.before(arr.get(i).getDtEntrega()))
						fin = arr.get(i).getDtEntrega();
				}
				if (i>0)
					auxHtml += ", ";
				// Six entries go on each line. After the sixth entry y is 6, so the seventh is
				// preceded by the comma and then a line break, and y restarts at 0.
				if (y==6) {
					auxHtml += "<br>";
					y = 0;
				}
				auxHtml += stString.addZeroEsquerda(3, String.valueOf(arr.get(i).getCdEmpresaConhec()))+ " - "+
						   stString.addZeroEsquerda(6, String.valueOf(arr.get(i).getNrDoctoFiscal()));
				y++;
			}
			auxHtml += "</td></tr></table></tr></td>";
			html += "<tr><td>Abaixo relacionamos os comprovantes de entregas referentes ao período de "
					+stDataBase.dataBr(ini)+" a "+stDataBase.dataBr(fin)+", que ora estamos encaminhando:<td></tr>";
			html += auxHtml;
			html += "<tr><td>Observação:<td></tr>";
			html += "<tr><td>"+escapeHtml(cce.getDsObservacao())+"<td></tr>";
			html += "<tr><td>&nbsp;<td></tr>";
			html += "<tr><td>&nbsp;<td></tr>";
			html += "<tr><td>&nbsp;<td></tr>";
			html += "<tr><td>Gentileza acusar o recebimento,<td></tr>";
			html += "<tr><td>&nbsp;<td></tr>";
			html += "<tr><td>&nbsp;<td></tr>";
			html += "<tr><td>&nbsp;<td></tr>";
			html += "<tr><td>Atenciosamente<td></tr>";
			html += "<tr><td>&nbsp;<td></tr>";
			html += "<tr><td>&nbsp;<td></tr>";
			html += "<tr><td>Data______/______/_________ Ass. Resp:_______________________________________________________<td></tr>";
			return html;
		}catch(Exception e) {
			e.printStackTrace();
			System.out.println("Errro getHtmlReport: "+e.getMessage());
			return html;
		}
		finally {
			if (!superConnection) 
				stConn.closeConnection();
		}
	}
}
