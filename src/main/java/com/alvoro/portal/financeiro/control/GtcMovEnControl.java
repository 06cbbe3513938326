/*
 * Reads and writes GTCMOVEN rows for one CdEmpresa and NrSeqControle pair through an stConnection.
 * Built with the stConnection constructor, every method uses the caller's connection and leaves it
 * open; otherwise each public method opens its own connection and closes it in finally.
 * getGtcMovEnList lists movements joined to GTCHISEN, optionally inside the user's day window, and
 * getInManifesto reads GTCCONHE.InManifesto. insertGtcMovEn runs a chain of checks, each running
 * only while no earlier one has failed, then inserts the movement and may update GTCCONHE,
 * CCEROMIT and GTCCONIA. Failures come back as returned values or message strings rather than
 * thrown exceptions.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.GtcMovEnModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class GtcMovEnControl {

	/**
	 * True only through the stConnection constructor; while true no method creates or closes
	 * stConn, so the caller owns its lifetime.
	 */
	public boolean superConnection = false;
	/**
	 * When superConnection is false, every public call overwrites this with a fresh connection and
	 * closes it on exit.
	 */
	public stConnection stConn = null;
	/** The user that insertGtcMovEn writes to GTCMOVEN; null means the portal's logged-in user. */
	public String dsUsuario = null;

	public GtcMovEnControl() {
	}

	/**
	 * The given connection is shared by all calls and is never closed here; the caller must close
	 * it.
	 */
	public GtcMovEnControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}

	/**
	 * Returns movements ordered by DtMovimento, never null; on an exception the rows read so far
	 * are returned.
	 */
	public ArrayList<GtcMovEnModel> getGtcMovEnList(int cdEmpresa, int nrSeqControle) {

		ArrayList<GtcMovEnModel> gtcMovEnList = new ArrayList<GtcMovEnModel>();

		// Limita intervalo de datas
		int qtMaxDiasHistRastr = 0;
		// Without valid access the limit stays 0, which turns the date filter off.
		if (new UsuarioControl().validateAccess())
			qtMaxDiasHistRastr = new UsuarioControl().ReturnUser().getQtMaxDiasHistRastr();
		// The window is symmetric around now: a limit of 30 on day D keeps D-30 through D+30.
		Date dataInicial = stDateTime.addDias(new Date(), -qtMaxDiasHistRastr);
		Date dataFinal = stDateTime.addDias(new Date(), qtMaxDiasHistRastr);

		// The WHERE test on B.InExibeHist also drops movements with no GTCHISEN match, because B's
		// columns are null for them.
		String sql = " SELECT "
				+ "\t\tA.CdSequencia, "
				+ "\t\tA.DtMovimento,"
				+ "\t\tA.CdOcorrencia,"
				+ "\t\tB.DsHistoricoEntrega,"
				+ "\t\tB.InDtAgendamento,"
				+ "\t\tB.InEntregue,"
				+ "\t\tA.DtAgendamento,"
				+ "\t\tA.HrMovimento,"
				+ "\t\tA.DsContato,"
				+ "\t\tB.InResponsabilidade "
				+ "  FROM \tGTCMovEn A " + stDataBase.sqlWithNoLock()
				+ " LEFT JOIN GTCHiSEn B " + stDataBase.sqlWithNoLock()
				+ " on A.CdOcorrencia = B.CdHistoricoEntrega "
				+ " WHERE A.CdEmpresa = " + cdEmpresa
				+ "   and A.NrSeqControle = " + nrSeqControle
				+ "   and B.InExibeHist = 0 ";
		// A zero or negative limit adds no date condition.
		if (qtMaxDiasHistRastr > 0)
			sql += "   and A.DtMovimento >=" + stDataBase.dataSql(dataInicial) 
				+  "   and A.DtMovimento <=" + stDataBase.dataSql(dataFinal);
		sql += " ORDER BY A.DtMovimento ";
		
		try {
			if (!this.superConnection)
				this.stConn = new stConnection();

			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				// Columns are read by label, so SELECT order does not matter; only the argument
				// order must match GtcMovEnModel's constructor.
				gtcMovEnList.add(new GtcMovEnModel(
						rs.getInt("CdSequencia"), 
						rs.getDate("DtMovimento"), 
						rs.getInt("CdOcorrencia"),
						rs.getString("DsHistoricoEntrega"),
						rs.getInt("InDtAgendamento"), 
						rs.getDate("DtAgendamento"), 
						rs.getInt("InEntregue"),
						rs.getTimestamp("HrMovimento"), 
						rs.getString("DsContato"),
						rs.getInt("inResponsabilidade")));
			}
			// Closing the statement also closes its result set.
			if (rs != null)
				rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro getGtcMovEnList: " + e.getMessage());
			return gtcMovEnList;
		} finally {
			// Runs on the catch path too, so an owned connection is closed even when a partial
			// list is returned.
			if (!this.superConnection)
				this.stConn.closeConnection();
		}

		return gtcMovEnList;
	}

	/**
	 * Returns InManifesto of the first GTCCONHE row as text, or null when no row exists or any
	 * exception occurs.
	 */
	public String getInManifesto(int cdEmpresa, int nrSeqControle) {

		String retorno = null;

		try {
			if (!this.superConnection)
				this.stConn = new stConnection();

			String sql =  "SELECT InManifesto " 
					+ "FROM   GTCCONHE " + stDataBase.sqlWithNoLock()
					+ "WHERE  CdEmpresa =" + cdEmpresa
					+ "       AND NrSeqControle =" + nrSeqControle;

			ResultSet rs = this.stConn.executaSqlDataBase(sql);

			if (rs.next()) {
				retorno = rs.getString("InManifesto");
			} else {
				retorno = null;
			}
			rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro getInManifesto: " + e.getMessage());
			retorno = null;
			return retorno;
		} finally {
			if (!this.superConnection)
				this.stConn.closeConnection();
		}

		return retorno;

	}

	/**
	 * Next CdSequencia is the highest stored value plus one, so stored 1, 2 and 5 give 6, and none
	 * gives 1 because isNull turns the missing max into 0. It uses stConn as set by the caller and
	 * throws instead of catching, leaving errors to insertGtcMovEn.
	 */
	private int proximaCdSequencia(int cdEmpresa, int nrSeqControle) throws Exception {
		ResultSet rs = this.stConn.executaSqlDataBase(" SELECT  " + stDataBase.isNull() + "(max(CdSequencia),0)+ 1 as MaxCdSequencia "
				+ " FROM GTCMOVEN " + stDataBase.sqlWithNoLock() + " WHERE CdEmpresa     = " + cdEmpresa
				+ "   and NrSeqControle = " + nrSeqControle);
		int cdSequencia = rs.next() ? rs.getInt("MaxCdSequencia") : 0;
		rs.getStatement().close();
		return cdSequencia;
	}

	/**
	 * Returns an empty string on success, otherwise a message; dtMovimento is dereferenced once
	 * the GTCCONHE row is found, so it must not be null there.
	 */
	public String insertGtcMovEn(int cdEmpresa, int nrSeqControle, Date dtMovimento, Date hrMovimento, int cdOcorrencia,
			String dsComplementoOcorr, Date dtAgendamento, int cdAgencia, String dsContato) {

		String sql = "";
		String error = "";

		// These keep 0 when CCECFG has no row, which disables the manifest check and selects the
		// case 0 filter.
		int CCECFGinPermiteDtEntrPost = 0;
		int CCECFGInTpEntregaRessalva = 0;
		int CCECFGInBaixaConheManifestado = 0;

		int inEntregue = 0;
		int inPermiteDtEntrPost = 0;
		// Set to 1 only for occurrences whose InEntregue is 1 or 2; it gates the GTCCONHE and
		// CCEROMIT updates.
		int inSituacaoBaixa = 0;
		int cdSituacaoCarga = 0;
		int cdEmpresaDestino = 0;
		int cdSequencia = 0;
		int cdEmpresaEntrega = 0;

		try {
			if (!this.superConnection)
				this.stConn = new stConnection();

			sql = "SELECT InAceitaDtEntrPost,InTpEntregaRessalva,InBaixaConheManifestado FROM CCECFG "
					+ stDataBase.sqlWithNoLock();

			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			if (rs.next()) {
				CCECFGinPermiteDtEntrPost = rs.getInt("InAceitaDtEntrPost");
				CCECFGInTpEntregaRessalva = rs.getInt("InTpEntregaRessalva");
				CCECFGInBaixaConheManifestado = rs.getInt("InBaixaConheManifestado");
			}
			rs.getStatement().close();
			// error starts as the "" literal and is only ever replaced by a message, so the
			// reference test tells whether any check has failed.
			if (error == "")
				if (CCECFGInBaixaConheManifestado == 1) {
					// A new instance opens and closes its own connection, so this read does not
					// use stConn; null, "0" and "" all block.
					String InManifesto = new GtcMovEnControl().getInManifesto(cdEmpresa, nrSeqControle);
					if (InManifesto == null || InManifesto.equalsIgnoreCase("0")
							|| InManifesto.equalsIgnoreCase("")) {
						error = "Não é possivel baixar conhecimento não manifestado";
					}
				}

			if (error == "") {

				String DsVerificaBO = "";

				// Filtro da ocorrência conforme o tipo de entrega com ressalva configurado
				switch (CCECFGInTpEntregaRessalva) {
				case 0:
					DsVerificaBO = " INNER JOIN GTCHISEN B ON B.CdHistoricoEntrega  = " + cdOcorrencia
							+ "                      AND B.InEntregue is null";
					break;
				case 1:
					DsVerificaBO = "";
					break;
				case 2:
					DsVerificaBO = " INNER JOIN GTCHISEN B ON B.CdHistoricoEntrega  = " + cdOcorrencia
							+ "                      And B.InEntregue <> 2";
					break;
				}

				// Verifica Bo em Aberto

				sql = " SELECT A.CdEmpresa, A.NrBO FROM CCECTRCO A " + DsVerificaBO + " WHERE A.CdEmpresaConhe = "
						+ cdEmpresa + " and A.NrSeqControle = " + nrSeqControle + " and  ( " + stDataBase.isNull()
						+ "(" + "               (select Max(InTipo) from CCECTRAC B left Join CCEPAREC C on B.CdParecer = C.CdParecer"
						+ "                Where A.CdEmpresa = B.CdEmpresa"
						+ "                  and A.NrBO      = B.NrBo"
						+ "                  and B.DtEmissao = (select max(X.DtEmissao) from CCECTRAC X"
						+ "                                     where X.CdEmpresa = B.CdEmpresa"
						+ "                                     and X.NrBo      = B.NrBO)"
						+ "                  and B.HrEmissao = (select max(Y.HrEmissao) from CCECTRAC Y"
						+ "                                     where Y.CdEmpresa = B.CdEmpresa"
						+ "                                       and Y.NrBo      = B.NrBO"
						+ "                                       and Y.DtEmissao = (select max(X.DtEmissao) from CCECTRAC X"
						+ "                                                          where X.CdEmpresa = B.CdEmpresa"
						+ "                                                            and X.NrBo      = B.NrBO))"
						+ "),0) <> 2 )";

				// A CCECTRCO row is open when the InTipo of its latest CCECTRAC entry (latest
				// DtEmissao, then latest HrEmissao on that date) is not 2; a BO with no entries
				// gives 0 through isNull and counts as open.
				rs = this.stConn.executaSqlDataBase(sql);

				// One open BO is enough to refuse the movement.
				if (rs.next()) {
					error = "Não pode ser Lançado Movimento de Entrega para este Conhecimento, pois existe B.O. em Aberto e não concluído para ele";
				}
				rs.getStatement().close();

			}

			if (error == "") {

				// An unknown occurrence leaves all three values 0, so no baixa is recorded.
				sql = "SELECT  InEntregue,InPermiteDtEntrPost,CdSituacaoCarga FROM GTCHISEN "
						+ stDataBase.sqlWithNoLock() + " WHERE CdHistoricoEntrega = " + cdOcorrencia;

				rs = this.stConn.executaSqlDataBase(sql);

				if (rs.next()) {
					inEntregue = rs.getInt("InEntregue");
					inPermiteDtEntrPost = rs.getInt("InPermiteDtEntrPost");
					cdSituacaoCarga = rs.getInt("CdSituacaoCarga");
				}
				rs.getStatement().close();

				// InEntregue 3 does not set baixa but still reaches the GTCCONIA update below.
				if (inEntregue == 1 || inEntregue == 2) {
					inSituacaoBaixa = 1;
				}
			}

			if (error == "") {

				// Later checks overwrite earlier messages, so a cancelled conhecimento whose
				// emission is after dtMovimento returns the emission-date message.
				sql = "select InConhecimento,CdEmpresa,DtEmissao,DtEntrega,CdEmpresaDestino from gtcconhe "
						+ stDataBase.sqlWithNoLock() + " WHERE CdEmpresa     = " + cdEmpresa
						+ " and   NrSeqControle = " + nrSeqControle;

				rs = this.stConn.executaSqlDataBase(sql);
				if (rs.next()) {
					cdEmpresaDestino = rs.getInt("CdEmpresaDestino");

					if (rs.getInt("InConhecimento") == 1) {
						error = "Conhecimento Cancelado!";
					}

					if (rs.getDate("DtEntrega") != null) {
						error = "Conhecimento já Entregue!";
					}

					Date agora = new Date();
					// A future dtMovimento is refused when the occurrence's InPermiteDtEntrPost is
					// 0, or when it is 2, InEntregue is 1 or 3 and CCECFG InAceitaDtEntrPost is 1;
					// other values allow it.
					if (dtMovimento.after(agora)) {
						if ((inPermiteDtEntrPost == 0 || ((inPermiteDtEntrPost == 2)
								&& (inEntregue == 1 || inEntregue == 3) && CCECFGinPermiteDtEntrPost == 1))) {
							error = "A Data da Baixa não Pode ser Posterior a Data Atual!";
						}
					}

					// A null DtEmissao makes before throw NullPointerException, which ends in the
					// generic catch message.
					if (dtMovimento.before(rs.getDate("DtEmissao"))) {
						error = "A Data da Baixa não Pode ser Anterior a Data de Emissão do Conhecimento!";
					}

				} else {
					error = "O Conhecimento Informado não Existe!";
				}
				rs.getStatement().close();

			}

			// Requires a SISWEBUSU row for the logged-in user whose profile has an EXPPEREM entry
			// with InTipoRotina 19 for this agency.
			if ((error == "") && (cdAgencia > 0)) {

				// Verificando se o usuario tem acesso as necessario para baixar
				// a mercadoria.
				sql = " SELECT  \t\t*  FROM  SISWEBUSU A " + stDataBase.sqlWithNoLock()
						+ " LEFT JOIN EXPPEREM B " + stDataBase.sqlWithNoLock() + " on A.CdPerfil = B.CdPerfil "
						+ " WHERE A.CdInscricao  = '" + String.valueOf(new UsuarioControl().ReturnUser().getCdInscricao()).replace("'", "''") + "'"
						+ "   and A.DsLogin      = '" + String.valueOf(new UsuarioControl().ReturnUser().getDsLogin()).replace("'", "''") + "'"
						+ "\t and B.InTipoRotina = 19 " + "\t and B.CdEmpresa    = " + cdAgencia;

				rs = this.stConn.executaSqlDataBase(sql);

				if (!rs.next()) {
					error = "O usuário " + new UsuarioControl().ReturnUser().getDsLogin()
							+ " não tem permissão para baixar Conhecimentos com Filial Destino " + cdAgencia + "!";
				}
				rs.getStatement().close();
			}

			if (error == "") {
				// The sequence is read after every check so nothing is reserved for a refused
				// movement.
				cdSequencia = proximaCdSequencia(cdEmpresa, nrSeqControle);
			}

			if (error == "") {

				String dtAgend = null;

				// When null, dtAgend is concatenated as the text null, writing SQL NULL.
				if (dtAgendamento != null)
					dtAgend = stDataBase.dataSql(dtAgendamento);

				// Gravando Movimento
				while (true) {
				sql = " INSERT INTO GTCMOVEN"
						+ "\t(CdEmpresa,NrSeqControle,CdSequencia,DtMovimento,HrMovimento,CdOcorrencia,DtDigitacao,DsUsuario,DtCadastro,"
						+ "\tDsComplementoOcorr,DtAgendamento, CdAgencia, DsContato)" + "  VALUES " + "\t( " + cdEmpresa
						+ "," + " \t  " + nrSeqControle + "," + " \t  " + cdSequencia + "," + " \t  "
						+ stDataBase.dataSql(dtMovimento) + "," + " \t  " + stDataBase.dataHoraSql(hrMovimento) + ","
						+ " \t  " + cdOcorrencia + "," + " \t  " + stDataBase.dataHoraSql(new Date()) + ","
						+ " \t '" + (dsUsuario != null ? dsUsuario.replace("'", "''") : "WEB(" + new UsuarioControl().ReturnUser().getId() + ")") + "'," + " \t  "
						+ stDataBase.dataHoraSql(new Date()) + "," + " \t '"
						+ String.valueOf(dsComplementoOcorr).replace("'", "''") + "'," + " \t  "
						+ dtAgend + ","
						+ "\t  " + cdAgencia + "," + "\t  '" + String.valueOf(dsContato).replace("'", "''") + "')";
				if (this.stConn.updateSqlDataBase(sql) != 1) {
					// A sequence taken meanwhile by another movement is replaced by the next free one.
					int proximaSequencia = proximaCdSequencia(cdEmpresa, nrSeqControle);
					// If sequence 4 failed because another movement took it, the re-read gives 5
					// and the insert repeats; if the re-read is still 4, the failure had another
					// cause and the loop stops with an error.
					if (proximaSequencia > cdSequencia) {
						cdSequencia = proximaSequencia;
						continue;
					}
					error = "Erro ao execular o SQL";
				}
				break;
				}

				// The agency overrides the destination and delivering company; a romaneio found
				// below overrides the delivering company again.
				if (cdAgencia > 0) {
					cdEmpresaDestino = cdAgencia;
					cdEmpresaEntrega = cdAgencia;
				}

				// Picks the newest open romaneio item (InSituacao null or 0) dated on or before
				// dtMovimento for this conhecimento; with none, the romaneio keys stay 0.
				sql = " SELECT A.CdEmpresa,"
						+ "\t\t   A.CdRota," + "\t\t\tA.CdRomaneio," + "\t\t\tB.CdSequencia "
						+ "      FROM CCEROMAN A  " + stDataBase.sqlWithNoLock() + " LEFT JOIN CCEROMIT B  "
						+ stDataBase.sqlWithNoLock()
						+ " on A.CdEmpresa = B.CdEmpresa "
						+ "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t and A.CdRomaneio = B.CdRomaneio "
						+ "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t and A.CdRota = B.CdRota "
						+ " WHERE A.DtRomaneio <= "
						+ stDataBase.dataSql(dtMovimento)
						+ " \t and B.CdEmpresaColetaEntrega = " + cdEmpresa + "   and B.NrSeqControle = "
						+ nrSeqControle + "\t and " + stDataBase.isNull() + "(B.InSituacao,0) = 0 "
						+ " ORDER BY A.DtRomaneio desc,A.HrRomaneio desc ";

				rs = this.stConn.executaSqlDataBase(sql);

				int cdEmpresaRom = 0;
				int cdRota = 0;
				int cdRomaneio = 0;
				int cdSequenciaRom = 0;

				if (rs.next()) {
					cdEmpresaRom = rs.getInt("CdEmpresa");
					cdRota = rs.getInt("CdRota");
					cdRomaneio = rs.getInt("CdRomaneio");
					cdSequenciaRom = rs.getInt("CdSequencia");
					cdEmpresaEntrega = cdEmpresaRom;
				}

				rs.getStatement().close();

				// The error test skips these updates when the insert failed.
				if (inSituacaoBaixa == 1 && error == "") {

					int nrDiasEntrega = 0;

					rs = this.stConn
							.executaSqlDataBase("SELECT " + stDataBase.funcaoNrDiasEntrega() + " as NrDiasEntrega "
									+ " FROM GTCCONHE " + " WHERE CdEmpresa   = " + cdEmpresa
									+ " and NrSeqControle = " + nrSeqControle);
					if (rs.next())
						nrDiasEntrega = rs.getInt("NrDiasEntrega");

					// DtEntrega takes dtMovimento, CdSituacaoCarga comes from the occurrence, and
					// CdEmpresaDestino from the conhecimento or cdAgencia.
					sql = " UPDATE GTCCONHE SET " + "\t DtEntrega         = " + stDataBase.dataSql(dtMovimento) + ","
							+ "   NrDiasEntrega     = " + nrDiasEntrega + "," + "   CdSituacaoCarga   = "
							+ cdSituacaoCarga + "," + "   CdEmpresaDestino  = " + cdEmpresaDestino
							+ " WHERE CdEmpresa     = " + cdEmpresa + "   and NrSeqControle = " + nrSeqControle;

					if (this.stConn.updateSqlDataBase(sql) != 1)
						error = "Erro ao execular o SQL";
					
					rs.getStatement().close();

					// Links the romaneio item to the new movement through
					// CdSequenciaColetaEntrega; its affected-row count is not checked, so matching
					// no row leaves error unchanged.
					sql = " UPDATE CCEROMIT SET "
							+ "\t\tInSituacao \t\t\t\t = "
							+ inSituacaoBaixa
							+ ","
							+ " \t\tCdSequenciaColetaEntrega = "
							+ cdSequencia
							+ " WHERE Cdempresa \t\t\t\t = "
							+ cdEmpresaRom
							+ "\t AND CdRota\t  \t\t\t\t = "
							+ cdRota
							+ "   AND CdRomaneio \t\t\t\t = "
							+ cdRomaneio
							+ "   AND Cdsequencia            = "
							+ cdSequenciaRom
							+ "   AND CdEmpresacoletaEntrega = "
							+ cdEmpresa
							+ "   AND NrSeqControle          = "
							+ nrSeqControle;
					this.stConn.updateSqlDataBase(sql);

				}

				// Atualiza a empresa de entrega do conhecimento
				if ((inSituacaoBaixa == 1 || inEntregue == 3) && cdEmpresaEntrega > 0 && error == "") {
					// Skipped when neither an agency nor a romaneio supplied a delivering company,
					// leaving cdEmpresaEntrega at 0.
					this.stConn.updateSqlDataBase("update GTCCONIA set CdEmpresaEntrega = " + cdEmpresaEntrega
							+ " where CdEmpresa = " + cdEmpresa + " and NrSeqControle = " + nrSeqControle);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro insertGtcMovEn: " + e.getMessage());
			// Any exception replaces whatever message the checks had set.
			error = "Não foi possível gravar o registro!";
			return error;
		} finally {
			if (!this.superConnection)
				this.stConn.closeConnection();
		}

		// An empty string here means every check passed and the insert succeeded.
		return error;
	}

}
