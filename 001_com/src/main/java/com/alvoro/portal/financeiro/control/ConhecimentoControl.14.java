package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class ConhecimentoControl {

	/**
	 * When this is true, both methods reuse the stConn set by the caller instead of opening one.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;

	public ArrayList<ConhecimentoModel> getConhecGrafEficienciaEntrega(Date dtEmissaoIni,Date dtEmissaoFim,String nrNotaFiscal,boolean emitidas,boolean recebidas){

		ArrayList<ConhecimentoModel> ConhecList = new ArrayList<ConhecimentoModel>();

		String sql 	  = "";
		String whereax= "";
		String tabela = "";

		stDataBase bd = new stDataBase();

		try {			tabela = bd.criaTabelaTemporaria("dsSituacao VarChar(100) Null, " +
					 										"qtSituacao Integer Null", "");


			sql  = "Insert into "+tabela+" (qtSituacao,dsSituacao)"
								+" Select count(*) as qtSituacao,"
								+"  case when"
								+"  Cast(A.DtEntrega -"
								+"       (CaSe When (Select Max(X.DtAgEndamento) From GTCMOVEN X Where X.CdEmpresa = A.CdEmpresa "
								+"                                                                 and X.NrSeqControle = A.NrSeqControle "
								+"                                                                 and X.DtAgEndamento is not null) is not null"
								+"             THEN (Select Max(X.DtAgEndamento) From GTCMovEn X Where X.CdEmpresa = A.CdEmpresa "
								+"                                                                 and X.NrSeqControle = A.NrSeqControle "
								+"\t\t\t\t\t\t\t\t\t\t\t\t\t                        and X.DtAgEndamento is not null)"
								+"             else "+stDataBase.funcaoCalcDtPrevEntPerc("A","")+" end)"
								+"             as Integer) <= 0 THEN 'No Prazo' else 'Atrasado' end as dsSituacao"
								+"   FROM GTCConhe A   "+stDataBase.sqlWithNoLock()+" "
								+"   left Join GTCManCN B  "+stDataBase.sqlWithNoLock()+" on B.CdEmpresa    = A.CdEmpresa " //LEFT PARA QUANDO O CTRC NÃO ESTÁ EM UM MANIFESTO TAMBÉM SER EXIBIDO
								+"                                                          and  B.NrSeqControle = A.NrSeqControle "
								+"                                    \t\t\t\t\t\t\t\tand (B.InSituacao    = 0 or B.InSituacao is null) "
								+"   left Join GTCMan   C  "+stDataBase.sqlWithNoLock()+" on C.NrManifesto    = B.NrManifesto "
								+"                                    \t\t\t\t\t\t\t\tand (C.InSituacao    = 0 or C.InSituacao is null) "
								+" Where (A.InConhecimento is null or A.InConhecimento = 0)";

			if (dtEmissaoIni != null){
				sql += " AND A.DtEmissao >= "+stDataBase.dataSql(dtEmissaoIni);
			}

			if (dtEmissaoFim != null){
				sql += " AND A.DtEmissao <= "+stDataBase.dataSql(dtEmissaoFim);
			}

			// nrNotaFiscal must not be null. A non-numeric value adds 1 = 0, which returns no
			// rows.
			if (!nrNotaFiscal.equals("")) {
				// only numeric invoice numbers go into the SQL text
				if (nrNotaFiscal.trim().matches("\\d+"))
					sql += " AND A.NrNotaFiscal = "+nrNotaFiscal.trim();
				else
					sql += " AND 1 = 0";
			}

			if (emitidas){
				if (!whereax.equals(""))
					whereax += " or ";

				// substring(1, 8) takes the seven characters at positions 1 to 7 as a LIKE prefix
				// and throws if the inscription is shorter than 8 characters.
				whereax += "  (A.CdRemetente = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' or "
					+ "     (A.CdRemetente like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(1, 8)+"%' and exists(select * from SISWEBUSU where CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' and InConPrefixoCNPJ = 1)) or"
					+ "     A.CdRemetente in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id where X.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"'))";
				

			}

			// With neither flag set, this falls back to the recipient filter, so whereax is never
			// empty and the AND ( ) added below always has a condition.
			if (recebidas || whereax.equals("")){
				if (!whereax.equals(""))
					whereax += " or ";

				// substring(1, 8) takes the seven characters at positions 1 to 7 as a LIKE prefix
				// and throws if the inscription is shorter than 8 characters.
				whereax += " (A.CdDestinatario = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' or "
					 + " (A.CdDestinatario like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(1, 8)+"%' "
					 + "  and exists(select * from SISWEBUSU where CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' "
					 +"                                       and InConPrefixoCNPJ = 1)) or "
					 + "  A.CdDestinatario in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id "
					 +"                         where X.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')"+")";


			}

			sql += " AND  ("+whereax+")";
			// The insert stores one count per document group. The select from the temp table then
			// sums these counts per situation.
			sql += "Group By A.NrDoctoFiscal,         A.CdEmpresa,         A.NrSeqControle,          A.DtEntrega,"+
			    	 								stDataBase.funcaoCalcDtPrevEntPerc("A","");

			// When superConnection is true, the caller must already have set stConn, or the next
			// line throws.
			if (!superConnection)
				stConn = new stConnection();

			stConn.updateSqlDataBase(sql);

			System.out.println(sql);

			ResultSet rs = stConn.executaSqlDataBase("select dsSituacao,sum(qtSituacao) as qtSituacao from "+tabela+" Group By dsSituacao");

			try {
				while (rs.next()){
					ConhecList.add(new ConhecimentoModel(rs.getString("dsSituacao"),rs.getInt("qtSituacao")));
				}

				rs.getStatement().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally{
			// The temp table is dropped even when an error reaches the caller.
			bd.deletaTabelaTemporaria(tabela);

		}

		return ConhecList;

	}

	public ArrayList<ConhecimentoModel> getGraficoConhecSituacao(Date dtEmissaoIni,Date dtEmissaoFim,String nrNotaFiscal,boolean emitidas,boolean recebidas){

		ArrayList<ConhecimentoModel>  Conhec = new ArrayList<ConhecimentoModel>();

		String sql 	  = "";
		String whereax= "";
		String tabela = "";

		stDataBase bd = new stDataBase();

		try {
			if (!superConnection)
				stConn = new stConnection();

			ResultSet rs     = stConn.executaSqlDataBase("select CdOcorrenciaEmiConh from EXPCFG");
			// -1 is kept when EXPCFG has no row, so that CASE branch matches nothing.
			int cdOcorrenciaEmiConh = -1;
			if (rs.next())
				cdOcorrenciaEmiConh = rs.getInt("CdOcorrenciaEmiConh");
			rs.getStatement().close();

			rs = stConn.executaSqlDataBase("select CdHistoricoEntrega from GTCHisEn where InGerarBO = 1");
			String cdsHistEntrega = "";
			int cont = 0;
			while (rs.next()){
				int cod = rs.getInt("CdHistoricoEntrega");
				// Only positive codes are joined. For example, codes 3 and 7 give "3,7".
				if (cod > 0){
					if (cont > 0)
						cdsHistEntrega+= ",";
					cdsHistEntrega+= cod;
				}
				cont++;
			}
			rs.getStatement().close();

			// -1 keeps the IN list from being empty when no code qualifies.
			if (cdsHistEntrega.trim().equals(""))
				cdsHistEntrega = "-1";

			rs = stConn.executaSqlDataBase("select CdOcorrenciaRomInsCN from CCECFG");
			int CdOcorrenciaRomInsCN = -1;
			if (rs.next())
				CdOcorrenciaRomInsCN = rs.getInt("CdOcorrenciaRomInsCN");
			rs.getStatement().close();

			tabela = bd.criaTabelaTemporaria("dsSituacao VarChar(100) Null, " +
																	  	"qtSituacao Integer Null", "");

			// WHEN order sets priority. An emission occurrence beats B.O., B.O. beats a delivery
			// date, and a delivery date beats 'Em Entregas'.
			String sqlCase = "  case     when CdOcorrencia =  "+cdOcorrenciaEmiConh+" then 'Emitidos' " +
											"\t\twhen CdOcorrencia in ("+cdsHistEntrega+") then 'Em B.O.' " +
			/*DATA DE ENTREGA*/"\t\twhen B.DtEntrega       is  not null then 'Entregues' "+
											"\t\twhen CdOcorrencia =  "+CdOcorrenciaRomInsCN+" then 'Em Entregas' "+
											"\t\telse 'Em Trânsito' "+
							 "\tend ";

			sql = "Insert into "+tabela+" (qtSituacao, dsSituacao) ";



			sql += "select count(*) as qtSituacao, "+sqlCase+" as dsSituacao " +
					 " from gtcmoven A "+
					 " Left Join GTCConhe B on A.CdEmpresa = B.CdEmpresa and A.NrSeqControle = B.NrSeqControle "+
					 " where A.CdSequencia = (select max(cdSequencia) from gtcmoven aa where aa.CdEmpresa = A.CdEmpresa AND aa.NrSeqControle = A.NrSeqControle) ";

			if (dtEmissaoIni != null)
				sql += " AND B.DtEmissao >= "+stDataBase.dataSql(dtEmissaoIni);

			if (dtEmissaoFim != null)
				sql += " AND B.DtEmissao <= "+stDataBase.dataSql(dtEmissaoFim);

			// nrNotaFiscal must not be null. A non-numeric value adds 1 = 0, which returns no
			// rows.
			if (!nrNotaFiscal.equals("")) {
				// only numeric invoice numbers go into the SQL text
				if (nrNotaFiscal.trim().matches("\\d+"))
					sql += " AND B.NrNotaFiscal = "+nrNotaFiscal.trim();
				else
					sql += " AND 1 = 0";
			}

			if (emitidas){
				if (!whereax.equals(""))
					whereax += " or ";

				whereax += "  (B.CdRemetente = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' or "
					+ "     (B.CdRemetente like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(1, 8)+"%' and exists(select * from SISWEBUSU where CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' and InConPrefixoCNPJ = 1)) or"
					+ "     B.CdRemetente in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id where X.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"'))";
			}

			if (recebidas || whereax.equals("")){
				if (!whereax.equals(""))
					whereax += " or ";

				whereax += " (B.CdDestinatario = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' or "
					 + " (B.CdDestinatario like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(1, 8)+"%' "
					 + "  and exists(select * from SISWEBUSU where CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' "
					 +"                                       and InConPrefixoCNPJ = 1)) or "
					 + "  B.CdDestinatario in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id "
					 +"                         where X.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')"+")";

			}

			sql += " AND  ("+whereax+")";

			// The CASE expression is repeated so grouping matches the selected dsSituacao.
			// DtEntrega splits groups further, and the outer sum merges them.
			sql += " Group By B.DtEntrega, "+sqlCase;

			stConn.updateSqlDataBase(sql);

			System.out.println(sql);

			rs = stConn.executaSqlDataBase("select dsSituacao,sum(qtSituacao) as qtSituacao from "+tabela+" Group By dsSituacao");
			while (rs.next()){
				Conhec.add(new ConhecimentoModel(rs.getString("dsSituacao"),rs.getInt("qtSituacao")));
			}
			rs.getStatement().close();

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			bd.deletaTabelaTemporaria(tabela);

		}

		System.out.println(Conhec);

		return Conhec;

	}

}
