package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class ConhecimentoControl {

	public boolean superConnection = false;

	public stConnection stConn = null;

	public ArrayList<ConhecimentoModel> getConhecGrafEficienciaEntrega(Date dtEmissaoIni, Date dtEmissaoFim, boolean emitidas,
			boolean recebidas, boolean pagos, String cdRemetente, String cdDestinatario, boolean entregue, boolean naoEntregue,
			String nrDoctoFiscal, String nrFatura) {
		ArrayList<ConhecimentoModel> ConhecList = new ArrayList<>();
		String whereax = "";

		String tabela = "";
		UsuarioControl stUserCtrl = new UsuarioControl();
		UsuarioModel stUser = stUserCtrl.ReturnUser();

		stDataBase bd = new stDataBase();
		try {
			if (!superConnection) {
				stConn = new stConnection();
			}

			tabela = bd.criaTabelaTemporaria("dsSituacao VarChar(100) Null, qtSituacao Integer Null", "");

			String sql = "Insert into " + tabela + " (dsSituacao)" + " SELECT " +
					"  CASE WHEN " + stDataBase.isNull() + "("
					+ stDataBase.funcaoCalcNrDiasAtraso("1,A.CdEmpresa,A.NrSeqControle,A.DtEmissao,A.DtEntrega,''")
					+ ",0) <= 0 THEN 'No Prazo' "
					+ "       ELSE 'Atrasado' "
					+ "  END AS dsSituacao "
					+ " FROM GTCConhe A   " + stDataBase.sqlWithNoLock() + " "
					+ " INNER JOIN GTCNfCon B " + stDataBase.sqlWithNoLock()
					+ " ON B.CdEmpresa = A.CdEmpresa AND B.NrSeqControle = A.NrSeqControle "
					+ " LEFT JOIN GTCFATIT C " + stDataBase.sqlWithNoLock() + " ON (C.CdEmpresaConhec = A.CdEmpresa) AND (C.NrSeqControle = A.NrSeqControle) "
					+ " Where (A.InConhecimento is null or A.InConhecimento = 0) ";

			if (dtEmissaoIni != null) {
				sql += " AND A.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
			}
			if (dtEmissaoFim != null) {
				sql += " AND A.DtEmissao <= " + stDataBase.dataSql(dtEmissaoFim);
			}
			if (nrDoctoFiscal != null && !nrDoctoFiscal.trim().equals("")) {
				sql += " AND A.NrDoctoFiscal = " + Long.parseLong(nrDoctoFiscal.trim());
			}
			if (nrFatura != null && !nrFatura.trim().equals("")) {
				sql += " AND C.CdFatura = " + Long.parseLong(nrFatura.trim());
			}
			if ((!entregue) || (!naoEntregue)) {
				if (entregue) {
					sql += " AND A.DtEntrega is not null ";
				} else {
					sql += " AND A.DtEntrega is null ";
				}
			}
			if (cdRemetente != null && !cdRemetente.trim().equals("")) {
				sql += " AND A.CdRemetente = '" + cdRemetente.replace("'", "''") + "'";
			}
			if (cdDestinatario != null && !cdDestinatario.trim().equals("")) {
				sql += " AND A.CdDestinatario = '" + cdDestinatario.replace("'", "''") + "'";
			}
			if (emitidas && stUser.getInPermTodosCNPJ() != 1) {
				if (!whereax.equals("")) {
					whereax += " or ";
				}
				whereax += "(A.CdRemetente = '" + stUser.getCdInscricao() + "')";
				if (stUser.getInConPrefixoCNPJ() == 1) {
					whereax += " or  ( A.CdRemetente like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
				}
				whereax += stUserCtrl.getSisUsuClSql("A.CdRemetente", "or");
			}

			if (recebidas && stUser.getInPermTodosCNPJ() != 1) {
				if (!whereax.equals("")) {
					whereax += " or ";
				}
				whereax += "( A.CdDestinatario = '" + stUser.getCdInscricao() + "')";
				if (stUser.getInConPrefixoCNPJ() == 1) {
					whereax += " or  ( A.CdDestinatario like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
				}
				whereax += stUserCtrl.getSisUsuClSql("A.CdDestinatario", "or");
			}

			if (pagos && stUser.getInPermTodosCNPJ() != 1) {
				if (!whereax.equals("")) {
					whereax += " or ";
				}
				whereax += "( A.CdConsignatario = '" + stUser.getCdInscricao() + "')";
				if (stUser.getInConPrefixoCNPJ() == 1) {
					whereax += " or  ( A.CdConsignatario like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
				}
				whereax += stUserCtrl.getSisUsuClSql("A.CdConsignatario", "or");
			}

			if (!whereax.equals("")) {
				sql += " AND  (" + whereax + ")";
			}

			stConn.updateSqlDataBase(sql);

			ResultSet rs = stConn.executaSqlDataBase("select dsSituacao,count(dssituacao) as qtSituacao from " + tabela
					+ " Group By dsSituacao");
			try {
				while (rs.next()) {
					ConhecList.add(new ConhecimentoModel(rs.getString("dsSituacao"), rs.getInt("qtSituacao")));
				}
				if (rs != null) {
					rs.getStatement().close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bd.deletaTabelaTemporaria(tabela);
		}
		return ConhecList;
	}
	
	public ArrayList<ConhecimentoModel> getGraficoConhecSituacao(Date dtEmissaoIni, Date dtEmissaoFim, boolean emitidas, boolean recebidas,
		boolean pagos, String cdRemetente, String cdDestinatario, boolean entregue, boolean naoEntregue, String nrDoctoFiscal, String nrFatura) {

		UsuarioControl stUserCtrl = new UsuarioControl();
		UsuarioModel stUser = stUserCtrl.ReturnUser();

		ArrayList<ConhecimentoModel> Conhec = new ArrayList<>();
		String whereax = "";

		String tabela = null;
		stDataBase bd = new stDataBase();
		try {
			if (!superConnection) {
				stConn = new stConnection();
			}

			ResultSet rs = stConn.executaSqlDataBase("select CdOcorrenciaEmiConh from EXPCFG");
			int cdOcorrenciaEmiConh = -1;
			if (rs.next()) {
				cdOcorrenciaEmiConh = rs.getInt("CdOcorrenciaEmiConh");
			}
			rs.getStatement().close();

			rs = stConn.executaSqlDataBase("select CdHistoricoEntrega from GTCHisEn where InGerarBO = 1");
			String cdsHistEntrega = "";
			int cont = 0;
			while (rs.next()) {
				int cod = rs.getInt("CdHistoricoEntrega");
				if (cod > 0) {
					if (cont > 0) {
						cdsHistEntrega += ",";
					}
					cdsHistEntrega += String.valueOf(cod);
				}
				cont++;
			}
			if (rs != null) {
				rs.getStatement().close();
			}

			if (cdsHistEntrega.trim().equals("")) {
				cdsHistEntrega = "-1";
			}

			rs = stConn.executaSqlDataBase("select CdOcorrenciaRomInsCN from CCECFG");
			int CdOcorrenciaRomInsCN = -1;
			if (rs.next()) {
				CdOcorrenciaRomInsCN = rs.getInt("CdOcorrenciaRomInsCN");
			}
			if (rs != null) {
				rs.getStatement().close();
			}

			tabela = bd.criaTabelaTemporaria("dsSituacao VarChar(100) Null, qtSituacao Integer Null", "");

			String sqlCase = "  case "
				+ "      when CdOcorrencia =  " + cdOcorrenciaEmiConh + " then 'Emitidos' "
				+ "      when CdOcorrencia in (" + cdsHistEntrega + ") then 'Em B.O.' "
				+ "      when B.DtEntrega is  not null then 'Entregues' "
				+ "      when CdOcorrencia =  " + CdOcorrenciaRomInsCN + "    then 'Em Entregas' "
				+ "    else 'Em Trânsito' " + "\tend ";

			String sql = "Insert into " + tabela + " (qtSituacao, dsSituacao) ";
			sql += "select count(*) as qtSituacao, " + sqlCase + " as dsSituacao "
					+ " from GTCConhe B " + " LEFT JOIN gtcmoven A "
					+ stDataBase.sqlWithNoLock() + " ON B.CdEmpresa = A.CdEmpresa AND B.nrSeqControle = A.nrSeqControle  "
					+ "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t "
					+ " INNER JOIN GTCNfCon C "
					+ stDataBase.sqlWithNoLock() + " ON C.CdEmpresa = B.CdEmpresa AND C.NrSeqControle = B.NrSeqControle "
					+ " LEFT JOIN GTCFATIT D "
					+ stDataBase.sqlWithNoLock() + " ON (D.CdEmpresaConhec = B.CdEmpresa) AND (D.NrSeqControle = B.NrSeqControle) "

					+ " where  (B.InConhecimento is null or B.InConhecimento = 0) "
					+ "        AND A.cdSequencia = (SELECT max(cdSequencia) FROM gtcmoven aa WHERE aa.CdEmpresa = A.CdEmpresa AND aa.NrSeqControle = A.NrSeqControle) ";

			if (dtEmissaoIni != null) {
				sql += " AND B.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
			}
			if (dtEmissaoFim != null) {
				sql += " AND B.DtEmissao <= " + stDataBase.dataSql(dtEmissaoFim);
			}
			if (nrDoctoFiscal != null && !nrDoctoFiscal.trim().equals("")) {
				sql += " AND B.NrDoctoFiscal = " + Long.parseLong(nrDoctoFiscal.trim());
			}
			if (nrFatura != null && !nrFatura.trim().equals("")) {
				sql += " AND D.CdFatura = " + Long.parseLong(nrFatura.trim());
			}
			if (!entregue || !naoEntregue) {
				if (entregue) {
					sql += " AND B.DtEntrega is not null ";
				} else {
					sql += " AND B.DtEntrega is null ";
				}
			}
			if (cdRemetente != null && !cdRemetente.trim().equals("")) {
				sql += " AND B.CdRemetente = '" + cdRemetente.replace("'", "''") + "'";
			}
			if (cdDestinatario != null && !cdDestinatario.trim().equals("")) {
				sql += " AND B.CdDestinatario = '" + cdDestinatario.replace("'", "''") + "'";
			}

			if (emitidas) {
				if (stUser.getInPermTodosCNPJ() != 1) {
					if (!whereax.equals("")) {
						whereax += " or ";
					}
					whereax += "(B.CdRemetente = '" + stUser.getCdInscricao() + "')";
					if (stUser.getInConPrefixoCNPJ() == 1) {
						whereax += " or  (B.CdRemetente like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
					}
					whereax += stUserCtrl.getSisUsuClSql("B.CdRemetente", "or");
				}
			}
			if (recebidas && stUser.getInPermTodosCNPJ() != 1) {
				if (!whereax.equals("")) {
					whereax += " or ";
				}
				whereax += "(B.CdDestinatario = '" + stUser.getCdInscricao() + "')";
				if (stUser.getInConPrefixoCNPJ() == 1) {
					whereax += " or  (B.CdDestinatario like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
				}
				whereax += stUserCtrl.getSisUsuClSql("B.CdDestinatario", "or");
			}

			if (pagos && stUser.getInPermTodosCNPJ() != 1) {
				if (!whereax.equals("")) {
					whereax += " or ";
				}
				whereax += "(B.CdConsignatario = '" + stUser.getCdInscricao() + "')";
				if (stUser.getInConPrefixoCNPJ() == 1) {
					whereax += " or  (B.CdConsignatario like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
				}
				whereax += stUserCtrl.getSisUsuClSql("B.CdConsignatario", "or");
			}

			if (!whereax.equals("")) {
				sql += " AND  (" + whereax + ")";
			}

			sql += " Group By B.DtEntrega, " + sqlCase;

			stConn.updateSqlDataBase(sql);

			rs = stConn.executaSqlDataBase("select dsSituacao,sum(qtSituacao) as qtSituacao from " + tabela + " Group By dsSituacao");

			while (rs.next()) {
				Conhec.add(new ConhecimentoModel(rs.getString("dsSituacao"), rs.getInt("qtSituacao")));
			}
			if (rs != null) {
				rs.getStatement().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (tabela != null) {
				bd.deletaTabelaTemporaria(tabela);
			}
		}
		return Conhec;
	}
	
	}
